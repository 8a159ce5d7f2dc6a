/*
 * Lists the user's shop coupons in a pull-to-refresh list that gives way to an empty view when no
 * coupons come back. The flag argument is sent to ApiService.shopMyCoupon and also picks the row
 * layout: "0" shows usable coupons, and any other value shows used or expired ones. With flag "0"
 * and a non-empty cid, rows also show a selection mark, and a tap returns that coupon to the
 * calling activity as a result. initData loads the data and runs on view creation, on
 * pull-to-refresh and on the reload button.
 */
package cn.ixsalin.zc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.util.MapUtil;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopCouponFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    QMUIEmptyView mEmptyView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonAdapter<Map<String, Object>> mAdapter;
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    /**
     * These defaults apply only when the fragment has no arguments. cid "0" is non-empty, so in
     * that case the selection mark and tap handling are on.
     */
    private String flag = "0";
    private String cid="0";
    public static Fragment newInstance(String flag) {
        Fragment fragment = new ShopCouponFragment();
        Bundle args = new Bundle();
        args.putString("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when a coupon may be picked. cid is the id of the currently selected coupon, and that
     * coupon's row gets the selected icon.
     */
    public static Fragment newInstance(String flag, String cid) {
        Fragment fragment = new ShopCouponFragment();
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("cid",cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With arguments from the one-argument newInstance, there is no cid entry and getString
        // returns null, which turns selection off in convert.
        if (getArguments() != null) {
            flag = getArguments().getString("flag");
            cid=getArguments().getString("cid");
        }
        if ("0".equals(flag))
            mAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), R.layout.item_can_use_shop_coupon, mDatas) {
                @Override
                protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                    final String money = MapUtil.getString(map.get("money"));
                    // A null or empty cid skips the selection icon and the click listener, so the
                    // row only displays data.
                    if(cid!=null&&!"".equals(cid)) {
                        holder.setVisible(R.id.iv_coupon, true);
                        final String id = MapUtil.getString(map.get("id"));
                        // Ids are compared as strings from MapUtil.getString, so cid must match
                        // the row's id text exactly.
                        if (cid.equals(id)) {
                            holder.setImageResource(R.id.iv_coupon, R.mipmap.icon_coupon_select);
                        } else
                            holder.setImageResource(R.id.iv_coupon, R.drawable.icon_coupon_noselect);

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(getActivity()!=null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("cid", id);
                                    intent.putExtra("money", money);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    // The result is set before going back, so the caller receives
                                    // cid and money as RESULT_OK data when this screen closes.
                                    getActivity().onBackPressed();
                                }
                            }
                        });
                    }
                    holder.setText(R.id.tv_money, money);
                    holder.setText(R.id.tv_date, MapUtil.getString(map.get("subtitle")));
                    // Only the first ten characters of outtime are shown. For example, a value
                    // shaped "YYYY-MM-DD hh:mm" becomes "YYYY-MM-DD", followed by the expiry
                    // suffix.
                    holder.setText(R.id.tv_tel, MapUtil.getString(map.get("outtime")).substring(0, 10) + "到期");
                }
            };
        else
            mAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), R.layout.item_nocan_use_shop_coupon, mDatas) {
                @Override
                protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                    holder.setText(R.id.tv_money, MapUtil.getString(map.get("money")));
                    holder.setText(R.id.tv_date, MapUtil.getString(map.get("subtitle")));
                    holder.setText(R.id.tv_tel, MapUtil.getString(map.get("outtime")).substring(0, 10) + "到期");
                    // State "1" marks a used coupon; every other state shows the expired icon.
                    if ("1".equals(MapUtil.getString(map.get("state"))))
                        holder.setImageResource(R.id.iv_state, R.mipmap.icon_coupon_used);
                    else holder.setImageResource(R.id.iv_state, R.mipmap.icon_coupon_expired);
                }
            };
        // The adapter shares mDatas, so the clear and addAll in initData change what it shows once
        // it is notified.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMain);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();
    }

    /**
     * Also bound to the reload button, so one method serves the first load, pull-to-refresh and
     * manual reload.
     */
    @OnClick(R.id.btn_reload)
    public void initData() {
        // The empty view is put in its loading state while the request runs. onSuccess then shows
        // either the list or the no-coupon message.
        mEmptyView.show(true);
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        ApiService.shopMyCoupon(flag
                , new ApiService.PostHttpCallback(false) {
                    @Override
                    public void onSuccess(Object responseObject) {
                        mDatas.clear();
                        mDatas.addAll((List<Map<String, Object>>) responseObject);
                        // An empty result hides the whole refresh layout and shows the message. A
                        // non-empty result brings the list back, so a later reload recovers from
                        // the empty state.
                        if (mDatas.isEmpty()) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            mEmptyView.show("暂无优惠券", null);
                        } else {
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            mEmptyView.hide();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The spinner is turned off here, outside onSuccess, so turning it off
                        // does not depend on the response carrying data.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
}

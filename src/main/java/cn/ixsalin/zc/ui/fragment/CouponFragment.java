/*
 * Loads the user's coupons for one state from ApiService.myCoupon and shows them in a RecyclerView
 * with pull-to-refresh and an empty view. onViewCreated reads the arguments before it builds the
 * adapter and starts the first load, so flag, cid and vipMoney are set before any row binds. Each
 * row falls into one of four cases: used or expired, shown only, usable but below its condition,
 * or choosable. A choosable row hands its cid and money to the host activity as its result and
 * closes it.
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

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.util.MapUtil;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's ride coupons for one state: "0" usable, any other value used or expired.
 * Given the ride price (vipMoney), a usable coupon whose condition the price meets can be tapped,
 * which returns its cid and money to the host as RESULT_OK.
 */
public class CouponFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private QMUIEmptyView mEmptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Bound to mDatas; initData refills that same list in place so the adapter sees the new rows.
     */
    private CommonAdapter<Map<String, Object>> mAdapter;
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    /**
     * The "0" default holds only when there are no arguments; otherwise onViewCreated overwrites
     * it with the "flag" argument.
     */
    private String flag = "0";
    /**
     * Id of the coupon already chosen, which gets the selected mark; null marks none.
     */
    private String cid;
    /**
     * null when the list is only shown; otherwise the price a chosen coupon is taken from.
     */
    private String vipMoney;

    /**
     * A display-only list: cid and vipMoney are null, so no row can be chosen.
     */
    public static Fragment newInstance(String flag) {
        return newInstance(flag, null, null);
    }

    public static Fragment newInstance(String flag, String cid, String vipMoney) {
        Fragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("cid", cid);
        args.putString("vipMoney", vipMoney);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mEmptyView = rootView.findViewById(R.id.emptyView);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // The reload button runs the same load as pull-to-refresh.
        rootView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            flag = getArguments().getString("flag");
            cid = getArguments().getString("cid");
            vipMoney = getArguments().getString("vipMoney");
        }
        mAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), R.layout.item_coupon, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                final String id = MapUtil.getString(map.get("id"));
                final String money = MapUtil.getString(map.get("money"));
                String condition = MapUtil.getString(map.get("condition"));
                String outtime = MapUtil.getString(map.get("outtime"));
                holder.setText(R.id.tv_money, money);
                holder.setText(R.id.tv_condition, "满" + condition + "元可用");
                // A "yyyy-MM-dd HH:mm:ss" value keeps only its first ten characters, the
                // "yyyy-MM-dd" part; text of ten characters or fewer is shown whole.
                holder.setText(R.id.tv_date, (outtime.length() > 10 ? outtime.substring(0, 10) : outtime) + "到期");
                // Rows are recycled, so the click listener and alpha are reset here first. Each
                // branch below then sets only what it needs, and a reused row cannot keep an old
                // listener or dimming.
                holder.itemView.setOnClickListener(null);
                holder.itemView.setAlpha(1f);
                if (!"0".equals(flag)) {
                    // "1" is used; any other state is expired.
                    holder.setVisible(R.id.iv_coupon, true);
                    holder.setImageResource(R.id.iv_coupon, "1".equals(MapUtil.getString(map.get("state")))
                            ? R.mipmap.icon_coupon_used : R.mipmap.icon_coupon_expired);
                } else if (vipMoney == null) {
                    // Shown only: no mark and no click.
                    holder.setVisible(R.id.iv_coupon, false);
                } else if (MapUtil.getDouble(condition) > MapUtil.getDouble(vipMoney)) {
                    // The ride price is below this coupon's condition: shown, not choosable.
                    holder.setVisible(R.id.iv_coupon, false);
                    holder.itemView.setAlpha(0.5f);
                } else {
                    // With vipMoney "20", a coupon with condition "15" lands here, while one with
                    // condition "30" is dimmed above. A condition equal to the price counts as
                    // met, because only a strictly greater condition is excluded.
                    holder.setVisible(R.id.iv_coupon, true);
                    holder.setImageResource(R.id.iv_coupon, id.equals(cid)
                            ? R.mipmap.icon_coupon_select : R.drawable.icon_coupon_noselect);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fragment may be detached by the time of the tap; then nothing
                            // happens.
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK,
                                        new Intent().putExtra("cid", id).putExtra("money", money));
                                getActivity().finish();
                            }
                        }
                    });
                }
            }
        };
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
     * Shows the loading state and asks for the coupons of the current flag. On success it swaps
     * the list content; the refresh spinner is stopped in onFinish, not in onSuccess.
     */
    private void initData() {
        // The true argument shows the empty view's loading state until the answer decides between
        // the list and the empty text.
        mEmptyView.show(true);
        mSwipeRefreshLayout.setRefreshing(true);
        ApiService.myCoupon(flag, new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object responseObject) {
                mDatas.clear();
                // The answer is cast to a list of row maps; rows from the previous load are
                // dropped first.
                mDatas.addAll((List<Map<String, Object>>) responseObject);
                // An empty answer hides the whole refresh layout and shows the "no coupons" text
                // in its place. A non-empty one shows it again, since an earlier load may have
                // hidden it.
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
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}

/*
 * Order deletion screen. It reuses the shop order layout, relabels the top-right button as delete,
 * and lists the user's orders from ApiService.shopMyOrder with a tap-to-select mark on each row.
 * Selected order ids collect in mSelectIds. The delete button joins them with commas for
 * ApiService.shopDelOrderbyid and reloads the list on success. Every reload, whether at startup,
 * on pull-to-refresh or after a delete, clears the selection together with the data.
 */
package cn.ixsalin.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.T;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopDelOrderActivity extends BaseActivity {

    /**
     * Built on mDatas itself, so the list updates by changing mDatas and calling
     * notifyDataSetChanged.
     */
    private CommonAdapter<Map<String, Object>> mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * Selected order ids in tap order; a second tap on a row removes its id, so each id appears at
     * most once.
     */
    private List<String> mSelectIds = new ArrayList<>();
    private List<Map<String, Object>> mDatas = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        mTvRight.setText("删除");
        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_shop_order, mDatas) {
            @Override
            protected void convert(final ViewHolder holder, final Map<String, Object> item, int position) {
                ImageView icon = holder.getView(R.id.iv_shop_icon);
                Glide.with(ShopDelOrderActivity.this).load(System.getProperty("zc.img.uri", "http://api.shop-app.example") + MapUtil.getString(item.get("icon"))).into(icon);
                holder.setVisible(R.id.iv_order, true);
                holder.setText(R.id.tv_shop_name, MapUtil.getString(item.get("name")));
                holder.setText(R.id.tv_shop_title, MapUtil.getString(item.get("subtitle")));
                holder.setText(R.id.tv_price, "￥" + MapUtil.getString(item.get("price")));
                holder.setText(R.id.tv_real_price, "￥" + MapUtil.getString(item.get("realprice")));
                String paytype = MapUtil.getString(item.get("paytype"));
                // paytype "0" selects the first label; any other value, including an empty one,
                // selects the second.
                holder.setText(R.id.tv_pay_style, "支付方式：" + ("0".equals(paytype) ? "支付宝" : "微信"));
                // Keeps the first 11 characters of ctime, so a "yyyy-MM-dd HH:mm:ss" value keeps
                // "yyyy-MM-dd " with its trailing space; ctime needs at least 11 characters.
                holder.setText(R.id.tv_pay_time, "支付时间：" + MapUtil.getString(item.get("ctime")).substring(0, 11));

                // The listener captures this id; a recycled holder gets a new listener with its
                // new id on the next convert.
                final String oid = MapUtil.getString(item.get("id"));
                // A recycled row shows the selection of the order it now holds.
                holder.setImageResource(R.id.iv_order, mSelectIds.contains(oid) ? R.mipmap.icon_coupon_select : R.drawable.icon_coupon_noselect);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changes only this row's image directly, without notifying the adapter.
                        if (mSelectIds.contains(oid)) {
                            holder.setImageResource(R.id.iv_order, R.drawable.icon_coupon_noselect);
                            // oid is a String, so this calls remove(Object) and deletes the id
                            // rather than an index.
                            mSelectIds.remove(oid);
                        } else {
                            holder.setImageResource(R.id.iv_order, R.mipmap.icon_coupon_select);
                            mSelectIds.add(oid);
                        }
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        initData();
    }

    private void initData() {
        // Shows the spinner for loads started in code; on pull-to-refresh it is already showing.
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        ApiService.shopMyOrder(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                // The selection is cleared with the data so ids from the previous list cannot be
                // sent after a reload.
                mSelectIds.clear();
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // The spinner is turned off in onFinish rather than in onSuccess.
                super.onFinish();
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.tv_right)
    public void right() {
        // With nothing selected, no request is sent.
        if (mSelectIds.isEmpty()) {
            T.showToastShort(this, "请选择要删除的订单");
        } else {
            // Selected ids "7" and "3" become "7,3"; a single id is sent without a comma.
            StringBuffer sb = new StringBuffer(mSelectIds.get(0));
            int len = mSelectIds.size();
            for (int i = 1; i < len; i++) {
                sb.append("," + mSelectIds.get(i));
            }
            ApiService.shopDelOrderbyid(sb.toString(), new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    // Reloading through initData also clears mSelectIds and refreshes the list.
                    initData();
                }
            });
        }
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        onBackPressed();
    }
}

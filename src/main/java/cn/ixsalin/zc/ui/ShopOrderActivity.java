/*
 * Lists the user's shop orders and reloads them from ApiService.shopMyOrder whenever the screen
 * resumes or the user pulls to refresh. Each row is a map from the server, rendered by an
 * anonymous CommonAdapter over the shared mDatas list. The refresh spinner is turned on when a
 * load starts and off in the callback's onFinish. A header action opens ShopDelOrderActivity.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.MapUtil;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopOrderActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private CommonAdapter<Map<String, Object>> mAdapter;
    /**
     * The adapter holds this same list, so loads must change its contents in place and must not
     * assign a new list.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_shop_order, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Map<String, Object> item, int pos) {
                ImageView icon = holder.getView(R.id.iv_shop_icon);
                // The icon path is joined to the base from the zc.img.uri system property, or to
                // the built-in default host.
                Glide.with(ShopOrderActivity.this).load(System.getProperty("zc.img.uri", "http://api.shop.example") + MapUtil.getString(item.get("icon"))).into(icon);
                holder.setText(R.id.tv_shop_name, MapUtil.getString(item.get("name")));
                holder.setText(R.id.tv_shop_title, MapUtil.getString(item.get("subtitle")));
                holder.setText(R.id.tv_price, "￥" + MapUtil.getString(item.get("price")));
                holder.setText(R.id.tv_real_price, "￥" + MapUtil.getString(item.get("realprice")));

                String paytype = MapUtil.getString(item.get("paytype"));
                // Only paytype "0" shows the Alipay label, and every other value shows WeChat.
                holder.setText(R.id.tv_pay_style, "支付方式：" + ("0".equals(paytype) ? "支付宝" : "微信"));

                // Keeps the first 11 characters of ctime. substring throws if the string is
                // shorter, so each order's ctime must be at least 11 characters long.
                holder.setText(R.id.tv_pay_time, "支付时间：" + MapUtil.getString(item.get("ctime")).substring(0, 11));
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh reloads through the same path that onResume uses.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list refreshes on first show and again
        // after returning from another screen, such as ShopDelOrderActivity.
        initData();
    }

    private void initData() {

        // Loads started from onResume turn the spinner on here. A pull gesture has already turned
        // it on.
        if (!mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(true);
        }

        ApiService.shopMyOrder(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                mDatas.clear();
                // The result is cast unchecked to a list of maps. clear followed by addAll
                // replaces the rows while keeping the list reference the adapter holds.
                mDatas.addAll((List<Map<String, Object>>) object);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @OnClick(R.id.tv_del_order)
    public void right(){
        startActivity(new Intent(this, ShopDelOrderActivity.class));
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        onBackPressed();
    }
}

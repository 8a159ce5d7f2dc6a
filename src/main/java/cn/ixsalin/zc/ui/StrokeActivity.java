/*
 * Lists the user's trips. onCreate sets up the title, back link, empty label, adapter and
 * pull-to-refresh. initData then asks ApiService.orderList for the rows, both on every onResume
 * and on each pull. A successful reply replaces the contents of mDatas, refreshes the adapter and
 * shows the empty label only when the list is empty. The spinner is turned on before the request
 * and off in onFinish.
 */
package cn.ixsalin.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.DateUtil;
import cn.ixsalin.zc.util.MapUtil;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's rides from orderList, reloaded on every resume and on pull-to-refresh.
 */
public class StrokeActivity extends BaseActivity {

    /**
     * Assigned in onCreate. initData uses it directly, so initData must not run before onCreate
     * has finished.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvEmpty;
    private CommonAdapter<Map<String, Object>> mAdapter;
    /**
     * This same list object is given to the adapter. It is updated in place rather than replaced,
     * so the adapter keeps seeing the current rows.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的行程");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvEmpty = findViewById(R.id.tv_empty);
        // The label reads "暂无行程" (no trips yet). Its visibility is set only after a successful
        // load.
        mTvEmpty.setText("暂无行程");
        // Each row shows the device id as the vehicle number, ctime as the date, keep formatted by
        // DateUtil.timeFormat as riding time, and price with a ¥ prefix.
        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_stroke, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                holder.setText(R.id.tv_car_id, "车辆编号：" + MapUtil.getString(map.get("deviceid")));
                holder.setText(R.id.tv_date, MapUtil.getString(map.get("ctime")));
                holder.setText(R.id.tv_time, "骑行时长：" + DateUtil.timeFormat(MapUtil.getString(map.get("keep"))));
                holder.setText(R.id.tv_price, "¥" + MapUtil.getStringDouble(map.get("price")));
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMain);
        // A pull reloads the whole list through the same initData path that onResume uses.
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
        // Reloading on every resume keeps the list current when the user comes back from another
        // screen.
        initData();
    }

    private void initData() {
        // Shows the spinner for programmatic loads as well, not only pulls. onFinish turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        ApiService.orderList(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                // onSuccess expects object to be a List of string-keyed maps. Clearing before
                // addAll replaces the old rows rather than appending to them.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);
                mAdapter.notifyDataSetChanged();
                // If the request never reaches onSuccess, the label keeps its previous visibility.
                mTvEmpty.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {
                // super.onFinish runs first, so the callback's own finishing work happens before
                // the spinner is hidden.
                super.onFinish();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}

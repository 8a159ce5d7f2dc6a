/*
 * Shows the cars of one station as a pull-to-refresh list whose rows expand and collapse, and
 * starts the use-car flow from a row. The station id sid comes from the hosting activity's intent,
 * or later from result(). initData() sends it to ApiService.getBikeBysid and puts the returned
 * maps into mDatas, which the inner adapter reads. A refresh runs on every onResume, on a pull
 * gesture and on each result() call. A row's begin button checks login, then the user's state,
 * before it opens UseCarActivity with that row's fields.
 */
package cn.ixsalin.zc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseFragment;
import cn.ixsalin.zc.ui.PhoneRegisterActivity;
import cn.ixsalin.zc.ui.UseCarActivity;
import cn.ixsalin.zc.util.ExpandableViewHoldersUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarInfoFragment extends BaseFragment {
    private List<Map<String, Object>> mDatas=new ArrayList<>();
    private CarInfoAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private String sid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The views are built in code only once per fragment instance. If the view is created
        // again, the same SwipeRefreshLayout and RecyclerView are returned.
        if(mSwipeRefreshLayout==null){
            mSwipeRefreshLayout=new SwipeRefreshLayout(getActivity());
            mRecyclerView=new RecyclerView(getActivity());
            mSwipeRefreshLayout.addView(mRecyclerView);
        }
        return mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made each time the view is created, so its expanded-row state starts
        // again at none.
        mAdapter = new CarInfoAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // sid is read here, before onResume calls initData, so the first request already carries
        // it.
        sid = getActivity().getIntent().getStringExtra("sid");
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    //接收新的站点 sid 并刷新
    public void result(Intent data) {
        sid = data.getStringExtra("sid");
        initData();
    }

    private void initData() {
        // The spinner is turned on only if a pull gesture has not already started it. onFinish
        // turns it off again.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        ApiService.getBikeBysid(sid, new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object responseObject) {
                mDatas.clear();
                // The response is cast to a list of maps, one per car. The list is replaced, not
                // appended to.
                mDatas.addAll((List<Map<String, Object>>) responseObject);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    //检查用户状态后进入用车界面
    private void useCar(final Map<String, Object> map) {
        ApiService.userstate(new ApiService.GetHttpCallback(false){
            @Override
            public void onSuccess(Object responseObject) {
                // Nothing opens once the user has left the screen.
                if (isAdded() && UserUtil.checkJump((Map<String, Object>) responseObject, false)) {
                    //允许用车
                    Intent intent = new Intent(getActivity(), UseCarActivity.class);
                    // bid, deviceid, last_percent and last_mileage are copied as strings from the
                    // tapped row's map, along with the current sid.
                    intent.putExtra("hasorder", false);
                    intent.putExtra("sid",sid);
                    intent.putExtra("bid", MapUtil.getString(map.get("id")));
                    intent.putExtra("deviceid", MapUtil.getString(map.get("deviceid")));
                    intent.putExtra("last_percent", MapUtil.getString(map.get("last_percent")));
                    intent.putExtra("last_mileage", MapUtil.getString(map.get("last_mileage")));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Adapter over mDatas in which tapping a row expands its flExpand area and collapses the row
     * that was expanded before.
     */
    class CarInfoAdapter extends RecyclerView.Adapter<CarInfoAdapter.CarInfoViewHolder> {

        /**
         * Holder last expanded by a tap. toggle uses it when the previous row's holder can no
         * longer be found.
         */
        private CarInfoViewHolder _holder;
        /**
         * Adapter position of the expanded row; -1 means that no row is expanded.
         */
        private int _opened = -1;

        class CarInfoViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_car_id)
            TextView tvCarId;
            @BindView(R.id.tv_electricity)
            TextView tvElectricity;
            @BindView(R.id.tv_mileage)
            TextView tvMileage;
            @BindView(R.id.fl_expand)
            FrameLayout flExpand;
            @BindView(R.id.btn_begin)
            TextView btnBegin;

            public CarInfoViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public CarInfoAdapter() {
        }

        @Override
        public CarInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CarInfoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_car_info, parent, false));
        }

        @Override
        public void onBindViewHolder(final CarInfoViewHolder holder, int position) {
            // Holders are reused for other positions, so every bind sets the expand area to match
            // _opened. The last argument is false here, while toggle passes true.
            if (position == _opened) {
                ExpandableViewHoldersUtil.openH(holder, holder.flExpand, false);
            } else {
                ExpandableViewHoldersUtil.closeH(holder, holder.flExpand, false);
            }
            final Map<String,Object> map = mDatas.get(position);
            holder.tvCarId.setText("ID:"+MapUtil.getString(map.get("deviceid")));
            // The battery value goes through MapUtil.getInt with 100 as its second argument and is
            // shown as plain text.
            holder.tvElectricity.setText(String.valueOf(MapUtil.getInt(map.get("last_percent"),100)));
            holder.tvMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the holder, not the position, so toggle reads the
                    // holder's current adapter position at the moment of the tap.
                    toggle(holder);
                }
            });
            holder.btnBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Users who are not logged in are sent to PhoneRegisterActivity, and useCar is
                    // not called.
                    if(UserUtil.isLogin())
                        useCar(map);
                    else startActivity(new Intent(getActivity(), PhoneRegisterActivity.class));
                }
            });
        }

        private void toggle(CarInfoViewHolder holder) {
            // Tapping the expanded row collapses it and clears both _opened and _holder.
            if (_opened == holder.getAdapterPosition()) {
                _opened = -1;
                _holder = null;
                ExpandableViewHoldersUtil.closeH(holder, holder.flExpand, true);
            } else {
                int previous = _opened;
                _opened = holder.getAdapterPosition();
                ExpandableViewHoldersUtil.openH(holder, holder.flExpand, true);
                //如果同一个界面内有两个itemView是打开的，说明他们已经滑出屏幕外了，展开的时候复用了视图
                CarInfoViewHolder oldH = (CarInfoViewHolder) ((RecyclerView) holder.itemView.getParent()).findViewHolderForAdapterPosition(previous);
                if (oldH != null) {
                    ExpandableViewHoldersUtil.closeH(oldH, oldH.flExpand, true);
                } else {
                    // After recycling, _holder may be showing a different row. Only its expand
                    // area is hidden, unless it is the holder just opened.
                    if (_holder != null && _holder != holder) {
                        _holder.flExpand.setVisibility(View.GONE);
                    }
                }
                // The tapped holder becomes the one to hide the next time the previous row's
                // holder cannot be found.
                _holder = holder;
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared mDatas list, so it changes when initData replaces the
            // list and notifies the adapter.
            return mDatas.size();
        }
    }

}

/*
 * Shows one station, named by sid, with its site name, its distance and a list of bikes fetched
 * from the server, and lets the user start a ride on one of them. The caller passes sid, site and
 * distance through setSid before showing the dialog. onViewCreated then fills the header and
 * requests the bikes, whose maps fill the shared mDatas list that the inner adapter reads by
 * position. A row's start button sends a logged-out user to phone registration, or otherwise runs
 * useCar, which checks the user state, creates the order and opens UseCarActivity.
 */
package cn.ixsalin.zc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.ui.PhoneRegisterActivity;
import cn.ixsalin.zc.ui.UseCarActivity;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ByCarPointDialog extends DialogFragment {
    /**
     * Created in setLayout only when sid is set, so the fetch callback that notifies it always
     * runs after it exists.
     */
    private ByCarPointAdapter mAdapter;

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    /**
     * One map per bike, read by the keys deviceid, last_mileage, id and bleid; each successful
     * fetch replaces the whole list.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    @BindView(R.id.tv_distance) TextView mTvDistance;
    @BindView(R.id.tv_site) TextView mTvSite;

    /**
     * Station id. When it is null or empty, the dialog leaves the header at its layout text and
     * fetches no bikes.
     */
    private String sid;
    private String site;
    private String distance;

    /**
     * Returns a bare instance; setSid must supply the station before the view is created.
     */
    public static ByCarPointDialog newInstance() {
        return new ByCarPointDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system re-creates gets back the site it was showing.
        if (savedInstanceState != null) {
            setSid(savedInstanceState.getString("sid"), savedInstanceState.getString("site"), savedInstanceState.getString("distance"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sid", sid);
        outState.putString("site", site);
        outState.putString("distance", distance);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Tapping outside the dialog or pressing back closes it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The width is 90% of the screen width, e.g. a 1080 px screen gives 972 px; the
                // height wraps the content.
                window.setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, which happens
        // only after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_by_car_point, container, false);
        // Fills the three bound fields that setLayout uses right after this, through
        // onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.iv_closes) public void close() {
        dismiss();
    }

    /**
     * The order is created only when checkJump accepts the user state. The bike's bleid is saved
     * as "bleId" in "config" before UseCarActivity starts, from the host activity even when the
     * dialog was closed in the meantime.
     */
    private void useCar(final Map<String, Object> map) {
        final Activity activity = getActivity();
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override public void onSuccess(Object object) {
                if (UserUtil.checkJump((Map<String, Object>) object, false)) {
                    // The order links the station sid with the row's bike id and device id.
                    ApiService.createOrder(sid, MapUtil.getString(map.get("id")), MapUtil.getString(map.get("deviceid")), new ApiService.PostHttpCallback() {
                        @Override public void onSuccess(Object object) {
                            SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));
                            Intent intent = new Intent(activity, UseCarActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    private void setLayout() {
        if (TextUtils.isEmpty(sid)) return;
        mTvSite.setText(site);
        mTvDistance.setText(distance);
        // A new adapter is made on each view creation. It shows whatever mDatas already holds
        // until the new fetch returns.
        mAdapter = new ByCarPointAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // Bikes are requested again each time the view is created.
        ApiService.getBikeBysid(sid, new ApiService.GetHttpCallback() {
            @Override public void onSuccess(Object object) {
                // Clearing first means a repeat fetch replaces the rows instead of appending to
                // them.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Chained setter, used as newInstance().setSid(sid, site, distance).show(manager, tag). It
     * must run before the view is created for anything to be shown.
     */
    public ByCarPointDialog setSid(String sid, String site, String distance) {
        this.sid = sid;
        this.site = site;
        this.distance = distance;
        return this;
    }

    /**
     * One row per bike map in mDatas, with a single view type.
     */
    class ByCarPointAdapter extends RecyclerView.Adapter<ByCarPointAdapter.ByCarPointViewHolder> {
        @Override
        public ByCarPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ByCarPointViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_by_car_point, parent, false));
        }

        @Override
        public void onBindViewHolder(ByCarPointViewHolder holder, int position) {
            // The final map keeps the click listener tied to the row it was bound with. A reused
            // holder gets a new listener when it is bound again.
            final Map<String, Object> map = mDatas.get(position);
            holder.tvCarId.setText("ID:" + MapUtil.getString(map.get("deviceid")));
            holder.tvMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));
            holder.tvStart.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Only a logged-in user reaches the order flow.
                    if (UserUtil.isLogin()) {
                        useCar(map);
                    } else {
                        startActivity(new Intent(getActivity(), PhoneRegisterActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class ByCarPointViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_car_id) TextView tvCarId;
            @BindView(R.id.tv_mileage) TextView tvMileage;
            @BindView(R.id.tv_start) TextView tvStart;

            public ByCarPointViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment that is already added is not shown again. The add runs at once, so two quick
        // calls do not add it twice.
        if (!isAdded()) {
            super.show(manager, tag);
            manager.executePendingTransactions();
        }
    }
}

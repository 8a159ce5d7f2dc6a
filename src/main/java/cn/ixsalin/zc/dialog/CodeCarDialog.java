/*
 * Asks the user to confirm hiring a bike, showing its name, device id and mileage from a map
 * passed in through setInfo. Confirming creates an order for the bike's station, id and device id.
 * On success it plays a sound, saves the lock flag and the bike's bleid in the config preferences,
 * and finishes the host activity with RESULT_OK. The optional listener from setOnClickListener
 * runs on cancel and when the order fails, so the caller learns that the dialog ended without an
 * order.
 */
package cn.ixsalin.zc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.ixsalin.zc.ui.WebActivity;
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.SoundPlayUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class CodeCarDialog extends DialogFragment {

    @BindView(R.id.tv_car_name) TextView mTvCarName;
    @BindView(R.id.tv_car_id) TextView mTvCarId;
    @BindView(R.id.tv_mileage) TextView mTvMileage;

    /**
     * Bike fields read by key: name, deviceid and last_mileage for display; sid, id, deviceid and
     * bleid for the order.
     */
    private Map<String, Object> map;
    /**
     * Receives the pressed view on cancel and on an order error; may be null.
     */
    private View.OnClickListener mOnClickListener;

    public static CodeCarDialog newInstance() {
        return new CodeCarDialog();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system re-creates gets back the bike it was showing.
        if (savedInstanceState != null) {
            map = (Map<String, Object>) savedInstanceState.getSerializable("map");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map is copied into a HashMap because putSerializable needs a Serializable value, and
        // the Map interface does not promise one.
        outState.putSerializable("map", map == null ? null : new HashMap<>(map));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            // Tapping outside the dialog and pressing back do not close it; only cancel or the
            // order request does.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The width is 75% of the screen width, e.g. a 1080 px screen gives 810 px.
                window.setLayout((int) (dm.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_code_car, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_tip) public void tip() {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // Opens the chargeUrl entry of the app's config map in WebActivity.
        intent.putExtra("webUrl", MapUtil.getString(ConfigUtil.getConfigMap().get("chargeUrl")));
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    private void setLayout() {
        // Without bike data, the three text views keep their layout text.
        if (map == null || map.isEmpty()) return;
        mTvCarName.setText(MapUtil.getString(map.get("name")));
        mTvCarId.setText("ID:" + MapUtil.getString(map.get("deviceid")));
        // Mileage, with "0.0" passed as the fallback, is rounded half-up to one decimal. For
        // example, "12.35" shows 12.4 and "12.349" shows 12.3.
        mTvMileage.setText("" + new BigDecimal(MapUtil.getString(map.get("last_mileage"), "0.0")).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * Must be called before the view is created and before commit, which reads sid, id, deviceid
     * and bleid from this map.
     */
    public CodeCarDialog setInfo(Map<String, Object> map) {
        this.map = map;
        return this;
    }

    public CodeCarDialog setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    @OnClick(R.id.tv_cancel) public void cancel(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        // The listener runs first, then the dialog closes.
        dismiss();
    }

    @OnClick(R.id.tv_commit) public void commit(final View v) {
        ApiService.createOrder(MapUtil.getString(map.get("sid")), MapUtil.getString(map.get("id")), MapUtil.getString(map.get("deviceid")), new ApiService.PostHttpCallback() {
            @Override public void onSuccess(Object object) {
                SoundPlayUtil.play(1);
                // The lock flag is set to false and the bike's bleid is stored before the host
                // activity finishes with RESULT_OK.
                SharePreUtil.getPreferences("config").putBoolean("isLock", false);
                SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override public void onFinish() {
                super.onFinish();
                try {
                    dismiss();
                } catch (Exception e) {
                    // the dialog may no longer be attached
                }
            }

            @Override public void onError(String msg) {
                super.onError(msg);
                // A failed order is reported through the same listener that cancel uses, with the
                // confirm button as the view.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show while the dialog is still added is ignored.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

package cn.ixsalin.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.widget.DashedCircularProgressBar;

/**
 * Shows the progress of a network return. The host keeps one instance and shows it for every
 * network return; setReturnFailure switches it to the failure panel, which offers a retry and a
 * return by Bluetooth. It has no success state: on success the host leaves the screen.
 */
public class ReturnCarProgressDialog extends DialogFragment {

    @BindView(R.id.circularProgressBar) DashedCircularProgressBar mProgressBar;
    @BindView(R.id.layout_progress) RelativeLayout mLayoutProgress;
    @BindView(R.id.layout_progress_not) RelativeLayout mLayoutProgressNot;
    @BindView(R.id.iv_close) ImageView mIvClose;

    /**
     * The progress creeps up to this value and waits there for the answer.
     */
    private static final int MAX_WAIT_PROGRESS = 95;
    private static final long PROGRESS_STEP_MS = 100;

    private View.OnClickListener mRetryClickListener;
    private View.OnClickListener mBleClickListener;
    private boolean mFailure;
    private int mProgress;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressBar == null || mProgress >= MAX_WAIT_PROGRESS) return;
            mProgress++;
            mProgressBar.setProgress(mProgress);
            mHandler.postDelayed(this, PROGRESS_STEP_MS);
        }
    };

    public static ReturnCarProgressDialog newInstance() {
        return new ReturnCarProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            // Back closes it, a touch outside does not.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(true);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                window.setLayout((int) (dm.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_return_car_progress, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mProgressRunnable);
        super.onDestroyView();
    }

    private void setLayout() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mFailure) {
            mLayoutProgress.setVisibility(View.GONE);
            mLayoutProgressNot.setVisibility(View.VISIBLE);
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mLayoutProgress.setVisibility(View.VISIBLE);
            mLayoutProgressNot.setVisibility(View.GONE);
            mIvClose.setVisibility(View.GONE);
            mProgress = 0;
            mProgressBar.setProgress(0);
            mHandler.postDelayed(mProgressRunnable, PROGRESS_STEP_MS);
        }
    }

    public ReturnCarProgressDialog setRetryClickListener(View.OnClickListener listener) {
        mRetryClickListener = listener;
        return this;
    }

    public ReturnCarProgressDialog setBleClickListener(View.OnClickListener listener) {
        mBleClickListener = listener;
        return this;
    }

    /**
     * Switches to the failure panel. It also runs for returns that never showed the dialog, and
     * then does nothing visible.
     */
    public void setReturnFailure() {
        mFailure = true;
        if (getView() != null) {
            setLayout();
        }
    }

    @OnClick(R.id.iv_close) public void close() {
        dismiss();
    }

    @OnClick(R.id.iv_progress_retry) public void progressRetry(View v) {
        mFailure = false;
        setLayout();
        if (mRetryClickListener != null) {
            mRetryClickListener.onClick(v);
        }
    }

    @OnClick(R.id.iv_progress_ble) public void progressBle(View v) {
        if (mBleClickListener != null) {
            mBleClickListener.onClick(v);
        }
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            // Every showing starts in the progress state. The add runs at once, so a second quick
            // call does not add it twice.
            mFailure = false;
            super.show(manager, tag);
            manager.executePendingTransactions();
        }
    }
}

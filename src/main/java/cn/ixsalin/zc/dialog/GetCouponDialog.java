/*
 * Shows a coupon dialog whose mode, new-user gift or share reward, is chosen with setShare before
 * show. onCreateView binds the views, and onViewCreated sets the header's colour and text for that
 * mode and wires the button to commit. commit sends the matching type to ApiService.getCoupon and
 * waits for onFinish, which runs the commit listener with the tapped button and then dismisses;
 * the success payload is not used. onStart sizes the window to 80% of the screen width, cancelable
 * by back or a touch outside.
 */
package cn.ixsalin.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;

/**
 * Claims a coupon: the new-user gift after registering, or the reward after a ride share. The
 * button claims it with getCoupon, and once the request ends, successful or not, the commit
 * listener runs and the dialog closes.
 */
public class GetCouponDialog extends DialogFragment {

    /**
     * The coupon types getCoupon takes: the new-user gift and the share reward.
     */
    private static final String TYPE_NEW_USER = "1";
    private static final String TYPE_SHARE = "2";

    /**
     * Both are assigned by ButterKnife.bind in onCreateView, before onViewCreated reads them.
     */
    @BindView(R.id.btn_commit) TextView mBtnCommit;
    @BindView(R.id.iv_title) ImageView mIvTitle;

    /**
     * False by default, so a dialog built without setShare claims the new-user gift (type 1).
     */
    private boolean mShare;
    private View.OnClickListener mCommitListener;

    public static GetCouponDialog newInstance() {
        return new GetCouponDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                window.setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_get_coupon, container);
        // Must run before onViewCreated, which uses mBtnCommit and mIvTitle.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header tells the two gifts apart by its colour and text.
        mIvTitle.setBackgroundColor(getResources().getColor(mShare ? R.color.colorAccent : R.color.colorMain));
        ((TextView) view.findViewById(R.id.tv_coupon_title)).setText(mShare ? "分享成功，送您一张优惠券" : "新用户专享优惠券");
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                commit(v);
            }
        });
    }

    private void commit(final View v) {
        // Each tap starts its own request; the type is 2 for a share and 1 otherwise.
        ApiService.getCoupon(mShare ? TYPE_SHARE : TYPE_NEW_USER, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish covers success and failure alike, so the listener runs either way; it
                // receives the tapped button.
                if (mCommitListener != null) {
                    mCommitListener.onClick(v);
                }
                try {
                    dismiss();
                } catch (Exception e) {
                    // the dialog may no longer be attached
                }
            }
        });
    }

    /**
     * Read once in onViewCreated and again at commit, so it must be set before show.
     */
    public GetCouponDialog setShare(boolean share) {
        mShare = share;
        return this;
    }

    /**
     * Optional; when it is null, the end of the request only dismisses the dialog.
     */
    public GetCouponDialog setCommitListener(View.OnClickListener listener) {
        mCommitListener = listener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores the call while the dialog is already added.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

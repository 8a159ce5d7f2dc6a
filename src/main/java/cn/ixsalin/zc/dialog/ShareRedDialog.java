/*
 * Offers a WeChat Moments share as a dialog at 80% of the screen width. The commit button, wired
 * by hand in onViewCreated, runs share. share checks that WeChat is installed and supported,
 * writes the isInvite flag to the config preferences and then hands the link to WeChatShareUtil.
 * The close icon is bound through @OnClick by ButterKnife.bind.
 */
package cn.ixsalin.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.BitmapFactory;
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
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;
import cn.ixsalin.zc.util.WeChatShareUtil;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Offered after a return: sharing the link to WeChat Moments earns a coupon. The share is marked
 * as a ride share (isInvite false), so a successful answer from WeChat sets isShareSuccess and the
 * home screen then offers the coupon.
 */
public class ShareRedDialog extends DialogFragment {

    @BindView(R.id.btn_commit) TextView mBtnCommit;

    public static ShareRedDialog newInstance() {
        return new ShareRedDialog();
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
        View view = inflater.inflate(R.layout.dialog_share_red, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        // The install check comes first. If WeChat is missing, or present but unsupported, a toast
        // explains and the dialog stays open for another try or the close icon.
        WeChatShareUtil shareUtil = WeChatShareUtil.getInstance(getActivity());
        if (!shareUtil.isWXAppInstalled()) {
            T.showToastShort(getActivity(), "您还未安装微信");
        } else if (shareUtil.isSupportWX()) {
            // Written before shareUrl so the flag is in place whenever WeChat's answer is handled.
            SharePreUtil.getPreferences("config").putBoolean("isInvite", false);
            // The invite code is appended to the configured share URL with no separator, so a base
            // "…?c=" and a code "X1" give "…?c=X1". The app name, the launcher icon, the
            // configured title and the Moments scene fill the other arguments.
            shareUtil.shareUrl(ConfigUtil.getShareUrl() + UserUtil.getInviteCode(), getString(R.string.app_name),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), ConfigUtil.getShareTitle(), SendMessageToWX.Req.WXSceneTimeline);
            // Only this branch closes the dialog.
            dismiss();
        } else {
            T.showToastShort(getActivity(), "微信版本过低");
        }
    }

    @OnClick(R.id.iv_close) public void clickClose() {
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

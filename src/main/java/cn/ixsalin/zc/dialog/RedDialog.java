/*
 * Shows a fixed layout as a dialog at 80% of the screen width, closable by back or an outside
 * touch. ButterKnife fills the fields in onCreateView, and the commit button's dismiss is wired by
 * hand in onViewCreated. Nothing here writes to the bound text views, so they show what the layout
 * holds. show skips the call when the instance is already added.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsalin.zc.R;

/**
 * The red envelope reward of a ride on a red envelope bike. The button dismisses it.
 */
public class RedDialog extends DialogFragment {

    @BindView(R.id.tv_red_title) TextView mTvTitle;
    @BindView(R.id.tv_money) TextView mTvMoney;
    @BindView(R.id.tv_tip) TextView mTvTip;
    @BindView(R.id.btn_commit) TextView mBtnCommit;

    public static RedDialog newInstance() {
        return new RedDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized in onStart because the dialog window exists by then. The width is 80% of the
        // display, so a 1080 px wide screen gives 864 px, and the height wraps the content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                window.setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                // The transparent window background leaves only the layout's own drawing visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog gets its content, and DialogFragment
        // sets the returned view as content only after onCreateView, so calling it here is early
        // enough.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_red, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mBtnCommit is non-null here because ButterKnife.bind in onCreateView ran first.
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // DialogFragment.show on an instance that is already added throws, so a repeat call while
        // the dialog is up is ignored instead.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

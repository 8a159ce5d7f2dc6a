/*
 * Presents the return-mode choice as a dialog at 75% of the screen width, closable by back or an
 * outside touch. ButterKnife.bind in onCreateView wires both buttons through @OnClick, and each
 * handler only calls dismiss. show skips the call when the instance is already added.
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsalin.zc.R;

/**
 * The choice between a network return ("0") and a Bluetooth return ("1"). Either button
 * dismisses it.
 */
public class ReturnCarDialog extends DialogFragment {

    public static ReturnCarDialog newInstance() {
        return new ReturnCarDialog();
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
                // Width is 75% of the display, so a 720 px wide screen gives 540 px; the height
                // follows the content.
                window.setLayout((int) (dm.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must precede setting the dialog's content, which DialogFragment does after this
        // method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_return_car, container);
        // Besides views, bind attaches the two @OnClick handlers below; without it the buttons do
        // nothing.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_return_car0) public void clickReturnCar0() {
        dismiss();
    }

    @OnClick(R.id.btn_return_car1) public void clickReturnCar1() {
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Avoids the exception that a second add of the same instance would throw.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

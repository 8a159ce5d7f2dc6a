/*
 * Shows a notice whose whole content comes from the layout that getLayoutId returns. onCreateView
 * inflates that layout and makes tv_sure dismiss the dialog. onStart sizes the window to 80% of
 * the screen width on a transparent background and allows cancelling by back or a touch outside.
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

import cn.ixsalin.zc.R;

/**
 * Help for a lock whose Bluetooth won't connect. The text comes from the layout; the button
 * only dismisses.
 */
public class BleNotDialog extends DialogFragment {

    public static BleNotDialog newInstance() {
        return new BleNotDialog();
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
                // Four fifths of the screen width, for example 864 px on a 1080 px screen.
                window.setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container);
        // tv_sure is looked up without a null check, so any layout used here must contain it.
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /** The notice's layout, with its text and a tv_sure button. */
    protected int getLayoutId() {
        // A subclass may return another layout, but that layout must also contain a view with the
        // id tv_sure.
        return R.layout.dialog_ble_not;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores the call while the dialog is already added.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

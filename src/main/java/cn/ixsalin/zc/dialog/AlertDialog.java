/*
 * Shows a confirm dialog set up by chained setters before show. onCreateView hides the title row
 * when the title is empty and passes both buttons through setButton, which wires a dismiss
 * followed by the stored listener. onStart makes the window three quarters of the screen width on
 * a transparent background, cancelable by back or a touch outside.
 */
package cn.ixsalin.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixsalin.zc.R;

/**
 * A confirm dialog with an optional title, a message and two buttons. A button dismisses the
 * dialog and then runs its listener; a null listener only dismisses.
 */
public class AlertDialog extends DialogFragment {

    /**
     * Filled by the setters and read once in onCreateView, so a change made after the view exists
     * is not shown.
     */
    private String mTitle;
    private String mMessage;
    private String mNegativeText;
    private String mPositiveText;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    public static AlertDialog newInstance() {
        return new AlertDialog();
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
                // Three quarters of the screen width, for example 810 px on a 1080 px screen; the
                // height follows the content.
                window.setLayout((int) (dm.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The system title is removed because the layout has its own title row.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_alert, container);
        TextView tvTitle = view.findViewById(R.id.tv_alert_title);
        // Without a title the message stands alone.
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitle);
        }
        ((TextView) view.findViewById(R.id.tv_alert_message)).setText(mMessage);
        // The negative and positive buttons share one wiring path and differ only in their text
        // and listener.
        setButton((TextView) view.findViewById(R.id.tv_alert_negative), mNegativeText, mNegativeListener);
        setButton((TextView) view.findViewById(R.id.tv_alert_positive), mPositiveText, mPositiveListener);
        return view;
    }

    /**
     * Sets the text, then a click that dismisses and passes the clicked button to the listener; a
     * null listener only dismisses.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public AlertDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public AlertDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores the call while the dialog is already added, so a repeated call shows only one
        // dialog.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

/*
 * Shows the agreement as a modal dialog at 85% of the screen width that only its own buttons
 * close. The service link opens the full text in WebActivity and leaves the dialog up. Agree just
 * dismisses; refuse dismisses and then calls the listener set with setColse, if there is one. show
 * skips an instance that is already added.
 */
package cn.ixsalin.zc.dialog;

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

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.ui.WebActivity;

/**
 * The user service agreement, shown before login. Neither back nor an outside touch closes it:
 * agreeing dismisses it, refusing dismisses it and runs the colse listener.
 */
public class UserServiceDialog extends DialogFragment {

    private View.OnClickListener mColseListener;

    public static UserServiceDialog newInstance() {
        return new UserServiceDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            // Both are false, so back and outside touches are ignored and the user must pick agree
            // or refuse. On a 1080 px wide screen, the width below comes to 918 px.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                window.setLayout((int) (dm.widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_user_service, container);
        // The full agreement is the page the login screen's own agreement link opens.
        view.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webUrl", "http://api.example/htm/service.htm");
                // The dialog stays open behind the page, so the user comes back to the same
                // choice.
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is requested before the listener runs. With no listener, refuse acts
                // like agree.
                dismiss();
                if (mColseListener != null) {
                    mColseListener.onClick(v);
                }
            }
        });
        return view;
    }

    /**
     * Set this before refuse is tapped; it is held only in this field.
     */
    public UserServiceDialog setColse(View.OnClickListener listener) {
        mColseListener = listener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

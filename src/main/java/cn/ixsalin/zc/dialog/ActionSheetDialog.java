/*
 * Shows a bottom sheet built from items queued with addSheetItem before show. onCreateView turns
 * each queued text into a row; a tap on a row dismisses the sheet and then calls the listener
 * stored at the same index, while the separate cancel row only dismisses. onStart stretches the
 * window to the full screen width at the bottom edge, on a transparent background, and lets it be
 * cancelled by back or a touch outside.
 */
package cn.ixsalin.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsalin.zc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen: the added items in order, then a cancel row. Tapping an
 * item dismisses the sheet and then runs the item's listener.
 */
public class ActionSheetDialog extends DialogFragment {

    /**
     * Two parallel lists of equal length, kept so by addSheetItem: index i pairs a row's text with
     * its listener, which may be null.
     */
    private final List<String> mTexts = new ArrayList<>();
    private final List<OnSheetItemClickListener> mListeners = new ArrayList<>();

    public interface OnSheetItemClickListener {
        void onClick();
    }

    public static ActionSheetDialog newInstance() {
        return new ActionSheetDialog();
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
                // Full width, pinned to the bottom edge.
                window.setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_action_sheet, container);
        LinearLayout layoutItems = view.findViewById(R.id.layout_sheet_items);
        // Rows follow the order the items were added; with no items only the cancel row appears.
        for (int i = 0; i < mTexts.size(); i++) {
            // Captured as a final local per row so that each row's click reaches its own listener.
            final OnSheetItemClickListener listener = mListeners.get(i);
            TextView item = (TextView) inflater.inflate(R.layout.item_dialog_sheet, layoutItems, false);
            item.setText(mTexts.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs; a null listener just closes it.
                    dismiss();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            layoutItems.addView(item);
        }
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Items must be added before the view is created, because onCreateView reads the lists only
     * once; the method returns this so calls can be chained.
     */
    public ActionSheetDialog addSheetItem(String text, OnSheetItemClickListener listener) {
        mTexts.add(text);
        mListeners.add(listener);
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores the call while this fragment is already added, so a repeated call does not stack
        // a second sheet.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

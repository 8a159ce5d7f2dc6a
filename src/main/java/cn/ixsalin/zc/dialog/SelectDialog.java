/*
 * Builds a titled single-choice list dialog from state set through chained setters before show.
 * onCreateView reads the title, items and listener once and fills a RecyclerView with one row per
 * item. A row tap reports that row's text to the listener and then dismisses. Items set after the
 * view exists do not reach the list on screen.
 */
package cn.ixsalin.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixsalin.zc.R;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;

/**
 * A title over a list of choices. Tapping a row hands its text to the listener and dismisses.
 */
public class SelectDialog extends DialogFragment {

    private String mTitle;
    /**
     * Starts as an empty array so Arrays.asList works when setItem was never called; the list then
     * has no rows. Items passed to setItem must not be null, because Arrays.asList throws on a
     * null array.
     */
    private String[] mItems = new String[0];
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void select(String select);
    }

    public static SelectDialog newInstance() {
        return new SelectDialog();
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
        View view = inflater.inflate(R.layout.dialog_select, container);
        ((TextView) view.findViewById(R.id.tv_select_title)).setText(mTitle);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Arrays.asList wraps mItems without copying, and duplicates stay separate rows: two rows
        // that both read "A" each report "A".
        recyclerView.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_dialog_select, Arrays.asList(mItems)) {
            @Override
            protected void convert(ViewHolder holder, final String item, int position) {
                holder.setText(R.id.tv_select_item, item);
                // The listener is set in convert each time a row is bound and captures that row's
                // item, so a recycled view reports the row it currently shows.
                holder.setOnClickListener(R.id.tv_select_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss. With no listener, a tap still closes
                        // the dialog.
                        if (mOnSelectListener != null) {
                            mOnSelectListener.select(item);
                        }
                        dismiss();
                    }
                });
            }
        });
        return view;
    }

    public SelectDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Sets the list and its listener together; call it before show.
     */
    public SelectDialog setItem(String[] items, OnSelectListener listener) {
        mItems = items;
        mOnSelectListener = listener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}

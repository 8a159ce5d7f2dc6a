/*
 * Stand-in for QMUI 1.x's QMUIEmptyView (QMUI 1.x is not served; 2.x needs AndroidX).
 * A real view: a spinner while loading, a title and a detail line, each shown only when given.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUIEmptyView extends LinearLayout {

    private final ProgressBar mLoadingView;
    private final TextView mTitleTextView;
    private final TextView mDetailTextView;

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mLoadingView = new ProgressBar(context);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.DKGRAY);
        mTitleTextView.setTextSize(16);
        mDetailTextView = new TextView(context);
        mDetailTextView.setTextColor(Color.GRAY);
        addView(mLoadingView);
        addView(mTitleTextView);
        addView(mDetailTextView);
    }

    /**
     * Only the spinner, or nothing at all when loading is false.
     */
    public void show(boolean loading) {
        show(loading, null, null);
    }

    public void show(String title, String detail) {
        show(false, title, detail);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show(boolean loading, String title, String detail) {
        mLoadingView.setVisibility(loading ? VISIBLE : GONE);
        showText(mTitleTextView, title);
        showText(mDetailTextView, detail);
        setVisibility(VISIBLE);
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}

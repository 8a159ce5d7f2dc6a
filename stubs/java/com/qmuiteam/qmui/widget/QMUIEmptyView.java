/*
 * Stand-in for QMUI 1.x's QMUIEmptyView (QMUI 1.x is not served; 2.x needs AndroidX).
 * A real view: a spinner while loading, a title, a detail line and a button, each shown only when given.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUIEmptyView extends LinearLayout {

    private final ProgressBar mLoadingView;
    private final TextView mTitleTextView;
    private final TextView mDetailTextView;
    private final Button mButton;

    public QMUIEmptyView(Context context) {
        this(context, null);
    }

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
        mButton = new Button(context);
        addView(mLoadingView);
        addView(mTitleTextView);
        addView(mDetailTextView);
        addView(mButton);
    }

    public void show(boolean loading, String title, String detail, String buttonText, OnClickListener onButtonClick) {
        mLoadingView.setVisibility(loading ? VISIBLE : GONE);
        showText(mTitleTextView, title);
        showText(mDetailTextView, detail);
        showText(mButton, buttonText);
        mButton.setOnClickListener(onButtonClick);
        setVisibility(VISIBLE);
    }

    /**
     * Only the spinner, or nothing at all when loading is false.
     */
    public void show(boolean loading) {
        show(loading, null, null, null, null);
    }

    public void show(String title, String detail) {
        show(false, title, detail, null, null);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}

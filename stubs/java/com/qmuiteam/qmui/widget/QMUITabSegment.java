/*
 * Stand-in for QMUI 1.x's QMUITabSegment (QMUI 1.x is not served; 2.x needs AndroidX and moves the class).
 * A row of tab views with a line under the selected one. Wired to a ViewPager, a tab tap turns
 * the page and a page turn selects the tab.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {

    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECTED = 0xFF1E88E5;

    private final List<TextView> mTabViews = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private int mSelectedIndex = -1;
    private ViewPager mViewPager;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    public QMUITabSegment addTab(Tab tab) {
        final int index = mTabViews.size();
        TextView view = new TextView(getContext());
        view.setText(tab.text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(COLOR_NORMAL);
        int padding = dp(12);
        view.setPadding(0, padding, 0, padding);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                } else {
                    selectTab(index);
                }
            }
        });
        mTabViews.add(view);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (mSelectedIndex < 0) {
            selectTab(0);
        }
        return this;
    }

    /**
     * Ties the tabs already added to the pager; the adapter's page titles are not used.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        // The useAdapterTitle flag is ignored here. In QMUI, true builds the tabs from the
        // adapter's page titles, so with this stub the tabs must be added by hand before this
        // call.
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int index) {
        if (index < 0 || index >= mTabViews.size()) {
            return;
        }
        mSelectedIndex = index;
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedIndex >= 0 && mSelectedIndex < mTabViews.size()) {
            View tab = mTabViews.get(mSelectedIndex);
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public static class Tab {
        private final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }
}

/*
 * Stand-in for QMUI 1.x's QMUIViewPager (QMUI 1.x is not served; 2.x needs AndroidX).
 * The support library's ViewPager under the name the layouts and bindings use.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class QMUIViewPager extends ViewPager {

    public QMUIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

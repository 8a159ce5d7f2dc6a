/*
 * Binds the deleted-orders screen. It stores the list, its pull-to-refresh container and the
 * right-hand title text on the activity. Clicks on that text go to right, and clicks on the back
 * icon go to clickBack. Both clickable views are kept here so unbind can remove the listeners
 * after it nulls the three activity fields. A second unbind throws.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds ShopDelOrderActivity's views and click handlers. unbind() reverses every step.
 */
public class ShopDelOrderActivity_ViewBinding implements Unbinder {
    private ShopDelOrderActivity target;

    private View tvRightView;
    private View ivBackView;

    @UiThread
    public ShopDelOrderActivity_ViewBinding(ShopDelOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopDelOrderActivity_ViewBinding(final ShopDelOrderActivity target, View source) {
        this.target = target;

        View view;
        // The RecyclerView and SwipeRefreshLayout are only stored. Their adapter and refresh
        // listener are not set here.
        view = Utils.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = Utils.castView(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = Utils.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // tv_right is bound both as mTvRight and as the click target for right. Both point to the
        // same view.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'right'");
        target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.right();
            }
        });
        // iv_back has no activity field, so ivBackView is the only reference to it that unbind
        // has.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopDelOrderActivity target = this.target;
        // A null target means unbind already ran, so it throws IllegalStateException instead of
        // repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        // mTvRight is nulled here, but its view's listener is still removed below through
        // tvRightView, which this object holds separately.
        target.mTvRight = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}

/*
 * Binds the shop orders list screen. It stores the list and its pull-to-refresh container on the
 * activity. Clicks on tv_del_order go to right, and clicks on the back icon go to clickBack. Both
 * clickable views are held here so unbind can remove their listeners after it nulls the two
 * activity fields. A second unbind throws.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds ShopOrderActivity's views and click handlers. unbind() reverses every step.
 */
public class ShopOrderActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which also serves as the guard against a second unbind.
     */
    private ShopOrderActivity target;

    private View tvDelOrderView;
    private View ivBackView;

    @UiThread
    public ShopOrderActivity_ViewBinding(ShopOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopOrderActivity_ViewBinding(final ShopOrderActivity target, View source) {
        this.target = target;

        View view;
        // Both list views are looked up and cast only. Setting the adapter and refresh callback is
        // left to the activity.
        view = Utils.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = Utils.castView(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = Utils.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // tv_del_order is wired to a method named right and has no activity field.
        view = Utils.findRequiredView(source, R.id.tv_del_order, "method 'right'");
        tvDelOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.right();
            }
        });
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
        ShopOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears target before the cleanup so that a repeated call fails at the check instead of
        // running it again.
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;

        // Removes the listener before dropping the reference, because without this field the view
        // could no longer be reached to detach it.
        tvDelOrderView.setOnClickListener(null);
        tvDelOrderView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}

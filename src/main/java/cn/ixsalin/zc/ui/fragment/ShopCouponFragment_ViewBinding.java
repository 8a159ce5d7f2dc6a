/*
 * Connects ShopCouponFragment's fields and reload button to the inflated layout. The constructor
 * finds each required view in source, casts it into the fragment's field, and routes btn_reload
 * clicks to initData. unbind nulls those fields and clears the listener. Keeping target and
 * btnReloadView lets unbind undo this once; a second call throws.
 */
package cn.ixsalin.zc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

/**
 * Binds ShopCouponFragment's views and click handlers. unbind() reverses every step.
 */
public class ShopCouponFragment_ViewBinding implements Unbinder {
    private ShopCouponFragment target;

    private View btnReloadView;

    @UiThread
    public ShopCouponFragment_ViewBinding(final ShopCouponFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, naming the field in its
        // message; castView throws when the view has another type.
        view = Utils.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = Utils.castView(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
        target.mEmptyView = Utils.castView(view, R.id.emptyView, "field 'mEmptyView'", QMUIEmptyView.class);
        view = Utils.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = Utils.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_reload, "method 'initData'");
        btnReloadView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a fast double tap starts one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.initData();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopCouponFragment target = this.target;
        // target doubles as the bound flag: it is null after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mSwipeRefreshLayout = null;

        btnReloadView.setOnClickListener(null);
        btnReloadView = null;
    }
}

/*
 * Connects ByCarPointDialog's fields and its close click to the views under source. The
 * constructor finds each required id, casts it and stores it in the target, and keeps the close
 * view so that unbind can detach its listener. unbind clears its target first, so calling it a
 * second time throws IllegalStateException.
 */
package cn.ixsalin.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds ByCarPointDialog's views and click handlers. unbind() reverses every step.
 */
public class ByCarPointDialog_ViewBinding implements Unbinder {
    private ByCarPointDialog target;

    private View ivClosesView;

    @UiThread
    public ByCarPointDialog_ViewBinding(final ByCarPointDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source; the text names the field in
        // that error.
        view = Utils.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = Utils.castView(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
        target.mTvDistance = Utils.castView(view, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_site, "field 'mTvSite'");
        target.mTvSite = Utils.castView(view, R.id.tv_site, "field 'mTvSite'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_closes, "method 'close'");
        ivClosesView = view;
        // The debouncing listener ignores a click that follows another too quickly, so a fast
        // double tap calls close only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ByCarPointDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second unbind hits the check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mTvDistance = null;
        target.mTvSite = null;

        // Removing the listener stops the close view from keeping a reference to the dialog.
        ivClosesView.setOnClickListener(null);
        ivClosesView = null;
    }
}

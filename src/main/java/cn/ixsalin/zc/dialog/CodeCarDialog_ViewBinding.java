/*
 * Connects CodeCarDialog's three text fields and its tip, cancel and commit clicks to the views
 * under source. The constructor finds and casts each required view and stores it in the target,
 * and keeps each clickable view so that unbind can detach its listener. tip is called with no
 * arguments, while cancel and commit receive the clicked view. unbind clears its target first, so
 * calling it a second time throws IllegalStateException.
 */
package cn.ixsalin.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds CodeCarDialog's views and click handlers. unbind() reverses every step.
 */
public class CodeCarDialog_ViewBinding implements Unbinder {
    private CodeCarDialog target;

    /**
     * These three views are held only so that unbind can remove their listeners.
     */
    private View tvTipView;
    private View tvCancelView;
    private View tvCommitView;

    @UiThread
    public CodeCarDialog_ViewBinding(final CodeCarDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks the id; the text names the field in that error.
        view = Utils.findRequiredView(source, R.id.tv_car_name, "field 'mTvCarName'");
        target.mTvCarName = Utils.castView(view, R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_car_id, "field 'mTvCarId'");
        target.mTvCarId = Utils.castView(view, R.id.tv_car_id, "field 'mTvCarId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_mileage, "field 'mTvMileage'");
        target.mTvMileage = Utils.castView(view, R.id.tv_mileage, "field 'mTvMileage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_tip, "method 'tip'");
        tvTipView = view;
        // The debouncing listener ignores a click that follows another too quickly, and the same
        // holds for the cancel and commit listeners below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tip();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'commit'");
        tvCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeCarDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind throws at the check above instead of
        // running again.
        this.target = null;

        target.mTvCarName = null;
        target.mTvCarId = null;
        target.mTvMileage = null;

        // Each listener is removed so that none of these views keeps a reference to the dialog.
        tvTipView.setOnClickListener(null);
        tvTipView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvCommitView.setOnClickListener(null);
        tvCommitView = null;
    }
}

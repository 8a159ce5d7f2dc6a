/*
 * Binds the point description screen. It casts tv_des into the activity's mTvDes and sends
 * back-link clicks to clickBack. The back link is kept here so unbind can detach its listener, and
 * unbind can run once.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds PointDescActivity's views and click handlers. unbind() reverses every step.
 */
public class PointDescActivity_ViewBinding implements Unbinder {
    private PointDescActivity target;

    private View tvBackView;

    @UiThread
    public PointDescActivity_ViewBinding(PointDescActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PointDescActivity_ViewBinding(final PointDescActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException at bind time if tv_des is missing or is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_des, "field 'mTvDes'");
        target.mTvDes = Utils.castView(view, R.id.tv_des, "field 'mTvDes'", TextView.class);
        // tv_back has no activity field, so tvBackView is the only reference to it for unbind.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
        tvBackView = view;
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
        PointDescActivity target = this.target;
        // A second unbind throws here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDes = null;

        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}

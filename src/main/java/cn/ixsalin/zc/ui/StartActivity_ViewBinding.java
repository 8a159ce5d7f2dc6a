/*
 * Binds the start screen. It stores the logo image and the close text on the activity and sends
 * close clicks to clickColse. The close view is also kept here so unbind can detach its listener
 * after it nulls both fields. unbind throws if called twice.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds StartActivity's views and click handlers. unbind() reverses every step.
 */
public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    private View tvCloseView;

    @UiThread
    public StartActivity_ViewBinding(StartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartActivity_ViewBinding(final StartActivity target, View source) {
        this.target = target;

        View view;
        // Fails with IllegalStateException at bind time if iv_logo is missing or is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
        target.mIvLogo = Utils.castView(view, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        // tv_close is both the mTvClose field and the click target for clickColse, and both use
        // the same view.
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'clickColse'");
        target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
        tvCloseView = view;
        // Debouncing ignores a repeat click that arrives before clicks are re-enabled, so
        // clickColse runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickColse();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only two activity fields exist. The close listener is removed separately through
        // tvCloseView.
        target.mIvLogo = null;
        target.mTvClose = null;

        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
    }
}

/*
 * Binds the settings screen. It stores the quit button and version text on the activity and routes
 * six clicks: quit, back, about, feedback, rate and agreement. The one-argument constructor
 * searches the decor view. The six clickable views are held here so unbind can remove their
 * listeners after it nulls the two activity fields. A second unbind throws.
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
 * Binds SettingActivity's views and click handlers. unbind() reverses every step.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * One field per clickable view. Only btn_quit also has a field on the activity, so the other
     * five are reachable only through these.
     */
    private View tvBackView;
    private View tvAboutView;
    private View tvFeedbackView;
    private View tvRateView;
    private View tvAgreementView;
    private View btnQuitView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // btn_quit is both a field and a click target. The same view is cast to TextView for
        // mBtnQuit and kept in btnQuitView for unbind.
        view = Utils.findRequiredView(source, R.id.btn_quit, "field 'mBtnQuit' and method 'clickQuit'");
        target.mBtnQuit = Utils.castView(view, R.id.btn_quit, "field 'mBtnQuit'", TextView.class);
        btnQuitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickQuit();
            }
        });
        // tv_version is bound without a listener, so it does not appear in the listener cleanup.
        view = Utils.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
        target.mTvVersion = Utils.castView(view, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about, "method 'clickAbout'");
        tvAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAbout();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'clickFeedback'");
        tvFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFeedback();
            }
        });
        // The view id is tv_rate, but its handler is clickScore.
        view = Utils.findRequiredView(source, R.id.tv_rate, "method 'clickScore'");
        tvRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickScore();
            }
        });
        // Like every lookup here, this throws IllegalStateException naming 'agreement' if
        // tv_agreement is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'agreement'");
        tvAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.agreement();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Clearing target before the other steps makes a repeated call fail fast instead of
        // running the cleanup twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnQuit = null;
        target.mTvVersion = null;

        // The listeners are cleared in a different order from binding. Each view is handled on its
        // own, so the order does not matter.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvAboutView.setOnClickListener(null);
        tvAboutView = null;
        tvFeedbackView.setOnClickListener(null);
        tvFeedbackView = null;
        tvRateView.setOnClickListener(null);
        tvRateView = null;
        tvAgreementView.setOnClickListener(null);
        tvAgreementView = null;
        btnQuitView.setOnClickListener(null);
        btnQuitView = null;
    }
}

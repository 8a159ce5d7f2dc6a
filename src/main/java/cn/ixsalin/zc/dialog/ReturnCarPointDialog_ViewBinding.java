/*
 * Wires ReturnCarPointDialog to its layout. The constructor looks up five text views by id, casts
 * each one and stores it in the dialog's fields. It then gives the close icon and the commit
 * button debounced listeners that call clickClose and commit. The two clickable views are kept
 * here so unbind can detach their listeners. The constructor runs on the UI thread against an
 * inflated view, and unbind may run only once.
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
 * Binds ReturnCarPointDialog's views and click handlers. unbind() reverses every step.
 */
public class ReturnCarPointDialog_ViewBinding implements Unbinder {
    private ReturnCarPointDialog target;

    private View ivCloseView;
    private View btnCommitView;

    @UiThread
    public ReturnCarPointDialog_ViewBinding(final ReturnCarPointDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source and puts the quoted field or
        // method name in its message, so a layout change fails here rather than as a later null.
        view = Utils.findRequiredView(source, R.id.tv_card_roll, "field 'mTvCardRoll'");
        target.mTvCardRoll = Utils.castView(view, R.id.tv_card_roll, "field 'mTvCardRoll'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_site, "field 'mTvSite'");
        target.mTvSite = Utils.castView(view, R.id.tv_site, "field 'mTvSite'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_time_money, "field 'mTvTimeMoney'");
        target.mTvTimeMoney = Utils.castView(view, R.id.tv_time_money, "field 'mTvTimeMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
        target.mTvTotal = Utils.castView(view, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        ivCloseView = view;
        // The debouncing listener drops further clicks until its posted reset runs, so a fast
        // double tap reaches the dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        btnCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReturnCarPointDialog target = this.target;
        // A second unbind throws instead of running again on fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCardRoll = null;
        target.mTvSite = null;
        target.mTvTime = null;
        target.mTvTimeMoney = null;
        target.mTvTotal = null;

        // Removing the listeners drops the views' references to the dialog.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}

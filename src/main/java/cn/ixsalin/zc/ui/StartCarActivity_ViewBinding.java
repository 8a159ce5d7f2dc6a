/*
 * Connects StartCarActivity's back icon and commit button to clickCancel and commit through
 * debouncing click listeners. No views are stored on the activity, so unbind only detaches the two
 * listeners and drops this object's references. Calling unbind a second time throws.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class StartCarActivity_ViewBinding implements Unbinder {
    private StartCarActivity target;

    private View ivBackView;
    private View btnCommitView;

    @UiThread
    public StartCarActivity_ViewBinding(StartCarActivity target) {
        // Looks up both ids in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartCarActivity_ViewBinding(final StartCarActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no iv_back, naming the clickCancel method in the message.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickCancel'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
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
        StartCarActivity target = this.target;
        // Fails here on a repeat call, since the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}

/*
 * Connects a BuyMemberActivity to its layout. The constructor looks up four views by id, casts
 * each into the matching activity field, and gives the back view a debounced click listener that
 * calls clickBack. That back view is kept in tvBackView so unbind can detach the listener later.
 * Each binding may be unbound once, after which the activity's view fields are null again.
 */
package cn.ixsalin.zc.ui;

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
 * Binds BuyMemberActivity's views and click handlers. unbind() reverses every step.
 */
public class BuyMemberActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this null state is what marks the binding as cleared.
     */
    private BuyMemberActivity target;

    private View tvBackView;

    @UiThread
    public BuyMemberActivity_ViewBinding(BuyMemberActivity target) {
        // The window's decor view is the lookup root, so every id is searched in the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyMemberActivity_ViewBinding(final BuyMemberActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, so a layout missing any of
        // these views fails here rather than later on a null field.
        view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvMember'");
        target.mTvMember = Utils.castView(view, R.id.tv_vip, "field 'mTvMember'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_des, "field 'mTvDes'");
        target.mTvDes = Utils.castView(view, R.id.tv_des, "field 'mTvDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_no_vip, "field 'mTvNotMember'");
        target.mTvNotMember = Utils.castView(view, R.id.tv_no_vip, "field 'mTvNotMember'", TextView.class);
        view = Utils.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = Utils.castView(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
        // Only the listener needs this view, so no activity field holds it; it is kept here just
        // so unbind can reach it.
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
        BuyMemberActivity target = this.target;
        // A second unbind throws instead of passing silently, because target was already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMember = null;
        target.mTvDes = null;
        target.mTvNotMember = null;
        target.mRecyclerView = null;

        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}

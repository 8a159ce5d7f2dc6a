/*
 * Wires TelDialog to its layout. Two RecyclerViews are looked up by id, cast and stored in the
 * dialog's fields, and the close icon gets a debounced listener that calls close. unbind clears
 * those fields and detaches the listener, and may run only once.
 */
package cn.ixsalin.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds TelDialog's views and click handlers. unbind() reverses every step.
 */
public class TelDialog_ViewBinding implements Unbinder {
    private TelDialog target;

    private View ivCloseView;

    @UiThread
    public TelDialog_ViewBinding(final TelDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field, when the id is missing; castView throws if
        // the view found is not a RecyclerView.
        view = Utils.findRequiredView(source, R.id.recyclerViewDay, "field 'mRecyclerViewDay'");
        target.mRecyclerViewDay = Utils.castView(view, R.id.recyclerViewDay, "field 'mRecyclerViewDay'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.recyclerViewMoon, "field 'mRecyclerViewMoon'");
        target.mRecyclerViewMoon = Utils.castView(view, R.id.recyclerViewMoon, "field 'mRecyclerViewMoon'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        ivCloseView = view;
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
        TelDialog target = this.target;
        // Because target is cleared below, a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewDay = null;
        target.mRecyclerViewMoon = null;

        // Detaching the listener drops the view's reference to the dialog.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}

/*
 * Connects a FaultRepairActivity to its layout. Seven views are looked up by id and stored in the
 * activity's fields. Five views get debounced click listeners that forward to clickAddImg,
 * clickImg, clickBack, clickTel and commit. The image-add view and the image view each serve as
 * both a field and a click target. Every clickable view is also kept in this binding so unbind can
 * detach its listener; unbind clears the activity's fields and these references, and it may be
 * called only once.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds FaultRepairActivity's views and click handlers. unbind() reverses every step.
 */
public class FaultRepairActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; its null state is what marks the binding as cleared.
     */
    private FaultRepairActivity target;

    /**
     * Each of these five views carries a listener, and each is held here only so unbind can remove
     * it.
     */
    private View ivDescAddView;
    private View ivDescView;
    private View tvBackView;
    private View ivTelView;
    private View btnCommitView;

    @UiThread
    public FaultRepairActivity_ViewBinding(FaultRepairActivity target) {
        // The window's decor view is the lookup root, so ids are searched in the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaultRepairActivity_ViewBinding(final FaultRepairActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so an exception for a missing view
        // reports both uses. findRequiredView throws at binding time if the id is absent.
        view = Utils.findRequiredView(source, R.id.iv_desc_add, "field 'mIvFeedbackAdd' and method 'clickAddImg'");
        target.mIvFeedbackAdd = Utils.castView(view, R.id.iv_desc_add, "field 'mIvFeedbackAdd'", ImageView.class);
        ivDescAddView = view;
        // The debouncing listener ignores a click that arrives before the previous one is
        // re-enabled on the next frame, so a quick double tap calls clickAddImg once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddImg();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_desc, "field 'mIvFeedbackImg' and method 'clickImg'");
        target.mIvFeedbackImg = Utils.castView(view, R.id.iv_desc, "field 'mIvFeedbackImg'", ImageView.class);
        ivDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImg();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_desc_count, "field 'mTvDescCount'");
        target.mTvDescCount = Utils.castView(view, R.id.tv_desc_count, "field 'mTvDescCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_desc, "field 'mEtFeedback'");
        target.mEtFeedback = Utils.castView(view, R.id.et_desc, "field 'mEtFeedback'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_deviceid, "field 'mEtDeviceid'");
        target.mEtDeviceid = Utils.castView(view, R.id.et_deviceid, "field 'mEtDeviceid'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        target.mTvToolbarTitle = Utils.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = Utils.castView(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // A view bound only for a method gets no activity field; this reference exists solely to
        // be cleared in unbind.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tel, "method 'clickTel'");
        ivTelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTel();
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
        FaultRepairActivity target = this.target;
        // A repeated unbind throws here, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvFeedbackAdd = null;
        target.mIvFeedbackImg = null;
        target.mTvDescCount = null;
        target.mEtFeedback = null;
        target.mEtDeviceid = null;
        target.mTvToolbarTitle = null;
        target.mRecyclerView = null;

        // Each stored view is still non-null at this point, because the constructor set all five
        // before returning; the listeners are detached only after the fields are cleared.
        ivDescAddView.setOnClickListener(null);
        ivDescAddView = null;
        ivDescView.setOnClickListener(null);
        ivDescView = null;
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        ivTelView.setOnClickListener(null);
        ivTelView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}

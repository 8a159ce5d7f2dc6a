/*
 * Binds the phone registration screen. It finds the code-request text, phone input, code input,
 * commit button, invite-code input, service link and back link in a view tree and stores the five
 * typed ones on the activity. It routes four clicks to getCode, commit, clickService and
 * clickCancel. The one-argument constructor searches the activity's decor view. The clickable
 * views are also kept in this object's own fields so that unbind can detach their listeners, and
 * unbind works only once.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds PhoneRegisterActivity's views and click handlers. unbind() reverses every step.
 */
public class PhoneRegisterActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind. unbind reads a null here as a second call and
     * throws.
     */
    private PhoneRegisterActivity target;

    /**
     * These references exist so unbind can clear listeners. tv_service and tv_back have no field
     * on the activity, so for them these are the only handles.
     */
    private View tvGetCodeView;
    private View tvServiceView;
    private View btnCommitView;
    private View tvBackView;

    @UiThread
    public PhoneRegisterActivity_ViewBinding(PhoneRegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneRegisterActivity_ViewBinding(final PhoneRegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description if tv_get_code is
        // missing, and castView throws if the view is not a TextView. A layout mismatch therefore
        // fails while binding, not on first use.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'getCode'");
        target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
        tvGetCodeView = view;
        // The debouncing listener ignores a further click that arrives before the main thread
        // re-enables clicks, so a fast double tap calls getCode only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_tel, "field 'mEtTel'");
        target.mEtTel = Utils.castView(view, R.id.et_tel, "field 'mEtTel'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
        target.mEtCode = Utils.castView(view, R.id.et_code, "field 'mEtCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'commit'");
        target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
        btnCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_invite_code, "field 'mEtInviteCode'");
        target.mEtInviteCode = Utils.castView(view, R.id.et_invite_code, "field 'mEtInviteCode'", EditText.class);
        // tv_service only gets a click handler, so nothing is stored on the activity for it.
        view = Utils.findRequiredView(source, R.id.tv_service, "method 'clickService'");
        tvServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickService();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickCancel'");
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneRegisterActivity target = this.target;
        // The target is read and cleared first, so a repeated unbind stops here before it touches
        // any view field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGetCode = null;
        target.mEtTel = null;
        target.mEtCode = null;
        target.mBtnCommit = null;
        target.mEtInviteCode = null;

        // Removing the listeners drops each view's reference to the anonymous listener, and
        // through it to the captured activity.
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        tvServiceView.setOnClickListener(null);
        tvServiceView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}

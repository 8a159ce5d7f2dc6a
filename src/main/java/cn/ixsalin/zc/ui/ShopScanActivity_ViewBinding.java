/*
 * Wires ShopScanActivity to its layout through ButterKnife. The constructor looks up each view by
 * id, stores the typed ones in the activity's fields and attaches click listeners that call its
 * handler methods; unbind reverses all of this. Views that only carry a click handler are kept in
 * this object's own fields so unbind can detach their listeners later. The binding holds the
 * activity in target from construction until unbind, which may run only once.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class ShopScanActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings have already been released.
     */
    private ShopScanActivity target;

    private View tvLightView;
    private View tvInputLightView;
    private View ivCloseView;
    private View ivGreenCloseView;
    private View tvClickInputView;
    private View tvClickCodeView;
    private View btnCommitView;

    @UiThread
    public ShopScanActivity_ViewBinding(ShopScanActivity target) {
        // Binds against the window's decor view, so every id is searched across the activity's
        // whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopScanActivity_ViewBinding(final ShopScanActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when an id is absent, and castView throws when the view has
        // another type; the description string names the field or method in that error.
        view = Utils.findRequiredView(source, R.id.rl_scan, "field 'mRlScan'");
        target.mRlScan = Utils.castView(view, R.id.rl_scan, "field 'mRlScan'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_input, "field 'mRlInput'");
        target.mRlInput = Utils.castView(view, R.id.rl_input, "field 'mRlInput'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.zxingview, "field 'mQRCodeView'");
        target.mQRCodeView = Utils.castView(view, R.id.zxingview, "field 'mQRCodeView'", ZXingView.class);
        view = Utils.findRequiredView(source, R.id.tv_light, "field 'mTvLight' and method 'clickLight'");
        target.mTvLight = Utils.castView(view, R.id.tv_light, "field 'mTvLight'", TextView.class);
        // Kept so unbind can remove the listener; the same view is also stored as the mTvLight
        // field.
        tvLightView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // finished dispatching, so a double tap does not toggle the flashlight twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLight();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_input_light, "field 'mTvInputLight' and method 'clickLight'");
        target.mTvInputLight = Utils.castView(view, R.id.tv_input_light, "field 'mTvInputLight'", TextView.class);
        tvInputLightView = view;
        // The input panel's light button calls the same clickLight, so the button on either panel
        // toggles one shared state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLight();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_input_code, "field 'mEtInputCode'");
        target.mEtInputCode = Utils.castView(view, R.id.et_input_code, "field 'mEtInputCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_scan_message, "field 'mTvScanMessage'");
        target.mTvScanMessage = Utils.castView(view, R.id.tv_scan_message, "field 'mTvScanMessage'", TextView.class);

        // Both close icons route to clickBack; these views have no activity field and are held
        // here only for their listeners.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickBack'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }

        });

        view = Utils.findRequiredView(source, R.id.iv_green_close, "method 'clickBack'");
        ivGreenCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }

        });

        view = Utils.findRequiredView(source, R.id.tv_click_input, "method 'clickInput'");
        tvClickInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInput();
            }

        });

        view = Utils.findRequiredView(source, R.id.tv_click_code, "method 'clickCode'");
        tvClickCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCode();
            }

        });

        // The commit button calls commit, which checks for empty input before returning the ID.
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
        ShopScanActivity target = this.target;
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared so it no longer references the released views.
        target.mRlScan = null;
        target.mRlInput = null;
        target.mQRCodeView = null;
        target.mTvLight = null;
        target.mTvInputLight = null;
        target.mEtInputCode = null;
        target.mTvScanMessage = null;

        // Each listener is detached before its reference is dropped, so no view keeps a listener
        // pointing at the activity.
        tvLightView.setOnClickListener(null);
        tvLightView = null;
        tvInputLightView.setOnClickListener(null);
        tvInputLightView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivGreenCloseView.setOnClickListener(null);
        ivGreenCloseView = null;
        tvClickInputView.setOnClickListener(null);
        tvClickInputView = null;
        tvClickCodeView.setOnClickListener(null);
        tvClickCodeView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}

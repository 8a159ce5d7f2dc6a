/*
 * Connects a ScanActivity to the views in its layout. The constructor looks up each required view
 * by id and stores seven of them in the activity's fields. It also attaches debounced click
 * listeners that forward taps on seven views to the activity's handler methods. Both light views
 * call clickLight, and both close icons call clickBack. The click-bearing views are also kept in
 * this object's own fields so that unbind can detach their listeners later. unbind may run only
 * once.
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

public class ScanActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and a repeated unbind detects that null.
   */
  private ScanActivity target;

  /**
   * Held only so unbind can remove this view's listener; the other View fields below serve the
   * same purpose.
   */
  private View tvLightView;

  private View tvInputLightView;

  private View ivCloseView;

  private View ivGreenCloseView;

  private View tvClickInputView;

  private View tvClickCodeView;

  private View btnCommitView;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, so a layout without one of
    // these views fails here instead of leaving a null field.
    target.mRlScan = Utils.findRequiredViewAsType(source, R.id.rl_scan, "field 'mRlScan'", RelativeLayout.class);
    target.mRlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'mRlInput'", RelativeLayout.class);
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", ZXingView.class);
    // The description names both the field and the method, so an error for a missing view reports
    // every member that depends on it.
    view = Utils.findRequiredView(source, R.id.tv_light, "field 'mTvLight' and method 'clickLight'");
    target.mTvLight = Utils.castView(view, R.id.tv_light, "field 'mTvLight'", TextView.class);
    tvLightView = view;
    // Debouncing keeps a rapid double tap from calling clickLight twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLight();
      }
    });
    // Second light toggle for the manual-input panel; it shares clickLight with tv_light.
    view = Utils.findRequiredView(source, R.id.tv_input_light, "field 'mTvInputLight' and method 'clickLight'");
    target.mTvInputLight = Utils.castView(view, R.id.tv_input_light, "field 'mTvInputLight'", TextView.class);
    tvInputLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLight();
      }
    });
    target.mEtInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'mEtInputCode'", EditText.class);
    target.mTvScanMessage = Utils.findRequiredViewAsType(source, R.id.tv_scan_message, "field 'mTvScanMessage'", TextView.class);
    // The close icon has no field on the activity; only its listener is bound.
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
    ScanActivity target = this.target;
    // A second unbind throws here instead of dereferencing views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.mRlScan = null;
    target.mRlInput = null;
    target.mQRCodeView = null;
    target.mTvLight = null;
    target.mTvInputLight = null;
    target.mEtInputCode = null;
    target.mTvScanMessage = null;

    // Each listener holds the final target, so removing it stops the views from keeping the
    // activity reachable.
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

/*
 * Binds the return-progress dialog's progress bar, two alternative progress layouts and close icon
 * onto the dialog, and routes taps on the close, retry and iv_progress_ble views to dialog
 * methods. The close icon is both a field and a click target, so one lookup serves both. unbind
 * clears the four fields and the three listeners and may be called only once.
 */
package cn.ixsalin.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.widget.DashedCircularProgressBar;

public class ReturnCarProgressDialog_ViewBinding implements Unbinder {
  private ReturnCarProgressDialog target;

  /**
   * Kept solely so unbind can remove the listeners set in the constructor.
   */
  private View ivCloseView;
  private View ivProgressRetryView;
  private View ivProgressBleView;

  @UiThread
  public ReturnCarProgressDialog_ViewBinding(final ReturnCarProgressDialog target, View source) {
    this.target = target;

    View view;
    // A view of any other type under this id throws here, with the message naming mProgressBar.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressBar, "field 'mProgressBar'", DashedCircularProgressBar.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
    target.mLayoutProgressNot = Utils.findRequiredViewAsType(source, R.id.layout_progress_not, "field 'mLayoutProgressNot'", RelativeLayout.class);
    // The description names both the field and the method, so a missing iv_close reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'close'");
    // castView reuses the view just found and throws if it is not an ImageView, so mIvClose and
    // the close listener always refer to the same view.
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_progress_retry, "method 'progressRetry'");
    ivProgressRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike close, the retry and iv_progress_ble handlers receive the tapped view.
        target.progressRetry(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_progress_ble, "method 'progressBle'");
    ivProgressBleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.progressBle(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnCarProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second call throws at the check above.
    this.target = null;

    target.mProgressBar = null;
    target.mLayoutProgress = null;
    target.mLayoutProgressNot = null;
    target.mIvClose = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivProgressRetryView.setOnClickListener(null);
    ivProgressRetryView = null;
    ivProgressBleView.setOnClickListener(null);
    ivProgressBleView = null;
  }
}

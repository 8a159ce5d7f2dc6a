/*
 * Looks up the dialog's two display views and three tappable views in an inflated layout, stores
 * the displays on the dialog and routes each tap to a dialog method. The constructor does every
 * lookup at once, so a layout lacking any of the five ids fails at bind time rather than at first
 * use. unbind may run only once; it clears the dialog's fields and these listeners so the view
 * tree no longer refers to the dialog.
 */
package cn.ixsalin.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class NoPointCarDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private NoPointCarDialog target;

  /**
   * Kept only so unbind can detach the click listener it set on this view.
   */
  private View rlAddPicView;
  private View tvSureView;
  private View tvCancelView;

  @UiThread
  public NoPointCarDialog_ViewBinding(final NoPointCarDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMoveBike = Utils.findRequiredViewAsType(source, R.id.tv_move_bike, "field 'mTvMoveBike'", TextView.class);
    // A missing id or a non-ImageView throws here, and the message names the field.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    // The container around the picture is what a tap opens the camera from.
    view = Utils.findRequiredView(source, R.id.rl_add_pic, "method 'addPic'");
    rlAddPicView = view;
    // The debouncing listener ignores further taps, on this or any other debounced view, until the
    // main thread re-enables it after the accepted tap, so a double tap reaches addPic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'sure'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoPointCarDialog target = this.target;
    // A second unbind throws rather than touching view references that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoveBike = null;
    target.mIvPic = null;

    rlAddPicView.setOnClickListener(null);
    rlAddPicView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}

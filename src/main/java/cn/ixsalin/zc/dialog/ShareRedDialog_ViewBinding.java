/*
 * Binds the share-red dialog's commit button as a field and wires its close icon to clickClose,
 * undoing both on unbind. The commit button gets no listener in this binding.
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

public class ShareRedDialog_ViewBinding implements Unbinder {
  private ShareRedDialog target;

  /**
   * Only the close icon is kept, since it is the one view whose listener unbind must remove.
   */
  private View ivCloseView;

  @UiThread
  public ShareRedDialog_ViewBinding(final ShareRedDialog target, View source) {
    this.target = target;

    View view;
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRedDialog target = this.target;
    // Throws on a second call, when target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCommit = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}

/*
 * Wires InviteDialog's close image to its clickClose method through a debouncing click listener,
 * so rapid repeat taps do not call it again at once. The view is kept in a field so that unbind
 * can remove the listener and drop the reference. Unbinding twice throws, because the target is
 * cleared the first time.
 */
package cn.ixsalin.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class InviteDialog_ViewBinding implements Unbinder {
  private InviteDialog target;

  private View ivInviteClose;

  @UiThread
  public InviteDialog_ViewBinding(final InviteDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_invite_close, "method 'clickClose'");
    ivInviteClose = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener keeps a later tap from calling into the unbound dialog.
    ivInviteClose.setOnClickListener(null);
    ivInviteClose = null;
  }
}

/*
 * Wires two return buttons of the dialog's layout to its two click methods and detaches them on
 * unbind. Nothing is assigned onto the dialog itself, so unbind only has listeners to remove.
 */
package cn.ixsalin.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class ReturnCarDialog_ViewBinding implements Unbinder {
  private ReturnCarDialog target;

  /**
   * Held only so unbind can reach the views whose listeners the constructor set.
   */
  private View btnReturnCar0View;
  private View btnReturnCar1View;

  @UiThread
  public ReturnCarDialog_ViewBinding(final ReturnCarDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the message names clickReturnCar0 as the method that
    // needs it.
    view = Utils.findRequiredView(source, R.id.btn_return_car0, "method 'clickReturnCar0'");
    btnReturnCar0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReturnCar0();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return_car1, "method 'clickReturnCar1'");
    btnReturnCar1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReturnCar1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Checks the field itself; once it is nulled below, a second call throws before touching the
    // already cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnReturnCar0View.setOnClickListener(null);
    btnReturnCar0View = null;
    btnReturnCar1View.setOnClickListener(null);
    btnReturnCar1View = null;
  }
}

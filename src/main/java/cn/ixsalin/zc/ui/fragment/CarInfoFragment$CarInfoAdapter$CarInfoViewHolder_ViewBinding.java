/*
 * Binds a car-row view holder's five view fields to views found by id in the row's view, and
 * clears them again in unbind. The constructor must run before unbind. Each lookup throws if its
 * id is missing or the view has the wrong type.
 */
package cn.ixsalin.zc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class CarInfoFragment$CarInfoAdapter$CarInfoViewHolder_ViewBinding implements Unbinder {
  private CarInfoFragment.CarInfoAdapter.CarInfoViewHolder target;

  @UiThread
  public CarInfoFragment$CarInfoAdapter$CarInfoViewHolder_ViewBinding(CarInfoFragment.CarInfoAdapter.CarInfoViewHolder target,
      View source) {
    // Kept so that unbind can reach the same holder. It is the only state this binding holds.
    this.target = target;

    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tvCarId'", TextView.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tvElectricity'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.flExpand = Utils.findRequiredViewAsType(source, R.id.fl_expand, "field 'flExpand'", FrameLayout.class);
    target.btnBegin = Utils.findRequiredViewAsType(source, R.id.btn_begin, "field 'btnBegin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoFragment.CarInfoAdapter.CarInfoViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarId = null;
    target.tvElectricity = null;
    target.tvMileage = null;
    target.flExpand = null;
    target.btnBegin = null;
  }
}

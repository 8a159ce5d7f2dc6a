/*
 * Connects one bike row of ByCarPointDialog's list to its views. The constructor looks up the
 * car-id, mileage and start TextViews in the row view and stores them in the holder's fields, and
 * unbind clears them again. Each lookup throws if its id is missing from the row layout or the
 * view there has another type, so the row layout must supply all three.
 */
package cn.ixsalin.zc.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class ByCarPointDialog$ByCarPointAdapter$ByCarPointViewHolder_ViewBinding implements Unbinder {
  private ByCarPointDialog.ByCarPointAdapter.ByCarPointViewHolder target;

  @UiThread
  public ByCarPointDialog$ByCarPointAdapter$ByCarPointViewHolder_ViewBinding(ByCarPointDialog.ByCarPointAdapter.ByCarPointViewHolder target, View source) {
    this.target = target;

    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tvCarId'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ByCarPointDialog.ByCarPointAdapter.ByCarPointViewHolder target = this.target;
    // A second unbind throws, because the first one has already cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarId = null;
    target.tvMileage = null;
    target.tvStart = null;
  }
}

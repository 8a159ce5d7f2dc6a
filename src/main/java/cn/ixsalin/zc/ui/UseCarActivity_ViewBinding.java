/*
 * Connects UseCarActivity to its layout: it looks up each view by id, stores the eight annotated
 * fields on the activity, and attaches a click listener to each of eight views that forwards to
 * the matching activity method. The one-argument constructor searches the activity window's decor
 * view. unbind reverses this by clearing the activity fields and removing every listener, and it
 * may be called only once.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class UseCarActivity_ViewBinding implements Unbinder {
  private UseCarActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener after the activity fields
   * are cleared.
   */
  private View viewBleStatus;
  private View viewCarStart;
  private View viewBleClose;
  private View viewUserInfo;
  private View viewBleNot;
  private View viewReturnCar;
  private View viewMapCar;
  private View viewSoundCar;

  @UiThread
  public UseCarActivity_ViewBinding(UseCarActivity target) {
    // Uses the decor view as the search root, so ids anywhere in the window's hierarchy are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseCarActivity_ViewBinding(final UseCarActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent. The description string names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_ble_status, "field 'mTvBleStatus' and method 'clickBleStatus'");
    target.mTvBleStatus = Utils.castView(view, R.id.tv_ble_status, "field 'mTvBleStatus'", TextView.class);
    viewBleStatus = view;
    // The debouncing listener ignores a click that follows too soon after another, so a double tap
    // does not send two commands.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBleStatus();
      }
    });
    target.mTvUseCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvUseCarName'", TextView.class);
    target.mTvUseCarId = Utils.findRequiredViewAsType(source, R.id.tv_use_car_id, "field 'mTvUseCarId'", TextView.class);
    target.mTvCanUseMileage = Utils.findRequiredViewAsType(source, R.id.tv_can_use_mileage, "field 'mTvCanUseMileage'", TextView.class);
    target.mTvUseCarTime = Utils.findRequiredViewAsType(source, R.id.tv_use_car_time, "field 'mTvUseCarTime'", TextView.class);
    target.mTvStartStatus = Utils.findRequiredViewAsType(source, R.id.tv_start_staus, "field 'mTvStartStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_car_start, "field 'mIvCarStart' and method 'clickStart'");
    target.mIvCarStart = Utils.castView(view, R.id.iv_car_start, "field 'mIvCarStart'", ImageView.class);
    viewCarStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ble_close, "field 'mTvBleClose' and method 'clickBleOpen'");
    target.mTvBleClose = Utils.castView(view, R.id.tv_ble_close, "field 'mTvBleClose'", TextView.class);
    viewBleClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBleOpen();
      }
    });
    // Views bound only for clicks have no activity field; only the stored reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_user_info, "method 'clickUserinfo'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserinfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ble_not, "method 'clickBleNot'");
    viewBleNot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBleNot();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return_car, "method 'clickReturnCar'");
    viewReturnCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReturnCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_map_car, "method 'clickMapCar'");
    viewMapCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMapCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sound_car, "method 'clickSoundCar'");
    viewSoundCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSoundCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseCarActivity target = this.target;
    // A second call fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBleStatus = null;
    target.mTvUseCarName = null;
    target.mTvUseCarId = null;
    target.mTvCanUseMileage = null;
    target.mTvUseCarTime = null;
    target.mTvStartStatus = null;
    target.mIvCarStart = null;
    target.mTvBleClose = null;

    // Listeners are removed before the references are dropped, so the views no longer reference
    // the activity.
    viewBleStatus.setOnClickListener(null);
    viewBleStatus = null;
    viewCarStart.setOnClickListener(null);
    viewCarStart = null;
    viewBleClose.setOnClickListener(null);
    viewBleClose = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewBleNot.setOnClickListener(null);
    viewBleNot = null;
    viewReturnCar.setOnClickListener(null);
    viewReturnCar = null;
    viewMapCar.setOnClickListener(null);
    viewMapCar = null;
    viewSoundCar.setOnClickListener(null);
    viewSoundCar = null;
  }
}

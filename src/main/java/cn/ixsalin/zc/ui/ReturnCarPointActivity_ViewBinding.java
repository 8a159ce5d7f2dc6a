/*
 * Connects ReturnCarPointActivity to its layout. The constructor finds twelve required views (the
 * map view, layouts, text views and an image) and stores each in an activity field. It then
 * attaches debouncing click listeners to four more views that call clickLocation, clickTel,
 * clickFeedback and clickBack. Only the clickable views are kept here, so unbind can detach their
 * listeners; unbind also nulls all twelve fields and throws if called twice.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

import com.amap.api.maps.MapView;

public class ReturnCarPointActivity_ViewBinding implements Unbinder {
  private ReturnCarPointActivity target;

  private View ivLocationView;

  private View ivTelView;

  private View tvFeedbackView;

  private View tvBackView;

  @UiThread
  public ReturnCarPointActivity_ViewBinding(ReturnCarPointActivity target) {
    // The default lookup root is the decor view of the activity's window; the two-argument form
    // binds against any other view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnCarPointActivity_ViewBinding(final ReturnCarPointActivity target, View source) {
    this.target = target;

    View view;
    // The map id must hold the map SDK's MapView. A layout with a view of another type at that id
    // fails here.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mRlCarPointNot = Utils.findRequiredViewAsType(source, R.id.rl_car_point_not, "field 'mRlCarPointNot'", RelativeLayout.class);
    target.mLayoutReturnCar = Utils.findRequiredViewAsType(source, R.id.layout_return_car, "field 'mLayoutReturnCar'", RelativeLayout.class);
    target.mTvReturnNow = Utils.findRequiredViewAsType(source, R.id.tv_return_now, "field 'mTvReturnNow'", TextView.class);
    // The field mTvMoveBike reads the tv_move_bike_money id. The field and id names differ, so
    // renaming one leaves the other as it is.
    target.mTvMoveBike = Utils.findRequiredViewAsType(source, R.id.tv_move_bike_money, "field 'mTvMoveBike'", TextView.class);
    target.mTvRedCar = Utils.findRequiredViewAsType(source, R.id.tv_red_car, "field 'mTvRedCar'", TextView.class);
    target.mLayoutMainSite = Utils.findRequiredViewAsType(source, R.id.layout_main_site, "field 'mLayoutMainSite'", RelativeLayout.class);
    target.mIvSite = Utils.findRequiredViewAsType(source, R.id.iv_site, "field 'mIvSite'", ImageView.class);
    target.mTvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'mTvSiteName'", TextView.class);
    target.mTvSiteDistance = Utils.findRequiredViewAsType(source, R.id.tv_site_distance, "field 'mTvSiteDistance'", TextView.class);
    target.mTvToReturnCar = Utils.findRequiredViewAsType(source, R.id.tv_to_return_car, "field 'mTvToReturnCar'", TextView.class);
    // btn_commit is bound only as a field here; this binding attaches no click handler to it.
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", TextView.class);
    // The four clickable views are not activity fields. Only this binding holds them, for use in
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'clickLocation'");
    ivLocationView = view;
    // Each listener calls the final target captured by the constructor, not the target field. It
    // keeps calling the activity until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tel, "method 'clickTel'");
    ivTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'clickFeedback'");
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnCarPointActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views, the map view included,
    // once unbind runs.
    target.mMapView = null;
    target.mRlCarPointNot = null;
    target.mLayoutReturnCar = null;
    target.mTvReturnNow = null;
    target.mTvMoveBike = null;
    target.mTvRedCar = null;
    target.mLayoutMainSite = null;
    target.mIvSite = null;
    target.mTvSiteName = null;
    target.mTvSiteDistance = null;
    target.mTvToReturnCar = null;
    target.btnCommit = null;

    // Detaching the listeners removes the references from these views back to the activity.
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivTelView.setOnClickListener(null);
    ivTelView = null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}

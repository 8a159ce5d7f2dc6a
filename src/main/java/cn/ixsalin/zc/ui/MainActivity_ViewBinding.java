/*
 * Connects MainActivity's view fields and click methods to the views in a layout, and undoes that
 * on demand. The constructor looks up each view by id under a root view, casts it to the field's
 * widget type and stores it in the activity. For each clickable view it also keeps a private
 * reference and attaches a listener that forwards the click to one activity method. unbind()
 * clears the activity's fields, detaches every listener and drops those references. It works only
 * once per instance, because clearing target is also what marks the binding as finished.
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

/**
 * Implements ButterKnife's Unbinder so the owner can release all bindings with a single unbind()
 * call, usually in onDestroy.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind(); a null value means the bindings are
   * already cleared.
   */
  private MainActivity target;

  /**
   * The view fields below are kept only so unbind() can remove their listeners. Several of them
   * (tv_shop, tv_guide, iv_user_info and the others after iv_site) have no field on the activity,
   * so this is their only reference.
   */
  private View btnIntoPointView;

  private View ivLocationView;

  private View ivTelView;

  private View ivFaultView;

  private View tvCarTipView;

  private View ivPostView;

  private View ivGuideView;

  private View ivUpdateView;

  private View tvTabCarView;

  private View tvTabParkView;

  private View tvCarStartView;

  private View tvCarStopView;

  private View tvBleStateView;

  private View btnReturnCarView;

  private View ivMainUpView;

  private View tvShopView;

  private View tvGuideView;

  private View ivUserInfoView;

  private View tvFaultRepairView;

  private View tvIllegalReportView;

  private View ivVipView;

  private View ivCloseView;

  private View tvFindMapView;

  private View tvFindSoundView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any ancestor view of the bound ids can serve as source. target is final because each anonymous
   * listener below captures it.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so one lookup serves both.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // description only feeds that error message.
    target.mTvAppTitle = Utils.findRequiredViewAsType(source, R.id.tvAppTitle, "field 'mTvAppTitle'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'mIvRedDot'", ImageView.class);
    // Looking up the plain View and then calling castView lets the same object be stored as a
    // field and used to host the listener. The description names both the field and the method, so
    // a missing id reports both.
    view = Utils.findRequiredView(source, R.id.btn_into_point, "field 'mBtnIntoPoint' and method 'clickIntoPoint'");
    target.mBtnIntoPoint = Utils.castView(view, R.id.btn_into_point, "field 'mBtnIntoPoint'", TextView.class);
    btnIntoPointView = view;
    // The debouncing listener drops a click that comes in before the previous debounced click has
    // been handled. Quick double taps therefore call clickIntoPoint once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIntoPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'mIvLocation' and method 'location'");
    target.mIvLocation = Utils.castView(view, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tel, "field 'mIvTel' and method 'clickTel'");
    target.mIvTel = Utils.castView(view, R.id.iv_tel, "field 'mIvTel'", ImageView.class);
    ivTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fault, "field 'mIvFault' and method 'clickFault'");
    target.mIvFault = Utils.castView(view, R.id.iv_fault, "field 'mIvFault'", ImageView.class);
    ivFaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFault();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_tip, "field 'mTvCarTip' and method 'carTip'");
    target.mTvCarTip = Utils.castView(view, R.id.tv_car_tip, "field 'mTvCarTip'", TextView.class);
    tvCarTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post, "field 'mIvPost' and method 'clickPost'");
    target.mIvPost = Utils.castView(view, R.id.iv_post, "field 'mIvPost'", ImageView.class);
    ivPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPost();
      }
    });
    // clickQuide is also bound to tv_guide further down, so either view runs the same method.
    view = Utils.findRequiredView(source, R.id.iv_guide, "field 'mIvGuide' and method 'clickQuide'");
    target.mIvGuide = Utils.castView(view, R.id.iv_guide, "field 'mIvGuide'", ImageView.class);
    ivGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_update, "field 'mIvUpdate' and method 'clickUpdate'");
    target.mIvUpdate = Utils.castView(view, R.id.iv_update, "field 'mIvUpdate'", ImageView.class);
    ivUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
    // mLayoutTab is a field only; it gets no listener and so needs no saved view reference.
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mLayoutTab'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tab_car, "field 'mTvTabCar' and method 'clickSelectCar'");
    target.mTvTabCar = Utils.castView(view, R.id.tv_tab_car, "field 'mTvTabCar'", TextView.class);
    tvTabCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, clickSelectCar and clickSelectPark receive the clicked view,
        // so one method can tell which tab was tapped.
        target.clickSelectCar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_park, "field 'mTvTabPark' and method 'clickSelectPark'");
    target.mTvTabPark = Utils.castView(view, R.id.tv_tab_park, "field 'mTvTabPark'", TextView.class);
    tvTabParkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectPark(p0);
      }
    });
    // The tab indicator views are stored as plain View with no cast, so any widget type in the
    // layout is accepted.
    target.mViewTabCar = Utils.findRequiredView(source, R.id.view_tab_car, "field 'mViewTabCar'");
    target.mViewTabPark = Utils.findRequiredView(source, R.id.view_tab_park, "field 'mViewTabPark'");
    target.mLayoutCarInfo = Utils.findRequiredViewAsType(source, R.id.layout_car_info, "field 'mLayoutCarInfo'", RelativeLayout.class);
    target.mTvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'mTvCarId'", TextView.class);
    target.mTvCarDistance = Utils.findRequiredViewAsType(source, R.id.tv_car_distance, "field 'mTvCarDistance'", TextView.class);
    target.mTvCarMileage = Utils.findRequiredViewAsType(source, R.id.tv_car_mileage, "field 'mTvCarMileage'", TextView.class);
    target.mTvRedCar = Utils.findRequiredViewAsType(source, R.id.tv_red_car, "field 'mTvRedCar'", TextView.class);
    target.mBtnBorrowCar = Utils.findRequiredViewAsType(source, R.id.btn_borrow_car, "field 'mBtnBorrowCar'", TextView.class);
    target.mLayoutRepair = Utils.findRequiredViewAsType(source, R.id.layout_repair, "field 'mLayoutRepair'", RelativeLayout.class);
    target.mLayoutCarUse = Utils.findRequiredViewAsType(source, R.id.layoutCarUse, "field 'mLayoutCarUse'", RelativeLayout.class);
    // mTvUseCarMileage and mTvUseCarTime are bound to tvCarMileage and tvCarTime. These are
    // separate views from mTvCarMileage at tv_car_mileage above, so the two mileage fields are not
    // interchangeable.
    target.mTvUseCarMileage = Utils.findRequiredViewAsType(source, R.id.tvCarMileage, "field 'mTvUseCarMileage'", TextView.class);
    target.mTvUseCarTime = Utils.findRequiredViewAsType(source, R.id.tvCarTime, "field 'mTvUseCarTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCarStart, "field 'mTvCarStart' and method 'clickStart'");
    target.mTvCarStart = Utils.castView(view, R.id.tvCarStart, "field 'mTvCarStart'", TextView.class);
    tvCarStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCarStop, "field 'mTvCarStop' and method 'clickStop'");
    target.mTvCarStop = Utils.castView(view, R.id.tvCarStop, "field 'mTvCarStop'", TextView.class);
    tvCarStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStop();
      }
    });
    // The field is named mTvBleStatus, but the layout id is tvBleState.
    view = Utils.findRequiredView(source, R.id.tvBleState, "field 'mTvBleStatus' and method 'clickBleStatus'");
    target.mTvBleStatus = Utils.castView(view, R.id.tvBleState, "field 'mTvBleStatus'", TextView.class);
    tvBleStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBleStatus();
      }
    });
    // A display-only TextView, so it has no click handler and no saved view reference.
    target.mTvNetNotShowBleTip = Utils.findRequiredViewAsType(source, R.id.tvNetNotShowBleTip, "field 'mTvNetNotShowBleTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_return_car, "field 'mBtnReturnCar' and method 'clickReturnCar'");
    target.mBtnReturnCar = Utils.castView(view, R.id.btn_return_car, "field 'mBtnReturnCar'", TextView.class);
    btnReturnCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReturnCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMainUp, "field 'mIvMainUp' and method 'clickUp'");
    target.mIvMainUp = Utils.castView(view, R.id.ivMainUp, "field 'mIvMainUp'", ImageView.class);
    ivMainUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUp();
      }
    });
    target.mLayoutMainSite = Utils.findRequiredViewAsType(source, R.id.layout_main_site, "field 'mLayoutMainSite'", RelativeLayout.class);
    target.mIvSite = Utils.findRequiredViewAsType(source, R.id.iv_site, "field 'mIvSite'", ImageView.class);
    target.mTvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'mTvSiteName'", TextView.class);
    target.mTvSiteDistance = Utils.findRequiredViewAsType(source, R.id.tv_site_distance, "field 'mTvSiteDistance'", TextView.class);
    // Click-only bindings start here. The view is found just to attach the listener, nothing is
    // written to the activity, and the description names only the method.
    view = Utils.findRequiredView(source, R.id.tv_shop, "method 'shop'");
    tvShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shop();
      }
    });
    // A second entry point to clickQuide beside iv_guide; the two views share the handler, not the
    // debounce state of a single view.
    view = Utils.findRequiredView(source, R.id.tv_guide, "method 'clickQuide'");
    tvGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_info, "method 'clickUserinfo'");
    ivUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserinfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fault_repair, "method 'clickFaultRepair'");
    tvFaultRepairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFaultRepair();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_illegal_report, "method 'clickIllegalReport'");
    tvIllegalReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIllegalReport();
      }
    });
    // Clicks on iv_vip go to clickMessage. The mapping is by id alone, so a layout id change must
    // be made here as well.
    view = Utils.findRequiredView(source, R.id.iv_vip, "method 'clickMessage'");
    ivVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage();
      }
    });
    // close() is called on the activity like the other handlers. Any finishing of the activity
    // happens in that method, not here.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // tvFindMap and tvFindSound are bound the same way and call separate methods, clickMapCar and
    // clickSoundCar.
    view = Utils.findRequiredView(source, R.id.tvFindMap, "method 'clickMapCar'");
    tvFindMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMapCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFindSound, "method 'clickSoundCar'");
    tvFindSoundView = view;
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
    MainActivity target = this.target;
    // A second call throws IllegalStateException instead of running the listener removal on saved
    // views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so if a later step throws, the instance still
    // counts as unbound and is not reused.
    this.target = null;

    // Nulls every view field set in the constructor, so the activity no longer holds the view
    // hierarchy. After this, activity code reading these fields gets null, so they must not be
    // used once unbind() has run.
    target.mTvAppTitle = null;
    target.mMapView = null;
    target.mIvRedDot = null;
    target.mBtnIntoPoint = null;
    target.mIvLocation = null;
    target.mIvTel = null;
    target.mIvFault = null;
    target.mTvCarTip = null;
    target.mIvPost = null;
    target.mIvGuide = null;
    target.mIvUpdate = null;
    target.mLayoutTab = null;
    target.mTvTabCar = null;
    target.mTvTabPark = null;
    target.mViewTabCar = null;
    target.mViewTabPark = null;
    target.mLayoutCarInfo = null;
    target.mTvCarId = null;
    target.mTvCarDistance = null;
    target.mTvCarMileage = null;
    target.mTvRedCar = null;
    target.mBtnBorrowCar = null;
    target.mLayoutRepair = null;
    target.mLayoutCarUse = null;
    target.mTvUseCarMileage = null;
    target.mTvUseCarTime = null;
    target.mTvCarStart = null;
    target.mTvCarStop = null;
    target.mTvBleStatus = null;
    target.mTvNetNotShowBleTip = null;
    target.mBtnReturnCar = null;
    target.mIvMainUp = null;
    target.mLayoutMainSite = null;
    target.mIvSite = null;
    target.mTvSiteName = null;
    target.mTvSiteDistance = null;

    // Each listener captures the activity through target. Setting the listener to null cuts the
    // link from view to activity, and clicks that arrive afterwards call nothing.
    btnIntoPointView.setOnClickListener(null);
    btnIntoPointView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivTelView.setOnClickListener(null);
    ivTelView = null;
    ivFaultView.setOnClickListener(null);
    ivFaultView = null;
    tvCarTipView.setOnClickListener(null);
    tvCarTipView = null;
    ivPostView.setOnClickListener(null);
    ivPostView = null;
    ivGuideView.setOnClickListener(null);
    ivGuideView = null;
    ivUpdateView.setOnClickListener(null);
    ivUpdateView = null;
    tvTabCarView.setOnClickListener(null);
    tvTabCarView = null;
    tvTabParkView.setOnClickListener(null);
    tvTabParkView = null;
    tvCarStartView.setOnClickListener(null);
    tvCarStartView = null;
    tvCarStopView.setOnClickListener(null);
    tvCarStopView = null;
    tvBleStateView.setOnClickListener(null);
    tvBleStateView = null;
    btnReturnCarView.setOnClickListener(null);
    btnReturnCarView = null;
    ivMainUpView.setOnClickListener(null);
    ivMainUpView = null;
    // The click-only views are detached the same way, since the saved reference here is the only
    // handle this class has on them.
    tvShopView.setOnClickListener(null);
    tvShopView = null;
    tvGuideView.setOnClickListener(null);
    tvGuideView = null;
    ivUserInfoView.setOnClickListener(null);
    ivUserInfoView = null;
    tvFaultRepairView.setOnClickListener(null);
    tvFaultRepairView = null;
    tvIllegalReportView.setOnClickListener(null);
    tvIllegalReportView = null;
    ivVipView.setOnClickListener(null);
    ivVipView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvFindMapView.setOnClickListener(null);
    tvFindMapView = null;
    // The last detach. After this every saved view reference is null and the instance holds no
    // view or activity.
    tvFindSoundView.setOnClickListener(null);
    tvFindSoundView = null;
  }
}

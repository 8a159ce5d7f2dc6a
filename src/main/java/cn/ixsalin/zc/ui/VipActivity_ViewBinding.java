/*
 * Connects VipActivity's layout to its nine text fields and to its back and plan-click methods.
 * The constructor finds each required view by id, sets the text fields, and gives each clickable
 * view a DebouncingOnClickListener that calls the matching activity method. The clickable views
 * are kept here so that unbind can detach their listeners. unbind nulls the activity's fields and
 * may be called only once.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. Setting it to null is what makes a repeated unbind throw.
   */
  private VipActivity target;

  private View tvBackView;

  private View layoutVipMonthView;

  private View layoutVipSeasonView;

  private View layoutVipYearView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Searches from the decor view, so it is valid only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout, so every one of these nine views
    // must exist in activity_vip.
    target.mTvMonth02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_month_02, "field 'mTvMonth02'", TextView.class);
    target.mTvSeason02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_season_02, "field 'mTvSeason02'", TextView.class);
    target.mTvYear02 = Utils.findRequiredViewAsType(source, R.id.tv_vip_year_02, "field 'mTvYear02'", TextView.class);
    target.mTvMonth03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_month_03, "field 'mTvMonth03'", TextView.class);
    target.mTvSeason03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_season_03, "field 'mTvSeason03'", TextView.class);
    target.mTvYear03 = Utils.findRequiredViewAsType(source, R.id.tv_vip_year_03, "field 'mTvYear03'", TextView.class);
    target.mTvMonthMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_month_money, "field 'mTvMonthMoney'", TextView.class);
    target.mTvSeasonMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_season_money, "field 'mTvSeasonMoney'", TextView.class);
    target.mTvYearMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_year_money, "field 'mTvYearMoney'", TextView.class);
    // The back view and the three plan layouts are click-only bindings with no activity field, so
    // their references are held here for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip_month, "method 'month'");
    layoutVipMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.month();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip_season, "method 'season'");
    layoutVipSeasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.season();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip_year, "method 'year'");
    layoutVipYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.year();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // Rejects a second call before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMonth02 = null;
    target.mTvSeason02 = null;
    target.mTvYear02 = null;
    target.mTvMonth03 = null;
    target.mTvSeason03 = null;
    target.mTvYear03 = null;
    target.mTvMonthMoney = null;
    target.mTvSeasonMoney = null;
    target.mTvYearMoney = null;

    // Listeners are removed before the references are dropped, so the views stop pointing back to
    // the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    layoutVipMonthView.setOnClickListener(null);
    layoutVipMonthView = null;
    layoutVipSeasonView.setOnClickListener(null);
    layoutVipSeasonView = null;
    layoutVipYearView.setOnClickListener(null);
    layoutVipYearView = null;
  }
}

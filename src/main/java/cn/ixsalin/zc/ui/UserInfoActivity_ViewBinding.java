/*
 * Connects UserInfoActivity's layout to its fields and click methods. The constructor looks up
 * each required view by id, casts it where it fills a field, and attaches a
 * DebouncingOnClickListener that calls the matching activity method. Every clickable view is also
 * kept in a field of this class so that unbind can detach its listener. unbind clears the
 * activity's view fields and listeners, and it may be called only once.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null and uses that to reject a
   * second call.
   */
  private UserInfoActivity target;

  /**
   * This and the following view fields exist only so that unbind can remove their click listeners.
   */
  private View ivHeadView;

  private View tvIntegralView;

  private View tvBackView;

  private View tvShopAppView;

  private View tvStrokeView;

  private View tvWalletView;

  private View tvNewsView;

  private View tvInviteView;

  private View tvSettingView;

  private View tvServiceView;

  private View tvCouponView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so it must be called after setContentView,
    // or the required-view lookups will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method that depend on the view, for use in that error.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'clickHead'");
    // iv_head is both a field and a click target, so it is looked up once, then cast for the field
    // and reused for the listener.
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    ivHeadView = view;
    // The debouncing listener drops a click that arrives while the previous one is still being
    // handled, so a quick double tap does not open two sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
    // Views used only as fields are found and cast in one call, and no reference to them is kept
    // here.
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    target.mTvTotalRiding = Utils.findRequiredViewAsType(source, R.id.tv_total_riding, "field 'mTvTotalRiding'", TextView.class);
    target.mTvSavingCarbon = Utils.findRequiredViewAsType(source, R.id.tv_saving_carbon, "field 'mTvSavingCarbon'", TextView.class);
    target.mTvSavingFare = Utils.findRequiredViewAsType(source, R.id.tv_saving_fare, "field 'mTvSavingFare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral' and method 'clickPoint'");
    target.mTvIntegral = Utils.castView(view, R.id.tv_integral, "field 'mTvIntegral'", TextView.class);
    tvIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPoint();
      }
    });
    // tv_back has no matching field, only a click method, so the view is kept here just for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_app, "method 'clickShopApp'");
    tvShopAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShopApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stroke, "method 'clicStroke'");
    tvStrokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicStroke();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet, "method 'clicWallet'");
    tvWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_news, "method 'clickMessage'");
    tvNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'clickInvite'");
    tvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSetting'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'clickService'");
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "method 'clickCoupon'");
    tvCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views after unbinding.
    target.mIvHead = null;
    target.mTvTel = null;
    target.mTvTotalRiding = null;
    target.mTvSavingCarbon = null;
    target.mTvSavingFare = null;
    target.mTvIntegral = null;

    // Each listener is detached before its reference is dropped, so the views no longer point back
    // to the activity through a listener.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvIntegralView.setOnClickListener(null);
    tvIntegralView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvShopAppView.setOnClickListener(null);
    tvShopAppView = null;
    tvStrokeView.setOnClickListener(null);
    tvStrokeView = null;
    tvWalletView.setOnClickListener(null);
    tvWalletView = null;
    tvNewsView.setOnClickListener(null);
    tvNewsView = null;
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    tvCouponView.setOnClickListener(null);
    tvCouponView = null;
  }
}

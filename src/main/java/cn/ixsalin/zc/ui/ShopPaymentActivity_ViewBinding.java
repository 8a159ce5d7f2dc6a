/*
 * Connects ShopPaymentActivity to its layout. The constructor finds each annotated view under a
 * root view, stores it in the activity's fields and attaches click listeners that forward to the
 * activity's handler methods. The views that carry listeners are also kept here so unbind can
 * later detach them. unbind clears the activity's view fields and listeners, and it can succeed
 * only once per binding.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class ShopPaymentActivity_ViewBinding implements Unbinder {
  private ShopPaymentActivity target;

  private View cbMoneyWxView;

  private View cbMoneyAliView;

  private View layoutShopCouponView;

  private View btnCommitView;

  private View ivBackView;

  @UiThread
  public ShopPaymentActivity_ViewBinding(ShopPaymentActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view, so the
    // activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopPaymentActivity_ViewBinding(final ShopPaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has the wrong type. The
    // quoted text names the field in that error.
    target.mIvShopIcon = Utils.findRequiredViewAsType(source, R.id.iv_shop_icon, "field 'mIvShopIcon'", ImageView.class);
    target.mTvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'mTvShopTitle'", TextView.class);
    target.mTvShopRealPrice = Utils.findRequiredViewAsType(source, R.id.tv_shop_real_price, "field 'mTvShopRealPrice'", TextView.class);
    target.mTvShopPrice = Utils.findRequiredViewAsType(source, R.id.tv_shop_price, "field 'mTvShopPrice'", TextView.class);
    target.mTvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'mTvPayPrice'", TextView.class);
    target.mTvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'mTvBuyPrice'", TextView.class);
    target.mTvShopCoupon = Utils.findRequiredViewAsType(source, R.id.tv_shop_coupon, "field 'mTvShopCoupon'", TextView.class);
    // Each checkbox is both a field and a click target, so its view is found once, cast for the
    // field and then given a listener.
    view = Utils.findRequiredView(source, R.id.cb_money_wx, "field 'mCbMoneyWx' and method 'clickWeixinPay'");
    target.mCbMoneyWx = Utils.castView(view, R.id.cb_money_wx, "field 'mCbMoneyWx'", CheckBox.class);
    cbMoneyWxView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so
    // a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeixinPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_money_ali, "field 'mCbMoneyAli' and method 'clickAliPay'");
    target.mCbMoneyAli = Utils.castView(view, R.id.cb_money_ali, "field 'mCbMoneyAli'", CheckBox.class);
    cbMoneyAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAliPay();
      }
    });
    // The coupon row, commit button and back arrow have a handler but no field, so only their
    // views are kept, for detaching later.
    view = Utils.findRequiredView(source, R.id.layout_shop_coupon, "method 'shopCoupon'");
    layoutShopCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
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
    ShopPaymentActivity target = this.target;
    // A second unbind finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else marks the binding as used before the fields are
    // released.
    this.target = null;

    target.mIvShopIcon = null;
    target.mTvShopTitle = null;
    target.mTvShopRealPrice = null;
    target.mTvShopPrice = null;
    target.mTvPayPrice = null;
    target.mTvBuyPrice = null;
    target.mTvShopCoupon = null;
    target.mCbMoneyWx = null;
    target.mCbMoneyAli = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    cbMoneyWxView.setOnClickListener(null);
    cbMoneyWxView = null;
    cbMoneyAliView.setOnClickListener(null);
    cbMoneyAliView = null;
    layoutShopCouponView.setOnClickListener(null);
    layoutShopCouponView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

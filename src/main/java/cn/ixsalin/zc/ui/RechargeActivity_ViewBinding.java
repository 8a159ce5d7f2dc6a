/*
 * Connects RechargeActivity to its layout. The constructor finds each required view by id in the
 * source view and stores it in the activity's field. For the five clickable views it also installs
 * a debouncing listener that calls the matching activity method. It keeps its own references to
 * those clickable views so unbind can detach their listeners; unbind also nulls the activity's
 * fields, and a second unbind throws.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View cbMoneyWxView;

  private View cbMoneyAliView;

  private View tvRealNameView;

  private View ivBackView;

  private View btnCommitView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no source given, views are looked up in the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    // view is reused for each clickable id. The two check boxes are both stored as fields and
    // given click handlers, so one lookup serves both.
    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mTvNeedDeposit = Utils.findRequiredViewAsType(source, R.id.tv_need_deposit, "field 'mTvNeedDeposit'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvDepositHint = Utils.findRequiredViewAsType(source, R.id.tv_deposit_hint, "field 'mTvDepositHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_money_wx, "field 'mCbMoneyWx' and method 'clickWeixinPay'");
    target.mCbMoneyWx = Utils.castView(view, R.id.cb_money_wx, "field 'mCbMoneyWx'", CheckBox.class);
    cbMoneyWxView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too closely, so a quick
    // double tap does not run the handler twice.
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
    view = Utils.findRequiredView(source, R.id.tv_real_name, "method 'clickRealName'");
    tvRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRealName();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickCancel'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNeedDeposit = null;
    target.mTvAccount = null;
    target.mTvDepositHint = null;
    target.mCbMoneyWx = null;
    target.mCbMoneyAli = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // handlers that call back into the activity.
    cbMoneyWxView.setOnClickListener(null);
    cbMoneyWxView = null;
    cbMoneyAliView.setOnClickListener(null);
    cbMoneyAliView = null;
    tvRealNameView.setOnClickListener(null);
    tvRealNameView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}

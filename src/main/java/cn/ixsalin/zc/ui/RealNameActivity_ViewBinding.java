/*
 * Connects RealNameActivity to its layout with ButterKnife helpers. The constructor finds each
 * required view by id and casts it into the activity's matching field. For each clickable view it
 * installs a debouncing listener that calls one activity method. It keeps its own reference to
 * every view that got a listener, so unbind can detach them later. The activity's view fields are
 * usable only between construction and unbind. Unbind clears both the fields and the listeners,
 * and it may run only once.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private RealNameActivity target;

  /**
   * Each of these nine views holds a click listener. They are kept so unbind can remove exactly
   * the listeners installed here, including those on views that have no activity field, such as
   * the cancel, retry, deposit and commit views.
   */
  private View zhimaView;
  private View addStuPhotoView;
  private View stuPhotoView;
  private View telView;
  private View realOtherView;
  private View backView;
  private View reRealNameView;
  private View payDepositView;
  private View commitView;

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_select_zhima, "field 'mTvSelectZhima' and method 'zhima'");
    target.mTvSelectZhima = Utils.castView(view, R.id.tv_select_zhima, "field 'mTvSelectZhima'", TextView.class);
    zhimaView = view;
    // DebouncingOnClickListener drops a click that arrives after another debounced click and
    // before the main thread re-enables clicks, so a quick double tap calls zhima only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhima();
      }
    });
    // Views with no click handler are found and cast in one step and are not kept here, because
    // there is no listener to remove.
    target.mTvSelectStu = Utils.findRequiredViewAsType(source, R.id.tv_select_stu, "field 'mTvSelectStu'", TextView.class);
    target.mLayoutZhima = Utils.findRequiredViewAsType(source, R.id.layout_zhima, "field 'mLayoutZhima'", LinearLayout.class);
    target.mLayoutStu = Utils.findRequiredViewAsType(source, R.id.layout_stu, "field 'mLayoutStu'", ScrollView.class);
    target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'mEtRealName'", EditText.class);
    target.mEtRealCert = Utils.findRequiredViewAsType(source, R.id.et_real_cert, "field 'mEtRealCert'", EditText.class);
    target.mEtRealNameStu = Utils.findRequiredViewAsType(source, R.id.et_real_name_stu, "field 'mEtRealNameStu'", EditText.class);
    target.mEtRealCertStu = Utils.findRequiredViewAsType(source, R.id.et_real_cert_stu, "field 'mEtRealCertStu'", EditText.class);
    target.mEtSchoolStu = Utils.findRequiredViewAsType(source, R.id.et_school_stu, "field 'mEtSchoolStu'", EditText.class);
    target.mEtNumberStu = Utils.findRequiredViewAsType(source, R.id.et_number_stu, "field 'mEtNumberStu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto' and method 'addPhoto'");
    target.mTvAddStuPhoto = Utils.castView(view, R.id.tv_add_stu_photo, "field 'mTvAddStuPhoto'", TextView.class);
    addStuPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_stu_photo, "field 'mIvStuPhoto' and method 'lookPhoto'");
    target.mIvStuPhoto = Utils.castView(view, R.id.iv_stu_photo, "field 'mIvStuPhoto'", ImageView.class);
    stuPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookPhoto();
      }
    });
    target.mLayoutStuSuccess = Utils.findRequiredViewAsType(source, R.id.layout_stu_success, "field 'mLayoutStuSuccess'", LinearLayout.class);
    target.mLayoutStuFailure = Utils.findRequiredViewAsType(source, R.id.layout_stu_failure, "field 'mLayoutStuFailure'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'mTvTel' and method 'tel'");
    target.mTvTel = Utils.castView(view, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    telView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_other, "field 'mTvRealOther' and method 'clickRealOther'");
    target.mTvRealOther = Utils.castView(view, R.id.tv_real_other, "field 'mTvRealOther'", TextView.class);
    realOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRealOther();
      }
    });
    // From here on, the views only trigger methods and no activity field receives them. The stored
    // reference is therefore the only handle unbind has on each one.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'clickCancel'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_re_real, "method 'reRealName'");
    reRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reRealName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_deposit, "method 'payDeposit'");
    payDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payDeposit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    commitView = view;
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
    // Copies target into a local and nulls the field before touching anything else. The instance
    // is marked cleared first, so a repeated call throws IllegalStateException.
    RealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout. Any later use of
    // these fields inside the activity fails with a NullPointerException.
    target.mTvSelectZhima = null;
    target.mTvSelectStu = null;
    target.mLayoutZhima = null;
    target.mLayoutStu = null;
    target.mEtRealName = null;
    target.mEtRealCert = null;
    target.mEtRealNameStu = null;
    target.mEtRealCertStu = null;
    target.mEtSchoolStu = null;
    target.mEtNumberStu = null;
    target.mTvAddStuPhoto = null;
    target.mIvStuPhoto = null;
    target.mLayoutStuSuccess = null;
    target.mLayoutStuFailure = null;
    target.mTvTel = null;
    target.mTvRealOther = null;

    // The anonymous listeners capture target, so removing each one breaks the link from the view
    // back to the activity.
    zhimaView.setOnClickListener(null);
    zhimaView = null;
    addStuPhotoView.setOnClickListener(null);
    addStuPhotoView = null;
    stuPhotoView.setOnClickListener(null);
    stuPhotoView = null;
    telView.setOnClickListener(null);
    telView = null;
    realOtherView.setOnClickListener(null);
    realOtherView = null;
    backView.setOnClickListener(null);
    backView = null;
    reRealNameView.setOnClickListener(null);
    reRealNameView = null;
    payDepositView.setOnClickListener(null);
    payDepositView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}

/*
 * Connects RealOtherActivity to its layout with ButterKnife helpers. It fills the activity's nine
 * view fields by id and wires seven clickable views, through debouncing listeners, to clickBack,
 * addPhoto, lookPhoto, tel, reRealName, payDeposit and commit. References to the seven clickable
 * views are kept so unbind can detach their listeners. Unbind also clears the activity fields and
 * throws if it runs twice.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class RealOtherActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which makes a second unbind throw.
   */
  private RealOtherActivity target;

  private View addStuPhotoView;
  private View stuPhotoView;
  private View telView;
  private View backView;
  private View reRealNameView;
  private View payDepositView;
  private View commitView;

  @UiThread
  public RealOtherActivity_ViewBinding(RealOtherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealOtherActivity_ViewBinding(final RealOtherActivity target, View source) {
    this.target = target;

    View view;
    target.mEtRealNameStu = Utils.findRequiredViewAsType(source, R.id.et_real_name_stu, "field 'mEtRealNameStu'", EditText.class);
    target.mEtRealCertStu = Utils.findRequiredViewAsType(source, R.id.et_real_cert_stu, "field 'mEtRealCertStu'", EditText.class);
    target.mEtSchoolStu = Utils.findRequiredViewAsType(source, R.id.et_school_stu, "field 'mEtSchoolStu'", EditText.class);
    target.mEtNumberStu = Utils.findRequiredViewAsType(source, R.id.et_number_stu, "field 'mEtNumberStu'", EditText.class);
    // The add-photo text and the photo preview both open the same picker, because lookPhoto calls
    // addPhoto.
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
    // tv_back has no field and only routes to clickBack. clickBack opens MainActivity after a
    // successful submission and otherwise goes back.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_re_real_name, "method 'reRealName'");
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
    // Debouncing keeps a fast double tap from running commit twice before the main thread
    // re-enables clicks, which would otherwise start two uploads.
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
    // The local copy lets the instance mark itself cleared before it touches any fields.
    RealOtherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtRealNameStu = null;
    target.mEtRealCertStu = null;
    target.mEtSchoolStu = null;
    target.mEtNumberStu = null;
    target.mTvAddStuPhoto = null;
    target.mIvStuPhoto = null;
    target.mLayoutStuSuccess = null;
    target.mLayoutStuFailure = null;
    target.mTvTel = null;

    // The listeners are anonymous classes that hold target, so removing them stops the views from
    // keeping the activity reachable.
    addStuPhotoView.setOnClickListener(null);
    addStuPhotoView = null;
    stuPhotoView.setOnClickListener(null);
    stuPhotoView = null;
    telView.setOnClickListener(null);
    telView = null;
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

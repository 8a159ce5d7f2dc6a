/*
 * Binds IllegalReportActivity's annotated fields to views in its layout and routes clicks on five
 * views to the activity's handler methods. Each clicked view is kept so that unbind can detach its
 * listener. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any given root. unbind clears the activity's fields and listeners and
 * may run only once.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class IllegalReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null and uses that to detect a second
   * call.
   */
  private IllegalReportActivity target;

  private View ivDescAddView;

  private View ivDescView;

  private View tvBackView;

  private View tvTelView;

  private View btnCommitView;

  @UiThread
  public IllegalReportActivity_ViewBinding(IllegalReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IllegalReportActivity_ViewBinding(final IllegalReportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field or method description in its message if the ID is
    // missing or the view has the wrong type, so the layout and the annotations must stay in step.
    target.mEtDeviceid = Utils.findRequiredViewAsType(source, R.id.et_deviceid, "field 'mEtDeviceid'", EditText.class);
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_desc_add, "field 'mIvFeedbackAdd' and method 'clickAddImg'");
    target.mIvFeedbackAdd = Utils.castView(view, R.id.iv_desc_add, "field 'mIvFeedbackAdd'", ImageView.class);
    ivDescAddView = view;
    // ButterKnife's debouncing listener drops a click that follows too closely after another, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddImg();
      }
    });
    // The preview image has its own handler, clickImg, which opens the same chooser as the add
    // button.
    view = Utils.findRequiredView(source, R.id.iv_desc, "field 'mIvFeedbackImg' and method 'clickImg'");
    target.mIvFeedbackImg = Utils.castView(view, R.id.iv_desc, "field 'mIvFeedbackImg'", ImageView.class);
    ivDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImg();
      }
    });
    target.mTvDescCount = Utils.findRequiredViewAsType(source, R.id.tv_desc_count, "field 'mTvDescCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "method 'clickTel'");
    tvTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTel();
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
    IllegalReportActivity target = this.target;
    // A second unbind throws rather than silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDeviceid = null;
    target.mEtFeedback = null;
    target.mIvFeedbackAdd = null;
    target.mIvFeedbackImg = null;
    target.mTvDescCount = null;

    // Removing the listeners stops the views from holding references back to the activity.
    ivDescAddView.setOnClickListener(null);
    ivDescAddView = null;
    ivDescView.setOnClickListener(null);
    ivDescView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvTelView.setOnClickListener(null);
    tvTelView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}

/*
 * Connects FeedbackFragment's three view fields and its clickType and commit handlers to views in
 * the inflated layout, and undoes this in unbind. Each click goes through a
 * DebouncingOnClickListener before it reaches the fragment method.
 */
package cn.ixsalin.zc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  private View tvTypeView;

  private View btnCommitView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    // tv_type is looked up once and serves both as the mTvType field and as the click source for
    // clickType. The cast happens only after the lookup succeeds.
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'mTvType' and method 'clickType'");
    target.mTvType = Utils.castView(view, R.id.tv_type, "field 'mTvType'", TextView.class);
    // The clickable views are kept in fields so unbind can remove their listeners. btn_commit has
    // no field in the fragment, only this reference.
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickType();
      }
    });
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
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
    FeedbackFragment target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvType = null;
    target.mEtFeedback = null;
    target.mEtTel = null;

    // Removing the listeners stops a later click from calling into the fragment after its fields
    // have been set to null.
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}

/*
 * Binds CouponActivity's tab segment, view pager and back button to its views, and undoes this in
 * unbind. The back button gets a debouncing listener that calls clickBack. The view is kept in
 * tvBackView so unbind can detach that listener.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View tvBackView;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // Looks up the ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabSegment'", QMUITabSegment.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", QMUIViewPager.class);
    // The required-view lookup gets a description that names the method, for use in its error if
    // the id is missing.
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
    CouponActivity target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSegment = null;
    target.mViewPager = null;

    // Detaches the listener so the view no longer calls back into the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}

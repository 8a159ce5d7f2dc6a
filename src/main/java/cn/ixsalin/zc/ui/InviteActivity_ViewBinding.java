/*
 * Binds InviteActivity's two text fields and wires seven views to its handlers: a long-click
 * listener on the invite code, and debounced click listeners on the back, offer and four share
 * views. The views are kept so that unbind can remove their listeners. unbind also clears the
 * activity's fields and throws if called twice.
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

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View tvInviteCodeView;

  private View tvBackView;

  private View tvOfferView;

  private View tvShareWeixinView;

  private View tvSharePengyouView;

  private View tvShareQqView;

  private View tvShareKongjianView;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // The invite code view is both a bound field and a long-click target, so a single lookup
    // serves both, and the cast checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_invite_code, "field 'mTvInviteCode' and method 'longClickCode'");
    target.mTvInviteCode = Utils.castView(view, R.id.tv_invite_code, "field 'mTvInviteCode'", TextView.class);
    tvInviteCodeView = view;
    // A plain long-click listener with no debouncing; the boolean from longClickCode decides
    // whether the long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickCode();
      }
    });
    // Looked up only as a field and given no listener.
    target.mTvInviteConut = Utils.findRequiredViewAsType(source, R.id.tv_invite_conut, "field 'mTvInviteConut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offer, "method 'clickOffer'");
    tvOfferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOffer();
      }
    });
    // Each share view calls a handler with no arguments; which service and scene are used is
    // decided inside InviteActivity.
    view = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'clickShareWeixin'");
    tvShareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_pengyou, "method 'clickSharePengyou'");
    tvSharePengyouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSharePengyou();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'clickShareQQ'");
    tvShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_kongjian, "method 'clickShareKongjian'");
    tvShareKongjianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareKongjian();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInviteCode = null;
    target.mTvInviteConut = null;

    // The long-click listener is cleared with setOnLongClickListener and the others with
    // setOnClickListener, matching how each one was set.
    tvInviteCodeView.setOnLongClickListener(null);
    tvInviteCodeView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvOfferView.setOnClickListener(null);
    tvOfferView = null;
    tvShareWeixinView.setOnClickListener(null);
    tvShareWeixinView = null;
    tvSharePengyouView.setOnClickListener(null);
    tvSharePengyouView = null;
    tvShareQqView.setOnClickListener(null);
    tvShareQqView = null;
    tvShareKongjianView.setOnClickListener(null);
    tvShareKongjianView = null;
  }
}

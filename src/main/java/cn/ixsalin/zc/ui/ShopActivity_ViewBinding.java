/*
 * Binds the shop screen. It casts the banner view to the third-party Banner type and stores it on
 * the activity. It routes back, offer, orders and scan clicks to clickBack, offer, order and scan.
 * The four clickable views have no activity fields, so they are held here for unbind, which may
 * run only once.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;
import com.youth.banner.Banner;

/**
 * Binds ShopActivity's views and click handlers. unbind() reverses every step.
 */
public class ShopActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, and that null is what makes a second call throw.
     */
    private ShopActivity target;

    private View ivBackView;
    private View tvOfferView;
    private View tvOrdersView;
    private View btnScanView;

    @UiThread
    public ShopActivity_ViewBinding(ShopActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopActivity_ViewBinding(final ShopActivity target, View source) {
        this.target = target;

        View view;
        // castView fails with IllegalStateException if the view with id banner is not a Banner,
        // for example if the layout uses another widget.
        view = Utils.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = Utils.castView(view, R.id.banner, "field 'banner'", Banner.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_offer, "method 'offer'");
        tvOfferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.offer();
            }
        });
        // tv_orders calls order, in the singular.
        view = Utils.findRequiredView(source, R.id.tv_orders, "method 'order'");
        tvOrdersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.order();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_scan, "method 'scan'");
        btnScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scan();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulls the target reference first, so later clicks cannot reach the activity through this
        // binding.
        this.target = null;

        // Only banner is an activity field. The four click views are cleared through this object's
        // own references below.
        target.banner = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvOfferView.setOnClickListener(null);
        tvOfferView = null;
        tvOrdersView.setOnClickListener(null);
        tvOrdersView = null;
        btnScanView.setOnClickListener(null);
        btnScanView = null;
    }
}

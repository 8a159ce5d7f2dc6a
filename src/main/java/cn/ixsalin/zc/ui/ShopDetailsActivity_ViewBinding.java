/*
 * Binds the product details screen. It casts one image and fifteen text views into sixteen
 * activity fields covering title, sales count, prices, name, weight, count, type, import flag,
 * serial, origin, size and material. It also routes back and commit clicks to clickBack and
 * commit. Neither clickable view is an activity field, so both are kept here for unbind. unbind
 * nulls the sixteen fields, then removes the two listeners, and throws if called again.
 */
package cn.ixsalin.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsalin.zc.R;

/**
 * Binds ShopDetailsActivity's views and click handlers. unbind() reverses every step.
 */
public class ShopDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null only between construction and the first unbind.
     */
    private ShopDetailsActivity target;

    /**
     * The only references to iv_back and btn_commit, which unbind needs to clear their listeners.
     */
    private View ivBackView;
    private View btnCommitView;

    @UiThread
    public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming its field if the id is missing,
        // so one bad id stops the whole binding at that step. The fields assigned before it keep
        // their views.
        view = Utils.findRequiredView(source, R.id.iv_img, "field 'mIvImg'");
        target.mIvImg = Utils.castView(view, R.id.iv_img, "field 'mIvImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_sellcnt, "field 'mTvSellcnt'");
        target.mTvSellcnt = Utils.castView(view, R.id.tv_sellcnt, "field 'mTvSellcnt'", TextView.class);
        // tv_real_price, tv_price, tv_buy_price and tv_offer_price are four separate TextViews,
        // bound to four separate fields.
        view = Utils.findRequiredView(source, R.id.tv_real_price, "field 'mTvRealPrice'");
        target.mTvRealPrice = Utils.castView(view, R.id.tv_real_price, "field 'mTvRealPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
        target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_buy_price, "field 'mTvBuyPrice'");
        target.mTvBuyPrice = Utils.castView(view, R.id.tv_buy_price, "field 'mTvBuyPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_offer_price, "field 'mTvOfferPrice'");
        target.mTvOfferPrice = Utils.castView(view, R.id.tv_offer_price, "field 'mTvOfferPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_weight, "field 'mTvWeight'");
        target.mTvWeight = Utils.castView(view, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_nums, "field 'mTvNums'");
        target.mTvNums = Utils.castView(view, R.id.tv_nums, "field 'mTvNums'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
        target.mTvType = Utils.castView(view, R.id.tv_type, "field 'mTvType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_isimport, "field 'mTvIsimport'");
        target.mTvIsimport = Utils.castView(view, R.id.tv_isimport, "field 'mTvIsimport'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_gserial, "field 'mTvGserial'");
        target.mTvGserial = Utils.castView(view, R.id.tv_gserial, "field 'mTvGserial'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_origin, "field 'mTvOrigin'");
        target.mTvOrigin = Utils.castView(view, R.id.tv_origin, "field 'mTvOrigin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
        target.mTvSize = Utils.castView(view, R.id.tv_size, "field 'mTvSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_material, "field 'mTvMaterial'");
        target.mTvMaterial = Utils.castView(view, R.id.tv_material, "field 'mTvMaterial'", TextView.class);
        // iv_back gets only a click handler, not a field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        // btn_commit is not cast to any type because it has no field. Any View works as long as
        // the id exists.
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        btnCommitView = view;
        // The debounced listener ignores a second tap that arrives before clicks are re-enabled on
        // the main thread, so commit is not run twice by one double tap.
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
        ShopDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this, target is null, so a repeated unbind throws at the check above.
        this.target = null;

        // Nulls the sixteen view fields in the same order they were bound, so the activity no
        // longer holds these views after unbind.
        target.mIvImg = null;
        target.mTvTitle = null;
        target.mTvSellcnt = null;
        target.mTvRealPrice = null;
        target.mTvPrice = null;
        target.mTvBuyPrice = null;
        target.mTvOfferPrice = null;
        target.mTvName = null;
        target.mTvWeight = null;
        target.mTvNums = null;
        target.mTvType = null;
        target.mTvIsimport = null;
        target.mTvGserial = null;
        target.mTvOrigin = null;
        target.mTvSize = null;
        target.mTvMaterial = null;

        // Detaching the listeners removes the views' references to the listeners that captured the
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}

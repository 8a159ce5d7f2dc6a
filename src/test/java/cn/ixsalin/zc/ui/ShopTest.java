/*
 * Exercises the shop screens: the banner, and entering a product code by typing or scanning. It
 * goes on through product details and creating an order, choosing a shop coupon before payment,
 * the coupon tabs, and listing and deleting paid orders. Results between screens are passed by
 * hand with receiveResult, using intents fetched by next(Class), which polls for a start and
 * checks its target. Coupons and orders are put straight into STUB by shopCoupon and order, and
 * assertions read the newest entries of STUB's lists.
 */
package cn.ixsalin.zc.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import apistub.ApiStub;
import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTest {

    @Test
    public void bannerScanDetailsOrderAndPayWithShopCoupon() {
        ApiStub.User u = login("13800005001", true);
        ApiStub.Coupon coupon = shopCoupon(u.tel, "0");
        ShopActivity shop = start(ShopActivity.class);
        Banner banner = shop.findViewById(R.id.banner);
        until(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // The banner's first child is its ViewPager; two pages are expected.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // the typed code: empty is refused, a code is handed back
        click(shop, R.id.btn_scan);
        Intent scanIntent = next(ShopScanActivity.class);
        ShopScanActivity typed = Robolectric.buildActivity(ShopScanActivity.class, scanIntent).setup().get();
        click(typed, R.id.tv_click_input);
        click(typed, R.id.btn_commit);
        assertEquals("请输入车辆ID", ShadowToast.getTextOfLatestToast());
        ((EditText) typed.findViewById(R.id.et_input_code)).setText(" G200002 ");
        click(typed, R.id.btn_commit);
        // Surrounding spaces are trimmed before the code is handed back as the result.
        assertEquals("G200002", shadowOf(typed).getResultIntent().getStringExtra("code"));

        // the scanned code opens the product's details
        ShopScanActivity scan = Robolectric.buildActivity(ShopScanActivity.class, scanIntent).setup().get();
        // The product id comes in as a query parameter.
        scan.onScanQRCodeSuccess("http://shop.example/goods?id=200001");
        assertTrue(scan.isFinishing());
        shadowOf(shop).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        run(1000);
        ShopDetailsActivity details = start(ShopDetailsActivity.class, next(ShopDetailsActivity.class));
        assertTrue(texts(details).contains("轻量透气骑行头盔|￥59.00|￥89.00|月售：12|"));
        // 89.00 − 59.00 gives the 30.00 shown as saved.
        assertTrue(texts(details).contains("已优惠：￥30.00"));

        click(details, R.id.btn_commit);
        Intent payIntent = next(ShopPaymentActivity.class);
        // Committing the details creates a ShopOrder; the newest one must be this user's and be
        // the oid passed to payment.
        ApiStub.ShopOrder order = STUB.shopOrders.get(STUB.shopOrders.size() - 1);
        assertEquals(u.tel, order.tel);
        assertEquals(order.id, payIntent.getStringExtra("oid"));

        ShopPaymentActivity pay = start(ShopPaymentActivity.class, payIntent);
        click(pay, R.id.layout_shop_coupon);
        Intent couponIntent = next(ShopCouponActivity.class);
        // cid "0" is passed while no coupon has been chosen.
        assertEquals("0", couponIntent.getStringExtra("cid"));
        ShopCouponActivity coupons = start(ShopCouponActivity.class, couponIntent);
        list(coupons, 0).getChildAt(0).performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(pay).receiveResult(couponIntent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertTrue(texts(pay).contains("10.00元换购券"));
        // 59.00 − 10.00 = 49.00. The coupon's 30.00 threshold lies below the 59.00 price.
        assertTrue(texts(pay).contains("￥49.00"));

        click(pay, R.id.btn_commit);
        ApiStub.Payment p = STUB.payments.get(STUB.payments.size() - 1);
        assertEquals(order.id, p.ref);
        assertEquals(coupon.id, p.cid);
        // Paying records a Payment for the order with the chosen coupon, ptype "1" and amount
        // 49.00. BigDecimal.equals also compares scale, so 49.00 must keep two decimals. The
        // payment stays unpaid and the order stays in state "0".
        assertEquals("1", p.ptype);
        assertEquals(new BigDecimal("49.00"), p.amount);
        assertFalse(p.paid);
        assertEquals("0", order.state);
    }

    @Test
    public void shopCouponsAskLoginThenShowBothTabs() {
        ShopActivity shop = start(ShopActivity.class);
        click(shop, R.id.tv_offer);
        // Logged out, the coupon link asks for login and flags that it came from the shop.
        Intent login = next(PhoneRegisterActivity.class);
        assertTrue(login.getBooleanExtra("isInShop", false));

        ApiStub.User u = login("13800005002", true);
        shopCoupon(u.tel, "0");
        shopCoupon(u.tel, "1");
        shopCoupon(u.tel, "1");
        click(shop, R.id.tv_offer);
        ShopCouponActivity coupons = start(ShopCouponActivity.class, next(ShopCouponActivity.class));
        // Waits until the used tab holds both used coupons. The usable tab holds the single state
        // "0" coupon.
        until(() -> list(coupons, 1).getAdapter().getItemCount() == 2);
        assertEquals(1, list(coupons, 0).getAdapter().getItemCount());
        assertTrue(texts(list(coupons, 0)).startsWith("¥|10.00|换购券|"));
        assertEquals(2, list(coupons, 1).getAdapter().getItemCount());
    }

    /**
     * Products 0 and 1 are paid and product 2 is unpaid, so only two orders are listed. Deleting
     * with nothing chosen is refused, and choosing the first row deletes gone while kept remains.
     */
    @Test
    public void shopOrdersListAndDeleteTheChosen() {
        ApiStub.User u = login("13800005003", true);
        ApiStub.ShopOrder kept = order(u.tel, 0, "1");
        ApiStub.ShopOrder gone = order(u.tel, 1, "1");
        order(u.tel, 2, "0");
        ShopOrderActivity orders = start(ShopOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse("an unpaid order is not listed", texts(list).contains("雨衣"));
        assertTrue(texts(list).startsWith("手机支架|车把手机支架|￥19.90|￥29.00|支付方式：微信|支付时间："));

        click(orders, R.id.tv_del_order);
        ShopDelOrderActivity del = start(ShopDelOrderActivity.class, next(ShopDelOrderActivity.class));
        click(del, R.id.tv_right);
        assertEquals("请选择要删除的订单", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) del.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        click(del, R.id.tv_right);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(STUB.shopOrders.contains(gone));
        assertTrue(STUB.shopOrders.contains(kept));
        RecyclerView left = del.findViewById(R.id.recyclerView);
        assertEquals(1, left.getAdapter().getItemCount());
        // the row left after the reload shows no selection
        ImageView mark = left.getChildAt(0).findViewById(R.id.iv_order);
        // The remaining row's mark is checked through the resource id its drawable was created
        // from.
        assertEquals(R.drawable.icon_coupon_noselect, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    /** The next started activity's intent, which must open the given screen. */
    private static Intent next(Class<? extends Activity> screen) {
        Intent intent = next();
        // Polls up to 50 times, 100 ms apart, before checking the target class.
        for (int i = 0; i < 50 && intent == null; i++) {
            run(100);
            intent = next();
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list of the coupon screen's tab (0 usable, 1 used or expired). */
    private static RecyclerView list(ShopCouponActivity activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by their fragment's "flag" argument compared as a string, "0" or
            // "1".
            if (String.valueOf(tab).equals(f.getArguments().getString("flag"))) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no tab " + tab);
    }

    /** A shop coupon of 10.00 from 30.00, usable ("0") or used ("1"). */
    private static ApiStub.Coupon shopCoupon(String tel, String state) {
        ApiStub.Coupon c = new ApiStub.Coupon();
        // Appending the current size of STUB.coupons gives coupons added for the same phone
        // different ids.
        c.id = "sc" + tel + STUB.coupons.size();
        c.tel = tel;
        c.kind = "shop";
        c.subtitle = "换购券";
        c.state = state;
        c.money = new BigDecimal("10.00");
        c.condition = new BigDecimal("30.00");
        // Expires one day from now.
        c.out = System.currentTimeMillis() + 86400000L;
        synchronized (STUB) {
            STUB.coupons.add(c);
        }
        return c;
    }

    /** A shop order of the product, unpaid ("0") or paid by WeChat ("1"). */
    private static ApiStub.ShopOrder order(String tel, int product, String state) {
        ApiStub.ShopOrder o = new ApiStub.ShopOrder();
        // The id is built from the phone and the product index; only a paid order gets paytype
        // "1".
        o.id = "so" + tel + product;
        o.tel = tel;
        o.state = state;
        o.paytype = state.equals("1") ? "1" : "";
        // The product is taken by its index in STUB.products.
        o.product = STUB.products.get(product);
        o.ctime = System.currentTimeMillis();
        synchronized (STUB) {
            STUB.shopOrders.add(o);
        }
        return o;
    }
}

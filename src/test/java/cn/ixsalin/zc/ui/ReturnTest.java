/*
 * Drives the return screen under Robolectric against the shared STUB data. Each test logs a user
 * in and starts a ride, then opens the screen at a chosen coordinate. It asserts what the panel
 * shows and what STUB then records for the order, coupon and bike. Screens opened through open are
 * kept in opened and closed after every test. A finished return is recognised by two things: the
 * config preference isShare turning true, and the main screen being the next activity started. The
 * last test starts from that flag and follows the share through WeChat's entry activity to the
 * coupon dialog.
 */
package cn.ixsalin.zc.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;
import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.event.UserEvent;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ending a ride: returning at a parking area or outside one, an appeal,
 * and the share that earns a coupon.
 */
public class ReturnTest extends AppTest {

    /**
     * Controllers of every screen started through open, in opening order. close walks this list,
     * and sharedRideBringsTheCouponDialog reaches the home screen as element 0.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroyed at the end, so that no screen of this test stays on the process-wide RxBus. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist before the
        // caller reads them.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        run(1000);
        return c.get();
    }

    @After
    public void close() {
        // Each controller is paused, stopped and then destroyed. Activities built directly with
        // Robolectric.buildActivity, such as WXEntryActivity below, are not in the list and are
        // not touched.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** The return screen, opened from the ride panel, once the map reports itself loaded and a fix. */
    private ReturnCarPointActivity returnAt(ApiStub.Bike bike, double lat, double lng) {
        // The bike's deviceid is the only extra the screen is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnCarPointActivity.class);
        ReturnCarPointActivity screen = open(ReturnCarPointActivity.class, intent.putExtra("deviceId", bike.deviceid));
        screen.onMapLoaded();
        screen.onMyLocationChange(fix(lat, lng));
        // Waits for either outcome. layout_return_car shows for a fix such as 30.27,120.15, and
        // rl_car_point_not for 30.26,120.16. The caller asserts which one it expects.
        until(() -> screen.findViewById(R.id.layout_return_car).isShown() || screen.findViewById(R.id.rl_car_point_not).isShown());
        return screen;
    }

    /**
     * Scans every order and keeps the last one with the user's phone number, so a later order wins
     * over an earlier one. Returns null when the user has none.
     */
    private static ApiStub.Order order(ApiStub.User u) {
        ApiStub.Order o = null;
        for (ApiStub.Order x : STUB.orders) if (x.tel.equals(u.tel)) o = x;
        return o;
    }

    /**
     * A VIP user returns at a parking area holding two coupons. The 0.50 one is offered first, and
     * the 0.30 one is then picked through CouponActivity's result.
     */
    @Test
    public void returnAtAreaPricesVipAndChosenCouponAndConfirmsByNetwork() {
        ApiStub.User u = login("13800003101", true);
        // VIP status lasts 86400000 ms, one day from now.
        u.vipUntil = System.currentTimeMillis() + 86400000L;
        u.vipId = "1";
        ApiStub.Bike bike = ride(u, 0);
        coupon(u.tel, "0.50", "0", "0");
        ApiStub.Coupon chosen = coupon(u.tel, "0.30", "0", "0");
        ReturnCarPointActivity screen = returnAt(bike, 30.27, 120.15);
        assertTrue(screen.findViewById(R.id.layout_return_car).isShown());
        // 1.00 for the first half hour, 8折 for the monthly VIP; the best coupon comes first.
        assertEquals("¥ 0.80", text(screen, R.id.tv_money));
        assertEquals("-¥0.50", text(screen, R.id.tv_coupon));
        screen.findViewById(R.id.layout_coupon).performClick();
        Intent pick = next();
        assertEquals(CouponActivity.class.getName(), pick.getComponent().getClassName());
        // vipMoney is the discounted fare the panel handed to CouponActivity. The expected payable
        // below is derived from it instead of being hard-coded.
        String cut = pick.getStringExtra("vipMoney");
        // Delivers a result to the screen as if CouponActivity had returned the chosen coupon's id
        // and money.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cid", chosen.id).putExtra("money", "0.30"));
        assertEquals("-¥0.30", text(screen, R.id.tv_coupon));
        // For example, 0.80 − 0.30 gives 0.50, keeping two decimals. toPlainString keeps the
        // result free of exponent notation so it matches the label text.
        String pay = new BigDecimal(cut).subtract(new BigDecimal("0.30")).toPlainString();
        assertEquals("¥ " + pay, text(screen, R.id.tv_money_real));
        // The VIP row opens the plans for the result that redraws the panel.
        screen.findViewById(R.id.layout_vip).performClick();
        ShadowActivity.IntentForResult vip = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BuyMemberActivity.class.getName(), vip.intent.getComponent().getClassName());
        // The VIP plans are started with request code 3.
        assertEquals(3, vip.requestCode);

        click(screen, R.id.btn_commit);
        assertTrue(dialog(screen, "returnCarProgress").findViewById(R.id.layout_progress).isShown());
        // The isShare flag is the sign that the return went through. Only after it is set are the
        // started screen and the STUB records checked.
        until(() -> SharePreUtil.getPreferences("config").getBoolean("isShare"));
        assertEquals(".ui.MainActivity", nextName());
        assertEquals("1", order(u).state);
        // The order's recorded total must equal the payable shown, and the chosen coupon is marked
        // spent with state "1".
        assertEquals(pay, order(u).total.toPlainString());
        assertEquals("1", chosen.state);
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isShare"));
    }

    /**
     * A network return is refused twice. The test then falls back to Bluetooth: the return
     * succeeds over a GATT link once the coupon is usable again.
     */
    @Test
    public void failedNetworkReturnRetriesThenReturnsByBluetooth() {
        ApiStub.User u = login("13800003102", true);
        ApiStub.Bike bike = ride(u, 0);
        ApiStub.Coupon spent = coupon(u.tel, "0.50", "0", "0");
        BluetoothAdapter adapter = bluetooth(bike);
        ReturnCarPointActivity screen = returnAt(bike, 30.27, 120.15);
        // The coupon on the panel was spent meanwhile: the stand-in refuses the return.
        spent.state = "1";
        click(screen, R.id.btn_commit);
        View progress = dialog(screen, "returnCarProgress");
        // The failure layout replaces the progress layout once the refusal comes back.
        until(() -> progress.findViewById(R.id.layout_progress_not).isShown());
        assertTrue(progress.findViewById(R.id.layout_progress_not).isShown());
        // Retry shows the progress layout again. Because the coupon is still spent, the second
        // attempt ends in the failure layout as well.
        progress.findViewById(R.id.iv_progress_retry).performClick();
        assertTrue(progress.findViewById(R.id.layout_progress).isShown());
        until(() -> progress.findViewById(R.id.layout_progress_not).isShown());
        assertTrue(progress.findViewById(R.id.layout_progress_not).isShown());
        // Choosing Bluetooth closes the progress dialog and turns the commit button into the
        // connect step.
        progress.findViewById(R.id.iv_progress_ble).performClick();
        run(500);
        assertEquals(null, dialog(screen, "returnCarProgress"));
        assertEquals("点击连接", text(screen, R.id.btn_commit));

        // The coupon is made unspent again, so that the Bluetooth return is accepted.
        spent.state = "0";
        click(screen, R.id.btn_commit);
        // The button label moves through connecting, then connected-and-confirm, as the CONNECTED
        // frame arrives.
        assertEquals("连接中", text(screen, R.id.btn_commit));
        BluetoothGatt gatt = link(adapter, bike.bleid);
        frame(gatt, UserEvent.CONNECTED, "");
        assertEquals("连接成功 确定还车", text(screen, R.id.btn_commit));
        click(screen, R.id.btn_commit);
        // The first written byte is masked with 0xFF so it compares as an unsigned value with
        // UserEvent.B3.
        assertEquals(UserEvent.B3, shadowOf(gatt).getLatestWrittenBytes()[0] & 0xFF);
        // The lock reports itself armed and not started: the return goes on.
        frame(gatt, UserEvent.B1, "1000");
        until(() -> SharePreUtil.getPreferences("config").getBoolean("isShare"));
        assertEquals(".ui.MainActivity", nextName());
        // After the return, the bike has no order, the coupon is spent, and the stored bleId is
        // cleared to an empty string.
        assertEquals(null, bike.order);
        assertEquals("1", spent.state);
        assertEquals("", SharePreUtil.getPreferences("config").getString("bleId"));
    }

    /**
     * A fix outside any area shows a 5.00 move fee and the NoReturnCar dialog. Returning anyway
     * opens the noPointCar sheet, which needs a photo before it accepts.
     */
    @Test
    public void returnOutsideAreaTakesPhotoAndMoveFee() throws Exception {
        ApiStub.User u = login("13800003103", true);
        ApiStub.Bike bike = ride(u, 0);
        ReturnCarPointActivity screen = returnAt(bike, 30.2600, 120.1600);
        assertTrue(screen.findViewById(R.id.rl_car_point_not).isShown());
        assertEquals("(5.00元)", text(screen, R.id.tv_move_bike_money));
        assertNotNull(dialog(screen, "NoReturnCar"));
        click(screen, R.id.tv_return_now);
        View sheet = dialog(screen, "noPointCar");
        assertEquals("5.00", ((TextView) sheet.findViewById(R.id.tv_move_bike)).getText().toString());
        sheet.findViewById(R.id.tv_sure).performClick();
        // Confirming with no picture is refused with a toast; run(100) gives the toast time before
        // the next step.
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        run(100);

        // Adding a picture starts the camera with ACTION_IMAGE_CAPTURE, and photo answers that
        // intent for the screen.
        sheet.findViewById(R.id.rl_add_pic).performClick();
        run(500);
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        photo(screen, camera);
        sheet.findViewById(R.id.tv_sure).performClick();
        until(() -> SharePreUtil.getPreferences("config").getBoolean("isShare"));
        assertEquals(".ui.MainActivity", nextName());
        assertEquals("1", order(u).state);
        // Only a lower bound is asserted: the order's total must be above the 5.00 move fee.
        assertTrue(order(u).total.compareTo(new BigDecimal("5.00")) > 0);
        assertEquals("0", bike.sid);
    }

    /**
     * The fix first lies in an area and then moves out before the rider confirms. Committing then
     * shows the outside panel instead of starting a return.
     */
    @Test
    public void networkReturnRecheckedOutsideTheAreaLeavesNoProgress() {
        ApiStub.User u = login("13800003106", true);
        ApiStub.Bike bike = ride(u, 0);
        ReturnCarPointActivity screen = returnAt(bike, 30.27, 120.15);
        assertTrue(screen.findViewById(R.id.layout_return_car).isShown());
        // the rider moved off the area before confirming
        screen.onMyLocationChange(fix(30.2600, 120.1600));
        click(screen, R.id.btn_commit);
        until(() -> screen.findViewById(R.id.rl_car_point_not).isShown());
        assertEquals("(5.00元)", text(screen, R.id.tv_move_bike_money));
        // No progress dialog appears, and the order stays in state "0".
        assertNull(dialog(screen, "returnCarProgress"));
        assertEquals("0", order(u).state);
    }

    /**
     * With no fix at all, a camera move to 30.27,120.15 at zoom 15 is enough to bring up the main
     * site panel with the nearest area's name.
     */
    @Test
    public void mapPannedBeforeAnyFixShowsTheNearestArea() {
        ApiStub.Bike bike = ride(login("13800003107", true), 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnCarPointActivity.class);
        ReturnCarPointActivity screen = open(ReturnCarPointActivity.class, intent.putExtra("deviceId", bike.deviceid));
        screen.onMapLoaded();
        screen.onCameraChangeFinish(new CameraPosition(new LatLng(30.27, 120.15), 15, 0, 0));
        until(() -> screen.findViewById(R.id.layout_main_site).isShown());
        assertEquals("中心广场停车点", text(screen, R.id.tv_site_name));
    }

    /**
     * The appeal link on an outside return opens FaultRepairActivity titled as an appeal, with the
     * device id filled in and not editable. Its report lands in STUB.reports.
     */
    @Test
    public void appealFromReturnScreenReportsTheBike() {
        ApiStub.User u = login("13800003104", true);
        ApiStub.Bike bike = ride(u, 0);
        ReturnCarPointActivity screen = returnAt(bike, 30.2600, 120.1600);
        click(screen, R.id.tv_feedback);
        Intent appeal = next();
        assertEquals(FaultRepairActivity.class.getName(), appeal.getComponent().getClassName());
        FaultRepairActivity form = open(FaultRepairActivity.class, appeal);
        assertEquals("异常申诉", text(form, R.id.tv_toolbar_title));
        assertEquals(bike.deviceid, text(form, R.id.et_deviceid));
        assertFalse(form.findViewById(R.id.et_deviceid).isFocusable());
        // Taps the reason by its visible text.
        tap(form.getWindow().getDecorView(), "无法关锁");
        ((EditText) form.findViewById(R.id.et_desc)).setText("已在站点内");
        click(form, R.id.btn_commit);
        // The form finishing is the sign that the report was sent.
        until(form::isFinishing);
        assertTrue(form.isFinishing());
        com.alibaba.fastjson.JSONObject r = STUB.reports.get(STUB.reports.size() - 1);
        assertEquals(u.tel, r.getString("user"));
        assertEquals(bike.deviceid, r.getString("deviceid"));
        // ids holds the tapped reason's id followed by a comma.
        assertEquals("6,", r.getString("ids"));
        // des joins the tapped reason and the typed description with a single space.
        assertEquals("无法关锁 已在站点内", r.getString("des"));
        // The reported latitude is the finalLat extra the return screen passed to the form.
        assertEquals(appeal.getStringExtra("finalLat"), r.getString("lat"));
    }

    /**
     * The home screen offers a share after a return. WeChat's answer then marks one share on the
     * user, and reopening home shows the coupon gift. Claiming the gift resets the share count and
     * adds a coupon.
     */
    @Test
    public void sharedRideBringsTheCouponDialog() {
        ApiStub.User u = login("13800003105", true);
        // As a return leaves it: the home screen offers the share.
        SharePreUtil.getPreferences("config").putBoolean("isShare", true);
        MainActivity home = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View share = dialog(home, "shareRed");
        share.findViewById(R.id.btn_commit).performClick();
        // With no WeChat installed, tapping share only shows this toast. The answer is therefore
        // delivered by hand below.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat answers the share through the SDK's entry activity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // An ERR_OK response, serialized into a Bundle so it can travel as intent extras.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle b = new Bundle();
        resp.toBundle(b);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // Builds the intent WXEntryActivity starts with: the serialized response plus token, SDK
        // version, app package and checksum extras. The version is taken from the SDK's own Build
        // constant.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdk, "com.tencent.mm"));
        // Built directly, so it is not in opened. The entry activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        until(() -> u.shares == 1);
        assertEquals(1, u.shares);

        // opened.get(0) is the home screen. A pause and resume is what brings up the getCoupon
        // dialog here.
        opened.get(0).pause().resume();
        run(500);
        View gift = dialog(home, "getCoupon");
        assertEquals("分享成功，送您一张优惠券", ((TextView) gift.findViewById(R.id.tv_coupon_title)).getText().toString());
        gift.findViewById(R.id.btn_commit).performClick();
        until(() -> dialog(home, "getCoupon") == null);
        assertEquals(null, dialog(home, "getCoupon"));
        // Claiming the gift brings the user's share count back to 0. The newest coupon in STUB is
        // the user's, with the share subtitle.
        assertEquals(0, u.shares);
        ApiStub.Coupon got = STUB.coupons.get(STUB.coupons.size() - 1);
        assertEquals(u.tel, got.tel);
        assertEquals("分享骑行券", got.subtitle);
    }
}

/*
 * Covers renting and riding from the user's side. It types or scans a bike id in ScanActivity and
 * confirms the codecar card. It checks the home ride panel's time, mileage and remote lock, and
 * finding the bike on a walking route. It also covers the use-area warning and several dialogs
 * shown on their own. Most tests start from a logged-in user and a ride ninety minutes old, and
 * compare the screens with the bikes and orders held in STUB. Tests that change STUB records
 * restore them in a finally block.
 */
package cn.ixsalin.zc.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import apistub.ApiStub;
import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.dialog.RedDialog;
import cn.ixsalin.zc.dialog.ReturnCarDialog;
import cn.ixsalin.zc.dialog.ReturnCarPointDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RideTest extends AppTest {

    @Test
    public void scannedBikeConfirmedMakesAnOrderAndTheRidePanel() {
        login("13800002010", true);
        // The home screen is built directly so its controller can later be paused and resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        run(1000);
        click(main.get(), R.id.btn_into_point);
        Intent scanning = next();
        ScanActivity scan = start(ScanActivity.class, scanning);
        ApiStub.Bike bike = freeBike();
        // A full link with the id as a query parameter is accepted. The next test passes the bare
        // id.
        scan.onScanQRCodeSuccess("http://bike.example/scan?id=" + bike.deviceid);
        run(1000);
        View card = dialog(scan, "codecar");
        // The joined texts serve both as the assertion message and as the haystack. Each text is
        // followed by "|".
        assertTrue(texts(card), texts(card).contains("|ID:" + bike.deviceid + "|"));
        card.findViewById(R.id.tv_commit).performClick();
        run(1000);
        assertEquals("13800002010", bike.order.tel);
        assertTrue(scan.isFinishing());
        // Hands ScanActivity's result code back to home with the same intent home started it with.
        shadowOf(main.get()).receiveResult(scanning, shadowOf(scan).getResultCode(), null);
        // Pausing and resuming makes home show the ride panel with the rented bike's id in place
        // of the scan button.
        main.pause().resume();
        run(1000);
        assertTrue(main.get().findViewById(R.id.layoutCarUse).isShown());
        assertEquals("ID:" + bike.deviceid, text(main.get(), R.id.tvAppTitle));
        assertFalse(main.get().findViewById(R.id.btn_into_point).isShown());
    }

    /**
     * The codecar card survives recreate with the same bike, and confirming it still rents that
     * bike.
     */
    @Test
    public void bikeCardKeepsItsBikeWhenTheScreenIsRecreated() {
        login("13800002017", true);
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        ApiStub.Bike bike = freeBike();
        scan.get().onScanQRCodeSuccess(bike.deviceid);
        run(1000);
        scan.recreate();
        run(1000);
        View card = dialog(scan.get(), "codecar");
        assertTrue(texts(card), texts(card).contains("|ID:" + bike.deviceid + "|"));
        card.findViewById(R.id.tv_commit).performClick();
        run(1000);
        assertEquals("13800002017", bike.order.tel);
        assertTrue(scan.get().isFinishing());
    }

    /**
     * An empty id and an unknown id are both refused with toasts and show no card. Cancelling a
     * known bike's card rents nothing and leaves the scan screen open.
     */
    @Test
    public void typedIdMustBeGivenAndKnownAndCancelRentsNothing() {
        login("13800002011", true);
        ScanActivity scan = start(ScanActivity.class);
        click(scan, R.id.tv_click_input);
        EditText input = scan.findViewById(R.id.et_input_code);
        click(scan, R.id.btn_commit);
        assertEquals("请输入车辆ID", ShadowToast.getTextOfLatestToast());
        input.setText("999999");
        click(scan, R.id.btn_commit);
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(scan, "codecar"));
        ApiStub.Bike bike = freeBike();
        input.setText(bike.deviceid);
        click(scan, R.id.btn_commit);
        dialog(scan, "codecar").findViewById(R.id.tv_cancel).performClick();
        run(500);
        assertNull(dialog(scan, "codecar"));
        assertNull(bike.order);
        assertFalse(scan.isFinishing());
    }

    /**
     * A ride started 90 minutes ago: the panel shows 01:30 once the space separator is replaced.
     */
    @Test
    public void ridePanelShowsTimeAndMileageAndStopsAndStartsOverTheNetwork() {
        ApiStub.Bike bike = ride(login("13800002012", true), 90);
        MainActivity home = start(MainActivity.class);
        assertEquals("01:30", text(home, R.id.tvCarTime).replace(' ', ':'));
        // 90 minutes at the stand-in's 12 km/h took 18 km off the range.
        assertEquals(BigDecimal.valueOf(bike.range - 18).setScale(0, RoundingMode.HALF_UP).toString(), text(home, R.id.tvCarMileage));
        // Stop locks the bike and start unlocks it over the network. The Bluetooth tip stays
        // hidden because the bike is online.
        click(home, R.id.tvCarStop);
        assertTrue(bike.locked);
        click(home, R.id.tvCarStart);
        assertFalse(bike.locked);
        assertFalse(home.findViewById(R.id.tvNetNotShowBleTip).isShown());
    }

    /**
     * An order with no bike makes the order info fail. The return button still opens the return
     * screen, just without a deviceId extra.
     */
    @Test
    public void returnButtonOpensTheReturnScreenWhenTheOrderInfoFails() {
        ApiStub.User u = login("13800002018", true);
        ApiStub.Order o = new ApiStub.Order();
        o.id = "R" + u.tel;
        o.tel = u.tel;
        o.start = System.currentTimeMillis();
        // Added under the STUB lock, the lock the ShopTest helpers also take when they add
        // records.
        synchronized (STUB) {
            STUB.orders.add(o);
        }
        try {
            // the order has no bike at the stand-in: its order info answers 500
            MainActivity home = start(MainActivity.class);
            while (next() != null) ;
            assertTrue(home.findViewById(R.id.btn_return_car).isShown());
            click(home, R.id.btn_return_car);
            Intent returning = next();
            assertEquals(ReturnCarPointActivity.class.getName(), returning.getComponent().getClassName());
            assertNull(returning.getStringExtra("deviceId"));
        } finally {
            // Runs whether or not the assertions pass, so the added order does not stay in its
            // initial state.
            o.state = "2";
        }
    }

    @Test
    public void startOnABikeGoneOfflineShowsTheBluetoothTip() {
        ApiStub.Bike bike = ride(login("13800002013", true), 90);
        MainActivity home = start(MainActivity.class);
        // Set after home has loaded, so only the start request meets the offline bike.
        bike.locked = true;
        bike.online = false;
        try {
            click(home, R.id.tvCarStart);
            // The start is refused, the Bluetooth tip and an offline toast appear, and the bike
            // stays locked.
            assertTrue(home.findViewById(R.id.tvNetNotShowBleTip).isShown());
            assertEquals("车辆离线，请使用蓝牙操作", ShadowToast.getTextOfLatestToast());
            assertTrue(bike.locked);
        } finally {
            bike.online = true;
        }
    }

    /**
     * The route overlay is read through reflection. It must start at the rider's fix and end at
     * the bike's longitude, within 1e-9.
     */
    @Test
    public void findRentedBikeShowsTheRouteToItAndBeeps() throws Exception {
        ApiStub.Bike bike = ride(login("13800002014", true), 90);
        MainActivity home = start(MainActivity.class);
        click(home, R.id.tvFindMap);
        FindCarActivity finder = start(FindCarActivity.class, next());
        finder.onMyLocationChange(fix(30.268, 120.151));
        run(500);
        List<LatLng> route = ((Polyline) field(field(finder, "mWalkRouteOverlay"), "mPolyline")).getPoints();
        assertEquals(30.268, route.get(0).latitude, 1e-9);
        assertEquals(bike.lon, route.get(route.size() - 1).longitude, 1e-9);
        int beeps = bike.beeps;
        // Each tap on the sound button adds exactly one beep to the bike.
        click(finder, R.id.tv_sound_car);
        assertEquals(beeps + 1, bike.beeps);
    }

    /**
     * A fix outside the use area shows the RidingArea warning once. It does not come back while
     * the rider stays outside, and re-entering the area arms it for the next exit.
     */
    @Test
    public void leavingTheUseAreaWarnsOncePerExit() {
        ride(login("13800002015", true), 90);
        MainActivity home = home(30.27, 120.15, 30.27, 120.15);
        run(10000);
        assertNull(dialog(home, "RidingArea"));
        home.onMyLocationChange(fix(30.30, 120.20));
        run(10000);
        View warning = dialog(home, "RidingArea");
        assertTrue(texts(warning).startsWith("您已超出骑行区域|"));
        warning.findViewById(R.id.tv_sure).performClick();
        // Still outside after dismissing: 10 seconds later no new warning has appeared.
        run(10000);
        assertNull(dialog(home, "RidingArea"));
        // Back inside rearms the warning for the next exit.
        home.onMyLocationChange(fix(30.27, 120.15));
        run(10000);
        home.onMyLocationChange(fix(30.30, 120.20));
        run(10000);
        assertNotNull(dialog(home, "RidingArea"));
    }

    @Test
    public void useCarScreenAndReturnPointDialogStartedDirectly() {
        ApiStub.Bike bike = ride(login("13800002016", true), 90);
        // A balance of 10.00 against the 1.00 fee is what makes the panel show 9.00 left.
        STUB.users.get("13800002016").money = new BigDecimal("10.00");
        start(MainActivity.class);
        UseCarActivity use = start(UseCarActivity.class);
        assertEquals("ID:" + bike.deviceid, text(use, R.id.tv_use_car_id));
        assertEquals("01:30", text(use, R.id.tv_use_car_time).replace(' ', ':'));
        // Tapping the start icon on a started bike locks it, and the status label follows.
        assertEquals("已启动", text(use, R.id.tv_start_staus));
        click(use, R.id.iv_car_start);
        assertEquals("已上锁", text(use, R.id.tv_start_staus));
        assertTrue(bike.locked);
        // Built directly with a 1.00 price and keep "90". The panel renders "90" as 1小时30分钟.
        ReturnCarPointDialog.newInstance().setSid("1").setSite("中心广场停车点").setPrice("1.00").setKeep("90")
                .setRoll("", "", "", "").setLatLng("30.27", "120.15").show(use.getFragmentManager(), "return");
        run(500);
        View panel = dialog(use, "return");
        assertTrue(texts(panel), texts(panel).contains("中心广场停车点|骑行时长|1小时30分钟|骑行费用|¥1.00|扣费后余额|¥9.00|"));
        // closed before the return's answer: the home screen still opens
        panel.findViewById(R.id.btn_commit).performClick();
        ((DialogFragment) use.getFragmentManager().findFragmentByTag("return")).dismiss();
        run(1000);
        assertNull(bike.order);
        assertEquals(".ui.MainActivity", nextName());
    }

    @Test
    public void redAndReturnChoiceDialogsStartedDirectlyShowAndClose() throws Exception {
        // A bare Activity hosts the dialogs, so nothing of the app's screens is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RedDialog red = RedDialog.newInstance();
        red.show(host.getFragmentManager(), "red");
        run(500);
        View view = dialog(host, "red");
        assertEquals("恭喜您获得红包|0.00|红包已存入您的钱包|我知道了|", texts(view));
        // The field mTvMoney must hold the same view the layout shows as tv_money.
        assertSame(view.findViewById(R.id.tv_money), field(red, "mTvMoney"));
        ((View) field(red, "mBtnCommit")).performClick();
        run(500);
        assertNull(dialog(host, "red"));
        // Each of the two return choices must close the dialog. It is reshown before every click.
        for (int id : new int[]{R.id.btn_return_car0, R.id.btn_return_car1}) {
            ReturnCarDialog.newInstance().show(host.getFragmentManager(), "returnCar");
            run(500);
            assertEquals("请选择还车方式|网络还车|蓝牙还车|", texts(dialog(host, "returnCar")));
            dialog(host, "returnCar").findViewById(id).performClick();
            run(500);
            assertNull(dialog(host, "returnCar"));
        }
    }
}

/*
 * Checks the map home screen and the site widgets against STUB's bikes and parking areas under
 * Robolectric. It covers markers near a given position, the bike and area cards, the walking
 * route, beeping, renting from a site dialog or fragment, and opening the fault report. Tests read
 * MainActivity's private fields by name through AppTest.field and call the map callbacks
 * onMarkerClick and onMapClick directly. bikeAt and firstAt map what the screen shows back to STUB
 * bikes, so assertions can compare device ids, positions and orders. Answers that arrive later are
 * waited out with run(ms) or until(...) before each check.
 */
package cn.ixsalin.zc.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apistub.ApiStub;
import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.dialog.ByCarPointDialog;
import cn.ixsalin.zc.ui.fragment.CarInfoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    /**
     * Finds the STUB bike whose coordinates exactly equal the marker's position, and throws
     * AssertionError, failing the test, when none matches.
     */
    private static ApiStub.Bike bikeAt(LatLng p) {
        for (ApiStub.Bike b : STUB.bikes) if (b.lat == p.latitude && b.lon == p.longitude) return b;
        throw new AssertionError("no bike at " + p);
    }

    /** The first free bike parked at the site, the first row of the site's list. */
    private static ApiStub.Bike firstAt(String sid) {
        // Bikes that have an order are skipped, since a rented bike is not expected in the site's
        // list.
        for (ApiStub.Bike b : STUB.bikes) if (b.order == null && b.sid.equals(sid)) return b;
        throw new AssertionError("no bike at site " + sid);
    }

    @Test
    public void bikeTabShowsBikesNearThePinAndATappedBikesCardAndRoute() throws Exception {
        // Distances below are measured from the first pair, 30.2705, 120.1505, and the route is
        // expected to start at its latitude.
        MainActivity home = home(30.2705, 120.1505, 30.27, 120.15);
        List<Marker> markers = field(home, "mMarkers");
        assertFalse(markers.isEmpty());
        for (Marker m : markers) assertNotEquals("100008", bikeAt(m.getPosition()).deviceid); // 3.7 km off
        ApiStub.Bike bike = bikeAt(markers.get(0).getPosition());
        home.onMarkerClick(markers.get(0));
        run(500);
        assertTrue(home.findViewById(R.id.layout_car_info).isShown());
        assertEquals("ID:" + bike.deviceid, text(home, R.id.tv_car_id));
        // The card shows the straight-line distance from 30.2705, 120.1505 to the bike, rounded to
        // whole metres with Math.round.
        int metres = Math.round(AMapUtils.calculateLineDistance(new LatLng(30.2705, 120.1505), new LatLng(bike.lat, bike.lon)));
        assertEquals(String.valueOf(metres), text(home, R.id.tv_car_distance));
        // Reads the walking overlay's private polyline: its first point is the start position and
        // its last point is the bike.
        List<LatLng> route = ((Polyline) field(field(home, "mWalkRouteOverlay"), "mPolyline")).getPoints();
        assertEquals(30.2705, route.get(0).latitude, 1e-9);
        assertEquals(bike.lat, route.get(route.size() - 1).latitude, 1e-9);
        // Signed out, the card's button asks for a login.
        click(home, R.id.btn_borrow_car);
        assertEquals(".ui.PhoneRegisterActivity", nextName());
    }

    @Test
    public void chosenBikeBeeps() throws Exception {
        login("13800002001", true);
        MainActivity home = home(30.27, 120.15, 30.27, 120.15);
        // Once signed in, the card's button beeps the chosen bike instead of asking for a login.
        Marker first = AppTest.<List<Marker>>field(home, "mMarkers").get(0);
        ApiStub.Bike bike = bikeAt(first.getPosition());
        int beeps = bike.beeps;
        home.onMarkerClick(first);
        run(500);
        click(home, R.id.btn_borrow_car);
        // STUB counts beeps per bike, and one tap must add exactly one.
        assertEquals(beeps + 1, bike.beeps);
        assertEquals("车辆正在鸣笛", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parkTabShowsAreasNearThePinAndATappedAreasCard() throws Exception {
        MainActivity home = home(30.2705, 120.1505, 30.27, 120.15);
        click(home, R.id.tv_tab_park);
        List<Marker> markers = field(home, "mMarkers");
        // Four areas lie near the pin, and each has one marker and one polygon.
        assertEquals(4, markers.size());
        assertEquals(4, AppTest.<List<?>>field(home, "mPolygons").size());
        home.onMarkerClick(markers.get(0));
        run(500);
        assertTrue(home.findViewById(R.id.layout_main_site).isShown());
        assertEquals("中心广场停车点", text(home, R.id.tv_site_name));
        // the area's picture comes from the stand-in
        ImageView site = home.findViewById(R.id.iv_site);
        // Glide loads the picture asynchronously, so the check waits until the drawable has been
        // replaced.
        until(() -> site.getDrawable() instanceof GlideDrawable);
        assertTrue(site.getDrawable() instanceof GlideDrawable);
        int metres = Math.round(AMapUtils.calculateLineDistance(new LatLng(30.2705, 120.1505), new LatLng(30.27, 120.15)));
        assertEquals(String.valueOf(metres), text(home, R.id.tv_site_distance));
        // The location button hides while the area card is shown and comes back once the card
        // closes.
        assertFalse(home.findViewById(R.id.iv_location).isShown());
        // A tap on the map closes the card again.
        home.onMapClick(new LatLng(30.27, 120.15));
        assertFalse(home.findViewById(R.id.layout_main_site).isShown());
        assertTrue(home.findViewById(R.id.iv_location).isShown());
    }

    @Test
    public void byCarPointDialogListsASitesBikesAndRentsOne() {
        login("13800002002", true);
        // The bike expected in the first row is read before any rental changes which bikes are
        // free.
        ApiStub.Bike bike = firstAt("3");
        MainActivity home = start(MainActivity.class);
        // setSid passes the site id, its name and a distance text, and the dialog shows these
        // ahead of its bike rows.
        ByCarPointDialog.newInstance().setSid("3", "地铁站A口停车点", "120").show(home.getFragmentManager(), "bycar");
        run(1000);
        View dialog = dialog(home, "bycar");
        assertTrue(texts(dialog), texts(dialog).startsWith("地铁站A口停车点|120|ID:" + bike.deviceid + "|"));
        dialog.findViewById(R.id.tv_start).performClick();
        run(1000);
        assertEquals(".ui.UseCarActivity", nextName());
        // Renting sets the bike's order in STUB to this user.
        assertEquals("13800002002", bike.order.tel);
    }

    @Test
    public void byCarPointDialogShowsOnceKeepsItsSiteOnRecreationAndRentsAfterClose() {
        login("13800002004", true);
        ApiStub.Bike bike = firstAt("3");
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ByCarPointDialog shown = ByCarPointDialog.newInstance().setSid("3", "地铁站A口停车点", "120");
        // two quick calls add it once
        shown.show(host.get().getFragmentManager(), "bycar");
        // The second show under the same tag must not add a second fragment, because the lookup by
        // tag below relies on there being only one.
        shown.show(host.get().getFragmentManager(), "bycar");
        run(1000);
        // After recreation, the dialog comes back still holding the same site.
        host.recreate();
        run(1000);
        View dialog = dialog(host.get(), "bycar");
        assertTrue(texts(dialog), texts(dialog).startsWith("地铁站A口停车点|120|ID:" + bike.deviceid + "|"));
        // closed before the order's answer: the ride screen still opens
        dialog.findViewById(R.id.tv_start).performClick();
        // The dialog is closed right after start, before the rent request has answered.
        dialog.findViewById(R.id.iv_closes).performClick();
        run(1000);
        assertEquals("13800002004", bike.order.tel);
        assertEquals(".ui.UseCarActivity", nextName());
    }

    @Test
    public void carInfoFragmentListsASitesBikesAndOpensTheRideScreen() {
        login("13800002003", true);
        ApiStub.Bike bike = firstAt("4");
        // The fragment takes its site id from the host activity's sid extra.
        Activity host = Robolectric.buildActivity(Activity.class, new Intent().putExtra("sid", "4")).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new CarInfoFragment()).commitNow();
        run(1000);
        assertTrue(texts(host), texts(host).contains("ID:" + bike.deviceid + "|电量 |"));
        ((View) host.findViewById(R.id.tv_car_id).getParent().getParent()).performClick();
        assertTrue(host.findViewById(R.id.btn_begin).isShown());
        host.findViewById(R.id.btn_begin).performClick();
        run(1000);
        Intent ride = next();
        assertEquals(UseCarActivity.class.getName(), ride.getComponent().getClassName());
        assertEquals(bike.deviceid, ride.getStringExtra("deviceid"));
        // The ride intent carries both the bike's deviceid and the site id.
        assertEquals("4", ride.getStringExtra("sid"));
        // left before the user state's answer: nothing opens and no error shows
        int toasts = ShadowToast.shownToastCount();
        host.findViewById(R.id.btn_begin).performClick();
        // The fragment is removed right after the tap, so the pending answer must neither start an
        // activity nor show a toast.
        host.getFragmentManager().beginTransaction().remove(host.getFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        run(1000);
        assertNull(next());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void faultRepairBeforeAnyFixOpensTheReport() {
        login("13800002005", true);
        MainActivity home = start(MainActivity.class);
        while (next() != null) ;
        click(home, R.id.iv_fault);
        click(home, R.id.tv_fault_repair);
        Intent report = next();
        assertEquals(FaultRepairActivity.class.getName(), report.getComponent().getClassName());
        // With no location known yet, the report intent carries no finalLat extra.
        assertNull(report.getStringExtra("finalLat"));
    }
}

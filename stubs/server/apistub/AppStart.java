/*
 * The start: runs the app as Android would, with Robolectric as its host and the API stand-in as
 * its server. Run it with `mvn -B test -Dtest=AppStart`. It grants the permissions the manifest
 * asks for (as a user taps allow), creates the launcher activity that the manifest names, runs the
 * splash through to the home screen, hands the home map a location through the screen's own map
 * listeners (as the map would), prints each screen's visible texts and draws it to
 * target/screens/*.png.
 */
package apistub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.AMap;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final ApiStub STUB;

    static {
        try {
            STUB = ApiStub.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("zc.api.uri", STUB.uri());
        System.setProperty("zc.img.uri", STUB.uri());
    }

    private int shots;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            run(300);
            show(splash);
            run(2500);
            show(splash);
            run(3500);
            Intent next = shadowOf(app).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            run(500);
            // What the map does once it is up: it reports itself loaded, the first fix, and the
            // camera coming to rest on it.
            Inner_3dMap_location fix = new Inner_3dMap_location("gps");
            fix.setLatitude(30.2741);
            fix.setLongitude(120.1551);
            fix.setCity("杭州市");
            fix.setDistrict("西湖区");
            ((AMap.OnMapLoadedListener) home).onMapLoaded();
            ((AMap.OnMyLocationChangeListener) home).onMyLocationChange(fix);
            ((AMap.OnCameraChangeListener) home).onCameraChangeFinish(new CameraPosition(new LatLng(fix.getLatitude(), fix.getLongitude()), 17, 0, 0));
            run(2000);
            show(home);
            // The map draws nothing here, so the markers the home screen placed are listed instead.
            java.lang.reflect.Field markers = home.getClass().getDeclaredField("mMarkers");
            markers.setAccessible(true);
            for (Object m : (List<?>) markers.get(home)) {
                LatLng p = ((com.amap.api.maps.model.Marker) m).getPosition();
                System.out.println("   marker at " + p.latitude + "," + p.longitude);
            }
        } finally {
            STUB.stop();
        }
    }

    /** Lets the main looper run for ms of app time, giving the network threads real time too. */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
        System.out.println("== screen " + name + ": " + String.join(" | ", texts));
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package cn.ixsalin.zc;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import apistub.ApiStub;
import cn.ixsalin.zc.common.BleScan;
import cn.ixsalin.zc.common.BleService;
import cn.ixsalin.zc.ui.MainActivity;
import cn.ixsalin.zc.util.OkHttp3Utils;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.UserUtil;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test shares: the API stand-in on a loopback port with ApiService.URI pointed at it,
 * the permissions granted as a user taps allow, a signed-out start, small helpers to run the
 * main looper while the network answers, and the helpers several tests share: rides and coupons at
 * the stand-in, views and dialogs, and the camera, gallery, map and lock played as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ApiStub STUB;

    static {
        try {
            STUB = ApiStub.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("zc.api.uri", STUB.uri());
        System.setProperty("zc.img.uri", STUB.uri());
    }

    @Before
    public void reset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        UserUtil.logout();
        // A phone has its storage mounted; FileProvider's static root cache would keep the
        // previous test's folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        BleScan.mbleManager = null;
        AppManager manager = AppManager.getAppManager();
        while (manager.currentActivity() != null) manager.removeActivity(manager.currentActivity());
    }

    /** Ends every ride still open at the stand-in, so its bikes are free and locked for the next test. */
    @After
    public void endRides() {
        synchronized (STUB) {
            for (ApiStub.Order o : STUB.orders) {
                if (o.bike != null && o.bike.order == o) {
                    o.state = "2";
                    o.bike.order = null;
                    o.bike.locked = true;
                }
            }
        }
    }

    /** A signed-in user at the stand-in; verified and with the deposit paid when ready. */
    protected static ApiStub.User login(String tel, boolean ready) {
        ApiStub.User u = new ApiStub.User();
        u.id = tel.substring(5);
        u.tel = tel;
        u.invitecode = "ZC" + u.id;
        if (ready) {
            u.authtype = "0";
            u.deposit = new BigDecimal("99.00");
        }
        synchronized (STUB) {
            STUB.users.put(tel, u);
            STUB.tokens.put("t" + tel, tel);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", "t" + tel);
        map.put("tel", tel);
        UserUtil.login(map);
        return u;
    }

    /** A free bike that can be rented, as the stand-in holds it now. */
    protected static ApiStub.Bike freeBike() {
        for (ApiStub.Bike b : STUB.bikes) if (b.order == null && b.online && b.range >= 20) return b;
        throw new AssertionError("no free bike");
    }

    /** The user riding a free bike at the stand-in, as createOrder leaves it, begun minutes ago. */
    protected static ApiStub.Bike ride(ApiStub.User u, int minutes) {
        synchronized (STUB) {
            ApiStub.Bike b = freeBike();
            ApiStub.Order o = new ApiStub.Order();
            o.id = "R" + u.tel;
            o.tel = u.tel;
            o.bike = b;
            o.start = System.currentTimeMillis() - minutes * 60000L;
            b.order = o;
            b.locked = false;
            STUB.orders.add(o);
            return b;
        }
    }

    /** A ride coupon of the user at the stand-in, out in a day; state "0" usable or "1" used. */
    protected static ApiStub.Coupon coupon(String tel, String money, String condition, String state) {
        ApiStub.Coupon c = new ApiStub.Coupon();
        c.id = tel + money;
        c.tel = tel;
        c.kind = "ride";
        c.subtitle = "骑行券";
        c.money = new BigDecimal(money);
        c.condition = new BigDecimal(condition);
        c.state = state;
        c.out = System.currentTimeMillis() + 86400000L;
        synchronized (STUB) {
            STUB.coupons.add(c);
        }
        return c;
    }

    /** Runs the main looper for ms of app time; before each step, lets the calls in flight answer. */
    protected static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            long end = System.currentTimeMillis() + 10000;
            while (network().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the looper until the condition holds (the network and Glide answer in real time), at most 10 s. */
    protected static void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(100_000_000L);
            run(100);
        }
    }

    private static Dispatcher network() {
        try {
            Field client = OkHttp3Utils.class.getDeclaredField("mClient");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(OkHttp3Utils.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(1000);
        return activity;
    }

    /** The next activity the app started, or null. */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextName() {
        Intent intent = next();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        run(1000);
    }

    /** The text of the activity's view id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of the dialog the app shows under tag, or null when none is shown. */
    protected static View dialog(Activity activity, String tag) {
        DialogFragment d = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return d == null || !d.isAdded() ? null : d.getView();
    }

    /** Clicks the shown view under root whose text is text. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text, v != null);
        v.performClick();
        run(1000);
    }

    protected static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under the view, joined by '|'. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the view that opens the photo sheet, picks the item, and answers as the camera or gallery would. */
    protected static void pick(Activity activity, int id, String item) throws IOException {
        click(activity, id);
        tap(dialog(activity, ""), item);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(item.equals("拍照") ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, request.getAction());
        photo(activity, request);
        run(1500);
    }

    /** Answers the camera's request (a picture in its output file) or the gallery's (a picked file) with a small image. */
    protected static void photo(Activity activity, Intent request) throws IOException {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = output == null ? File.createTempFile("pick", ".png")
                : new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2196F3);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent answer = new Intent();
        if (output == null) answer.setData(Uri.fromFile(file));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** The home screen, its map played as the map would: loaded, a fix, the camera resting on the pin. */
    protected static MainActivity home(double fixLat, double fixLng, double pinLat, double pinLng) {
        MainActivity home = start(MainActivity.class);
        home.onMapLoaded();
        home.onMyLocationChange(fix(fixLat, fixLng));
        home.onCameraChangeFinish(new CameraPosition(new LatLng(pinLat, pinLng), 17, 0, 0));
        run(1000);
        return home;
    }

    /** A location fix of the map's own type, whose text carries #city= and #district. */
    protected static Inner_3dMap_location fix(double lat, double lng) {
        Inner_3dMap_location fix = new Inner_3dMap_location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setCity("杭州市");
        fix.setDistrict("西湖区");
        return fix;
    }

    /** The value of the owner's private field name. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** Bluetooth on, and the bike's lock id stored as a scan stores it; the adapter. */
    protected static BluetoothAdapter bluetooth(ApiStub.Bike bike) {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        SharePreUtil.getPreferences("config").putString("bleId", bike.bleid);
        return adapter;
    }

    /** The lock answers the scan, takes the GATT link and turns its notifications on; the link. */
    protected static BluetoothGatt link(BluetoothAdapter adapter, String bleId) {
        BluetoothDevice dev = adapter.getRemoteDevice(bleId);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(dev, -60, new byte[0]);
        BluetoothGatt gatt = shadowOf(dev).getBluetoothGatts().get(0);
        BluetoothGattService svc = new BluetoothGattService(BleService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        svc.addCharacteristic(new BluetoothGattCharacteristic(BleService.WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleService.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        svc.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(svc);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection(dev.getAddress());
        return gatt;
    }

    /** The lock sends the frame cmd + data over the link, and the looper runs 200 ms. */
    protected static void frame(BluetoothGatt gatt, int cmd, String data) {
        byte[] text = data.getBytes(StandardCharsets.US_ASCII);
        byte[] value = new byte[text.length + 1];
        value[0] = (byte) cmd;
        System.arraycopy(text, 0, value, 1, text.length);
        BluetoothGattCharacteristic notify = gatt.getService(BleService.SERVICE_UUID).getCharacteristic(BleService.NOTIFY_UUID);
        notify.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        run(200);
    }
}

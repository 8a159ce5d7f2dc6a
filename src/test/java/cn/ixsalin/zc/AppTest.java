package cn.ixsalin.zc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import apistub.ApiStub;
import cn.ixsalin.zc.common.BleScan;
import cn.ixsalin.zc.util.OkHttp3Utils;
import cn.ixsalin.zc.util.UserUtil;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test shares: the API stand-in on a loopback port with ApiService.URI pointed at it,
 * the permissions granted as a user taps allow, a signed-out start, and small helpers to run the
 * main looper while the network answers.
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
}

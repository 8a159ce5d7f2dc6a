/*
 * Drives ApiService's request methods and OkHttp3Utils' callback dispatch against live HTTP
 * servers: STUB answers the app's API calls, and a short-lived JDK HttpServer echoes back whatever
 * body a test asks for. Callbacks arrive asynchronously, so each result is stored in a map or a
 * list, and the test waits on until before it asserts. The last part checks that losing the
 * session at the server signs the user out and returns to the home screen.
 */
package cn.ixsalin.zc.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import apistub.ApiStub;
import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.ui.ShopOrderActivity;
import cn.ixsalin.zc.util.OkHttp3Utils;
import cn.ixsalin.zc.util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApiServiceTest extends AppTest {

    @Test
    public void callsNoScreenMakesAnswerWithStandInData() {
        ApiStub.User u = login("13800005010", true);
        Map<String, Object> got = new HashMap<>();
        ApiService.arroundSite("120.1500", "30.2700", "2", keep(got, "sites"));
        ApiService.getYBikeBysid("1", "120.1500", "30.2700", keep(got, "bySid"));
        ApiService.getYBikeByLat("120.1500", "30.2700", keep(got, "byLat"));
        ApiService.feedback("车铃坏了", "", "30.2700", "120.1500", keep(got, "feedback"));
        ApiService.createOrder("7", "100007", keep(got, "order"));
        // Each of the five calls has its own key, and keep writes one entry per success, so the
        // size reaches 5 only when every call has succeeded. An error or a failure never fills its
        // key.
        until(() -> got.size() == 5);
        JSONArray sites = (JSONArray) got.get("sites");
        assertEquals("3", sites.getJSONObject(0).getString("id"));
        assertEquals("4", sites.getJSONObject(1).getString("id"));
        assertEquals(2, sites.size());
        // Every bike listed for site 1 must carry that sid. Every bike found near the point must
        // have a distance field of 3000 or less.
        for (Object b : (JSONArray) got.get("bySid")) assertEquals("1", ((JSONObject) b).getString("sid"));
        assertFalse(((JSONArray) got.get("byLat")).isEmpty());
        for (Object b : (JSONArray) got.get("byLat")) assertTrue(((JSONObject) b).getIntValue("distance") <= 3000);
        // Feedback succeeds with an empty data value. The report itself is read back from the last
        // entry STUB recorded.
        assertEquals("", got.get("feedback"));
        assertEquals("车铃坏了", STUB.reports.get(STUB.reports.size() - 1).getString("des"));
        String oid = ((JSONObject) got.get("order")).getString("oid");
        assertEquals("100007", ((JSONObject) got.get("order")).getString("deviceid"));

        // the ride returned at its own site, unpaid: the payment order for it
        ApiService.returnBike("", "30.2760", "120.1450", "", "", keep(got, "return"));
        until(() -> got.containsKey("return"));
        assertEquals("1", ((JSONObject) got.get("return")).getString("state"));
        ApiService.createPayOrder("0", keep(got, "pay"));
        until(() -> got.containsKey("pay"));
        // The pay answer is an order string that begins with app_id=, not a JSON object.
        assertTrue(String.valueOf(got.get("pay")).startsWith("app_id="));
        ApiStub.Payment p = STUB.payments.get(STUB.payments.size() - 1);
        // Joining the four fields into one string makes a single assertion that shows every
        // mismatched field at once. The payment must name this user, have kind order, refer to the
        // oid from createOrder and still be unpaid.
        assertEquals(u.tel + " order " + oid + " false", p.tel + " " + p.kind + " " + p.ref + " " + p.paid);
    }

    @Test
    public void answersByState() throws Exception {
        // Port 0 lets the OS pick a free port. The handler answers each request with its query
        // minus the first five characters, which removes body=. So a GET with params {body: X}
        // comes back as X.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getQuery().substring(5).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        echo.start();
        String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
        try {
            // Dispatch follows the JSON state. State 000 goes to onSuccess with data and toasts
            // msg, giving [success d] and the toast 好.
            assertEquals("[success d]", answer(url, "{\"state\":\"000\",\"data\":\"d\",\"msg\":\"好\"}"));
            assertEquals("好", ShadowToast.getTextOfLatestToast());
            assertEquals("[error 不行]", answer(url, "{\"state\":\"001\",\"msg\":\"不行\"}"));
            assertEquals("不行", ShadowToast.getTextOfLatestToast());
            // An error with no msg must show no toast, so the toast count is the same before and
            // after.
            int toasts = ShadowToast.shownToastCount();
            assertEquals("[error ]", answer(url, "{\"state\":\"001\"}"));
            assertEquals(toasts, ShadowToast.shownToastCount());
            // Any other state, such as 500, is reported as a failure with errno 0 and the generic
            // connection toast.
            assertEquals("[failure 0]", answer(url, "{\"state\":\"500\"}"));
            assertEquals("连接异常，请检查网络...", ShadowToast.getTextOfLatestToast());
        } finally {
            echo.stop(0);
        }

        // Binding to port 0 and closing the socket at once leaves a port with no listener. The
        // request then fails to connect and the no-network toast shows instead.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals("[failure 0]", answer("http://127.0.0.1:" + closed + "/", "{}"));
        assertEquals("暂无网络，请检查网络连接...", ShadowToast.getTextOfLatestToast());

        // 503 while signed in: the session ended at the server signs the user out and goes home
        login("13800005011", true);
        // The token is removed under STUB's monitor, keyed as t plus the phone number.
        // ShopOrderActivity's next call is then answered without a valid session.
        synchronized (STUB) {
            STUB.tokens.remove("t13800005011");
        }
        start(ShopOrderActivity.class);
        assertFalse(UserUtil.isLogin());
        assertEquals(".ui.MainActivity", nextName());
    }

    /** What the callback heard from a GET answered with the given body. */
    private static String answer(String url, String body) {
        // Callbacks may fire off the test thread, hence the synchronized list and the atomic flag.
        // onFinish is what ends the wait, and it calls super.onFinish first so the base class's
        // finishing step still runs.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        AtomicBoolean done = new AtomicBoolean();
        Map<String, String> params = new HashMap<>();
        params.put("body", body);
        OkHttp3Utils.getInstance().get(url, params, new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                heard.add("success " + object);
            }

            @Override
            public void onError(String errorMessage) {
                heard.add("error " + errorMessage);
            }

            @Override
            public void onFailure(int errno, String msg) {
                heard.add("failure " + errno);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                done.set(true);
            }
        });
        until(done::get);
        // The list's toString gives strings such as [success d] or [failure 0], which the asserts
        // compare whole.
        return heard.toString();
    }

    /**
     * Only onSuccess is overridden. An error or a failure leaves the key absent, so any wait for
     * that key is never satisfied.
     */
    private static ApiService.PostHttpCallback keep(Map<String, Object> into, String key) {
        return new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                into.put(key, object);
            }
        };
    }
}

/*
 * Pins the rules of the app's small helpers against worked values. MapUtil turns loose answer
 * values into strings and numbers and subtracts or discounts money to two decimals. DateUtil reads
 * server times given as a date, as seconds or as milliseconds, and writes minutes as hours and
 * minutes. PayResult reads the map an Alipay call answers with. OkHttp3Utils reports onPreStart
 * first, then a response or an error, then onFinish, and a test server that only answers 404
 * checks the error path.
 */
package cn.ixsalin.zc.util;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.aliapi.PayResult;
import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilRulesTest extends AppTest {

    @Test
    public void mapUtilConvertsAnswerValuesAndSumsMoney() {
        assertEquals("", MapUtil.getString(null));
        assertEquals("12", MapUtil.getString(12));
        assertEquals("无", MapUtil.getString("", "无"));
        assertEquals(2.5, MapUtil.getDouble("2.5"), 0);
        assertEquals(0, MapUtil.getDouble("abc"), 0);
        // 0.855 times 100 is 85.5, and the expected 86 shows the product is rounded rather than
        // truncated to 85.
        assertEquals(86, MapUtil.getInt(0.855, 100));
        // The half at 42.5 rounds up to 43, and a null value gives "0" rather than failing.
        assertEquals("43", MapUtil.getStringInt(42.5));
        assertEquals("0", MapUtil.getStringInt(null));
        assertEquals("3.00", MapUtil.getStringDouble(3));
        assertEquals("0.00", MapUtil.getStringDouble(""));
        // The result always has two decimals: 89.00 − 59.00 gives 30.00, 9.90 − 10 keeps its sign
        // as -0.10, and a null subtrahend counts as zero.
        assertEquals("30.00", MapUtil.less("89.00", "59.00"));
        assertEquals("-0.10", MapUtil.less("9.90", "10"));
        assertEquals("5.00", MapUtil.less("5", null));
        // The price times the rate is 1.01 × 0.8 = 0.808, shown as 0.81; an empty rate leaves the
        // price undiscounted at 2.00.
        assertEquals("0.81", MapUtil.getVipMoney("1.01", "0.8"));
        assertEquals("2.00", MapUtil.getVipMoney("2", ""));
    }

    @Test
    public void dateUtilReadsServerTimesAndFormatsDurations() throws Exception {
        // A date string is read with this pattern in the default time zone, so the expected value
        // is built the same way and does not depend on the machine's zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse("2024-03-05 08:09:10").getTime(),
                DateUtil.stringToLong("2024-03-05 08:09:10"));
        // A ten-digit number is taken as seconds and multiplied by 1000, while a thirteen-digit
        // one is already milliseconds.
        assertEquals(1700000000000L, DateUtil.stringToLong("1700000000"));
        assertEquals(1700000000123L, DateUtil.stringToLong("1700000000123"));
        long before = System.currentTimeMillis();
        // Text that is neither a date nor a number falls back to a time no earlier than now, not
        // to zero or an exception.
        assertTrue(DateUtil.stringToLong("昨天") >= before);
        assertEquals("0分钟", DateUtil.timeFormat(""));
        assertEquals("59分钟", DateUtil.timeFormat("59"));
        // The minutes are rounded before splitting: 59.6 becomes 60, that is 1 hour 0 minutes, and
        // 125 becomes 2 hours 5 minutes; empty text is 0 minutes.
        assertEquals("1小时0分钟", DateUtil.timeFormat("59.6"));
        assertEquals("2小时5分钟", DateUtil.timeFormat("125"));
    }

    @Test
    public void payResultReadsAlipaysAnswer() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "0");
        raw.put("result", "");
        PayResult result = new PayResult(raw);
        assertEquals("0", result.getResultStatus());
        assertEquals("", result.getResult());
        // A null map gives a null status instead of throwing.
        assertNull(new PayResult(null).getResultStatus());
    }

    @Test
    public void okHttpCallsBackInOrderAndReportsAFailedAnswer() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("module", "SalesService.topImg");
        List<String> heard = call(STUB.uri() + "/open/get", params);
        // onPreStart is recorded on the calling thread before call returns; the rest arrives later
        // from OkHttp's threads, hence the wait below.
        assertEquals("[preStart]", heard.toString());
        until(() -> heard.contains("finish"));
        assertEquals(3, heard.size());
        // The answer for the topImg module carries the banner image path, so a real body reached
        // onResponse.
        assertTrue(heard.get(1).startsWith("response {") && heard.get(1).contains("/img/banner1.jpg"));
        assertEquals("finish", heard.get(2));

        // Port 0 lets the system pick a free port; the handler answers every path with 404 and no
        // body, since -1 means no response body.
        HttpServer missing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        missing.createContext("/", ex -> ex.sendResponseHeaders(404, -1));
        missing.start();
        try {
            List<String> refused = call("http://127.0.0.1:" + missing.getAddress().getPort() + "/post", null);
            until(() -> refused.contains("finish"));
            // A 404 goes to onError with the status line as its message, never to onResponse, and
            // onFinish still follows it.
            assertEquals("[preStart, error HTTP 404 Not Found, finish]", refused.toString());
        } finally {
            missing.stop(0);
        }
    }

    /** Posts (or gets, with params) and records the callbacks; onPreStart comes before the call returns. */
    private static List<String> call(String url, Map<String, String> params) {
        // This is a synchronized list because the callbacks add to it from OkHttp's threads while
        // the test thread reads it.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        OkHttp3Utils.ResultCallback callback = new OkHttp3Utils.ResultCallback() {
            @Override
            public void onPreStart() {
                heard.add("preStart");
            }

            @Override
            public void onResponse(String response) {
                heard.add("response " + response);
            }

            @Override
            public void onError(Call call, Exception e) {
                heard.add("error " + e.getMessage());
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        };
        // With no params it posts an empty form; with params it sends a GET, matching the Javadoc
        // above.
        if (params == null) OkHttp3Utils.getInstance().post(url, new HashMap<>(), callback);
        else OkHttp3Utils.getInstance().get(url, params, callback);
        return heard;
    }
}

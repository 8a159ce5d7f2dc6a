package cn.ixsalin.zc.util;

import android.util.Log;

/**
 * Logging through android.util.Log; log and d use the app's tag.
 */
public class LogUtil {

    private static final String TAG = "zc";

    public static void log(Object o) {
        Log.d(TAG, String.valueOf(o));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

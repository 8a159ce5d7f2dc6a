/*
 * Stand-in for JPush's JPushInterface (the Android push client is not served; a push service).
 * No push server here: it keeps whether push is stopped and the alias, and answers setAlias
 * through the callback on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPush";

    private static boolean sDebug;
    private static boolean sStopped;
    private static String sAlias;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void stopPush(Context context) {
        sStopped = true;
        log("push stopped");
    }

    public static void resumePush(Context context) {
        sStopped = false;
        log("push resumed");
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        sAlias = alias;
        log("alias " + sAlias);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, alias, null);
                }
            }
        });
    }

    private static void log(String message) {
        if (sDebug) {
            Log.d(TAG, message);
        }
    }
}

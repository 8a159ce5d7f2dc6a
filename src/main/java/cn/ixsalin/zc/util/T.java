package cn.ixsalin.zc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.ixsalin.zc.AppContext;

/**
 * Short toasts. A null context falls back to the application; a call off the main thread is
 * handed to it.
 */
public class T {

    public static void showToastShort(Context context, final CharSequence message) {
        final Context ctx = context != null ? context : AppContext.getInstance();
        if (ctx == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

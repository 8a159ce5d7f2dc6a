package cn.ixsalin.zc.util;

import android.os.Environment;

/**
 * External storage state.
 */
public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

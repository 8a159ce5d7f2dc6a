package cn.ixsalin.zc.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixsalin.zc.AppContext;

/**
 * The application's SharedPreferences by file name ("config" holds the session token, the lock
 * state and the one-shot flags). Writes are applied at once in memory.
 */
public class SharePreUtil {

    private final SharedPreferences mPreferences;

    private SharePreUtil(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static SharePreUtil getPreferences(String name) {
        return new SharePreUtil(AppContext.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * The stored text, or "" when the key is absent.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}

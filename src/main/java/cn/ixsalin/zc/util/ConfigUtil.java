package cn.ixsalin.zc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The app configuration that the appconfig answer brings (charge rule, launch image, service
 * phones, share texts...). The last one saved is kept in the "config" preferences, so it is
 * there before the next answer arrives.
 */
public class ConfigUtil {

    private static final String KEY = "appconfig";

    private static Map<String, Object> configMap;

    public static void save(Map<String, Object> map) {
        configMap = new JSONObject();
        if (map != null) {
            configMap.putAll(map);
        }
        SharePreUtil.getPreferences("config").putString(KEY, JSON.toJSONString(configMap));
    }

    /**
     * The saved configuration; empty before the first answer, never null.
     */
    public static Map<String, Object> getConfigMap() {
        if (configMap == null) {
            String json = SharePreUtil.getPreferences("config").getString(KEY);
            configMap = TextUtils.isEmpty(json) ? new JSONObject() : JSON.parseObject(json);
        }
        return configMap;
    }

    /**
     * Daytime service phones, comma-separated.
     */
    public static String getDayTel() {
        return MapUtil.getString(getConfigMap().get("dayTel"));
    }

    /**
     * Night service phones, comma-separated.
     */
    public static String getMoonTel() {
        return MapUtil.getString(getConfigMap().get("moonTel"));
    }

    /**
     * The invite link, to which the invite code is appended.
     */
    public static String getShareUrl() {
        return MapUtil.getString(getConfigMap().get("shareUrl"));
    }

    public static String getShareTitle() {
        return MapUtil.getString(getConfigMap().get("shareTitle"));
    }

    /**
     * The image URL of a share.
     */
    public static String getShareIco() {
        return MapUtil.getString(getConfigMap().get("shareIco"));
    }
}

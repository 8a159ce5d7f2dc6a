package cn.ixsalin.zc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ixsalin.zc.AppContext;
import cn.ixsalin.zc.AppManager;
import cn.ixsalin.zc.ui.RealNameActivity;
import cn.ixsalin.zc.ui.RealOtherActivity;
import cn.ixsalin.zc.ui.RechargeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The signed-in user: the session token (read by ApiService from "config"), the user map built
 * from the login and user-state answers, and the VIP and point values. All of it is kept in the
 * "config" preferences, so it survives a restart.
 */
public class UserUtil {

    private static final String TOKEN = "token";
    private static final String USER = "user";

    private static Map<String, Object> userMap;

    public static boolean isLogin() {
        return !TextUtils.isEmpty(prefs().getString(TOKEN));
    }

    /**
     * Starts a session from the loginBytel answer: its "token" and the user data.
     */
    public static void login(Map<String, Object> map) {
        prefs().putString(TOKEN, MapUtil.getString(map.get(TOKEN)));
        userMap = new JSONObject();
        save(map);
    }

    /**
     * Merges a user-state answer into the user map; keys it lacks keep their earlier values.
     */
    public static void save(Map<String, Object> map) {
        getUserMap().putAll(map);
        prefs().putString(USER, JSON.toJSONString(userMap));
    }

    public static void logout() {
        SharePreUtil prefs = prefs();
        for (String key : new String[]{TOKEN, USER, "isVip", "vipInfo", "vipDisc", "point"}) {
            prefs.remove(key);
        }
        userMap = new JSONObject();
    }

    /**
     * The stored user map; empty when nobody is signed in, never null.
     */
    public static Map<String, Object> getUserMap() {
        if (userMap == null) {
            String json = prefs().getString(USER);
            userMap = TextUtils.isEmpty(json) ? new JSONObject() : JSON.parseObject(json);
        }
        return userMap;
    }

    /**
     * The gate before a ride, given the userstate answer, which it stores first. A user who has
     * not passed the real-name check (authtype empty; a student check, authtype "1", whose
     * xstate is not "0"; a company check, authtype "2", whose cstate is not "0") is sent to
     * RealNameActivity or RealOtherActivity with "isShow" "1", which shows a pending or failed
     * check; a user who has not paid the deposit (dstate "0") is sent to RechargeActivity. Returns
     * true when the ride may go on.
     */
    public static boolean checkJump(Map<String, Object> map, boolean fromLogin) {
        save(map);
        String authtype = MapUtil.getString(map.get("authtype"));
        Class<?> target = null;
        if (TextUtils.isEmpty(authtype)
                || ("1".equals(authtype) && !"0".equals(MapUtil.getString(map.get("xstate"))))) {
            target = RealNameActivity.class;
        } else if ("2".equals(authtype) && !"0".equals(MapUtil.getString(map.get("cstate")))) {
            target = RealOtherActivity.class;
        } else if ("0".equals(MapUtil.getString(map.get("dstate")))) {
            target = RechargeActivity.class;
        }
        if (target == null) {
            return true;
        }
        Activity activity = AppManager.getAppManager().currentActivity();
        Context context = activity == null ? AppContext.getInstance() : activity;
        Intent intent = new Intent(context, target);
        if (target != RechargeActivity.class) {
            intent.putExtra("isShow", "1");
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public static void setVip(boolean vip) {
        prefs().putBoolean("isVip", vip);
    }

    public static boolean isVip() {
        return prefs().getBoolean("isVip");
    }

    public static void setVipInfo(String vipInfo) {
        prefs().putString("vipInfo", vipInfo);
    }

    public static String getVipInfo() {
        return prefs().getString("vipInfo");
    }

    public static void setVipDisc(String vipDisc) {
        prefs().putString("vipDisc", vipDisc);
    }

    public static void setPoint(String point) {
        prefs().putString("point", point);
    }

    /**
     * The point count stored last, "0" before any.
     */
    public static String getPoint() {
        String point = prefs().getString("point");
        return TextUtils.isEmpty(point) ? "0" : point;
    }

    /**
     * The user's invite code ("invitecode" of the user map), which a new user enters at login.
     */
    public static String getInviteCode() {
        return MapUtil.getString(getUserMap().get("invitecode"));
    }

    private static SharePreUtil prefs() {
        return SharePreUtil.getPreferences("config");
    }
}

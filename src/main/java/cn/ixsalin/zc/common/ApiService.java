/*
 * Wraps each backend call as a static method that fills a parameter map, names the server
 * operation in a "module" entry, and passes the map to the private get or post helpers. Those
 * helpers add a Cookie holding an agent tag and the token read from the "config" preferences, then
 * send through the shared OkHttp3Utils instance. Replies reach PostHttpCallback, which shows a
 * loading dialog over the activity captured at construction, decodes the JSON envelope, and routes
 * it by its "state" field to onSuccess, onError, onFailure or a logout.
 */
package cn.ixsalin.zc.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ixsalin.zc.AppManager;
import cn.ixsalin.zc.ui.MainActivity;
import cn.ixsalin.zc.util.LogUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.OkHttp3Utils;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ApiService {

    /**
     * Read once, when the class loads, from the zc.api.uri system property, with a built-in
     * default. Every endpoint constant and the upload URL derive from it, so setting the property
     * after the class has loaded changes nothing.
     */
    public static final String URI = System.getProperty("zc.api.uri", "http://api.bikeshare.example");

    /**
     * Four fixed endpoints. The server operation is chosen by the "module" parameter, not by the
     * path. Methods that send to OGET or OPOST use the /open paths, and the rest use GET or POST,
     * but both kinds carry the same Cookie.
     */
    private static final String GET = URI + "/get";
    private static final String POST = URI + "/post";
    private static final String OGET = URI + "/open/get";
    private static final String OPOST = URI + "/open/post";

    /**
     * The token is read again on every request, so a token saved after login is used by the next
     * call without rebuilding anything.
     */
    private static void get(String url, Map<String, String> params, OkHttp3Utils.ResultCallback callback) {
        OkHttp3Utils.getInstance()
                .addHeads("Cookie", "agent=And; token=" + SharePreUtil.getPreferences("config").getString("token"))
                .get(url, params, callback);
    }

    /**
     * Builds the same Cookie as get but sends through OkHttp3Utils.post. Each public method below
     * is fixed to one of the two helpers.
     */
    private static void post(String url, Map<String, String> params, OkHttp3Utils.ResultCallback callback) {
        OkHttp3Utils.getInstance()
                .addHeads("Cookie", "agent=And; token=" + SharePreUtil.getPreferences("config").getString("token"))
                .post(url, params, callback);
    }

    /**
     * Adds no fields or behaviour to PostHttpCallback. It only re-declares onSuccess abstract, so
     * picking it instead of PostHttpCallback changes nothing at runtime.
     */
    public abstract static class GetHttpCallback extends PostHttpCallback {

        public GetHttpCallback() {
            this(true);
        }

        /**
         * isShow must be non-null, because the parent unboxes it into a boolean field.
         */
        public GetHttpCallback(Boolean isShow) {
            super(isShow);
        }

        @Override
        public abstract void onSuccess(Object object);
    }

    /**
     * Turns the ResultCallback hooks from OkHttp3Utils into a loading-dialog lifecycle and three
     * higher-level hooks: onSuccess, which subclasses must implement, and the optional
     * onError(String) and onFailure.
     */
    public abstract static class PostHttpCallback extends OkHttp3Utils.ResultCallback {

        /**
         * Holds the activity that was current when the callback was built, not when the reply
         * arrives. Toasts and the post-logout navigation use it, and it can be null if AppManager
         * has no current activity.
         */
        private Context mContext;
        /**
         * Created only when isShow is true and an activity was found. Otherwise it stays null and
         * every dialog step is skipped.
         */
        private QMUITipDialog tipDialog;
        private boolean isShow;

        /**
         * The no-argument form shows the loading dialog.
         */
        public PostHttpCallback() {
            this(true);
        }

        /**
         * Build the callback right before its request. Because the activity is captured here, a
         * callback built on one screen and used later still points at the earlier screen.
         */
        public PostHttpCallback(Boolean isShow) {
            this.isShow = isShow;
            mContext = AppManager.getAppManager().currentActivity();
            if (mContext != null && isShow) {
                tipDialog =  new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
            }
        }

        @Override
        public void onPreStart() {
            super.onPreStart();

            try {
                // The isShowing check avoids showing the dialog twice. Any exception from showing
                // it is printed instead of propagated, so a dialog problem does not interrupt the
                // request.
                if (isShow && tipDialog != null && !tipDialog.isShowing()) {
                    tipDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            try {
                // Cancels only while the dialog is visible. With isShow false or no captured
                // activity, tipDialog is null and nothing happens.
                if (isShow && tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            try {
                // Picks one of two toasts by the exception message prefix that OkHttp uses for
                // failed connection attempts. If the message is null, startsWith throws, the empty
                // catch swallows it and no toast appears, but onFailure below still runs.
                if (e.getMessage().startsWith("Failed to connect to")) {
                    T.showToastShort(mContext, "暂无网络，请检查网络连接...");
                } else {
                    T.showToastShort(mContext, "网络异常，请检查网络...");
                }
            } catch (Exception e2) { }

            // Transport errors reach subclasses only as onFailure with errno 0 and an empty
            // message, never through onError(String).
            onFailure(0, "");
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(String result) {
            // A null or empty body runs none of onSuccess, onError or onFailure.
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The body must be a JSON object with a "state" field; "data" and "msg" are
                    // read when present. If the text is not a JSON object, fastjson throws here
                    // and the catch below reports it as a data error.
                    Map<String, Object> resp = JSON.parseObject(result, new TypeReference<HashMap<String, Object>>(){});
                    LogUtil.log(resp);
                    // Example: {"state":"000","data":{...},"msg":"ok"} calls onSuccess with the
                    // data value and then toasts "ok". {"state":"001","msg":"x"} toasts "x" and
                    // then calls onError("x").
                    switch (MapUtil.getString(resp.get("state"))) {
                        case "000":
                            //请求成功
                            onSuccess(resp.get("data"));

                            String msg = MapUtil.getString(resp.get("msg"));
                            if (!TextUtils.isEmpty(msg)) {
                                T.showToastShort(mContext, msg);
                            }
                            break;
                        case "001":
                            //请求异常
                            msg = MapUtil.getString(resp.get("msg"));
                            if (!TextUtils.isEmpty(msg)) {
                                T.showToastShort(mContext, msg);
                            }
                            // Calls the String overload of onError, whose default does nothing. It
                            // gets msg even when msg is empty and no toast was shown.
                            onError(msg);
                            break;
                        // When the user is logged in, this logs out and opens MainActivity; when
                        // not logged in, nothing happens. In both cases none of onSuccess, onError
                        // or onFailure is called.
                        case "503":
                            //用户认证失败
                            if (UserUtil.isLogin()) {
                                //如果是登陆状态，退出登录，转到首页
                                UserUtil.logout();

                                // Without a captured activity the logout still happens, but the
                                // user stays on the current screen.
                                if (mContext != null) {
                                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                                }
                            }
                            break;
                        // State 500 and any unrecognised state get the same handling: a generic
                        // connection toast, then onFailure with errno 0 and an empty message.
                        case "500":
                            T.showToastShort(mContext, "连接异常，请检查网络...");
                            onFailure(0, "");
                            break;
                        default:
                            T.showToastShort(mContext, "连接异常，请检查网络...");
                            onFailure(0, "");
                            break;
                    }
                } catch (Exception e) {
                    // Catches parse errors and any exception thrown by the hooks or toasts above,
                    // and turns each one into a data-error toast plus onFailure with errno 0 and
                    // an empty message.
                    e.printStackTrace();
                    T.showToastShort(mContext, "数据异常，请检查网络...");
                    onFailure(0, "");
                }
            }
        }

        /**
         * Default does nothing. Override it to react to state 001, which is the only case that
         * calls it.
         */
        public void onError(String errorMessage) {return;}

        /**
         * Default does nothing. This class calls it for transport errors, state 500, unrecognised
         * states and caught exceptions, always with errno 0 and an empty msg.
         */
        public void onFailure(int errno, String msg) {return;}

        /**
         * Receives resp.get("data") unchanged, as fastjson parsed it (for example a JSONObject, a
         * JSONArray, a boxed value or null), so the subclass must cast or convert it.
         */
        public abstract void onSuccess(Object object);
    }

    /**
     * 短信登陆[首页登陆按钮]
     * @param tel       电话
     * @param code      验证码
     * @param inviteid  邀请码ID
     */
    public static void loginBytel(String tel, String code, String inviteid, OkHttp3Utils.ResultCallback callback) {
        // Sent to the open POST path. tel, code and inviteid go into the map as given, so a null
        // invite id becomes a null map value.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.loginBytel");
        params.put("tel", tel);
        params.put("code", code);
        params.put("inviteid", inviteid);
        post(OPOST, params, callback);
    }

    /**
     * 获取TOKEN[首页登陆按钮]
     */
    public static void getToken(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "CodeService.getToken");
        get(OGET, params, callback);
    }

    /**
     * 通过c_token获获取验证码[首页登陆按钮]
     * @param tel       电话
     * @param c_token   c_token
     */
    public static void sendCodeByToken(String tel, String c_token, OkHttp3Utils.ResultCallback callback) {
        // Sends the phone number with a c_token that the caller supplies, both as query parameters
        // of a GET on the open path.
        Map<String, String> params = new HashMap<>();
        params.put("module", "CodeService.sendCodeByToken");
        params.put("tel", tel);
        params.put("c_token", c_token);
        get(OGET, params, callback);
    }

    /**
     * 判断是否在忙[首页登陆、骑行]
     */
    public static void userstate(OkHttp3Utils.ResultCallback callback) {
        // Sends nothing but the module name. Like the other parameterless calls on the GET or POST
        // paths, its only user context is the token in the Cookie.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.userstate");
        get(GET, params, callback);
    }

    /**
     * 设置头像[个人中心认证]
     * @param icon      头像
     */
    public static void setIcon(String icon, OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.setIcon");
        // icon is a plain string field and no file is sent. Files go through uploadImg below.
        params.put("icon", icon);
        post(POST, params, callback);
    }

    /**
     * 个人信息[个人中心认证]
     */
    public static void userinfo(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.userinfo");
        get(GET, params, callback);
    }

    /**
     * 我的积分[个人中心认证]
     */
    public static void myPoint(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.myPoint");
        get(GET, params, callback);
    }

    /**
     * 个人认证[个人中心认证]
     * @param idcard        身份证号
     * @param name          姓名
     */
    public static void userauth(String idcard, String name, OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.userauth");
        params.put("idcard", idcard);
        params.put("name", name);
        post(POST, params, callback);
    }

    /**
     * 学生认证[个人中心认证]
     * @param idcard        身份证号
     * @param name          姓名
     * @param college       学校
     * @param colnum        学号
     * @param img           图片
     */
    public static void collegeAuth(String idcard, String name, String college, String colnum, String img, OkHttp3Utils.ResultCallback callback) {
        // Posts the same idcard and name fields as userauth, plus college, colnum and img. All of
        // them are strings and no file is attached.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.collegeAuth");
        params.put("idcard", idcard);
        params.put("name", name);
        params.put("college", college);
        params.put("colnum", colnum);
        params.put("img", img);
        post(POST, params, callback);
    }

    /**
     * 企业认证[个人中心认证]
     * @param idcard        身份证号
     * @param name          姓名
     * @param company       公司名称
     * @param comnum        公司编码
     * @param comimg        图片
     */
    public static void companyAuth(String idcard, String name, String company, String comnum, String comimg, OkHttp3Utils.ResultCallback callback) {
        // Differs from collegeAuth only in its module name and in the keys company, comnum and
        // comimg.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.companyAuth");
        params.put("idcard", idcard);
        params.put("name", name);
        params.put("company", company);
        params.put("comnum", comnum);
        params.put("comimg", comimg);
        post(POST, params, callback);
    }

    /**
     * 创建押金缴纳订单[个人中心钱包]
     * @param ptype     支付方式
     */
    public static void createPayDeposit(String ptype, OkHttp3Utils.ResultCallback callback) {
        // ptype is forwarded as given. createPayBalance, createPayOrder and createPayVip send it
        // under the same key to other PayService operations.
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.createPayDeposit");
        params.put("ptype", ptype);
        post(POST, params, callback);
    }

    /**
     * 创建余额缴纳订单[个人中心钱包]
     * @param ptype     支付方式
     * @param price     金额
     */
    public static void createPayBalance(String ptype, String price, OkHttp3Utils.ResultCallback callback) {
        // price is a string and is sent as given, so the caller sets its units and decimal places.
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.createPayBalance");
        params.put("ptype", ptype);
        params.put("price", price);
        post(POST, params, callback);
    }

    /**
     * 退款[个人中心钱包]
     */
    public static void refund(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.refund");
        post(POST, params, callback);
    }

    /**
     * 账目流水[个人中心钱包]
     */
    public static void acclog(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.acclog");
        get(GET, params, callback);
    }

    /**
     * 创建支付订单
     */
    public static void createPayOrder(String ptype, OkHttp3Utils.ResultCallback callback) {
        // Sends no order id; only ptype and the Cookie token reach the server.
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.createPayOrder");
        params.put("ptype", ptype);
        post(POST, params, callback);
    }

    /**
     * 获取周围停车点[查找网点]
     * @param lng       经度
     * @param lat       纬度
     * @param stype     停车点类型
     */
    public static void arroundSite(String lng, String lat, String stype, OkHttp3Utils.ResultCallback callback) {
        // Takes longitude first, then latitude, and sends them as lng and lat on the open GET
        // path. stype is passed through unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("module", "SiteService.arroundSite");
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("stype", stype);
        get(OGET, params, callback);
    }

    /**
     * 获取周围单车[首页骑行]
     * @param lng       经度
     * @param lat       纬度
     */
    public static void arroundBike(String lng, String lat, OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "SiteService.arroundBike");
        params.put("lng", lng);
        params.put("lat", lat);
        get(OGET, params, callback);
    }

    /**
     * 获取周围区域[首页骑行]
     * @param lng       经度
     * @param lat       纬度
     */
    public static void arroundArea(String lng, String lat, OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "SiteService.arroundArea");
        params.put("lng", lng);
        params.put("lat", lat);
        get(OGET, params, callback);
    }

    /**
     * 判断是否在允许范围内[首页骑行]
     * @param lng       经度
     * @param lat       纬度
     */
    public static void useArea(String lng, String lat, OkHttp3Utils.ResultCallback callback) {
        // Uses the same lng/lat pair and open GET path as arroundSite, arroundBike and
        // arroundArea.
        Map<String, String> params = new HashMap<>();
        params.put("module", "SiteService.useArea");
        params.put("lng", lng);
        params.put("lat", lat);
        get(OGET, params, callback);
    }

    /**
     * 获取停车点单车列表[首页骑行界面]
     * @param sid       停车点id
     * @param lng       经度
     * @param lat       纬度
     */
    public static void getYBikeBysid(String sid, String lng, String lat, OkHttp3Utils.ResultCallback callback) {
        // The longitude argument is sent under the key "lon", not "lng" as in the SiteService
        // calls. getYBikeByLat below does the same.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.getYBikeBysid");
        params.put("sid", sid);
        params.put("lon", lng);
        params.put("lat", lat);
        get(OGET, params, callback);
    }

    /**
     * 按位置获取单车列表[首页骑行界面]
     * @param lng       经度
     * @param lat       纬度
     */
    public static void getYBikeByLat(String lng, String lat, OkHttp3Utils.ResultCallback callback) {
        // Sends no sid, only the position, under the keys "lon" and "lat".
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.getYBikeByLat");
        params.put("lon", lng);
        params.put("lat", lat);
        get(OGET, params, callback);
    }

    /**
     * 获取停车点单车列表[首页骑行界面]
     * @param sid       停车点id
     */
    public static void getBikeBysid(String sid, OkHttp3Utils.ResultCallback callback) {
        // Unlike getYBikeBysid, it sends only sid and no position.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.getBikeBysid");
        params.put("sid", sid);
        get(OGET, params, callback);
    }

    /**
     * 创建订单[首页骑行界面]
     * @param sid       停车点id
     * @param bid       单车id
     * @param deviceid  单车编号
     */
    public static void createOrder(String sid, String bid, String deviceid, OkHttp3Utils.ResultCallback callback) {
        // Both createOrder overloads send the same module. This one adds a sid key, while the
        // two-argument overload below has no sid entry at all rather than an empty one.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.createOrder");
        params.put("sid", sid);
        params.put("bid", bid);
        params.put("deviceid", deviceid);
        post(POST, params, callback);
    }

    /**
     * 创建订单[首页骑行界面]
     * @param bid       单车id
     * @param deviceid  单车编号
     */
    public static void createOrder(String bid, String deviceid, OkHttp3Utils.ResultCallback callback) {
        // Same module as the overload above, but the map holds only bid and deviceid.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.createOrder");
        params.put("bid", bid);
        params.put("deviceid", deviceid);
        post(POST, params, callback);
    }

    /**
     * 订单详情[首页骑行界面]
     */
    public static void orderInfo(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Sent as POST with only the module name.
        params.put("module", "BikeService.orderInfo");
        post(POST, params, callback);
    }

    /**
     * 远程开关锁[首页骑行界面]
     * @param op                操作类型
     */
    public static void opratebike(String op, OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // op is forwarded as a string, without checks on this side.
        params.put("module", "BikeService.opratebike");
        params.put("op", op);
        post(POST, params, callback);
    }

    /**
     * 上报位置并结算[首页骑行界面]
     * @param ble       ble
     * @param cid       停车点ID
     * @param lat       纬度
     * @param lng       经度
     * @param img       图片
     */
    public static void returnBike(String ble, String lat, String lng, String cid, String img, OkHttp3Utils.ResultCallback callback) {
        // Argument order is ble, lat, lng, cid, img, which differs from the documented order
        // above. Callers must pass latitude before longitude.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.returnBike");
        params.put("ble", ble);
        params.put("cid", cid);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("img", img);
        post(POST, params, callback);
    }

    /**
     * 费用明细[首页骑行界面]
     * @param lat       纬度
     * @param lng       经度
     */
    public static void orderPrice(String lat, String lng, OkHttp3Utils.ResultCallback callback) {
        // Also takes latitude first, unlike the SiteService lookups, which take longitude first.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.orderPrice");
        params.put("lat", lat);
        params.put("lng", lng);
        post(POST, params, callback);
    }

    /**
     * 用车记录[个人中心用车记录]
     */
    public static void orderList(OkHttp3Utils.ResultCallback callback) {
        // Posts only the module name.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.orderList");
        post(POST, params, callback);
    }

    /**
     * 提交意见[个人中心常见问题]
     * @param tel       手机号
     * @param title     标题
     * @param des       内容
     */
    public static void feedback(String tel, String title, String des, OkHttp3Utils.ResultCallback callback) {
        // This three-argument overload posts tel, title and des to the open path. The
        // four-argument overload below posts des, img, lat and lng to the plain path under the
        // same module.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.feedback");
        params.put("tel",tel);
        params.put("title",title);
        params.put("des",des);
        post(OPOST, params, callback);
    }

    /**
     * 寻找单车[个人中心寻找单车]
     */
    public static void findbike(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.findbike");
        post(POST, params, callback);
    }

    /**
     * 寻找单车[个人中心寻找单车]
     * @param deviceid      单车编号
     */
    public static void findbikeByid(String deviceid, OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.findbikeByid");
        params.put("deviceid", deviceid);
        post(POST, params, callback);
    }

    /**
     * 反馈故障上报[个人中心反馈故障上报]
     * @param des       描述
     * @param img       图片
     * @param lat       纬度
     * @param lng       经度
     */
    public static void feedback(String des, String img, String lat, String lng, OkHttp3Utils.ResultCallback callback) {
        // Chosen when four strings and a callback are passed. It uses the plain POST path, so the
        // Cookie token applies.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.feedback");
        params.put("des", des);
        params.put("img", img);
        params.put("lat", lat);
        params.put("lng", lng);
        post(POST, params, callback);
    }

    /**
     * 故障报修[个人中心故障报修故障上报]
     * @param deviceid      单车编号
     * @param des           描述
     * @param img           图片
     * @param ids           故障类型
     * @param lat           纬度
     * @param lng           经度
     */
    public static void faultRepair(String deviceid, String des, String img, String ids, String lat, String lng, OkHttp3Utils.ResultCallback callback) {
        // Reuses the UserService.feedback module and differs from the overload above only by
        // adding deviceid and ids.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.feedback");
        params.put("deviceid", deviceid);
        params.put("des", des);
        params.put("img", img);
        params.put("ids", ids);
        params.put("lat", lat);
        params.put("lng", lng);
        post(POST, params, callback);
    }

    /**
     * 违规举报[个人中心反馈故障上报]
     * @param deviceid      单车编号
     * @param des           描述
     * @param img           图片
     */
    public static void illegalReport(String deviceid, String des, String img, OkHttp3Utils.ResultCallback callback) {
        // img is a string field and no file is attached.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.illegalReport");
        params.put("deviceid", deviceid);
        params.put("des", des);
        params.put("img", img);
        post(POST, params, callback);
    }

    /**
     * 故障类型[个人中心故障报修故障上报]
     */
    public static void feedcfg(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.feedcfg");
        post(POST, params, callback);
    }

    /**
     * 分享活动[个人中心]
     */
    public static void shareAct(OkHttp3Utils.ResultCallback callback) {
        // The module sent is UserService.shareActCallback, a name that differs from this method's.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.shareActCallback");
        post(POST, params, callback);
    }

    /**
     * 消息推送列表[个人中心消息通知]
     */
    public static void pushmsg(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.pushmsg");
        post(POST, params, callback);
    }

    /**
     * 活动列表[首页网点/活动]
     */
    public static void aclist(OkHttp3Utils.ResultCallback callback) {
        // Sends the module UserService.actlist to the open POST path.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.actlist");
        post(OPOST, params, callback);
    }

    /**
     * 扫码[首页点击扫一扫]
     * @param code      二维码内容
     */
    public static void scanCode(String code, OkHttp3Utils.ResultCallback callback) {
        // Posts the scanned text unchanged under "code". shopScan below uses SalesService.scanCode
        // with a deviceid key instead.
        Map<String, String> params = new HashMap<>();
        params.put("module", "BikeService.scanCode");
        params.put("code", code);
        post(POST, params, callback);
    }

    /**
     * 我的推荐人信息
     */
    public static void inviteinfo(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.inviteinfo");
        post(POST, params, callback);
    }

    /**
     * 会员卡列表[个人中心]
     */
    public static void vipList(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Goes to the open GET path, while createPayVip below uses the plain POST path.
        params.put("module", "UserService.vipList");
        get(OGET, params, callback);
    }

    /**
     * 创建购买会员订单[个人中心会员卡]
     * @param ptype     支付方式
     * @param vipid     会员卡id
     */
    public static void createPayVip(String ptype, String vipid, OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.createPayVip");
        params.put("ptype", ptype);
        params.put("vipid", vipid);
        post(POST, params, callback);
    }

    /**
     * 我的优惠券[个人中心优惠券]
     * @param state     优惠券状态
     */
    public static void myCoupon(String state, OkHttp3Utils.ResultCallback callback) {
        // Same "state" key as shopMyCoupon, but aimed at UserService rather than SalesService.
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.myCoupon");
        params.put("state", state);
        post(POST, params, callback);
    }

    /**
     * 领取优惠券
     * @param type      优惠类型
     */
    public static void getCoupon(String type, OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "UserService.getCoupon");
        params.put("type", type);
        post(POST, params, callback);
    }

    /**
     * 项目配置
     */
    public static void appconfig(OkHttp3Utils.ResultCallback callback) {
        // Open GET carrying only the module name.
        Map<String, String>  params= new HashMap<>();
        params.put("module", "UserService.appconfig");
        get(OGET, params, callback);
    }

    /**
     * 支付配置[个人中心钱包]
     */
    public static void payParams(OkHttp3Utils.ResultCallback callback) {
        Map<String, String>  params= new HashMap<>();
        params.put("module", "PayService.payParams");
        post(POST, params, callback);
    }

    /**
     * 图片上传
     * @param folder    上传文件夹
     * @param file      资源
     */
    public static void uploadImg(String folder, File file, OkHttp3Utils.ResultCallback callback) {
        // Bypasses the get and post helpers, so it sets the same Cookie itself. folder is
        // concatenated straight into the URL: for example, folder "icon" gives URI +
        // "/upload?folder=icon". The file goes through OkHttp3Utils.upload.
        OkHttp3Utils.getInstance().addHeads("Cookie", "agent=And; token=" + SharePreUtil.getPreferences("config").getString("token"))
                .upload(URI + "/upload?folder=" + folder, file, callback);
    }

    /**
     * 顶部图片列表
     */
    public static void topImg(OkHttp3Utils.ResultCallback callback) {
        Map<String, String>  params= new HashMap<>();
        params.put("module", "SalesService.topImg");
        get(OGET, params, callback);
    }

    /**
     * 扫一扫[收银页面]
     * @param deviceid  商品编号
     */
    public static void shopScan(String deviceid, OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params= new HashMap<>();
        params.put("module", "SalesService.scanCode");
        params.put("deviceid", deviceid);
        post(POST, params, callback);
    }

    /**
     * 创建订单[收银页面]
     * @param deviceid      商品编号
     */
    public static void shopCreateOrder(String deviceid, OkHttp3Utils.ResultCallback callback) {
        // Uses SalesService.createOrder, which is separate from the BikeService order calls above.
        Map<String, String>  params= new HashMap<>();
        params.put("module", "SalesService.createOrder");
        params.put("deviceid", deviceid);
        post(POST, params, callback);
    }

    /**
     * 我的优惠券[收银页面]
     * @param state     优惠券状态
     */
    public static void shopMyCoupon(String state, OkHttp3Utils.ResultCallback callback) {
        Map<String, String>  params= new HashMap<>();
        params.put("module", "SalesService.myCoupon");
        params.put("state", state);
        post(POST, params, callback);
    }

    /**
     * 我的订单[收银页面]
     */
    public static void shopMyOrder(OkHttp3Utils.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "SalesService.myOrder");
        post(POST, params, callback);
    }

    /**
     * 删除订单[收银页面]
     * @param oid       订单id
     */
    public static void shopDelOrderbyid(String oid, OkHttp3Utils.ResultCallback callback) {
        // oid is forwarded as given under the "oid" key.
        Map<String, String>  params= new HashMap<>();
        params.put("module", "SalesService.delOrderbyid");
        params.put("oid", oid);
        post(POST, params, callback);
    }

    /**
     * 移动支付[收银页面]
     * @param cid       优惠券id
     * @param oid       订单Id
     * @param ptype     支付方式
     */
    public static void shopCreatePayMove(String cid, String oid, String ptype, OkHttp3Utils.ResultCallback callback) {
        // The only PayService call that takes an order id. cid, oid and ptype are forwarded
        // unchanged, including a null cid.
        Map<String, String> params = new HashMap<>();
        params.put("module", "PayService.createPayMove");
        params.put("cid", cid);
        params.put("oid", oid);
        params.put("ptype", ptype);
        post(POST, params, callback);
    }
}

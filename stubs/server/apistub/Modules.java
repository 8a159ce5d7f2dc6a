/*
 * The modules of the API stand-in (see ApiStub): each answer is computed from the stand-in's state
 * and the request, under the field names the app reads.
 */
package apistub;

import apistub.ApiStub.Bike;
import apistub.ApiStub.Coupon;
import apistub.ApiStub.Order;
import apistub.ApiStub.Payment;
import apistub.ApiStub.Refuse;
import apistub.ApiStub.ShopOrder;
import apistub.ApiStub.User;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static apistub.ApiStub.money;
import static apistub.ApiStub.time;

class Modules {

    /** One request: its parameters, the signed-in user (or null), and the msg that goes beside data. */
    static class Call {
        final Map<String, String> p;
        final User user;
        String msg;

        Call(Map<String, String> p, User user) {
            this.p = p;
            this.user = user;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        double num(String key) {
            try {
                return Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                throw new Refuse("参数错误");
            }
        }

        User me() {
            if (user == null) throw new Refuse("请先登录");
            return user;
        }
    }

    private final ApiStub s;

    Modules(ApiStub s) {
        this.s = s;
    }

    Object answer(String module, Call c) {
        switch (module) {
            case "CodeService.getToken":
                String token = UUID.randomUUID().toString().replace("-", "");
                s.cTokens.add(token);
                return token;
            case "CodeService.sendCodeByToken":
                return sendCode(c);
            case "UserService.loginBytel":
                return login(c);
            case "UserService.userstate":
                return state(c.me());
            case "UserService.userinfo":
                return userinfo(c.me());
            case "UserService.setIcon":
                c.me().icon = uploaded(c.get("icon"), "图片不存在");
                return c.user.icon;
            case "UserService.myPoint":
                return m("point", c.me().point);
            case "UserService.userauth":
                return auth(c, "0");
            case "UserService.collegeAuth":
                return auth(c, "1");
            case "UserService.companyAuth":
                return auth(c, "2");
            case "UserService.refund":
                return refund(c);
            case "UserService.acclog":
                return c.me().acclog;
            case "UserService.feedback":
            case "UserService.illegalReport":
                return report(module, c);
            case "UserService.feedcfg":
                return s.faults;
            case "UserService.shareActCallback":
                c.me().shares++;
                return "";
            case "UserService.pushmsg":
                return c.me().messages;
            case "UserService.actlist":
                return s.acts;
            case "UserService.inviteinfo":
                int cnt = 0;
                for (User u : s.users.values()) if (u.inviter.equals(c.me().invitecode)) cnt++;
                return m("invitecode", c.user.invitecode, "cnt", cnt, "total", money(c.user.inviteTotal));
            case "UserService.vipList":
                return vipList();
            case "UserService.myCoupon":
                return myCoupons(c, "ride");
            case "UserService.getCoupon":
                return getCoupon(c);
            case "UserService.appconfig":
                return s.config;
            case "SiteService.arroundSite":
                return sites(c.num("lat"), c.num("lng"), c.get("stype"));
            case "SiteService.arroundArea":
                return sites(c.num("lat"), c.num("lng"), "");
            case "SiteService.arroundBike":
                return bikes(c.num("lat"), c.num("lng"), null);
            case "SiteService.useArea":
                return s.useArea;
            case "BikeService.getYBikeByLat":
                return bikes(c.num("lat"), c.num("lon"), null);
            case "BikeService.getYBikeBysid":
                return bikes(c.num("lat"), c.num("lon"), c.get("sid"));
            case "BikeService.getBikeBysid":
                List<JSONObject> list = new ArrayList<>();
                for (Bike b : s.bikes) if (b.order == null && b.sid.equals(c.get("sid"))) list.add(bike(b));
                return list;
            case "BikeService.scanCode":
                Bike b = byCode(c.get("code"));
                if (b.order != null) throw new Refuse("车辆使用中");
                return bike(b);
            case "BikeService.createOrder":
                return createOrder(c);
            case "BikeService.orderInfo":
                return orderInfo(c.me());
            case "BikeService.opratebike":
                return operate(c);
            case "BikeService.orderPrice":
                return quote(c.me(), active(c.user, true), c.num("lat"), c.num("lng"));
            case "BikeService.returnBike":
                return returnBike(c);
            case "BikeService.orderList":
                return orderList(c.me());
            case "BikeService.findbike":
                return beep(active(c.me(), true).bike, c);
            case "BikeService.findbikeByid":
                c.me();
                return beep(byCode(c.get("deviceid")), c);
            case "PayService.createPayDeposit":
                BigDecimal need = needDeposit(c.me());
                if (need.signum() <= 0) throw new Refuse("无需缴纳押金");
                return pay(c, "deposit", need, "", "", "押金");
            case "PayService.createPayBalance":
                BigDecimal amount = BigDecimal.valueOf(c.num("price"));
                if (amount.signum() <= 0) throw new Refuse("请输入正确的金额");
                return pay(c, "balance", amount, "", "", "余额充值");
            case "PayService.createPayOrder":
                for (Order o : s.orders) {
                    if (o.tel.equals(c.me().tel) && o.state.equals("1")) return pay(c, "order", o.total, o.id, "", "骑行费用");
                }
                throw new Refuse("没有待支付的订单");
            case "PayService.createPayVip":
                c.me();
                JSONObject plan = ApiStub.find(s.vips, "id", c.get("vipid"));
                if (plan == null) throw new Refuse("会员卡不存在");
                return pay(c, "vip", plan.getBigDecimal("price"), plan.getString("id"), "", plan.getString("name"));
            case "PayService.createPayMove":
                return payShop(c);
            case "PayService.payParams":
                return s.config.get("rechargeAmounts");
            case "SalesService.topImg":
                return s.topImg;
            case "SalesService.scanCode":
                JSONObject product = product(c.get("deviceid"));
                return product == null ? new JSONObject() : product;
            case "SalesService.createOrder":
                return shopOrder(c);
            case "SalesService.myCoupon":
                return myCoupons(c, "shop");
            case "SalesService.myOrder":
                return shopOrders(c.me());
            case "SalesService.delOrderbyid":
                List<String> ids = Arrays.asList(c.get("oid").split(","));
                if (!s.shopOrders.removeIf(o -> o.tel.equals(c.me().tel) && ids.contains(o.id))) throw new Refuse("订单不存在");
                c.msg = "删除成功";
                return "";
            default:
                throw new Refuse("未知的请求：" + module);
        }
    }

    // ---- sign-in and the user ----

    private Object sendCode(Call c) {
        String tel = c.get("tel");
        if (!tel.matches("1\\d{10}")) throw new Refuse("手机号码格式不正确");
        if (!s.cTokens.remove(c.get("c_token"))) throw new Refuse("请求已失效，请重试");
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(tel, code);
        System.out.println("[apistub] SMS code for " + tel + ": " + code);
        c.msg = "验证码已发送";
        return "";
    }

    private Object login(Call c) {
        String tel = c.get("tel");
        String code = s.codes.get(tel);
        if (code == null || !code.equals(c.get("code"))) throw new Refuse("验证码错误");
        User u = s.users.get(tel);
        boolean register = u == null;
        if (register) {
            User inviter = null;
            if (!c.get("inviteid").isEmpty()) {
                for (User o : s.users.values()) if (o.invitecode.equalsIgnoreCase(c.get("inviteid"))) inviter = o;
                if (inviter == null) throw new Refuse("邀请码不存在");
            }
            u = new User();
            u.id = s.next();
            u.tel = tel;
            u.invitecode = "ZC" + u.id;
            s.users.put(tel, u);
            s.message(u, "注册成功", "欢迎加入，完成实名认证与押金后即可骑行");
            if (inviter != null) {
                BigDecimal reward = s.config.getBigDecimal("inviteReward");
                u.inviter = inviter.invitecode;
                inviter.money = inviter.money.add(reward);
                inviter.inviteTotal = inviter.inviteTotal.add(reward);
                s.log(inviter, "邀请奖励", reward);
                s.message(inviter, "邀请奖励", "好友" + tel.substring(7) + "已注册，奖励" + money(reward) + "元");
            }
        }
        s.codes.remove(tel);
        s.tokens.values().removeIf(tel::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, tel);
        JSONObject map = state(u);
        map.put("token", token);
        map.put("register", String.valueOf(register));
        return map;
    }

    private JSONObject state(User u) {
        BigDecimal need = needDeposit(u);
        return m("id", u.id, "tel", u.tel, "name", u.name, "icon", u.icon, "invitecode", u.invitecode,
                "money", money(u.money), "point", u.point, "hasorder", active(u, false) != null ? "0" : "1",
                "authtype", u.authtype, "xstate", u.xstate, "cstate", u.cstate,
                "deposit", money(u.deposit), "needDeposit", money(need), "dstate", need.signum() > 0 ? "0" : "1");
    }

    private JSONObject userinfo(User u) {
        JSONObject map = vip(u, m("tel", u.tel, "name", u.name, "icon", u.icon, "money", money(u.money), "point", u.point,
                "totalkeep", u.rideMinutes, "savem", money(u.saved)));
        map.put("savec", BigDecimal.valueOf(u.rideKm).multiply(s.config.getBigDecimal("carbonPerKm")).setScale(2, RoundingMode.HALF_UP));
        return map;
    }

    /** Puts the VIP fields (vipstate, des, outtime, vip discount) into the map. */
    private JSONObject vip(User u, JSONObject map) {
        JSONObject plan = u.vipUntil > s.now() ? ApiStub.find(s.vips, "id", u.vipId) : null;
        map.put("vipstate", String.valueOf(plan != null));
        map.put("des", plan == null ? "" : plan.getString("name"));
        map.put("outtime", plan == null ? "" : time(u.vipUntil));
        map.put("vip", plan == null ? "" : plan.getString("discount"));
        return map;
    }

    private boolean verified(User u) {
        return u.authtype.equals("0") || u.authtype.equals("1") && u.xstate.equals("0") || u.authtype.equals("2") && u.cstate.equals("0");
    }

    /** The deposit still to pay: asked of every user until it is paid. */
    private BigDecimal needDeposit(User u) {
        return u.deposit.signum() > 0 ? BigDecimal.ZERO : s.config.getBigDecimal("deposit");
    }

    private BigDecimal owed(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : s.orders) if (o.tel.equals(u.tel) && o.state.equals("1")) sum = sum.add(o.total);
        return sum;
    }

    /** Real name (type "0"), student ("1") or company ("2"): an ID number with a right check digit and a name; the others a photo. */
    private Object auth(Call c, String type) {
        User u = c.me();
        String idcard = c.get("idcard").toUpperCase();
        if (!idcardValid(idcard)) throw new Refuse("身份证号码不正确");
        if (c.get("name").isEmpty()) throw new Refuse("请输入您的姓名");
        if (!type.equals("0")) {
            String org = type.equals("1") ? "college" : "company", num = type.equals("1") ? "colnum" : "comnum";
            if (c.get(org).isEmpty() || c.get(num).isEmpty()) throw new Refuse("请填写完整的认证信息");
            uploaded(c.get(type.equals("1") ? "img" : "comimg"), "请上传证件照片");
            if (type.equals("1")) u.xstate = "0";
            else u.cstate = "0";
        }
        if (!type.equals("0") || !verified(u)) u.authtype = type;
        u.name = c.get("name");
        u.idcard = idcard;
        c.msg = "认证成功";
        return m("zmstate", needDeposit(u).signum() > 0 ? "0" : "1");
    }

    /** 18 characters, the last one the ISO 7064 MOD 11-2 check of the first 17 digits. */
    static boolean idcardValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private Object refund(Call c) {
        User u = c.me();
        if (u.deposit.signum() <= 0) throw new Refuse("没有可退的押金");
        if (active(u, false) != null || owed(u).signum() > 0) throw new Refuse("请先结束并支付骑行订单");
        BigDecimal back = u.deposit;
        u.deposit = BigDecimal.ZERO;
        s.log(u, "押金退款", back.negate());
        s.message(u, "押金退款", money(back) + "元押金已原路退回");
        c.msg = "押金已退回";
        return money(back);
    }

    private Object report(String module, Call c) {
        boolean open = c.p.containsKey("title");
        if (!open) c.me();
        else if (c.get("tel").isEmpty() || c.get("des").isEmpty()) throw new Refuse("请填写完整的反馈信息");
        if (c.p.containsKey("deviceid")) byCode(c.get("deviceid"));
        if (!c.get("img").isEmpty()) uploaded(c.get("img"), "图片不存在");
        JSONObject r = new JSONObject(true);
        r.put("module", module);
        r.putAll(c.p);
        r.put("user", c.user == null ? "" : c.user.tel);
        r.put("ctime", time(s.now()));
        s.reports.add(r);
        c.msg = "提交成功，感谢您的反馈";
        return "";
    }

    private String uploaded(String path, String refusal) {
        if (!s.uploads.contains(path)) throw new Refuse(refusal);
        return path;
    }

    private Object vipList() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : s.vips) {
            // VipActivity reads name/content/vip/viphour, BuyMemberActivity id/des/price/discount/cycle.
            list.add(m("id", v.getString("id"), "name", v.getString("name"), "content", v.getString("content"),
                    "vip", v.getString("price"), "viphour", v.getString("viphour"), "des", v.getString("name"),
                    "price", v.getString("price"), "discount", v.getString("discount"), "cycle", v.getString("cycle")));
        }
        return list;
    }

    // ---- coupons ----

    private String couponState(Coupon cp) {
        return cp.state.equals("0") && cp.out < s.now() ? "2" : cp.state;
    }

    private Object myCoupons(Call c, String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (Coupon cp : s.coupons) {
            String state = couponState(cp);
            if (!cp.tel.equals(c.me().tel) || !cp.kind.equals(kind) || state.equals("0") != c.get("state").equals("0")) continue;
            list.add(m("id", cp.id, "money", money(cp.money), "condition", money(cp.condition), "subtitle", cp.subtitle,
                    "outtime", time(cp.out), "state", state));
        }
        return list;
    }

    /** A usable coupon of this user and kind whose minimum spend the price reaches, or refuses. */
    private Coupon coupon(User u, String kind, String id, BigDecimal price) {
        for (Coupon cp : s.coupons) {
            if (cp.id.equals(id) && cp.tel.equals(u.tel) && cp.kind.equals(kind) && couponState(cp).equals("0")
                    && cp.condition.compareTo(price) <= 0) return cp;
        }
        throw new Refuse("优惠券不可用");
    }

    private Object getCoupon(Call c) {
        User u = c.me();
        JSONObject type = s.couponTypes.getJSONObject(c.get("type"));
        if (type == null) throw new Refuse("优惠券不存在");
        if (type.getBooleanValue("share")) {
            if (u.shares <= 0) throw new Refuse("分享后才能领取");
            u.shares--;
        } else if (!u.claimed.add(c.get("type"))) {
            throw new Refuse("您已领取过该优惠券");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : type.getJSONArray("coupons").toJavaList(JSONObject.class)) {
            Coupon cp = new Coupon();
            cp.id = s.next();
            cp.tel = u.tel;
            cp.kind = t.getString("kind");
            cp.subtitle = t.getString("subtitle");
            cp.money = t.getBigDecimal("money");
            cp.condition = t.getBigDecimal("condition");
            cp.out = s.now() + t.getLongValue("days") * 86400000L;
            s.coupons.add(cp);
            list.add(m("id", cp.id, "money", money(cp.money), "subtitle", cp.subtitle, "outtime", time(cp.out)));
        }
        s.message(u, "领取成功", "您领取了" + list.size() + "张优惠券");
        c.msg = "领取成功";
        return list;
    }

    // ---- sites and bikes ----

    private JSONObject siteAt(double lat, double lng) {
        for (JSONObject site : s.sites) if (ApiStub.inside(site.getJSONArray("area"), lng, lat)) return site;
        return null;
    }

    /** Sites (parking areas) within the radius, nearest first; lng for areas. */
    private Object sites(double lat, double lng, String stype) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject site : s.sites) {
            double d = ApiStub.distance(lat, lng, site.getDoubleValue("lat"), site.getDoubleValue("lng"));
            if (d > s.config.getDoubleValue("radius") || !stype.isEmpty() && !stype.equals(site.getString("stype"))) continue;
            list.add(site);
        }
        list.sort(Comparator.comparingDouble(o -> ApiStub.distance(lat, lng, o.getDoubleValue("lat"), o.getDoubleValue("lng"))));
        return list;
    }

    /** Free bikes within the radius (at one site if sid is given), nearest first; lon for bikes. */
    private Object bikes(double lat, double lng, String sid) {
        List<JSONObject> list = new ArrayList<>();
        for (Bike b : s.bikes) {
            double d = ApiStub.distance(lat, lng, b.lat, b.lon);
            if (b.order != null || (sid == null ? d > s.config.getDoubleValue("radius") : !b.sid.equals(sid))) continue;
            JSONObject map = bike(b);
            map.put("distance", (int) d);
            list.add(map);
        }
        list.sort(Comparator.comparingInt(o -> o.getIntValue("distance")));
        return list;
    }

    private JSONObject bike(Bike b) {
        return m("id", b.id, "did", b.deviceid, "deviceid", b.deviceid, "name", b.name, "sid", b.sid, "bleid", b.bleid,
                "lat", b.lat, "lon", b.lon, "isonline", String.valueOf(b.online), "last_percent", round(b.percent),
                "last_mileage", round(b.range), "discount", b.red, "redbike", money(b.redbike));
    }

    /** The bike whose number the code is or ends with (a scanned link ends with it). */
    private Bike byCode(String code) {
        String id = code.substring(Math.max(code.lastIndexOf('/'), code.lastIndexOf('=')) + 1);
        for (Bike b : s.bikes) if (b.deviceid.equals(id)) return b;
        throw new Refuse("车辆不存在");
    }

    private Object beep(Bike b, Call c) {
        if (!b.online) throw new Refuse("车辆离线，请靠近车辆使用蓝牙");
        b.beeps++;
        c.msg = "车辆正在鸣笛";
        return "";
    }

    // ---- rides ----

    private Order active(User u, boolean required) {
        for (Order o : s.orders) if (o.tel.equals(u.tel) && o.state.equals("0")) return o;
        if (required) throw new Refuse("订单异常");
        return null;
    }

    private Object createOrder(Call c) {
        User u = c.me();
        if (!verified(u)) throw new Refuse("请先完成实名认证");
        if (needDeposit(u).signum() > 0) throw new Refuse("请先缴纳押金");
        if (active(u, false) != null) throw new Refuse("您有进行中的订单");
        if (owed(u).signum() > 0) throw new Refuse("您有未支付的订单，请先支付");
        Bike b = null;
        for (Bike x : s.bikes) if (x.id.equals(c.get("bid"))) b = x;
        if (b == null) b = byCode(c.get("deviceid"));
        String sid = c.get("sid");
        if (!sid.isEmpty() && !sid.equals("0") && !sid.equals(b.sid)) throw new Refuse("车辆不在该站点");
        if (b.order != null) throw new Refuse("车辆使用中");
        if (!b.online) throw new Refuse("车辆离线，暂不可用");
        if (b.range < 0.5) throw new Refuse("车辆电量不足");
        Order o = new Order();
        o.id = s.next();
        o.tel = u.tel;
        o.bike = b;
        o.start = s.now();
        s.orders.add(o);
        b.order = o;
        b.locked = false;
        c.msg = "开锁成功";
        return m("oid", o.id, "deviceid", b.deviceid, "bleid", b.bleid, "ctime", time(o.start));
    }

    private int minutes(Order o) {
        return (int) Math.ceil(((o.end > 0 ? o.end : s.now()) - o.start) / 60000.0);
    }

    /** Kilometres ridden so far: the time at the configured speed, at most the bike's range. */
    private double ridden(Order o) {
        return Math.min(o.bike.range, (s.now() - o.start) / 3600000.0 * s.config.getDoubleValue("speed"));
    }

    private Object orderInfo(User u) {
        Order o = active(u, false);
        if (o == null) return new JSONObject();
        Bike b = o.bike;
        double km = ridden(o);
        return m("oid", o.id, "deviceid", b.deviceid, "name", b.name, "bleid", b.bleid, "ctime", time(o.start),
                "keep", minutes(o), "last_mileage", round(b.range - km), "lat", b.lat, "lon", b.lon);
    }

    private Object operate(Call c) {
        Bike b = active(c.me(), true).bike;
        if (!b.online) throw new Refuse("车辆离线，请使用蓝牙操作");
        if (!c.get("op").matches("1[01]")) throw new Refuse("参数错误");
        b.locked = c.get("op").equals("10");
        return "";
    }

    /**
     * The price of the ride so far if it ended at this point: whole charge units (config), the VIP
     * discount, the weekday factor (weekcut), the best coupon, and the move fee outside a parking area.
     */
    private JSONObject quote(User u, Order o, double lat, double lng) {
        int unit = s.config.getIntValue("chargeUnit");
        BigDecimal base = s.config.getBigDecimal("chargePrice").multiply(BigDecimal.valueOf(Math.max(1, (minutes(o) + unit - 1) / unit)));
        JSONObject map = vip(u, new JSONObject(true));
        BigDecimal rprice = map.getString("vipstate").equals("true") ? base.multiply(map.getBigDecimal("vip")).divide(BigDecimal.TEN) : base;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(o.start);
        BigDecimal weekcut = s.config.getJSONArray("weekcut").getBigDecimal((day.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        BigDecimal cut = rprice.multiply(weekcut).setScale(2, RoundingMode.HALF_UP);
        JSONObject site = siteAt(lat, lng);
        Coupon best = null;
        boolean any = false;
        for (Coupon cp : s.coupons) {
            if (!cp.tel.equals(u.tel) || !cp.kind.equals("ride") || !couponState(cp).equals("0")) continue;
            any = true;
            if (cp.condition.compareTo(cut) <= 0 && (best == null || cp.money.compareTo(best.money) > 0)) best = cp;
        }
        map.putAll(m("keep", minutes(o), "price", money(base), "rprice", money(rprice),
                "weekcut", weekcut.toPlainString(), "cutprice", money(cut), "cid", best != null ? best.id : any ? "" : "0",
                "money", best != null ? money(best.money) : "0.00", "sid", site == null ? "" : site.getString("id"),
                "movebike", site != null ? "0" : money(s.config.getBigDecimal("moveFee")),
                "redBike", o.bike.red.equals("1") ? money(o.bike.redbike) : ""));
        return map;
    }

    /** Ends the ride inside a parking area, or outside with a photo and the move fee; pays from the balance if it suffices. */
    private Object returnBike(Call c) {
        User u = c.me();
        Order o = active(u, true);
        double lat = c.num("lat"), lng = c.num("lng");
        JSONObject q = quote(u, o, lat, lng);
        BigDecimal move = new BigDecimal(q.getString("movebike"));
        if (move.signum() > 0 && c.get("img").isEmpty()) throw new Refuse("车辆不在站点, 请到指定站点还车");
        if (!c.get("img").isEmpty()) uploaded(c.get("img"), "图片不存在");
        BigDecimal cut = q.getBigDecimal("cutprice"), total = cut;
        Coupon cp = null;
        if (!c.get("cid").isEmpty() && !c.get("cid").equals("0")) {
            cp = coupon(u, "ride", c.get("cid"), cut);
            total = cut.subtract(cp.money).max(BigDecimal.ZERO);
            cp.state = "1";
            o.cid = cp.id;
        }
        total = total.add(move);
        Bike b = o.bike;
        double km = ridden(o);
        o.end = s.now();
        o.total = total;
        b.percent = b.range > 0 ? b.percent * Math.max(0, b.range - km) / b.range : 0;
        b.range = Math.max(0, b.range - km);
        b.lat = lat;
        b.lon = lng;
        b.sid = q.getString("sid").isEmpty() ? "0" : q.getString("sid");
        b.order = null;
        b.locked = true;
        u.rideMinutes += minutes(o);
        u.rideKm += km;
        u.saved = u.saved.add(q.getBigDecimal("price").subtract(total.subtract(move)));
        u.point += s.config.getIntValue("pointsPerRide");
        if (b.red.equals("1")) {
            o.red = b.redbike;
            b.red = "0";
        }
        o.state = "1";
        if (u.money.compareTo(total) >= 0) {
            u.money = u.money.subtract(total);
            s.log(u, "骑行消费", total.negate());
            s.paid(u, o);
        }
        s.message(u, "还车成功", "本次骑行" + minutes(o) + "分钟，费用" + money(total) + "元" + (o.state.equals("1") ? "，余额不足，请支付" : ""));
        c.msg = "还车成功";
        return m("oid", o.id, "price", money(total), "state", o.state);
    }

    private Object orderList(User u) {
        List<JSONObject> list = new ArrayList<>();
        for (Order o : s.orders) {
            if (!o.tel.equals(u.tel)) continue;
            list.add(m("id", o.id, "deviceid", o.bike.deviceid, "name", o.bike.name, "ctime", time(o.start),
                    "keep", minutes(o), "price", money(o.total), "state", o.state));
        }
        Collections.reverse(list);
        return list;
    }

    // ---- payments and the shop ----

    /** Records an unpaid payment and answers what the app hands on: an Alipay order string, or WeChat's PayReq fields. */
    private Object pay(Call c, String kind, BigDecimal amount, String ref, String cid, String subject) {
        String ptype = c.get("ptype");
        if (!ptype.matches("[01]")) throw new Refuse("请选择支付方式");
        Payment p = new Payment();
        p.id = s.next();
        p.tel = c.me().tel;
        p.kind = kind;
        p.ptype = ptype;
        p.ref = ref;
        p.cid = cid;
        p.amount = amount.setScale(2, RoundingMode.HALF_UP);
        s.payments.add(p);
        String stamp = String.valueOf(s.now() / 1000);
        if (ptype.equals("0")) {
            String biz = m("out_trade_no", p.id, "total_amount", money(amount), "subject", subject).toJSONString();
            // The timestamp here is epoch seconds, while Alipay's app-pay order string expects a
            // "yyyy-MM-dd HH:mm:ss" timestamp.
            String order = "app_id=" + s.pay.getString("aliAppId") + "&biz_content=" + encode(biz)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + stamp + "&version=1.0";
            // The sign here is a hex SHA-256 digest of the string plus the configured key.
            // Alipay's RSA2 sign is instead a Base64 SHA256withRSA signature made with the
            // merchant's private key and URL-encoded into the string.
            return order + "&sign=" + digest("SHA-256", order + s.pay.getString("key"));
        }
        // The prepayid here is built locally from the timestamp and the payment id. In WeChat Pay,
        // the prepayid comes back from its unified order call.
        JSONObject req = m("appid", s.pay.getString("wxAppId"), "noncestr", Long.toHexString(s.random.nextLong()),
                "package", "Sign=WXPay", "partnerid", s.pay.getString("wxPartnerId"), "prepayid", "wx" + stamp + p.id,
                "timestamp", stamp);
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, Object> e : req.entrySet()) sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
        req.put("sign", digest("MD5", sign + "key=" + s.pay.getString("key")).toUpperCase());
        return req;
    }

    private JSONObject product(String code) {
        String id = code.substring(Math.max(code.lastIndexOf('/'), code.lastIndexOf('=')) + 1);
        for (JSONObject p : s.products) if (p.getString("deviceid").equals(id) || p.getString("gserial").equals(id)) return p;
        return null;
    }

    private Object shopOrder(Call c) {
        JSONObject product = product(c.get("deviceid"));
        if (product == null) throw new Refuse("商品不存在");
        ShopOrder o = new ShopOrder();
        o.id = s.next();
        o.tel = c.me().tel;
        o.product = product;
        o.ctime = s.now();
        s.shopOrders.add(o);
        return o.id;
    }

    /** Pays a shop order, less a shop coupon; a coupon that covers it all settles it at once (empty answer). */
    private Object payShop(Call c) {
        User u = c.me();
        ShopOrder o = null;
        for (ShopOrder x : s.shopOrders) if (x.id.equals(c.get("oid")) && x.tel.equals(u.tel)) o = x;
        if (o == null) throw new Refuse("订单不存在");
        if (o.state.equals("1")) throw new Refuse("订单已支付");
        BigDecimal price = o.product.getBigDecimal("realprice");
        String cid = c.get("cid").equals("0") ? "" : c.get("cid");
        Coupon cp = cid.isEmpty() ? null : coupon(u, "shop", cid, price);
        BigDecimal rest = cp == null ? price : price.subtract(cp.money);
        if (rest.signum() > 0) return pay(c, "shop", rest, o.id, cid, o.product.getString("name"));
        if (cp != null) cp.state = "1";
        o.state = "1";
        o.cid = cid;
        o.product.put("sellcnt", o.product.getIntValue("sellcnt") + 1);
        return "";
    }

    private Object shopOrders(User u) {
        List<JSONObject> list = new ArrayList<>();
        for (ShopOrder o : s.shopOrders) {
            if (!o.tel.equals(u.tel) || !o.state.equals("1")) continue;
            JSONObject p = o.product;
            list.add(m("id", o.id, "deviceid", p.getString("deviceid"), "icon", p.getString("icon"), "name", p.getString("name"),
                    "subtitle", p.getString("subtitle"), "price", p.getString("price"), "realprice", p.getString("realprice"),
                    "paytype", o.paytype, "state", o.state, "ctime", time(o.ctime)));
        }
        Collections.reverse(list);
        return list;
    }

    // ---- small helpers ----

    static JSONObject m(Object... kv) {
        JSONObject map = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static double round(double v) {
        return BigDecimal.valueOf(Math.max(0, v)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String encode(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

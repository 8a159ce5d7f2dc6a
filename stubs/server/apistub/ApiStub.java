/*
 * Stand-in for the app's API server (ApiService.URI), which can't be had here: it also drives the
 * bikes' locks, takes payments and sends SMS codes. It listens on 127.0.0.1 and a free port
 * (JDK HttpServer), keeps its state in memory in the public objects below, seeded from seed.json
 * beside this class, and answers each module from that state (see Modules). A GET of any other path
 * answers the file it names: an upload, or a seed picture (img/ beside this class, one colour each).
 *
 * Billing stays unpaid: createPay* only records a Payment. A test marks one done by its own code,
 * payment.paid = true; the next request applies it (deposit, balance, VIP, ride or shop order).
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ApiStub {

    public static class User {
        public String id, tel, invitecode, inviter = "", name = "", idcard = "", icon = "";
        /** authtype "0" ID card, "1" student, "2" company; xstate/cstate "0" passed. */
        public String authtype = "", xstate = "", cstate = "", vipId = "";
        public BigDecimal money = BigDecimal.ZERO, deposit = BigDecimal.ZERO, inviteTotal = BigDecimal.ZERO;
        public BigDecimal saved = BigDecimal.ZERO;
        public long vipUntil;
        public int point, shares, rideMinutes;
        public double rideKm;
        public final Set<String> claimed = new HashSet<>();
        public final List<JSONObject> acclog = new ArrayList<>(), messages = new ArrayList<>();
    }

    public static class Bike {
        public String id, deviceid, name, sid, bleid, red = "0";
        public double lat, lon, percent, range;
        public boolean online = true, locked = true;
        public BigDecimal redbike = BigDecimal.ZERO;
        public Order order;
        public int beeps;
    }

    public static class Order {
        /** state "0" riding, "1" returned and unpaid, "2" paid. */
        public String id, tel, state = "0", cid = "";
        public Bike bike;
        public long start, end;
        /** total: the price; red: the red-bike reward that paying it earns. */
        public BigDecimal total = BigDecimal.ZERO, red = BigDecimal.ZERO;
    }

    public static class Coupon {
        /** kind "ride" or "shop"; state "0" usable, "1" used (expired is computed from out). */
        public String id, tel, kind, subtitle, state = "0";
        public BigDecimal money, condition;
        public long out;
    }

    public static class ShopOrder {
        /** state "0" unpaid, "1" paid; paytype "0" Alipay, "1" WeChat. */
        public String id, tel, state = "0", paytype = "", cid = "";
        public JSONObject product;
        public long ctime;
    }

    public static class Payment {
        /** kind: deposit, balance, vip, order, shop; ref: plan, order or shop order id. */
        public String id, tel, kind, ptype, ref, cid = "";
        public BigDecimal amount;
        public volatile boolean paid;
        public boolean applied;
    }

    /** A refusal: answered as state "001" with this msg. */
    static class Refuse extends RuntimeException {
        Refuse(String msg) {
            super(msg);
        }
    }

    public final JSONObject config, pay, couponTypes;
    public final JSONArray useArea, topImg;
    public final List<JSONObject> sites, vips, products, faults, acts;
    public final List<Bike> bikes;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    public final Set<String> cTokens = new HashSet<>(), uploads = new HashSet<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<ShopOrder> shopOrders = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();

    final Random random = new Random();
    private final Modules modules = new Modules(this);
    private HttpServer server;
    private File uploadDir;
    private int seq = 1000;

    public ApiStub() {
        try (InputStream in = ApiStub.class.getResourceAsStream("seed.json")) {
            JSONObject seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            config = seed.getJSONObject("config");
            pay = seed.getJSONObject("pay");
            couponTypes = seed.getJSONObject("couponTypes");
            useArea = seed.getJSONArray("useArea");
            topImg = seed.getJSONArray("topImg");
            sites = list(seed, "sites");
            vips = list(seed, "vips");
            products = list(seed, "products");
            faults = list(seed, "faults");
            acts = list(seed, "acts");
            bikes = seed.getJSONArray("bikes").toJavaList(Bike.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public static ApiStub start() throws IOException {
        ApiStub stub = new ApiStub();
        stub.uploadDir = Files.createTempDirectory("apistub").toFile();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public String uri() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject out = new JSONObject(true);
        String path = ex.getRequestURI().getPath();
        if (!path.matches("/(open/)?(get|post)|/upload")) {
            file(ex, path);
            return;
        }
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!path.equals("/upload") && !type.contains("multipart")) {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            synchronized (this) {
                settle();
                Modules.Call call = new Modules.Call(p, userOf(ex));
                if (path.equals("/upload")) {
                    out.put("data", upload(p.get("folder"), type, body));
                } else if (!path.startsWith("/open/") && call.user == null) {
                    out.put("state", "503");
                    out.put("msg", "登录已失效，请重新登录");
                } else {
                    out.put("data", modules.answer(String.valueOf(p.get("module")), call));
                    out.put("msg", call.msg);
                }
                out.putIfAbsent("state", "000");
            }
        } catch (Refuse r) {
            out.clear();
            out.put("state", "001");
            out.put("msg", r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.clear();
            out.put("state", "500");
            out.put("msg", String.valueOf(e));
        }
        byte[] bytes = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Answers the file that the path names, an upload or a seed picture, or 404 when it names none. */
    private void file(HttpExchange ex, String path) throws IOException {
        boolean upload;
        synchronized (this) {
            upload = uploads.contains(path);
        }
        try (InputStream in = upload ? Files.newInputStream(new File(uploadDir, path).toPath())
                : path.matches("/img/\\w+\\.(jpg|png)") ? ApiStub.class.getResourceAsStream(path.substring(1)) : null) {
            if (in == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = readAll(in);
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    /** The user of the `token` cookie that login handed out, or null. */
    private User userOf(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String header : cookies) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("token") && tokens.containsKey(kv[1])) {
                    return users.get(tokens.get(kv[1]));
                }
            }
        }
        return null;
    }

    /** Stores the posted file (the first part of a multipart body, or the raw body); answers its path. */
    private String upload(String folder, String type, byte[] body) throws IOException {
        byte[] file = body;
        int b = type.indexOf("boundary=");
        if (b >= 0) {
            byte[] mark = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), indexOf(body, mark, 0));
            if (head < 0) throw new Refuse("上传失败");
            int end = indexOf(body, mark, head + 4);
            file = java.util.Arrays.copyOfRange(body, head + 4, end < 0 ? body.length : end - 2);
        }
        if (file.length == 0) throw new Refuse("上传失败");
        String dir = folder == null || !folder.matches("\\w+") ? "file" : folder;
        String path = "/upload/" + dir + "/" + next() + ".jpg";
        File f = new File(uploadDir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), file);
        uploads.add(path);
        return path;
    }

    /** Applies each payment that a test marked paid, once. */
    void settle() {
        for (Payment p : payments) {
            if (!p.paid || p.applied) continue;
            p.applied = true;
            User u = users.get(p.tel);
            switch (p.kind) {
                case "deposit":
                    u.deposit = p.amount;
                    log(u, "缴纳押金", p.amount);
                    break;
                case "balance":
                    u.money = u.money.add(p.amount);
                    log(u, "余额充值", p.amount);
                    break;
                case "vip":
                    JSONObject plan = find(vips, "id", p.ref);
                    u.vipUntil = Math.max(u.vipUntil, now()) + plan.getLongValue("cycle") * 86400000L;
                    u.vipId = p.ref;
                    log(u, "购买" + plan.getString("name"), p.amount.negate());
                    break;
                case "order":
                    log(u, "支付骑行订单", p.amount.negate());
                    for (Order o : orders) if (o.id.equals(p.ref)) paid(u, o);
                    break;
                case "shop":
                    for (ShopOrder o : shopOrders) {
                        if (!o.id.equals(p.ref)) continue;
                        o.state = "1";
                        o.paytype = p.ptype;
                        o.product.put("sellcnt", o.product.getIntValue("sellcnt") + 1);
                    }
                    for (Coupon c : coupons) if (c.id.equals(p.cid)) c.state = "1";
                    log(u, "商城购物", p.amount.negate());
                    break;
            }
            message(u, "支付成功", "您的" + p.amount + "元支付已到账");
        }
    }

    // ---- helpers shared with Modules ----

    /** A ride is paid: its red-bike reward goes to the balance. */
    void paid(User u, Order o) {
        o.state = "2";
        u.money = u.money.add(o.red);
        log(u, "红包车奖励", o.red);
    }

    synchronized String next() {
        return String.valueOf(++seq);
    }

    long now() {
        return System.currentTimeMillis();
    }

    void log(User u, String des, BigDecimal money) {
        if (money.signum() == 0) return;
        u.acclog.add(0, Modules.m("des", des, "money", (money.signum() >= 0 ? "+" : "") + money(money), "ctime", time(now())));
    }

    void message(User u, String title, String content) {
        u.messages.add(0, Modules.m("id", next(), "title", title, "content", content, "ctime", time(now())));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) if (o.getString(key).equals(value)) return o;
        return null;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Whether the point lies in the polygon of [lng, lat] pairs (ray casting). */
    static boolean inside(JSONArray polygon, double lng, double lat) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            JSONArray a = polygon.getJSONArray(i), b = polygon.getJSONArray(j);
            double ax = a.getDoubleValue(0), ay = a.getDoubleValue(1), bx = b.getDoubleValue(0), by = b.getDoubleValue(1);
            if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) in = !in;
        }
        return in;
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

// Stand-in for the app's backend (sign-in and billing stand-in), not the real service: a small HTTP
// server on 127.0.0.1 that answers the endpoints the app calls (ad settings, switch values, version,
// policy page, accounts, VIP plans and VIP update, poems) and plain stand-ins for the outside hosts the
// code names (the old poem API, WeChat OAuth, WeChat Pay ordering, the one-click phone check).
// Form values of api/ requests arrive RSA-encrypted and api/ replies are signed (see PROTOCOL in the
// project notes). Data comes from data.json beside this file; accounts live in memory. Payments end as
// cancelled unless a test calls setPaid(true); nothing else makes a user VIP.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    private static StubServer shared;

    private final HttpServer server;
    private final JsonObject data;
    private final PrivateKey privateKey;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> wechatTokens = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private boolean paid;
    private boolean updateOffered;

    public StubServer(int port) throws Exception {
        data = JsonParser.parseString(readData()).getAsJsonObject();
        byte[] der = Base64.getDecoder().decode(data.get("rsaPrivateKey").getAsString());
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static String readData() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in != null) {
            try (in) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        String path = System.getProperty("stub.data", "stubs/server/stubserver/data.json");
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer(0);
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Clears accounts, tokens, paid orders and test settings but keeps the server, its port and
     * the content of data.json, so one shared instance can serve many tests.
     */
    public synchronized void reset() {
        users.clear();
        passwords.clear();
        wechatTokens.clear();
        paidOrders.clear();
        failures.clear();
        counts.clear();
        paid = false;
        updateOffered = false;
    }

    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    public synchronized void setUpdateOffered(boolean offered) {
        this.updateOffered = offered;
    }

    /**
     * The next times requests to this path, written without the leading slash as in "api/dologin",
     * get a 500 before any other handling; a later call replaces the remaining count rather than
     * adding to it. For example, failNext("api/dologin", 2) fails two logins and lets the third
     * through.
     */
    public synchronized void failNext(String path, int times) {
        failures.put(path, times);
    }

    /**
     * Counts requests to the path since the last reset, including those failed by failNext or
     * answered 404; a request whose form cannot be read or decrypted is not counted, as counting
     * comes after parsing.
     */
    public synchronized int requestCount(String path) {
        return counts.getOrDefault(path, 0);
    }

    public void stop() {
        server.stop(0);
        synchronized (StubServer.class) {
            // Only the shared instance is forgotten, so the next shared() starts a new server on a
            // fresh ephemeral port.
            if (shared == this) shared = null;
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.baseUrl());
    }

    // ---- requests ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            boolean api = path.startsWith("api/");
            Map<String, String> params = new HashMap<>();
            readForm(ex.getRequestURI().getRawQuery(), params, false);
            readForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params, api);
            counts.merge(path, 1, Integer::sum);
            int left = failures.getOrDefault(path, 0);
            if (left > 0) {
                failures.put(path, left - 1);
                send(ex, 500, "application/json;charset=utf-8", "{\"code\":500,\"msg\":\"服务器错误\"}");
                return;
            }
            if (path.startsWith("m/")) {
                JsonElement page = data.getAsJsonObject("pages").get(path.substring(2));
                if (page == null) send(ex, 404, "text/plain;charset=utf-8", "not found");
                else send(ex, 200, "text/html;charset=utf-8", page.getAsString());
                return;
            }
            String reply = api ? apiReply(path, params) : outsideReply(path, params);
            if (reply == null) send(ex, 404, "text/plain;charset=utf-8", "not found");
            else send(ex, 200, "application/json;charset=utf-8", reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 400, "text/plain;charset=utf-8", "bad request: " + e);
        } finally {
            ex.close();
        }
    }

    private void readForm(String text, Map<String, String> params, boolean encrypted) throws Exception {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, encrypted ? decrypt(value) : value);
        }
    }

    /** RSA/ECB/PKCS1Padding, 128-byte cipher blocks, Base64 of the concatenation. */
    private String decrypt(String base64) throws Exception {
        byte[] in = Base64.getDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += 128) {
            out.write(cipher.doFinal(in, i, Math.min(128, in.length - i)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private String apiReply(String path, Map<String, String> p) throws Exception {
        String username = p.getOrDefault("username", "");
        JsonObject user = users.get(username);
        switch (path) {
            case "api/queryAdIdByPackage":
                return ok(data.get("adSettings"));
            case "api/switch/getSwitchValueByParam":
                return ok(data.get("switchValues"));
            case "api/appIsRenew":
                // The update is offered only after setUpdateOffered(true); the apkUrl from
                // data.json is made absolute against this server, so "app.apk" becomes baseUrl()
                // followed by "app.apk".
                if (!updateOffered) return fail(0, "当前已是最新版本");
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                version.addProperty("apkUrl", baseUrl() + version.get("apkUrl").getAsString());
                return ok(version);
            case "api/getPolicyInfo":
                return ok(data.get("policy"));
            case "api/doRegister":
            case "api/doRegisterOnNew":
                if (user != null) return fail(1, "账号已存在");
                user = newUser(username, p);
                users.put(username, user);
                passwords.put(username, p.getOrDefault("pwd", ""));
                return ok(user);
            case "api/dologin":
            case "api/doLoginOnNew":
                if (user == null) return fail(0, "账号不存在");
                if (!passwords.get(username).equals(p.getOrDefault("pwd", ""))) return fail(0, "账号或密码错误");
                return ok(user);
            case "api/updatePsw":
                if (user == null || !passwords.get(username).equals(p.getOrDefault("oldPsw", ""))) return fail(0, "原密码错误");
                passwords.put(username, p.getOrDefault("newPsw", ""));
                user.addProperty("updateDate", now());
                return ok(user);
            case "api/delAccount":
                if (user == null || !passwords.get(username).equals(p.getOrDefault("password", ""))) return fail(0, "注销失败");
                users.remove(username);
                passwords.remove(username);
                return ok(new JsonObject());
            case "api/userIsVip":
                user = users.get(p.getOrDefault("userId", ""));
                return user == null ? fail(0, "用户不存在") : ok(user);
            case "api/queryVipPriceByKey":
                return ok(data.get("vipPlans"));
            case "api/wechatPay/unifiedOrder":
                return ok(payOrder(p.getOrDefault("out_trade_no", "")));
            case "api/updateVip":
                if (user == null || !passwords.get(username).equals(p.getOrDefault("psw", ""))) return fail(0, "账号或密码错误");
                String orderNo = p.getOrDefault("orderNo", "");
                if (!paidOrders.contains(orderNo)) return fail(0, "订单未支付");
                markVip(user, p.getOrDefault("vipType", ""), orderNo);
                return ok(user);
            case "api/poetry":
                int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
                JsonObject page = new JsonObject();
                page.add("list", poems(offset, Integer.parseInt(p.getOrDefault("size", "20"))));
                page.addProperty("total", data.getAsJsonArray("poems").size());
                return ok(page);
            default:
                return null;
        }
    }

    private String outsideReply(String path, Map<String, String> p) {
        JsonObject reply = new JsonObject();
        switch (path) {
            case "poetry":
                // the old poem API: {"code":200,"message":..,"result":[...]} by count and page (from 1)
                int count = Integer.parseInt(p.getOrDefault("count", "20"));
                int page = Integer.parseInt(p.getOrDefault("page", "1"));
                reply.addProperty("code", 200);
                reply.addProperty("message", "成功!");
                reply.add("result", poems((page - 1) * count, count));
                return text(reply);
            case "sns/oauth2/access_token":
                String code = p.getOrDefault("code", "");
                // Token and openid are derived from the code, and the token is kept until reset
                // although expires_in says 7200 seconds, unlike WeChat, where it lapses.
                String token = "stub_access_" + code;
                wechatTokens.put(token, "stub_openid_" + code);
                reply.addProperty("access_token", token);
                reply.addProperty("expires_in", 7200);
                reply.addProperty("refresh_token", "stub_refresh_" + code);
                reply.addProperty("openid", "stub_openid_" + code);
                reply.addProperty("scope", "snsapi_userinfo");
                reply.addProperty("unionid", "stub_union_" + code);
                return text(reply);
            case "sns/userinfo":
                String openid = wechatTokens.get(p.getOrDefault("access_token", ""));
                if (openid == null || !openid.equals(p.get("openid"))) {
                    reply.addProperty("errcode", 40001);
                    reply.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
                    return text(reply);
                }
                reply.addProperty("openid", openid);
                // Unlike WeChat, the nickname is built from the openid's last four characters, so
                // code abc1 gives 微信用户abc1.
                reply.addProperty("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
                reply.addProperty("sex", 0);
                reply.addProperty("language", "zh_CN");
                reply.addProperty("city", "");
                reply.addProperty("province", "");
                reply.addProperty("country", "CN");
                reply.addProperty("headimgurl", "");
                reply.add("privilege", new JsonArray());
                reply.addProperty("unionid", openid.replace("stub_openid_", "stub_union_"));
                return text(reply);
            case "v1/oneclick/check":
                // one-click phone login check: the phone number behind the token
                JsonObject phone = new JsonObject();
                // Whatever token is sent, the answer is always the one quickLoginPhone from
                // data.json.
                phone.addProperty("phone", data.get("quickLoginPhone").getAsString());
                reply.addProperty("code", 200);
                reply.addProperty("msg", "ok");
                reply.add("data", phone);
                return text(reply);
            default:
                return null;
        }
    }

    // ---- accounts, billing, poems ----

    private JsonObject newUser(String username, Map<String, String> p) {
        String loginType = p.getOrDefault("loginType", "1");
        JsonObject u = new JsonObject();
        u.addProperty("id", username);
        u.addProperty("username", username);
        u.addProperty("nickName", p.getOrDefault("nickName", username));
        u.addProperty("loginType", loginType);
        u.addProperty("fromType", "android");
        u.addProperty("appid", p.getOrDefault("appid", ""));
        u.addProperty("isVip", 0);
        u.addProperty("vipType", "");
        u.addProperty("vipDay", "");
        u.addProperty("vipDeadline", "");
        u.addProperty("orderNo", "");
        u.addProperty("openVipFaild", false);
        u.addProperty("mobilePhoneNumber", "5".equals(loginType) ? username : "");
        u.addProperty("mobilePhoneNumberVerified", "5".equals(loginType) ? "1" : "0");
        u.addProperty("email", "");
        u.addProperty("emailVerified", "0");
        u.addProperty("isOldUser", "0");
        u.addProperty("remark", "");
        u.addProperty("state", "1");
        u.addProperty("createDate", now());
        u.addProperty("updateDate", now());
        return u;
    }

    /** WeChat Pay stand-in: the order is paid only after a test's own setPaid(true), else cancelled. */
    private JsonObject payOrder(String orderNo) {
        // setPaid(true) must already be in force when the order is placed; turning it on later
        // leaves that order unpaid, so its updateVip still fails.
        if (paid) paidOrders.add(orderNo);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", orderNo);
        order.addProperty("prepay_id", "stub_prepay_" + orderNo);
        order.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("package", "Sign=WXPay");
        order.addProperty("errCode", paid ? 0 : -2);
        order.addProperty("errMsg", paid ? "支付成功" : "支付取消");
        return order;
    }

    private void markVip(JsonObject user, String vipType, String orderNo) {
        JsonObject type = data.getAsJsonObject("vipTypes").getAsJsonObject(vipType);
        // A vipType missing from vipTypes still makes the user VIP, with vipDay and vipDeadline
        // left empty; a type of 30 days sets the deadline to the date 30 days from now.
        int days = type == null ? 0 : type.get("days").getAsInt();
        user.addProperty("isVip", 1);
        user.addProperty("vipType", vipType);
        user.addProperty("orderNo", orderNo);
        user.addProperty("vipDay", days > 0 ? String.valueOf(days) : "");
        user.addProperty("vipDeadline", days > 0
                ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L)) : "");
        user.addProperty("updateDate", now());
    }

    private JsonArray poems(int from, int size) {
        JsonArray all = data.getAsJsonArray("poems");
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
        return page;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- replies ----

    /** {"code":200,"msg":..,"data":..,"objKey":sig}; a list also goes as "obj", which the app's interceptor only adds for objects. */
    private String ok(JsonElement value) throws Exception {
        String dataText = text(value);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(data.get("signKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder sig = new StringBuilder();
        for (byte b : mac.doFinal(dataText.getBytes(StandardCharsets.UTF_8))) sig.append(String.format("%02x", b));
        return "{\"code\":200,\"msg\":\"成功\",\"data\":" + dataText
                + (value.isJsonArray() ? ",\"obj\":" + dataText : "") + ",\"objKey\":\"" + sig + "\"}";
    }

    private static String fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return text(reply);
    }

    /** JSON text in the form Android's org.json toString() gives: compact, keys in order, "/" as "\/". */
    private static String text(JsonElement e) {
        StringBuilder sb = new StringBuilder();
        write(e, sb);
        return sb.toString();
    }

    private static void write(JsonElement e, StringBuilder sb) {
        if (e == null || e.isJsonNull()) {
            sb.append("null");
        } else if (e.isJsonObject()) {
            sb.append('{');
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                quote(entry.getKey(), sb);
                sb.append(':');
                write(entry.getValue(), sb);
            }
            sb.append('}');
        } else if (e.isJsonArray()) {
            sb.append('[');
            for (JsonElement item : e.getAsJsonArray()) {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                write(item, sb);
            }
            sb.append(']');
        } else if (e.getAsJsonPrimitive().isString()) {
            quote(e.getAsString(), sb);
        } else {
            sb.append(e.getAsString());
        }
    }

    private static void quote(String s, StringBuilder sb) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': case '\\': case '/': sb.append('\\').append(c); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c <= 0x1F) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

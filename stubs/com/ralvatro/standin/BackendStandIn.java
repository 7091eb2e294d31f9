/*
 * Stand-in for the app's backend, which can't be had: one small in-memory HTTPS server (the JDK's
 * com.sun.net.httpserver with Gson) that answers every call the app makes, under the hosts the code
 * names (api.example, service.example, tableapi.example, tableapi.cardvendor.example). The app
 * reaches it through the JVM settings https.proxyHost/https.proxyPort, which start() sets; the
 * test JVM trusts its own certificate through javax.net.ssl.trustStore, which pom.xml sets (see
 * HttpsStandIn). It routes on the request path only.
 * Answers use the app's envelope {"Code":1,"Message":"操作成功","Data":...}: 1 success, 3 a missing
 * or unknown token on a protected call, 0 a refused request with its reason. It keeps what the app
 * sends per company and account. Gateways and cards are devices played plainly: a gateway is
 * online unless set offline, a card is reached through an online gateway of its company;
 * projection results go to the account's push alias through pushSink (the JPush stand-in sets it)
 * and are kept as messages, sync results are kept as messages. The "sent" SMS code is printed and
 * kept for lastSmsCode(). Tests set device state on the records card() and gateway() hand out and
 * with setGatewayOnline().
 */
package com.ralvatro.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendStandIn {

    /**
     * Push hook: called with (alias = the account's phone, message JSON {"Content":...}) for each
     * per-card projection result. The JPush stand-in sets it.
     */
    public static volatile BiConsumer<String, String> pushSink;

    private static final Gson GSON = new Gson();
    private static final String JSON = "application/json; charset=utf-8";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String PUBLIC_AREA = "公共区域";
    private static final int GALLERY_SIZE = 30;
    private static final int LOW_BATTERY = 27;
    private static final int PAGE_SIZE = 10;
    private static final String[] TXT_KEYS = {"Atxt1", "Atxt2", "Atxt3", "Btxt1", "Btxt2", "Btxt3"};
    private static final String[] TXT_FIELDS = {"Left", "Top", "Color", "Fontsize", "Typeface"};
    private static final String[] CARD_FIELDS = {"Name", "Number", "BluetoothMac", "CustomID", "Model",
            "LocationID", "Creator", "FirmwareVersion", "OrderNo", "Desc"};

    private final HttpsStandIn https;
    private final Map<String, Route> routes = new HashMap<>();

    // Records by ID. Keys starting with "_" are the stand-in's own and never sent: _Ent is the
    // company, _Role/_Locations a user's role and areas, _Gateway a card's gateway, _Owner and
    // _Shared a template's owner and scope, _ApplyCount an area's projections.
    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> enterprises = table("enterprises");
    private final Map<String, JsonObject> users = table("users");
    private final Map<String, JsonObject> roles = table("roles");
    private final Map<String, JsonObject> locations = table("locations");
    private final Map<String, JsonObject> cards = table("cards");
    private final Map<String, JsonObject> gateways = table("gateways");
    private final Map<String, JsonObject> templates = table("templates");
    private final Map<String, JsonObject> scenes = table("scenes");
    private final Map<String, JsonObject> messages = table("messages");
    private final Map<String, JsonObject> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, Boolean> gatewayOnline = new HashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private final byte[] apk = makeApk();

    /**
     * The published app version, answered flat (no envelope) by newtablecard/app-version with its
     * DownloadUrl added. Mutable: a test publishes a newer version by raising VersionCode.
     */
    public final JsonObject appVersion = make("Code", 0, "Msg", "", "UpdateStatus", 0, "VersionCode", 1,
            "VersionName", "1.0", "UploadTime", now(0), "ModifyContent", "",
            "ApkSize", (apk.length + 1023) / 1024, "ApkMd5", md5(apk));

    /** Paths (e.g. "/api/UserMessage", "/gallery/2.png") answered 500 while listed, as when the server is down. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();

    private interface Fn {
        JsonElement apply(Req r);
    }

    private static class Route {
        final boolean auth;
        final Fn fn;

        Route(boolean auth, Fn fn) {
            this.auth = auth;
            this.fn = fn;
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: query and form params by lower-case name, the JSON body, the token's user. */
    private static class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Runnable> after = new ArrayList<>();
        JsonElement body = JsonNull.INSTANCE;
        String token = "";
        String host;
        String tail;
        JsonObject user;
        String msg = "操作成功";

        String p(String name) {
            String v = params.get(name.toLowerCase(Locale.ROOT));
            return v != null ? v : s(json(), name);
        }

        JsonObject json() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private BackendStandIn() throws IOException {
        https = new HttpsStandIn(this::serve);
        accountRoutes();
        companyRoutes();
        cardRoutes();
        contentRoutes();
    }

    /** Starts on a free port and points the JVM's https.proxyHost/https.proxyPort at it. */
    public static BackendStandIn start() {
        try {
            BackendStandIn backend = new BackendStandIn();
            backend.https.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The port of its proxy, which https.proxyPort names. */
    public int getPort() {
        return https.getPort();
    }

    public void stop() {
        https.stop();
    }

    // ---- Java side for tests: what was stored, and the devices' state ----

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /**
     * The stored card with this Number or Bluetooth MAC (colons ignored), or null. Mutable: set
     * "BatteryLevel" / "Signal" (integer strings) to change what the card reports.
     */
    public synchronized JsonObject card(String numberOrMac) {
        String mac = numberOrMac.replace(":", "");
        for (JsonObject c : cards.values()) {
            if (s(c, "Number").equals(numberOrMac) || s(c, "BluetoothMac").replace(":", "").equalsIgnoreCase(mac)) {
                return c;
            }
        }
        return null;
    }

    /** The stored gateway with this Number, or null. */
    public synchronized JsonObject gateway(String number) {
        return first(gateways, "Number", number);
    }

    /** The stored user with this account (phone), or null. */
    public synchronized JsonObject user(String account) {
        return first(users, "Account", account);
    }

    /** Turns a gateway (by Number) on or off; gateways are online unless set offline. */
    public synchronized void setGatewayOnline(String number, boolean online) {
        gatewayOnline.put(number, online);
    }

    /**
     * The stored records of one kind: enterprises, users, roles, locations, cards, gateways,
     * templates, scenes or messages.
     */
    public synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(tables.get(kind).values());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Req r = null;
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            int n = path.startsWith("/gallery/") ? num(path.substring(9).replace(".png", ""), 0) : 0;
            JsonObject answer = null;
            if (down.contains(path)) {
                reply(ex, 500, "text/plain", new byte[0]);
                return;
            } else if (n >= 1 && n <= GALLERY_SIZE) {
                reply(ex, 200, "image/png", image(n));
                return;
            } else if (path.startsWith("/download/")) {
                reply(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            } else if (path.equals("/api/newtablecard/app-version")) {
                synchronized (this) {
                    answer = appVersion.deepCopy();
                }
                answer.addProperty("DownloadUrl", "https://" + host + "/download/tablecard.apk");
            } else if (path.startsWith("/api/")) {
                r = read(ex);
                r.host = host == null ? "api.example" : host;
                synchronized (this) {
                    answer = call(ex.getRequestMethod(), path.substring(5), r);
                }
            }
            if (answer == null) {
                reply(ex, 404, "text/plain", new byte[0]);
            } else {
                reply(ex, 200, JSON, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
        if (r != null) {
            r.after.forEach(Runnable::run);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Token ")) {
            r.token = auth.substring(6).trim();
        }
        readParams(ex.getRequestURI().getRawQuery(), r.params);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("form")) {
            readParams(body, r.params);
        } else if (!body.isEmpty()) {
            try {
                r.body = JsonParser.parseString(body);
            } catch (JsonSyntaxException e) {
                r.body = JsonNull.INSTANCE;
            }
        }
        return r;
    }

    private static void readParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Runs the route for "METHOD path" (or "METHOD path-without-last-segment/*"), wrapping its answer in the envelope. */
    private JsonObject call(String method, String path, Req r) {
        Route route = routes.get(method + " " + path);
        int slash = path.lastIndexOf('/');
        if (route == null && slash > 0) {
            route = routes.get(method + " " + path.substring(0, slash) + "/*");
            r.tail = path.substring(slash + 1);
        }
        if (route == null) {
            return null;
        }
        r.user = users.get(tokens.getOrDefault(r.token, ""));
        try {
            if (route.auth && r.user == null) {
                throw denied();
            }
            JsonElement data = route.fn.apply(r);
            return make("Code", 1, "Message", r.msg, "Data", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail f) {
            return make("Code", f.code, "Message", f.getMessage());
        }
    }

    private void on(String method, String path, boolean auth, Fn fn) {
        routes.put(method + " " + path, new Route(auth, fn));
    }

    private static Fail fail(String message) {
        return new Fail(0, message);
    }

    private static Fail denied() {
        return new Fail(3, "用户授权信息已过期");
    }

    // ---- accounts: sign-up after an SMS check, login, user info, passwords, cancelling ----

    private void accountRoutes() {
        on("POST", "verificationcode/createsmscode", false, r -> {
            String phone = r.p("Account");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            JsonObject sms = put(smsCodes, make("ID", newId(), "Account", phone, "Code", code));
            lastSms.put(phone, code);
            System.out.println("[BackendStandIn] SMS to " + phone + ": 验证码 " + code);
            r.msg = "验证码已发送";
            return make("ID", s(sms, "ID"));
        });
        on("POST", "verificationcode/checkcode", false, r -> {
            JsonObject sms = smsCodes.get(r.p("ID"));
            if (sms == null || !s(sms, "Code").equals(r.p("Code"))) {
                throw fail("验证码错误");
            }
            smsCodes.remove(s(sms, "ID"));
            verifiedPhones.add(s(sms, "Account"));
            r.msg = "验证成功";
            return null;
        });
        on("POST", "newtablecard/register", false, this::register);
        on("POST", "user/login", false, r -> {
            JsonObject u = first(users, "Account", r.p("UserName"));
            if (u == null || !s(u, "Password").equals(r.p("Password"))) {
                throw fail("账号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, s(u, "ID"));
            r.msg = "登录成功";
            return make("Token", token);
        });
        on("GET", "user/info", true, r -> {
            JsonObject e = enterprises.get(ent(r.user));
            JsonObject o = copy(new JsonObject(), r.user, "ID", "Name", "Account", "WorkNumber");
            o.addProperty("RoleName", s(roles.get(s(r.user, "_Role")), "Name"));
            o.addProperty("EnterpriseName", s(e, "Name"));
            o.addProperty("ShortName", s(e, "shortName"));
            o.add("Enterprise", out(e));
            return o;
        });
        on("PUT", "user/password", true, r -> {
            if (!s(r.user, "Password").equals(r.p("Password"))) {
                throw fail("原密码错误");
            }
            setPassword(r.user, r.p("NewPassword"));
            r.msg = "密码修改成功";
            return null;
        });
        Fn forget = r -> {
            JsonObject u = first(users, "Account", r.p("Account"));
            if (u == null) {
                throw fail("账号不存在");
            }
            if (!verifiedPhones.remove(s(u, "Account"))) {
                throw fail("请先验证短信验证码");
            }
            setPassword(u, r.p("Password"));
            r.msg = "密码重置成功";
            return null;
        };
        on("PUT", "user/forgetpassword", false, forget);
        on("POST", "newtablecard/cancellation-account", true, r -> {
            if (!s(r.user, "Password").equals(r.p("Password"))) {
                throw fail("密码错误");
            }
            if (isAdmin(r.user)) {
                // The company goes with its admin: its users, areas, cards, gateways and the rest.
                String ent = ent(r.user);
                tables.values().forEach(t -> t.values().removeIf(o -> ent.equals(ent(o))));
                tokens.values().removeIf(id -> !users.containsKey(id));
            } else {
                removeUser(r.user);
            }
            r.msg = "注销成功";
            return null;
        });
    }

    /** Without ID a sign-up (after checkcode for AdminAccount); with the caller's company ID the admin's own edit. */
    private JsonElement register(Req r) {
        JsonObject b = r.json();
        String[] keys = {"Name", "shortName", "AdminName", "AdminAccount", "AdminPassword"};
        JsonObject e = enterprises.get(s(b, "ID"));
        if (e != null) {
            if (r.user == null) {
                throw denied();
            }
            if (!s(e, "ID").equals(ent(r.user)) || !isAdmin(r.user)) {
                throw fail("无权修改");
            }
            copy(e, b, keys);
            r.user.addProperty("Name", s(e, "AdminName"));
            r.user.addProperty("Account", s(e, "AdminAccount"));
            r.user.addProperty("Password", s(e, "AdminPassword"));
            r.msg = "保存成功";
            return null;
        }
        String phone = s(b, "AdminAccount");
        if (first(users, "Account", phone) != null) {
            throw fail("该手机号已注册");
        }
        if (!verifiedPhones.remove(phone)) {
            throw fail("请先验证短信验证码");
        }
        e = put(enterprises, copy(make("ID", newId(), "CreateTime", now(0), "IsExpire", false, "GalleryVersion", "1"), b, keys));
        String ent = s(e, "ID");
        JsonObject superRole = put(roles, make("ID", newId(), "Level", 0, "Name", "超级管理员", "Desc", "公司超级管理员", "_Ent", ent));
        put(roles, make("ID", newId(), "Level", 1, "Name", "管理员", "Desc", "区域管理员", "_Ent", ent));
        put(users, make("ID", newId(), "Name", s(e, "AdminName"), "Account", phone, "Password", s(e, "AdminPassword"),
                "WorkNumber", "个人".equals(s(e, "Name")) ? "无" : "001", "Position", "超级管理员", "Email", phone,
                "_Ent", ent, "_Role", s(superRole, "ID"), "_Locations", new JsonArray()));
        put(locations, make("ID", newId(), "Name", PUBLIC_AREA, "Role", out(superRole), "_Ent", ent, "_ApplyCount", 0));
        r.msg = "注册成功";
        return null;
    }

    private void setPassword(JsonObject user, String password) {
        if (isAdmin(user)) {
            enterprises.get(ent(user)).addProperty("AdminPassword", password);
        }
        user.addProperty("Password", password);
    }

    private boolean isAdmin(JsonObject user) {
        return s(enterprises.get(ent(user)), "AdminAccount").equals(s(user, "Account"));
    }

    private void removeUser(JsonObject user) {
        users.remove(s(user, "ID"));
        tokens.values().removeIf(s(user, "ID")::equals);
    }

    // ---- company: employees, roles, areas, home counts ----

    private void companyRoutes() {
        on("GET", "newtablecard/employee", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : in(users, r)) {
                JsonObject role = roles.get(s(u, "_Role"));
                JsonObject o = out(u);
                o.add("Role", role == null ? make("ID", "") : roleBean(role));
                JsonArray areas = new JsonArray();
                for (JsonElement id : u.getAsJsonArray("_Locations")) {
                    if (locations.containsKey(id.getAsString())) {
                        areas.add(locationBean(locations.get(id.getAsString())));
                    }
                }
                o.add("Locations", areas);
                a.add(o);
            }
            return a;
        });
        on("POST", "newtablecard/employee", true, r -> {
            JsonObject b = r.json();
            JsonObject u = users.get(s(b, "ID"));
            if (u == null || !ent(u).equals(ent(r.user))) {
                if (first(users, "Account", s(b, "Account")) != null) {
                    throw fail("该手机号已注册");
                }
                u = put(users, make("ID", newId(), "Account", s(b, "Account"), "_Ent", ent(r.user), "_Locations", new JsonArray()));
            }
            copy(u, b, "Name", "Password", "Position", "Email", "WorkNumber");
            JsonObject role = roles.get(s(obj(b, "Role"), "ID"));
            if (role != null && ent(role).equals(ent(r.user))) {
                u.addProperty("_Role", s(role, "ID"));
            }
            r.msg = "保存成功";
            return null;
        });
        on("DELETE", "newtablecard/employee", true, r -> {
            JsonObject u = find(users, r, r.p("id"), "用户");
            if (isAdmin(u)) {
                throw fail("不能删除超级管理员");
            }
            removeUser(u);
            r.msg = "删除成功";
            return null;
        });
        on("POST", "newtablecard/employee-location", true, r -> {
            JsonObject u = first(users, "Account", r.p("Account"));
            if (u == null || !ent(u).equals(ent(r.user))) {
                throw fail("用户不存在");
            }
            JsonElement ids = g(r.json(), "LocationIds");
            u.add("_Locations", ids != null && ids.isJsonArray() ? ids.deepCopy() : new JsonArray());
            r.msg = "保存成功";
            return null;
        });
        on("GET", "newtablecard/roles", true, r -> {
            JsonArray a = new JsonArray();
            in(roles, r).forEach(role -> a.add(roleBean(role)));
            return a;
        });
        on("GET", "newtablecard/location", true, r -> {
            JsonArray a = new JsonArray();
            in(locations, r).forEach(l -> a.add(locationBean(l)));
            return a;
        });
        on("GET", "newtablecard/location-new", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject l : in(locations, r)) {
                a.add(make("ID", s(l, "ID"), "Name", s(l, "Name"), "IsLocation", true, "Role", g(l, "Role"),
                        "Accounts", accountsOf(l), "AllNumber", cardsIn(l).size(), "OnlineNumber", onlineIn(l)));
            }
            return a;
        });
        on("POST", "newtablecard/location", true, r -> {
            JsonObject b = r.json();
            JsonObject l = locations.get(s(b, "ID"));
            for (JsonObject other : in(locations, r)) {
                if (other != l && s(other, "Name").equals(s(b, "Name"))) {
                    throw fail("区域名称已存在");
                }
            }
            if (l == null || !ent(l).equals(ent(r.user))) {
                l = put(locations, make("ID", newId(), "_Ent", ent(r.user), "_ApplyCount", 0));
            }
            l.addProperty("Name", s(b, "Name"));
            l.add("Role", obj(b, "Role"));
            r.msg = "保存成功";
            return null;
        });
        on("DELETE", "newtablecard/location", true, r -> {
            JsonObject l = find(locations, r, r.p("id"), "区域");
            if (PUBLIC_AREA.equals(s(l, "Name"))) {
                throw fail("公共区域不能删除");
            }
            if (!cardsIn(l).isEmpty()) {
                throw fail("该区域下还有桌牌，无法删除");
            }
            locations.remove(s(l, "ID"));
            users.values().forEach(u -> u.getAsJsonArray("_Locations").remove(new JsonPrimitive(s(l, "ID"))));
            r.msg = "删除成功";
            return null;
        });
        on("GET", "newtablecard/home-count", true, r -> {
            String account = s(r.user, "Account");
            return make("TableCardCount", in(cards, r).size(), "LocationCount", in(locations, r).size(),
                    "CardTemplateCount", in(templates, r).stream()
                            .filter(t -> !t.get("_Shared").getAsBoolean() && account.equals(s(t, "_Owner"))).count(),
                    "NameListCount", in(scenes, r).stream()
                            .filter(sc -> account.equals(s(sc, "Account")) || num(s(sc, "State"), 1) == 0).count(),
                    "GatewayCount", in(gateways, r).size(), "TableCardMessageCount", myMessages(r).size());
        });
    }

    private JsonObject roleBean(JsonObject role) {
        JsonObject o = out(role);
        o.addProperty("EmployeeCount", users.values().stream().filter(u -> s(u, "_Role").equals(s(role, "ID"))).count());
        return o;
    }

    private JsonObject locationBean(JsonObject l) {
        return make("ID", s(l, "ID"), "Name", s(l, "Name"), "Accounts", accountsOf(l),
                "allNumber", cardsIn(l).size(), "onLineNumber", onlineIn(l));
    }

    /** The accounts of the users who manage this area, comma-joined. */
    private String accountsOf(JsonObject l) {
        List<String> accounts = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (u.getAsJsonArray("_Locations").contains(new JsonPrimitive(s(l, "ID")))) {
                accounts.add(s(u, "Account"));
            }
        }
        return String.join(",", accounts);
    }

    private List<JsonObject> cardsIn(JsonObject l) {
        List<JsonObject> list = new ArrayList<>();
        cards.values().stream().filter(c -> s(c, "LocationID").equals(s(l, "ID"))).forEach(list::add);
        return list;
    }

    /** Cards in the area that report a signal (not 0, above -100), as the app counts them online. */
    private long onlineIn(JsonObject l) {
        return cardsIn(l).stream().filter(c -> num(s(c, "Signal"), 0) != 0 && num(s(c, "Signal"), 0) > -100).count();
    }

    // ---- table cards and gateways (the devices are played plainly) ----

    private void cardRoutes() {
        on("POST", "tablecard", true, r -> {
            JsonObject b = r.json();
            JsonObject c = cards.get(s(b, "ID"));
            r.msg = "修改成功";
            if (c == null || !ent(c).equals(ent(r.user))) {
                if (first(cards, "Number", s(b, "Number")) != null) {
                    throw fail("该桌牌已被添加");
                }
                c = make("ID", newId(), "TableCardState", 0, "BatteryLevel", "", "Signal", "",
                        "_Ent", ent(r.user), "_Gateway", "");
                r.msg = "添加成功";
            }
            find(locations, r, s(b, "LocationID"), "区域");
            for (String k : CARD_FIELDS) {
                if (b.has(k)) {
                    c.add(k, b.get(k));
                }
            }
            c.addProperty("UpdateTime", now(0));
            put(cards, c);
            return null;
        });
        on("DELETE", "tablecard/*", true, r -> {
            cards.remove(s(find(cards, r, r.tail, "桌牌"), "ID"));
            r.msg = "删除成功";
            return null;
        });
        on("GET", "newtablecard/getbylocation", true, r -> cardList(r, false, false, false));
        on("GET", "newtablecard/getbylocationpaged", true, r -> cardList(r, true, false, false));
        on("GET", "newtablecard/getbylocationpaged-powerlow", true, r -> cardList(r, true, true, false));
        on("GET", "newtablecard/getbylocationpagedmine", true, r -> cardList(r, true, false, true));
        on("GET", "newtablecard/table-link-node", true, r -> {
            JsonObject c = cardByNumber(r, r.p("devui"));
            return make("TableOID", r.p("devui"), "DeviceType", s(c, "Model"), "SysVersion", s(c, "FirmwareVersion"),
                    "Mac", s(c, "BluetoothMac"), "GWOID", s(c == null ? null : gateways.get(s(c, "_Gateway")), "Name"));
        });
        on("POST", "newtablecard/setbluetooth", true, r -> {
            JsonObject c = cardByNumber(r, r.p("devui"));
            if (c == null) {
                throw fail("桌牌不存在");
            }
            // The wake-up goes out as a downlink; the card's record keeps what was asked and when.
            c.addProperty("_BluetoothWake", r.p("type"));
            c.addProperty("_BluetoothWakeTime", now(0));
            return null;
        });
        on("POST", "newtablecard/applyscreen", true, r -> {
            project(r, r.json(), cardOf(r, r.json()));
            return null;
        });
        on("POST", "newtablecard/batchapplyscreen", true, r -> {
            List<JsonObject> styles = new ArrayList<>();
            List<JsonObject> targets = new ArrayList<>();
            for (JsonElement e : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
                styles.add(e.getAsJsonObject());
                targets.add(cardOf(r, e.getAsJsonObject()));
            }
            for (int i = 0; i < styles.size(); i++) {
                project(r, styles.get(i), targets.get(i));
            }
            return null;
        });
        on("POST", "newtablecard/collection-data", true, r -> {
            JsonElement ids = g(r.json(), "LocationIds");
            // Results are stamped a moment after the request, as the gateways answer after it.
            String time = now(3);
            for (JsonObject c : in(cards, r)) {
                if (ids != null && ids.isJsonArray() && !ids.getAsJsonArray().contains(new JsonPrimitive(s(c, "LocationID")))) {
                    continue;
                }
                JsonObject gw = reach(c);
                if (gw != null) {
                    // A card heard for the first time reports a fresh battery and a fair signal.
                    c.addProperty("TableCardState", 1);
                    c.addProperty("Signal", s(c, "Signal").isEmpty() ? "-70" : s(c, "Signal"));
                    c.addProperty("BatteryLevel", s(c, "BatteryLevel").isEmpty() ? "30" : s(c, "BatteryLevel"));
                    c.addProperty("UpdateTime", now(0));
                }
                addMessage(r, c, gw, gw != null ? "同步成功" : "同步超时", "LoRa同步", time);
            }
            return null;
        });
        on("POST", "gateway", true, r -> {
            JsonObject b = r.json();
            JsonObject gw = gateways.get(s(b, "ID"));
            if (gw == null || !ent(gw).equals(ent(r.user))) {
                gw = first(gateways, "Number", s(b, "Number"));
                if (gw != null && !ent(gw).equals(ent(r.user))) {
                    throw fail("该网关已被其他账户添加");
                }
            }
            if (gw == null) {
                gw = put(gateways, make("ID", newId(), "Number", s(b, "Number"), "Creator", s(r.user, "Name"),
                        "CreateTime", now(0), "_Ent", ent(r.user)));
            }
            gw.addProperty("Name", s(b, "Name").isEmpty() ? s(gw, "Number") : s(b, "Name"));
            gw.addProperty("Desc", s(b, "Desc"));
            r.msg = "保存成功";
            return null;
        });
        on("DELETE", "gateway/*", true, r -> {
            JsonObject gw = find(gateways, r, r.tail, "网关");
            gateways.remove(s(gw, "ID"));
            for (JsonObject c : cards.values()) {
                if (s(c, "_Gateway").equals(s(gw, "ID"))) {
                    c.addProperty("_Gateway", "");
                    c.addProperty("TableCardState", 0);
                }
            }
            r.msg = "删除成功";
            return null;
        });
        on("GET", "newtablecard/gateways", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject gw : in(gateways, r)) {
                JsonArray linked = new JsonArray();
                Set<String> areas = new LinkedHashSet<>();
                for (JsonObject c : cards.values()) {
                    if (s(c, "_Gateway").equals(s(gw, "ID"))) {
                        linked.add(copy(new JsonObject(), c, "ID", "Name", "Number"));
                        areas.add(s(locations.get(s(c, "LocationID")), "Name"));
                    }
                }
                JsonObject o = out(gw);
                o.addProperty("GatewayState", isOnline(gw) ? 1 : 2);
                o.add("TableCards", linked);
                o.addProperty("CoverageArea", String.valueOf(areas.size()));
                o.addProperty("CoverageAreaStr", String.join(",", areas));
                a.add(o);
            }
            return a;
        });
        on("GET", "newtablecard/gatewayonlinestate", true,
                r -> new JsonPrimitive(gatewayOnline.getOrDefault(r.p("gwEui"), true)));
    }

    /** A card list (DevBean): by area ("" = all), search, newest first, optionally paged, low-battery or the caller's own. */
    private JsonElement cardList(Req r, boolean paged, boolean lowOnly, boolean mine) {
        String area = r.p("locationId");
        String query = r.p("query").toLowerCase(Locale.ROOT);
        List<JsonObject> all = in(cards, r);
        Collections.reverse(all);
        List<JsonObject> match = new ArrayList<>();
        int allCount = 0;
        int lowCount = 0;
        for (JsonObject c : all) {
            if (!area.isEmpty() && !area.equals(s(c, "LocationID"))) {
                continue;
            }
            allCount++;
            boolean found = query.isEmpty();
            for (String k : new String[]{"Number", "Name", "CustomID", "BluetoothMac"}) {
                found |= s(c, k).toLowerCase(Locale.ROOT).contains(query);
            }
            if (!found || mine && !s(c, "Creator").equals(s(r.user, "Name"))) {
                continue;
            }
            boolean low = !s(c, "BatteryLevel").isEmpty() && num(s(c, "BatteryLevel"), LOW_BATTERY) < LOW_BATTERY;
            lowCount += low ? 1 : 0;
            if (!lowOnly || low) {
                match.add(c);
            }
        }
        int applyCount = 0;
        for (JsonObject l : in(locations, r)) {
            applyCount += area.isEmpty() || area.equals(s(l, "ID")) ? num(s(l, "_ApplyCount"), 0) : 0;
        }
        List<JsonObject> page = match;
        if (paged) {
            int size = Math.max(1, num(r.p("pageSize"), PAGE_SIZE));
            int from = Math.min((Math.max(1, num(r.p("pageIndex"), 1)) - 1) * size, match.size());
            page = match.subList(from, Math.min(from + size, match.size()));
        }
        JsonArray list = new JsonArray();
        page.forEach(c -> list.add(cardOut(c)));
        return make("AllCount", allCount, "LowPowerCount", lowCount, "ApplyCount", applyCount,
                "Rows", match.size(), "List", list);
    }

    private JsonObject cardOut(JsonObject c) {
        JsonObject o = out(c);
        o.addProperty("LocationName", s(locations.get(s(c, "LocationID")), "Name"));
        JsonObject gw = gateways.get(s(c, "_Gateway"));
        if (gw != null) {
            o.add("Gateway", out(gw));
        }
        if (obj(c, "CardStyle") != null) {
            o.add("CardStyle", style(obj(c, "CardStyle")));
        }
        return o;
    }

    private JsonObject cardByNumber(Req r, String number) {
        return in(cards, r).stream().filter(c -> s(c, "Number").equals(number)).findFirst().orElse(null);
    }

    private JsonObject cardOf(Req r, JsonObject style) {
        return find(cards, r, s(obj(style, "TableCard"), "ID"), "桌牌");
    }

    private boolean isOnline(JsonObject gw) {
        return gatewayOnline.getOrDefault(s(gw, "Number"), true);
    }

    /** The online gateway a card answers through: its own, else the first online one of its company (the card joins it). */
    private JsonObject reach(JsonObject card) {
        JsonObject gw = gateways.get(s(card, "_Gateway"));
        if (gw != null && isOnline(gw)) {
            return gw;
        }
        for (JsonObject other : gateways.values()) {
            if (ent(other).equals(ent(card)) && isOnline(other)) {
                card.addProperty("_Gateway", s(other, "ID"));
                return other;
            }
        }
        return null;
    }

    /** Projects a style onto a card over LoRa: keeps it as the card's style, keeps the result as a message and pushes it to the caller. */
    private void project(Req r, JsonObject style, JsonObject card) {
        card.add("CardStyle", clean(style));
        JsonObject area = locations.get(s(card, "LocationID"));
        if (area != null) {
            area.addProperty("_ApplyCount", num(s(area, "_ApplyCount"), 0) + 1);
        }
        JsonObject gw = reach(card);
        JsonObject m = addMessage(r, card, gw, gw != null ? "投屏成功" : "投屏失败，网关超时", "LoRa投屏", now(0));
        String alias = s(r.user, "Account");
        String json = make("Content", s(m, "Content")).toString();
        r.after.add(() -> {
            BiConsumer<String, String> sink = pushSink;
            if (sink != null) {
                sink.accept(alias, json);
            }
        });
    }

    private JsonObject addMessage(Req r, JsonObject card, JsonObject gw, String result, String mode, String time) {
        boolean ok = result.contains("成功");
        String title = mode.contains("同步") ? (ok ? "同步成功" : "同步超时") : (ok ? "投屏成功" : "投屏失败");
        return put(messages, make("ID", newId(), "Account", s(r.user, "Account"), "Title", title, "MessageType", 0,
                "CorrelationID", s(card, "ID"), "Content", s(card, "Number") + result, "CreateTime", time,
                "SendMode", mode, "Location", s(locations.get(s(card, "LocationID")), "Name"),
                "TableCardName", s(card, "Name"), "TableCardNumber", s(card, "Number"),
                "GatewayNumber", s(gw, "Number"), "GatewayName", s(gw, "Name"),
                "TableCardCmdState", ok ? 0 : 1, "_Ent", ent(r.user)));
    }

    // ---- templates, scenes, messages, gallery ----

    private void contentRoutes() {
        on("GET", "newtablecard/cardtemplate", true, r -> {
            boolean shared = "2".equals(r.p("type"));
            JsonArray a = new JsonArray();
            for (JsonObject t : in(templates, r)) {
                if (t.get("_Shared").getAsBoolean() == shared && (shared || s(t, "_Owner").equals(s(r.user, "Account")))) {
                    a.add(style(out(t)));
                }
            }
            return a;
        });
        on("POST", "newtablecard/cardtemplate", true, r -> {
            JsonObject b = r.json();
            JsonObject old = templates.get(s(b, "ID"));
            JsonObject t = clean(b);
            if (old != null && ent(old).equals(ent(r.user))) {
                old.keySet().stream().filter(k -> k.startsWith("_")).forEach(k -> t.add(k, old.get(k)));
            } else {
                // A selected template sent without ID and without a card is a share; anything else is a personal one.
                JsonElement checked = g(b, "isCheck");
                boolean shared = checked != null && checked.getAsBoolean() && s(obj(b, "TableCard"), "ID").isEmpty();
                t.addProperty("ID", newId());
                t.addProperty("CreateTime", s(t, "CreateTime").isEmpty() ? now(0) : s(t, "CreateTime"));
                t.addProperty("_Ent", ent(r.user));
                t.addProperty("_Owner", s(r.user, "Account"));
                t.addProperty("_Shared", shared);
            }
            t.addProperty("Name", s(t, "Name"));
            put(templates, t);
            return null;
        });
        on("DELETE", "newtablecard/cardtemplate", true, r -> {
            templates.remove(s(find(templates, r, r.p("id"), "模板"), "ID"));
            r.msg = "删除成功";
            return null;
        });
        on("GET", "newtablecard/newnamelistdata", true, r -> {
            // With Account the scenes that account owns, without it the company's shared ones.
            boolean own = r.params.containsKey("account");
            List<JsonObject> match = new ArrayList<>();
            for (JsonObject sc : in(scenes, r)) {
                if ((own ? r.p("Account").equals(s(sc, "Account")) : num(s(sc, "State"), 1) == 0)
                        && s(sc, "NameListName").contains(r.p("query"))) {
                    match.add(0, sc);
                }
            }
            int index = Math.max(1, num(r.p("pageIndex"), 1));
            int from = Math.min((index - 1) * PAGE_SIZE, match.size());
            JsonArray list = new JsonArray();
            match.subList(from, Math.min(from + PAGE_SIZE, match.size())).forEach(sc -> list.add(sceneOut(sc)));
            return make("Rows", match.size(), "PageIndex", index, "PageSize", PAGE_SIZE, "List", list);
        });
        on("POST", "newtablecard/newnamelistdata", true, r -> {
            JsonObject ar = obj(r.json(), "ApplyRecord") == null ? new JsonObject() : obj(r.json(), "ApplyRecord");
            JsonObject sc = scenes.get(s(ar, "ID"));
            if (sc == null || !ent(sc).equals(ent(r.user))) {
                sc = put(scenes, make("ID", newId(),
                        "Creater", s(ar, "Creater").isEmpty() ? s(r.user, "Account") : s(ar, "Creater"),
                        "CreateTime", s(ar, "CreateTime").isEmpty() ? now(0) : s(ar, "CreateTime"), "_Ent", ent(r.user)));
            }
            copy(sc, ar, "NameListName", "LocationID", "LocationName", "Numbers", "Account");
            sc.addProperty("NameListType", num(s(ar, "NameListType"), 1));
            // A scene with no owner account is in the company's shared pool.
            sc.addProperty("State", s(ar, "Account").isEmpty() ? 0 : 1);
            JsonArray settings = new JsonArray();
            JsonElement styles = g(r.json(), "StyleRecord");
            for (JsonElement e : styles != null && styles.isJsonArray() ? styles.getAsJsonArray() : new JsonArray()) {
                settings.add(clean(e.getAsJsonObject()));
            }
            sc.add("TemplateSettings", settings);
            r.msg = "保存成功";
            return null;
        });
        on("DELETE", "newtablecard/newnamelistdata", true, r -> {
            scenes.remove(s(find(scenes, r, r.p("id"), "场景"), "ID"));
            r.msg = "删除成功";
            return null;
        });
        on("POST", "newtablecard/newnamelistdata-share-new", true, r -> {
            JsonObject sc = find(scenes, r, r.p("id"), "场景");
            sc.addProperty("State", num(r.p("state"), 0));
            sc.addProperty("Account", "");
            r.msg = "共享成功";
            return null;
        });
        on("POST", "newtablecard/newnamelistdata-share-cancel", true, r -> {
            JsonObject sc = find(scenes, r, r.p("id"), "场景");
            sc.addProperty("State", num(r.p("state"), 1));
            sc.addProperty("Account", r.p("Account"));
            r.msg = "已取消共享";
            return null;
        });
        on("GET", "UserMessage", true, r -> {
            JsonArray a = new JsonArray();
            myMessages(r).forEach(m -> a.add(out(m)));
            return a;
        });
        on("POST", "newtablecard/usermessage", true, r -> {
            JsonObject m = r.json().deepCopy();
            m.addProperty("ID", newId());
            m.addProperty("Title", num(s(m, "TableCardCmdState"), 0) == 0 ? "投屏成功" : "投屏失败");
            m.addProperty("MessageType", 0);
            m.addProperty("CorrelationID", s(cardByNumber(r, s(m, "TableCardNumber")), "ID"));
            m.addProperty("Account", s(m, "Account").isEmpty() ? s(r.user, "Account") : s(m, "Account"));
            m.addProperty("CreateTime", s(m, "CreateTime").isEmpty() ? now(0) : s(m, "CreateTime"));
            m.addProperty("SendMode", s(m, "SendMode").isEmpty() ? "蓝牙投屏" : s(m, "SendMode"));
            m.addProperty("_Ent", ent(r.user));
            put(messages, m);
            return null;
        });
        on("DELETE", "newtablecard/usermessage", true, r -> {
            JsonObject m = messages.get(r.p("id"));
            if (m == null || !s(m, "Account").equals(s(r.user, "Account"))) {
                throw fail("消息不存在");
            }
            messages.remove(s(m, "ID"));
            r.msg = "删除成功";
            return null;
        });
        on("DELETE", "newtablecard/usermessage-by-account", true, r -> {
            messages.values().removeIf(m -> s(m, "Account").equals(s(r.user, "Account")));
            r.msg = "清空成功";
            return null;
        });
        on("GET", "newtablecard/gallery/by-version", true, r -> {
            JsonArray a = new JsonArray();
            for (int n = 1; n <= GALLERY_SIZE; n++) {
                try {
                    image(n); // drawn before the list goes out, so each picture is served at once
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                a.add(make("ImageSrc", "https://" + r.host + "/gallery/" + n + ".png", "OrderNo", n));
            }
            return a;
        });
    }

    /** A scene (NameListBean.ListBean) with each entry's card filled in from the stored card. */
    private JsonObject sceneOut(JsonObject sc) {
        JsonObject o = out(sc);
        JsonArray settings = new JsonArray();
        for (JsonElement e : sc.getAsJsonArray("TemplateSettings")) {
            JsonObject t = style(e.getAsJsonObject());
            JsonObject sent = obj(t, "TableCard");
            JsonObject c = cards.get(s(sent, "ID"));
            t.add("TableCard", copy(make("ID", s(sent, "ID")), c != null ? c : sent,
                    "Number", "Name", "Model", "Signal", "BatteryLevel"));
            settings.add(t);
        }
        o.add("TemplateSettings", settings);
        o.addProperty("AllCount", settings.size());
        return o;
    }

    private List<JsonObject> myMessages(Req r) {
        List<JsonObject> list = new ArrayList<>();
        messages.values().stream().filter(m -> s(m, "Account").equals(s(r.user, "Account"))).forEach(list::add);
        return list;
    }

    // ---- helpers ----

    private Map<String, JsonObject> table(String kind) {
        Map<String, JsonObject> t = new LinkedHashMap<>();
        tables.put(kind, t);
        return t;
    }

    private static JsonObject put(Map<String, JsonObject> table, JsonObject rec) {
        table.put(s(rec, "ID"), rec);
        return rec;
    }

    /** The records of the caller's company, oldest first. */
    private static List<JsonObject> in(Map<String, JsonObject> table, Req r) {
        List<JsonObject> list = new ArrayList<>();
        table.values().stream().filter(o -> ent(o).equals(ent(r.user))).forEach(list::add);
        return list;
    }

    private static JsonObject find(Map<String, JsonObject> table, Req r, String id, String what) {
        JsonObject o = table.get(id);
        if (o == null || !ent(o).equals(ent(r.user))) {
            throw fail(what + "不存在");
        }
        return o;
    }

    private static JsonObject first(Map<String, JsonObject> table, String key, String value) {
        return table.values().stream().filter(o -> s(o, key).equals(value)).findFirst().orElse(null);
    }

    /** The company a record belongs to (a company record is its own). */
    private static String ent(JsonObject o) {
        return o.has("_Ent") ? s(o, "_Ent") : s(o, "ID");
    }

    /** A record from key/value pairs; values are strings, numbers, booleans or JSON. */
    private static JsonObject make(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** Copies the named keys from one record to another (matched case-insensitively, missing as "", JSON kept). */
    private static JsonObject copy(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) {
            JsonElement e = g(from, k);
            to.add(k, e == null ? new JsonPrimitive("") : e.deepCopy());
        }
        return to;
    }

    /** A copy without the stand-in's own "_" keys. */
    private static JsonObject out(JsonObject rec) {
        JsonObject o = new JsonObject();
        rec.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        return o;
    }

    /** A sent template or style without the app's local fields (id, isCheck, userId). */
    private static JsonObject clean(JsonObject body) {
        JsonObject o = body.deepCopy();
        o.remove("id");
        o.remove("isCheck");
        o.remove("userId");
        return o;
    }

    /** A style to send: text slots missing any of Left/Top/Color/Fontsize/Typeface are left out (the app sends {} for an unused side). */
    private static JsonObject style(JsonObject t) {
        JsonObject o = t.deepCopy();
        for (String k : TXT_KEYS) {
            for (String f : TXT_FIELDS) {
                if (obj(o, k) == null || s(obj(o, k), f).isEmpty()) {
                    o.remove(k);
                    break;
                }
            }
        }
        return o;
    }

    /** The value under key, matched case-insensitively, or null. */
    private static JsonElement g(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            e = e == null && en.getKey().equalsIgnoreCase(key) ? en.getValue() : e;
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = g(o, key);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = g(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static int num(String v, int fallback) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    private static String now(int plusSeconds) {
        return LocalDateTime.now().plusSeconds(plusSeconds).format(TIME);
    }

    /**
     * Gallery picture n: an 800x480 PNG of its own colour with n small squares on it, encoded here
     * (RGB rows, no filter, fast deflate): ImageIO took seconds per picture on a busy machine,
     * beyond the 2.5 s read timeout of the app's image loader.
     */
    private synchronized byte[] image(int n) throws IOException {
        if (!images.containsKey(n)) {
            float hue = (n - 1) / (float) GALLERY_SIZE;
            int back = Color.HSBtoRGB(hue, 0.35f, 0.95f);
            int fore = Color.HSBtoRGB(hue, 0.8f, 0.55f);
            int row = 1 + 800 * 3;
            byte[] raw = new byte[480 * row];
            for (int y = 0; y < 480; y++) {
                for (int x = 0; x < 800; x++) {
                    int i = (x - 20) / 50 + (y - 20) / 50 * 15;
                    boolean square = x >= 20 && y >= 20 && (x - 20) % 50 < 40 && (y - 20) % 50 < 40 && x < 770 && i < n;
                    int c = square ? fore : back;
                    raw[y * row + 1 + x * 3] = (byte) (c >> 16);
                    raw[y * row + 2 + x * 3] = (byte) (c >> 8);
                    raw[y * row + 3 + x * 3] = (byte) c;
                }
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(data, new Deflater(Deflater.BEST_SPEED))) {
                z.write(raw);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            pngChunk(png, "IHDR", ByteBuffer.allocate(13).putInt(800).putInt(480).put(new byte[]{8, 2, 0, 0, 0}).array());
            pngChunk(png, "IDAT", data.toByteArray());
            pngChunk(png, "IEND", new byte[0]);
            images.put(n, png.toByteArray());
        }
        return images.get(n);
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The download behind DownloadUrl: a small archive standing in for the APK. */
    private static byte[] makeApk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("stand-in.txt"));
                zip.write("Backend stand-in download".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

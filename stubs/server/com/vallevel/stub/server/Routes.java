package com.vallevel.stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * The stand-in server's route table and data: every data/*.json file may hold "hosts" (names the certificate lists),
 * "envelopes" (per backend family: the success and error JSON a caller parses, and whether calls must carry a
 * token), "tables" (the records; a table in several files gets the rows of each), "settings" and "routes". A route matches method "m", path "p" ({name} takes a
 * segment, {*name} the rest) and optional params "when"; it does "do" (list, get, add, set, del, push, save, static, for,
 * or one of the handlers with logic below; "steps" chains several) on table "t", and answers "data", a template:
 * "$rows", "$row", "$total", "$p.param", "$user.field", "$var.name.field" (a row kept by a step's "as"),
 * "$count:table:field=value" (narrowed by the route's "count" filters), "$select:table:field=value", "$str:rows" (as a JSON string), "$join:rows" (the rows an "each" made into text, run together),
 * "$pick:variables:attrCode=remark:attrValue" (a field of the request array's element with that field value), "$now", "$date:yyyy", "$millis", "$secs", "$day+1",
 * "$millis+1800000", "$ms+1:09"..., or "${...}" inside a string. The envelope wraps it; "top" adds fields beside the envelope's own,
 * "type" answers the data as text of that content type (a record it misses as HTTP 404), "cookies" sets cookies. A get / set / push that finds no
 * record answers the error "miss" (message) with "code" (default "404"), a get with "none" that row instead; a set's "inc" adds to numbers.
 */
final class Routes {

    /** A refusal the caller sees in its envelope's error form. */
    static final class Fail extends RuntimeException {
        final String code;
        final int http;

        Fail(String code, String msg, int http) {
            super(msg);
            this.code = code;
            this.http = http;
        }
    }

    /** What one request's templates can read. */
    private static final class Ctx {
        StubServer.Req req;
        JsonObject route, user, row;
        JsonArray rows;
        int total, page = 1, size;
        String token = "", refresh = "";
        JsonElement data = JsonNull.INSTANCE;
        final JsonObject vars = new JsonObject(); // rows kept by a step's "as", read as "$var.name.field"
    }

    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final List<JsonObject> routes = new ArrayList<>();
    private final Map<String, JsonObject> envelopes = new HashMap<>();
    private final List<String> hosts = new ArrayList<>();
    private final JsonObject settings = new JsonObject();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // access token -> user id
    private final Map<String, String> refreshes = new ConcurrentHashMap<>(); // refresh token -> user id
    private final Map<String, String> pending = new ConcurrentHashMap<>();   // SMS-step token -> user id
    private final Map<String, JsonElement> slots = new ConcurrentHashMap<>();

    Routes(File dir) throws Exception {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("stub-server: no data in " + dir);
        Arrays.sort(files);
        for (File f : files) {
            JsonObject o;
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                o = JsonParser.parseReader(r).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IllegalStateException("stub-server: " + f + ": " + e.getMessage(), e);
            }
            if (o.has("hosts")) o.getAsJsonArray("hosts").forEach(h -> hosts.add(h.getAsString()));
            if (o.has("envelopes")) o.getAsJsonObject("envelopes").entrySet().forEach(e -> envelopes.put(e.getKey(), e.getValue().getAsJsonObject()));
            if (o.has("settings")) o.getAsJsonObject("settings").entrySet().forEach(e -> settings.add(e.getKey(), e.getValue()));
            if (o.has("tables")) o.getAsJsonObject("tables").entrySet().forEach(e -> tables.merge(e.getKey(), e.getValue().getAsJsonArray(), (a, b) -> {
                a.addAll(b); // a table named in several files holds the rows of all (e.g. 400 orders beside repair orders)
                return a;
            }));
            if (o.has("routes")) o.getAsJsonArray("routes").forEach(r -> routes.add(r.getAsJsonObject()));
        }
        // literal routes before those with {parts}, each group in file order
        routes.sort((a, b) -> Integer.compare(str(a, "p").contains("{") ? 1 : 0, str(b, "p").contains("{") ? 1 : 0));
    }

    List<String> hosts() {
        return hosts;
    }

    // ---- dispatch ----

    StubServer.Resp handle(StubServer.Req req) throws Exception {
        for (JsonObject route : routes) {
            Map<String, String> vars = match(route, req);
            if (vars == null) continue;
            vars.forEach(req.params::put);
            return answer(route, req);
        }
        System.err.println("stub-server: no route for " + req.method + " " + req.url());
        StubServer.Resp resp = new StubServer.Resp();
        resp.code = 404;
        resp.body = ("{\"code\":\"404\",\"message\":\"stand-in: no route for " + req.path + "\"}").getBytes(StandardCharsets.UTF_8);
        return resp;
    }

    private static Map<String, String> match(JsonObject route, StubServer.Req req) {
        if (route.has("m") && !str(route, "m").equalsIgnoreCase(req.method)) return null;
        if (route.has("h") && !req.host.matches(str(route, "h"))) return null;
        Map<String, String> vars = new HashMap<>();
        String[] want = trim(str(route, "p")).split("/"), got = trim(req.path).split("/");
        for (int i = 0; i < want.length; i++) {
            String w = want[i];
            if (w.startsWith("{*")) {
                vars.put(w.substring(2, w.length() - 1), String.join("/", Arrays.copyOfRange(got, Math.min(i, got.length), got.length)));
                return when(route, req, vars);
            }
            if (i >= got.length) return null;
            if (w.startsWith("{") && w.endsWith("}")) vars.put(w.substring(1, w.length() - 1), got[i]);
            else if (!w.equals(got[i])) return null;
        }
        return want.length == got.length ? when(route, req, vars) : null;
    }

    private static Map<String, String> when(JsonObject route, StubServer.Req req, Map<String, String> vars) {
        if (route.has("when")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("when").entrySet()) {
                String v = vars.containsKey(e.getKey()) ? vars.get(e.getKey()) : req.params.get(e.getKey());
                if (!wants(e.getValue().getAsString(), v)) return null;
            }
        }
        return vars;
    }

    private static String trim(String p) {
        return p.replaceAll("^/+|/+$", "");
    }

    private StubServer.Resp answer(JsonObject route, StubServer.Req req) throws Exception {
        JsonObject env = route.has("env") ? envelopes.get(str(route, "env")) : null;
        if (route.has("env") && env == null) throw new IllegalStateException("no envelope " + str(route, "env"));
        Ctx c = new Ctx();
        c.req = req;
        c.route = route;
        StubServer.Resp resp = new StubServer.Resp();
        try {
            c.user = user(req);
            boolean auth = route.has("auth") ? route.get("auth").getAsBoolean() : env != null && env.has("auth") && env.get("auth").getAsBoolean();
            if (auth && c.user == null) {
                JsonObject u = env != null && env.has("unauth") ? env.getAsJsonObject("unauth") : new JsonObject();
                throw new Fail(u.has("code") ? str(u, "code") : "401", u.has("msg") ? str(u, "msg") : "未登录", u.has("http") ? u.get("http").getAsInt() : 401);
            }
            if (c.user == null) c.user = first("users");
            String does = route.has("do") ? str(route, "do") : "static";
            if (does.equals("captcha")) return image(setting("captcha"), 0xEEF3FA);
            if (does.equals("png")) return image("", 0x4A90D9);
            if (route.has("steps")) for (JsonElement s : route.getAsJsonArray("steps")) step(s.getAsJsonObject(), c, resp);
            else step(route, c, resp);
            if (route.has("cookies")) for (JsonElement k : fill(route.get("cookies"), c).getAsJsonArray()) resp.cookies.add(k.getAsString());
            if (route.has("data")) c.data = fill(route.get("data"), c);
            else if (c.row != null) c.data = c.row;
            else if (c.rows != null) c.data = c.rows;
            if (route.has("type")) {
                resp.type = str(route, "type");
                resp.body = (c.data.isJsonPrimitive() ? c.data.getAsString() : c.data.toString()).getBytes(StandardCharsets.UTF_8);
                return resp;
            }
            JsonElement out = env == null ? c.data : fill(env.get("ok"), c);
            if (route.has("top") && out.isJsonObject()) fill(route.get("top"), c).getAsJsonObject().entrySet().forEach(e -> out.getAsJsonObject().add(e.getKey(), e.getValue()));
            resp.body = json(out);
        } catch (Fail f) {
            resp.code = route.has("type") && f.http == 200 ? 404 : f.http; // a page or file whose record is missing is not found
            JsonElement t = env != null && env.has("err") ? env.get("err") : JsonParser.parseString("{\"code\":\"$code\",\"message\":\"$msg\"}");
            JsonObject codes = new JsonObject();
            codes.addProperty("code", f.code);
            codes.addProperty("msg", f.getMessage());
            resp.body = json(fillWith(t, codes));
        }
        return resp;
    }

    private static byte[] json(JsonElement e) {
        return new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    /** Whether value v is what a "when" or "match" wants: "" the value absent or empty, "~re" one the regex finds, else that value. */
    private static boolean wants(String want, String v) {
        return want.startsWith("~") ? v != null && Pattern.compile(want.substring(1)).matcher(v).find()
                : want.isEmpty() ? v == null || v.isEmpty() : want.equals(v);
    }

    // ---- the work ----

    private void step(JsonObject s, Ctx c, StubServer.Resp resp) {
        String does = s.has("do") ? str(s, "do") : "static";
        String t = s.has("t") ? str(s, "t") : null;
        switch (does) {
            case "static":
                break;
            case "list": {
                List<JsonObject> found = select(table(t), s, c);
                c.total = found.size();
                if (s.has("page")) {
                    JsonObject pg = s.getAsJsonObject("page");
                    int base = pg.has("base") ? pg.get("base").getAsInt() : 1;
                    c.size = num(c.req.params.get(str(pg, "size")), pg.has("def") ? pg.get("def").getAsInt() : 10);
                    c.page = num(c.req.params.get(str(pg, "no")), base) - base + 1;
                    if (c.size <= 0) c.size = 10;
                    int from = Math.min((Math.max(c.page, 1) - 1) * c.size, found.size());
                    found = found.subList(from, Math.min(from + c.size, found.size()));
                }
                c.rows = new JsonArray();
                for (JsonObject r : found) { // "each": a template made of every row ($row), e.g. counts per row
                    c.row = r;
                    // "set": fields set on every row answered, as a set step's, e.g. a message delivered to its user ({"deliveredTo": "$user.id"}, with "not" the same)
                    if (s.has("set")) fill(s.get("set"), c).getAsJsonObject().entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
                    c.rows.add(s.has("each") ? fill(s.get("each"), c) : r);
                }
                c.row = null;
                break;
            }
            case "get": {
                List<JsonObject> found = select(table(t), s, c);
                if (found.isEmpty() && s.has("none")) found.add(fill(s.get("none"), c).getAsJsonObject()); // the row when none matches (a month without figures)
                if (found.isEmpty()) throw new Fail(s.has("code") ? str(s, "code") : "404", s.has("miss") ? str(s, "miss") : "记录不存在", 200);
                c.row = found.get(0);
                if (s.has("as")) c.vars.add(str(s, "as"), c.row);
                break;
            }
            case "add": {
                JsonObject row = new JsonObject();
                copy(s, c, row);
                String key = s.has("id") ? str(s, "id") : "id";
                if (!row.has(key) || row.get(key).getAsString().isEmpty()) row.add(key, nextId(table(t), key));
                c.row = row;
                if (s.has("set")) fill(s.get("set"), c).getAsJsonObject().entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                stamp(s, row, key);
                synchronized (this) {
                    table(t).add(row);
                    JsonArray a = table(t); // newest first
                    for (int i = a.size() - 1; i > 0; i--) a.set(i, a.get(i - 1));
                    a.set(0, row);
                }
                c.row = row;
                if (s.has("as")) c.vars.add(str(s, "as"), row);
                break;
            }
            case "set": {
                List<JsonObject> found = select(table(t), s, c);
                if (found.isEmpty()) throw new Fail(s.has("code") ? str(s, "code") : "404", s.has("miss") ? str(s, "miss") : "记录不存在", 200);
                for (JsonObject row : found) {
                    c.row = row;
                    copy(s, c, row);
                    if (s.has("set")) fill(s.get("set"), c).getAsJsonObject().entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                    if (s.has("inc")) fill(s.get("inc"), c).getAsJsonObject().entrySet().forEach(e -> { // adds to a number: {"useCount": "-${p.preCount}"}
                        double v = (field(row, e.getKey()).isEmpty() ? 0 : Double.parseDouble(field(row, e.getKey()))) + e.getValue().getAsDouble();
                        row.addProperty(e.getKey(), v == Math.rint(v) ? (Number) (long) v : v);
                    });
                    stamp(s, row, "id");
                }
                break;
            }
            case "del": {
                List<JsonObject> found = select(table(t), s, c);
                synchronized (this) {
                    Iterator<JsonElement> it = table(t).iterator();
                    while (it.hasNext()) if (found.contains(it.next())) it.remove();
                }
                break;
            }
            case "push": { // appends the "item" template to the array "field" of the first row found (e.g. a task to a track)
                List<JsonObject> found = select(table(t), s, c);
                if (found.isEmpty()) throw new Fail(s.has("code") ? str(s, "code") : "404", s.has("miss") ? str(s, "miss") : "记录不存在", 200);
                c.row = found.get(0);
                JsonElement item = fill(s.get("item"), c);
                synchronized (this) {
                    if (!c.row.has(str(s, "field")) || !c.row.get(str(s, "field")).isJsonArray()) c.row.add(str(s, "field"), new JsonArray());
                    c.row.getAsJsonArray(str(s, "field")).add(item);
                }
                break;
            }
            case "for": { // the "steps" once per element of the request's array "for" (or its JSON text) whose fields match "match" (as "when" does),
                // with the element's "data" object (else the element) as the request's fields: an offline queue's records
                JsonElement a = reqValue(c.req, str(s, "for"));
                if (a != null && a.isJsonPrimitive()) a = JsonParser.parseString(a.getAsString());
                if (a == null || !a.isJsonArray()) break;
                StubServer.Req outer = c.req;
                for (JsonElement e : a.getAsJsonArray()) {
                    if (!e.isJsonObject()) continue;
                    JsonObject o = e.getAsJsonObject();
                    boolean ok = true;
                    if (s.has("match")) for (Map.Entry<String, JsonElement> m : s.getAsJsonObject("match").entrySet()) ok &= wants(m.getValue().getAsString(), field(o, m.getKey()));
                    if (!ok) continue;
                    c.req = new StubServer.Req();
                    c.req.json = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : o;
                    c.req.json.getAsJsonObject().entrySet().forEach(f -> {
                        if (f.getValue().isJsonPrimitive()) c.req.params.put(f.getKey(), f.getValue().getAsString());
                    });
                    for (JsonElement x : s.getAsJsonArray("steps")) step(x.getAsJsonObject(), c, resp);
                }
                c.req = outer;
                break;
            }
            case "save":
                slots.put(str(s, "slot") + ":" + id(c.user), c.req.json != null ? c.req.json : params(c.req));
                break;
            case "login":
                login(c, s.has("captcha") && s.get("captcha").getAsBoolean());
                break;
            case "check": // {"check": param, "equals": template, "code", "msg"}: refuses unless the param has that value
                if (!fill(s.get("equals"), c).getAsString().equals(c.req.params.get(str(s, "check"))))
                    throw new Fail(s.has("code") ? str(s, "code") : "400", s.has("msg") ? str(s, "msg") : "校验失败", 200);
                break;
            case "smsCode":
                if (!pending.containsKey(String.valueOf(c.req.params.get("tmpAccessToken"))))
                    throw new Fail("oauth2_1002477", "验证已失效，请重新登录", 200);
                break;
            case "smsLogin": {
                String uid = pending.get(String.valueOf(c.req.params.get("tmpToken")));
                if (uid == null) throw new Fail("oauth2_1002477", "验证已失效，请重新登录", 200);
                if (!setting("smsCode").equals(c.req.params.get("vertfiyCode"))) throw new Fail("oauth2_100105", "短信验证码错误", 200);
                pending.values().remove(uid);
                issue(c, byId(uid));
                break;
            }
            case "refresh": {
                String uid = refreshes.get(String.valueOf(c.req.params.get("refreshToken")));
                if (uid == null) throw new Fail("oauth2_100199", "登录已过期，请重新登录", 200);
                c.token = "AT-" + UUID.randomUUID();
                tokens.put(c.token, uid);
                c.user = byId(uid);
                break;
            }
            case "session": { // a session for a token another login gave: the cookie later calls carry
                JsonObject u = userOf(c.req.params.get(s.has("from") ? str(s, "from") : "token"));
                if (u == null) throw new Fail("401", "登录已失效", 200);
                c.user = u;
                c.token = "SS-" + UUID.randomUUID();
                tokens.put(c.token, id(u));
                resp.cookies.add((s.has("cookie") ? str(s, "cookie") : "JSESSIONID") + "=" + c.token + "; Path=/");
                break;
            }
            case "refuse": // a licence server: never grants
                throw new Fail(s.has("code") ? str(s, "code") : "403", s.has("msg") ? str(s, "msg") : "授权校验失败", s.has("http") ? s.get("http").getAsInt() : 200);
            case "upload": {
                JsonArray urls = new JsonArray();
                for (String f : c.req.files) urls.add("https://attachments.example/files/" + UUID.randomUUID() + "-" + f);
                c.rows = urls;
                c.row = new JsonObject();
                c.row.addProperty("url", urls.size() > 0 ? urls.get(0).getAsString() : "");
                c.row.add("urls", urls);
                break;
            }
            default:
                throw new IllegalStateException("unknown do: " + does);
        }
    }

    private void login(Ctx c, boolean captcha) {
        Map<String, String> p = c.req.params;
        if (captcha && !setting("captcha").equalsIgnoreCase(String.valueOf(p.get("ic")).trim()))
            throw new Fail("oauth2_100103", "图片验证码错误", 200);
        JsonObject u = null;
        for (JsonElement e : table("users")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "account").equals(p.get("l")) || (o.has("phone") && str(o, "phone").equals(p.get("l")))) u = o;
        }
        if (u == null || !str(u, "password").equals(p.get("p"))) throw new Fail("oauth2_100101", "用户名或密码错误", 200);
        if (u.has("sms") && u.get("sms").getAsBoolean()) {
            String tmp = "TMP-" + UUID.randomUUID();
            pending.put(tmp, id(u));
            c.row = new JsonObject();
            c.row.addProperty("tmp_access_token", tmp);
            c.row.add("phone", u.get("phone"));
            return;
        }
        if (u.has("initpwd") && str(u, "initpwd").equals("1")) {
            c.row = new JsonObject();
            c.row.addProperty("initpwd", "1");
            return;
        }
        issue(c, u);
    }

    /** New access and refresh tokens for u; the answer row is u (less its password) with them. */
    private void issue(Ctx c, JsonObject u) {
        c.token = "AT-" + UUID.randomUUID();
        c.refresh = "RT-" + UUID.randomUUID();
        tokens.put(c.token, id(u));
        refreshes.put(c.refresh, id(u));
        c.user = u;
        c.row = u.deepCopy();
        c.row.remove("password");
        c.row.addProperty("T", c.token);
        c.row.addProperty("access_token", c.token);
        c.row.addProperty("refreshToken", c.refresh);
        c.row.addProperty("expires", 7200);
    }

    /** A PNG: the captcha's text on a light ground, or a plain solid tile for icons and photos. */
    private static StubServer.Resp image(String text, int ground) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(ground));
        g.fillRect(0, 0, 120, 40);
        g.setColor(new Color(0x1F3A68));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text, 16, 30);
        g.dispose();
        StubServer.Resp resp = new StubServer.Resp();
        resp.type = "image/png";
        resp.body = png(img);
        return resp;
    }

    private static byte[] png(BufferedImage img) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** "stamp": "list.field" gives every object of the row's array "list" the row's id as "field" (a house's images). */
    private static void stamp(JsonObject s, JsonObject row, String key) {
        if (!s.has("stamp")) return;
        String[] p = str(s, "stamp").split("\\.");
        if (row.has(p[0]) && row.get(p[0]).isJsonArray())
            for (JsonElement e : row.getAsJsonArray(p[0])) if (e.isJsonObject()) e.getAsJsonObject().add(p[1], row.get(key));
    }

    /** Copies the request's fields into row: "copy" true (default for add: all), a list of names, or {field: param}. */
    private void copy(JsonObject s, Ctx c, JsonObject row) {
        JsonElement how = s.has("copy") ? s.get("copy") : new JsonPrimitive(str(s, "do").equals("add"));
        if (how.isJsonPrimitive() && how.getAsBoolean()) {
            if (c.req.json != null && c.req.json.isJsonObject()) c.req.json.getAsJsonObject().entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
            c.req.params.forEach((k, v) -> {
                if (!row.has(k)) row.addProperty(k, v);
            });
        } else if (how.isJsonArray()) {
            for (JsonElement n : how.getAsJsonArray()) {
                JsonElement v = reqValue(c.req, n.getAsString());
                if (v != null) row.add(n.getAsString(), v);
            }
        } else if (how.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : how.getAsJsonObject().entrySet()) {
                JsonElement v = reqValue(c.req, e.getValue().getAsString());
                if (v != null) row.add(e.getKey(), v);
            }
        }
    }

    private static JsonElement reqValue(StubServer.Req r, String name) {
        if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has(name)) return r.json.getAsJsonObject().get(name);
        String v = r.params.get(name);
        return v == null ? null : new JsonPrimitive(v);
    }

    /** a date or date-time value's day, "yyyy-MM-dd" */
    private static String day(String d) {
        return d == null ? null : d.substring(0, Math.min(10, d.length()));
    }

    /**
     * Rows passing the step's filters: "eq" {field: param} (when the param is given; "$..." is a template value,
     * always applied), "is" {field: param} (an absent param as ""), "in" {field: param of comma-separated values}, "like" {param: "field,field"}, "by"
     * {param: {value: field}} (that param's value names the field holding the caller's id), "where" {field: value}, "not" {field: value}
     * and "within" {field: "from,to"} (the field, a date or epoch ms, on a day from the param from to the param to, each when given).
     */
    private List<JsonObject> select(JsonArray all, JsonObject s, Ctx c) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (this) {
            for (JsonElement e : all) out.add(e.getAsJsonObject());
        }
        boolean keyed = false;
        if (s.has("eq")) for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("eq").entrySet()) {
            String v = pv(f.getValue().getAsString(), c);
            if (v != null && !v.isEmpty()) out.removeIf(r -> !v.equals(field(r, f.getKey())));
            keyed |= v != null && !v.isEmpty();
        }
        // a change or a detail names its record: without a key given it touches nothing
        if (!keyed && s.has("eq") && !str(s, "do").equals("list")) return new ArrayList<>();
        if (s.has("in")) for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("in").entrySet()) {
            String v = pv(f.getValue().getAsString(), c);
            if (v != null) v = v.replaceAll("[\\[\\]\" ]", "");
            if (v != null && !v.isEmpty()) {
                List<String> vs = Arrays.asList(v.split(","));
                out.removeIf(r -> !vs.contains(field(r, f.getKey())));
            }
        }
        if (s.has("like")) for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("like").entrySet()) {
            String v = pv(f.getKey(), c);
            if (v != null && !v.isEmpty()) {
                String[] fs = f.getValue().getAsString().split(",");
                out.removeIf(r -> {
                    for (String fn : fs) if (field(r, fn).toLowerCase(Locale.ROOT).contains(v.toLowerCase(Locale.ROOT))) return false;
                    return true;
                });
            }
        }
        if (s.has("by")) for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("by").entrySet()) { // rows whose field holds the caller's id
            String v = pv(f.getKey(), c);
            JsonElement fn = v == null ? null : f.getValue().getAsJsonObject().get(v);
            if (fn != null) out.removeIf(r -> !id(c.user).equals(field(r, fn.getAsString())));
        }
        if (s.has("is")) for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("is").entrySet()) { // an empty value too
            String v = pv(f.getValue().getAsString(), c);
            out.removeIf(r -> !(v == null ? "" : v).equals(field(r, f.getKey())));
        }
        if (s.has("where")) for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("where").entrySet()) {
            String v = fill(f.getValue(), c).getAsString();
            out.removeIf(r -> !v.equals(field(r, f.getKey())));
        }
        if (s.has("not")) for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("not").entrySet()) {
            String v = fill(f.getValue(), c).getAsString();
            out.removeIf(r -> v.equals(field(r, f.getKey())));
        }
        if (s.has("within")) for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("within").entrySet()) { // a statistic's period: "creationTime": "creationTimes,creationTimee"
            String[] p = f.getValue().getAsString().split(",");
            String from = day(pv(p[0], c)), to = day(pv(p[1], c));
            out.removeIf(r -> {
                String d = field(r, f.getKey());
                d = d.matches("\\d+") ? java.time.Instant.ofEpochMilli(Long.parseLong(d)).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString() : day(d);
                return from != null && !from.isEmpty() && d.compareTo(from) < 0 || to != null && !to.isEmpty() && d.compareTo(to) > 0;
            });
        }
        return out;
    }

    /** A filter's value: a param, or a template value "$..."; "name!x" ignores the value x (e.g. "all"). */
    private String pv(String name, Ctx c) {
        int bang = name.indexOf('!');
        String skip = bang > 0 ? name.substring(bang + 1) : null, v;
        if (bang > 0) name = name.substring(0, bang);
        if (name.startsWith("$")) {
            JsonElement e = value(name.substring(1), c);
            v = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        } else {
            v = c.req.params.get(name);
        }
        return v != null && v.equals(skip) ? null : v;
    }

    private static String field(JsonObject r, String path) {
        JsonElement e = r;
        for (String k : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) return "";
            e = e.getAsJsonObject().get(k);
        }
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---- templates ----

    private static final Pattern INNER = Pattern.compile("\\$\\{([^}]+)}");

    private JsonElement fill(JsonElement t, Ctx c) {
        if (t == null || t.isJsonNull()) return JsonNull.INSTANCE;
        if (t.isJsonObject()) {
            JsonObject o = new JsonObject();
            t.getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), fill(e.getValue(), c)));
            return o;
        }
        if (t.isJsonArray()) {
            JsonArray a = new JsonArray();
            t.getAsJsonArray().forEach(e -> a.add(fill(e, c)));
            return a;
        }
        if (!t.getAsJsonPrimitive().isString()) return t;
        String s = t.getAsString();
        if (s.startsWith("$") && !s.startsWith("${")) {
            String expr = s.substring(1);
            if (expr.contains("${")) expr = fill(new JsonPrimitive(expr), c).getAsString();
            JsonElement v = value(expr, c);
            return v == null ? JsonNull.INSTANCE : v;
        }
        if (!s.contains("${")) return t;
        Matcher m = INNER.matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            JsonElement v = value(m.group(1), c);
            m.appendReplacement(b, Matcher.quoteReplacement(v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString()));
        }
        m.appendTail(b);
        return new JsonPrimitive(b.toString());
    }

    private static JsonElement fillWith(JsonElement t, JsonObject vals) {
        if (t.isJsonObject()) {
            JsonObject o = new JsonObject();
            t.getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), fillWith(e.getValue(), vals)));
            return o;
        }
        if (t.isJsonPrimitive() && t.getAsJsonPrimitive().isString() && t.getAsString().startsWith("$")) {
            JsonElement v = vals.get(t.getAsString().substring(1));
            if (v != null) return v;
            return JsonNull.INSTANCE;
        }
        return t;
    }

    private JsonElement value(String expr, Ctx c) {
        switch (expr) {
            case "data": return c.data;
            case "rows": return c.rows == null ? new JsonArray() : c.rows;
            case "row": return c.row == null ? JsonNull.INSTANCE : c.row;
            case "total": return new JsonPrimitive(c.total);
            case "page": return new JsonPrimitive(c.page);
            case "size": return new JsonPrimitive(c.size);
            case "pages": return new JsonPrimitive(c.size <= 0 ? 1 : (c.total + c.size - 1) / c.size);
            case "last": return new JsonPrimitive(c.size <= 0 || c.page * c.size >= c.total);
            case "token": return new JsonPrimitive(c.token);
            case "refresh": return new JsonPrimitive(c.refresh);
            case "user": { // never the password
                if (c.user == null) return JsonNull.INSTANCE;
                JsonObject u = c.user.deepCopy();
                u.remove("password");
                return u;
            }
            case "now": return new JsonPrimitive(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            case "today": return new JsonPrimitive(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            case "millis": return new JsonPrimitive(java.time.Instant.now().toEpochMilli());
            case "secs": return new JsonPrimitive(java.time.Instant.now().getEpochSecond());
            case "uuid": return new JsonPrimitive(UUID.randomUUID().toString());
            case "body": return c.req.json == null ? JsonNull.INSTANCE : c.req.json;
            case "png64": // a plain PNG as a data URL (bills' QR images)
                try {
                    return new JsonPrimitive("data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(image("", 0x333333).body));
                } catch (Exception e) {
                    return JsonNull.INSTANCE;
                }
            default:
        }
        if (expr.startsWith("qr64:")) // a QR code of the text as a base64 PNG (a payment's QR picture): "$qr64:https://...${p.orderId}"
            try {
                com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(expr.substring(5), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++)
                    for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                return new JsonPrimitive(java.util.Base64.getEncoder().encodeToString(png(img)));
            } catch (Exception e) {
                return JsonNull.INSTANCE;
            }
        if (expr.startsWith("day+")) // the date N days on: "day+1"
            return new JsonPrimitive(java.time.LocalDate.now().plusDays(Integer.parseInt(expr.substring(4))).toString());
        if (expr.startsWith("date:")) // now in a pattern: "date:yyyy", "date:M"
            return new JsonPrimitive(LocalDateTime.now().format(DateTimeFormatter.ofPattern(expr.substring(5))));
        if (expr.startsWith("millis+")) // epoch ms N ms from now: "millis+1800000"
            return new JsonPrimitive(java.time.Instant.now().toEpochMilli() + Long.parseLong(expr.substring(7)));
        if (expr.startsWith("ms+")) { // epoch ms of N days on at hour H: "ms+1:09"
            String[] x = expr.substring(3).split(":");
            return new JsonPrimitive(java.time.LocalDate.now().plusDays(Integer.parseInt(x[0])).atTime(Integer.parseInt(x[1]), 0)
                    .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        if (expr.startsWith("msof:")) { // a "yyyy-MM-dd[ HH:mm[:ss]]" value as epoch ms, for beans that hold times as long
            JsonElement v = value(expr.substring(5), c);
            String t = v == null || v.isJsonNull() ? "" : v.getAsString().trim();
            if (t.matches("\\d+")) return new JsonPrimitive(Long.parseLong(t));
            if (!t.matches("\\d{4}-\\d{2}-\\d{2}.*")) return JsonNull.INSTANCE;
            String full = (t + " 00:00:00".substring(Math.min(t.length() - 10, 9))).substring(0, 19);
            return new JsonPrimitive(LocalDateTime.parse(full, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        if (expr.startsWith("dayof:")) { // the day of a date-time value: "dayof:p.startTime"
            JsonElement v = value(expr.substring(6), c);
            return v == null || !v.isJsonPrimitive() ? JsonNull.INSTANCE : new JsonPrimitive(day(v.getAsString()));
        }
        if (expr.startsWith("days:")) { // "days:p.from,p.to": the days a leave spans, a day from noon on (下午) or to noon (上午) counting half
            String[] x = expr.substring(5).split(",");
            JsonElement a = value(x[0], c), b = value(x[1], c);
            String from = a.isJsonPrimitive() ? a.getAsString() : "", to = b.isJsonPrimitive() ? b.getAsString() : "";
            if (!from.matches("\\d{4}-\\d{2}-\\d{2}.*") || !to.matches("\\d{4}-\\d{2}-\\d{2}.*")) return JsonNull.INSTANCE;
            double d = java.time.LocalDate.parse(from.substring(0, 10)).until(java.time.LocalDate.parse(to.substring(0, 10)), java.time.temporal.ChronoUnit.DAYS) + 1;
            String f = from.substring(10).trim(), t = to.substring(10).trim();
            if (f.contains("下午") || f.compareTo("12:00") >= 0 && f.matches("\\d{2}:\\d{2}.*")) d -= 0.5;
            if (t.contains("上午") || t.compareTo("12:00") <= 0 && t.matches("\\d{2}:\\d{2}.*")) d -= 0.5;
            return new JsonPrimitive(new java.math.BigDecimal(Math.max(d, 0)).stripTrailingZeros().toPlainString());
        }
        if (expr.startsWith("p.")) {
            JsonElement v = reqValue(c.req, expr.substring(2));
            return v == null ? JsonNull.INSTANCE : v;
        }
        if (expr.startsWith("user.")) return c.user == null || expr.equals("user.password") ? JsonNull.INSTANCE : path(c.user, expr.substring(5));
        if (expr.startsWith("var.")) return path(c.vars, expr.substring(4));
        if (expr.startsWith("row.")) return c.row == null ? JsonNull.INSTANCE : path(c.row, expr.substring(4));
        if (expr.startsWith("set.")) return settings.has(expr.substring(4)) ? settings.get(expr.substring(4)) : JsonNull.INSTANCE;
        if (expr.startsWith("table:")) return table(expr.substring(6));
        if (expr.startsWith("join:")) { // the strings of an array run together: a page's rows made by a list's "each"
            StringBuilder b = new StringBuilder();
            for (JsonElement e : value(expr.substring(5), c).getAsJsonArray()) b.append(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            return new JsonPrimitive(b.toString());
        }
        if (expr.startsWith("str:")) return new JsonPrimitive(new String(json(value(expr.substring(4), c)), StandardCharsets.UTF_8));
        if (expr.startsWith("slot:")) {
            JsonElement v = slots.get(expr.substring(5) + ":" + id(c.user));
            return v != null ? v : settings.has(expr.substring(5)) ? settings.get(expr.substring(5)) : new JsonArray();
        }
        if (expr.startsWith("pick:")) { // pick:param:field=value:out, "out" of the request array's element whose field is value (a form's variables)
            String[] p = expr.split(":", 4);
            JsonElement a = reqValue(c.req, p[1]);
            String[] kv = p[2].split("=", 2);
            if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray())
                if (e.isJsonObject() && kv[1].equals(field(e.getAsJsonObject(), kv[0]))) return path(e.getAsJsonObject(), p[3]);
            return JsonNull.INSTANCE;
        }
        if (expr.startsWith("count:") || expr.startsWith("select:")) { // count|select:table:field=value,field=value
            String[] p = expr.split(":", 3);
            JsonObject where = new JsonObject();
            if (p.length > 2) for (String kv : p[2].split(",")) {
                String[] x = kv.split("=", 2);
                where.addProperty(x[0], x.length > 1 ? x[1] : "");
            }
            JsonObject s = new JsonObject();
            s.add("where", where);
            // the route's "count" filters ({"in": .., "like": ..}, as a list's) narrow every count, e.g. a search
            if (c.route.has("count")) c.route.getAsJsonObject("count").entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
            List<JsonObject> found = select(table(p[1]), s, c);
            if (p[0].equals("count")) return new JsonPrimitive(found.size());
            JsonArray a = new JsonArray();
            found.forEach(a::add);
            return a;
        }
        return JsonNull.INSTANCE;
    }

    private static JsonElement path(JsonObject o, String path) {
        JsonElement e = o;
        for (String k : path.split("\\.")) {
            if (e != null && e.isJsonPrimitive() && e.getAsString().startsWith("{")) e = JsonParser.parseString(e.getAsString()); // JSON text, as a form's attrValue
            if (e == null || !e.isJsonObject()) return JsonNull.INSTANCE;
            e = e.getAsJsonObject().get(k);
        }
        return e == null ? JsonNull.INSTANCE : e;
    }

    // ---- data ----

    /** A fresh access token for the account, as its login would give (null for an unknown account). */
    String token(String account) {
        for (JsonElement e : table("users")) {
            if (str(e.getAsJsonObject(), "account").equals(account)) {
                Ctx c = new Ctx();
                issue(c, e.getAsJsonObject());
                return c.token;
            }
        }
        return null;
    }

    /** Sets field to value on the rows of table whose keyField is keyValue; returns how many changed. */
    synchronized int update(String t, String keyField, String keyValue, String field, String value) {
        int n = 0;
        for (JsonElement e : table(t)) {
            JsonObject r = e.getAsJsonObject();
            if (field(r, keyField).equals(keyValue)) {
                r.add(field, value.matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(value)) : new JsonPrimitive(value));
                n++;
            }
        }
        return n;
    }

    private synchronized JsonArray table(String name) {
        if (name == null) throw new IllegalStateException("route without table");
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    private JsonObject first(String t) {
        JsonArray a = table(t);
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    private JsonObject byId(String id) {
        for (JsonElement e : table("users")) if (id(e.getAsJsonObject()).equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String id(JsonObject u) {
        return u == null ? "" : str(u, "id");
    }

    private JsonObject userOf(String token) {
        if (token == null) return null;
        token = token.replaceFirst("(?i)^bearer\\s+", "").trim();
        String uid = tokens.get(token);
        return uid == null ? null : byId(uid);
    }

    /** The user whose token the request carries: header token or Authorization, a cookie, or a token param. */
    private JsonObject user(StubServer.Req r) {
        List<String> seen = new ArrayList<>();
        seen.add(r.header("token"));
        seen.add(r.header("authorization"));
        seen.add(r.header("access_token"));
        String cookies = r.header("cookie");
        if (cookies != null) for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2) seen.add(kv[1]);
        }
        for (String p : new String[]{"token", "access_token", "accessToken", "userToken"}) seen.add(r.params.get(p));
        for (String t : seen) {
            JsonObject u = userOf(t);
            if (u != null) return u;
        }
        return null;
    }

    private static JsonElement nextId(JsonArray a, String key) {
        long max = 0;
        boolean numeric = true;
        for (JsonElement e : a) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v == null || !v.isJsonPrimitive()) continue;
            try {
                max = Math.max(max, Long.parseLong(v.getAsString()));
                if (!v.getAsJsonPrimitive().isNumber()) numeric = false;
            } catch (NumberFormatException ex) {
                numeric = false;
            }
        }
        return numeric ? new JsonPrimitive(max + 1) : new JsonPrimitive(String.valueOf(max + 1));
    }

    private String setting(String k) {
        return settings.has(k) ? settings.get(k).getAsString() : "";
    }

    private static JsonObject params(StubServer.Req r) {
        JsonObject o = new JsonObject();
        r.params.forEach(o::addProperty);
        return o;
    }

    private static int num(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}

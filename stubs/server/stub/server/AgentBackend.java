/*
 * Stands in for the agent app's backend: the four form-POST routers (sjbTool, sjbAccount, sjbFinance,
 * sjbAll; operation in field "method") and the file upload, with sessions, the RSA secure-key exchange,
 * SMS codes (printed to stdout) and all state in memory, seeded from stubs/server/seed.json.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stub.Loopback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.crypto.Cipher;

public class AgentBackend {

    interface Op { JsonObject run(Req r) throws Exception; }

    static class Fail extends RuntimeException {
        final String sub;
        Fail(String sub, String msg) { super(msg); this.sub = sub; }
    }

    /** One request: its form fields and, after the session check, the signed-in account. */
    static class Req {
        final AgentBackend b; final Map<String, String> p; JsonObject me;
        Req(AgentBackend b, Map<String, String> p) { this.b = b; this.p = p; }

        String s(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) throw fail("isv.missing-parameter:" + k, "缺少参数" + k);
            return v;
        }

        String o(String k) { return p.getOrDefault(k, ""); }

        long l(String k) {
            try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { throw fail("isv.invalid-parameter:" + k, "参数" + k + "格式不正确"); }
        }

        long l(String k, long d) { return o(k).isEmpty() ? d : l(k); }

        int i(String k) { return (int) l(k); }

        /** An RSA-encrypted field, decrypted with the key of "secureKey". */
        String dec(String k) { return b.decrypt(s("secureKey"), s(k)); }
    }

    static final String SECURITY_ERROR = "isv.sjb-account-security-service-error:ACCOUNT_SECURITY_ERROR";
    /** Calls that carry no session (or a stale one) and must never answer 20/21. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("secure.key.create", "account.sms.forget.password",
            "account.sms.check.forget.password", "A account.password.reset", "stockagent.account.login.sms.send",
            "stockagent.account.login.by.sms", "stockagent.login"));
    /** Answers parsed into StateResponse, whose "success" is a list. */
    static final Set<String> LIST_SUCCESS = new HashSet<>(Arrays.asList("stockagent.query.order.tip",
            "stockagent.query.payFailInfo", "driverCaptain.agent.rel.add", "driverCaptain.agent.rel.delete"));
    static final Map<String, String> ROUTERS = new LinkedHashMap<>();
    static {
        ROUTERS.put("sjbTool/router", "T"); ROUTERS.put("sjbAccount/router", "A");
        ROUTERS.put("sjbFinance/router", "F"); ROUTERS.put("sjbAll/router", "ALL");
    }

    final Map<String, Op> ops = new HashMap<>();
    final JsonObject db;
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, PrivateKey> keys = new HashMap<>();
    final Map<String, String> sms = new HashMap<>(), sent = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random rnd = new SecureRandom();
    private HttpServer http;

    AgentBackend(JsonObject seed) {
        db = seed;
        Ops.register(this);
    }

    public static AgentBackend start(int port) {
        AgentBackend b = new AgentBackend(load(Loopback.seed("stub.seed", "stubs/server/seed.json")));
        b.http = Loopback.serve(port, b::serve);
        return b;
    }

    public static void main(String[] args) {
        AgentBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Agent backend at " + b.baseUrl());
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to a phone, spent or not. */
    public synchronized String lastSmsCode(String phone) { return sent.get(phone); }

    /** Parses the seed; strings "now", "now-3d", "now+2h" become epoch milliseconds. */
    static JsonObject load(String text) {
        JsonObject o = JsonParser.parseString(text).getAsJsonObject();
        relTimes(o, System.currentTimeMillis());
        return o;
    }

    private static final Pattern NOW = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    private static void relTimes(JsonElement e, long now) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(c -> relTimes(c, now));
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> k : e.getAsJsonObject().entrySet()) {
            Matcher m = NOW.matcher(k.getValue().isJsonPrimitive() ? k.getValue().getAsString() : "");
            if (!m.matches()) { relTimes(k.getValue(), now); continue; }
            long n = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            k.setValue(new JsonPrimitive(now + n * (m.group(2) == null ? 0 : m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L)));
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                byte[] f;
                synchronized (this) { f = files.get(path.substring(7)); }
                if (f == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", f);
                return;
            }
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            JsonObject out;
            if (path.endsWith("common/api/file/upload")) {
                synchronized (this) { out = upload(p, body, ex.getRequestHeaders().getFirst("Content-Type")); }
            } else {
                String router = ROUTERS.entrySet().stream().filter(r -> path.endsWith(r.getKey())).map(Map.Entry::getValue).findFirst().orElse(null);
                if (router == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                synchronized (this) { out = call(router, p); }
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
        }
        return m;
    }

    /** Runs one routed operation and wraps its answer in the envelope the app reads. */
    JsonObject call(String router, Map<String, String> p) {
        String m = p.getOrDefault("method", "");
        try {
            Op op = ops.get(router + " " + m);
            if (op == null) throw fail("isp.invalid-method", "不支持的操作: " + m);
            Req r = new Req(this, p);
            if (!OPEN.contains(m) && !OPEN.contains(router + " " + m)) {
                String code = sessions.get(p.getOrDefault("session", ""));
                if (code == null) return error(m, 20, "isv.session-invalid", "会话无效，请重新登录");
                JsonObject me = find("accounts", "agentcode", code);
                if (me == null || !p.get("session").equals(str(me, "agentsession")))
                    return error(m, 21, "isv.session-replaced", "账号在其它地方登录，请重新登录");
                r.me = me;
            }
            JsonObject out = op.run(r);
            if (!out.has("code")) out.addProperty("code", 0);
            if (LIST_SUCCESS.contains(m)) {
                if (!out.has("success")) out.add("success", new JsonArray());
                if (!out.has("failure")) out.add("failure", new JsonArray());
            } else out.addProperty("success", true);
            out.addProperty("errorMsg", "");
            out.addProperty("needToast", false);
            if (!out.has("state") && !m.equals("wallet.query")) out.addProperty("state", true);
            if (!out.has("tips")) out.addProperty("tips", "操作成功");
            return out;
        } catch (Fail f) {
            return error(m, 9, f.sub, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return error(m, 9, "isp.service-error", "服务异常: " + e);
        }
    }

    static JsonObject error(String m, int code, String sub, String msg) {
        JsonObject e = obj("code", code, "msg", msg, "message", msg, "errorMsg", msg, "needToast", true, "tips", msg,
                "subErrors", arr(obj("code", sub, "message", msg)));
        if (!LIST_SUCCESS.contains(m)) e.addProperty("success", false);
        if (!m.equals("wallet.query")) e.addProperty("state", false);
        return e;
    }

    /** multipart/form-data with one part "file"; the common fields come in the query string. */
    private JsonObject upload(Map<String, String> p, byte[] body, String type) {
        JsonObject me = find("accounts", "agentcode", sessions.getOrDefault(p.getOrDefault("session", ""), ""));
        if (me == null || !p.get("session").equals(str(me, "agentsession")))
            return obj("code", 20, "message", "会话无效，请重新登录", "msg", "会话无效，请重新登录");
        String b = type == null || !type.contains("boundary=") ? null : "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int h = b == null ? -1 : s.indexOf("name=\"file\"");
        int start = h < 0 ? -1 : s.indexOf("\r\n\r\n", h);
        int end = start < 0 ? -1 : s.indexOf("\r\n" + b, start);
        if (end < 0) return obj("code", 9, "message", "缺少上传文件", "msg", "缺少上传文件");
        Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(s.substring(h, start));
        String name = "up" + seq() + "-" + (fn.find() ? fn.group(1).replaceAll("[^\\w.-]", "_") : "file");
        files.put(name, Arrays.copyOfRange(body, start + 4, end));
        return obj("code", 0, "message", "上传成功", "data", obj("fileUri", url(name)));
    }

    // ---- shared services ----

    String url(String file) { return baseUrl() + "files/" + file; }

    /** Stores a small HTML page and returns its URL. */
    String page(String name, String title, String text) {
        files.put(name + ".html", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        return url(name + ".html");
    }

    String sendSms(String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(phone, code);
        sent.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    void checkSms(String phone, String code) {
        if (code == null || !code.equals(sms.get(phone))) throw fail("isv.sms-code-error", "验证码错误");
    }

    /** Checks a code and spends it. */
    void useSms(String phone, String code) {
        checkSms(phone, code);
        sms.remove(phone);
    }

    JsonObject newKey() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        String id = UUID.randomUUID().toString().replace("-", "");
        keys.put(id, kp.getPrivate());
        return obj("publicKey", Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()), "secureKey", id);
    }

    String decrypt(String secureKey, String cipherText) {
        PrivateKey k = keys.get(secureKey);
        if (k == null) throw fail("isv.secure-key-invalid", "安全密钥已失效，请重试");
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, k);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw fail("isv.decrypt-error", "密码解密失败");
        }
    }

    String login(JsonObject a) {
        String s = UUID.randomUUID().toString().replace("-", "");
        sessions.put(s, str(a, "agentcode"));
        a.addProperty("agentsession", s);
        return s;
    }

    long seq() {
        long n = num(db, "seq") + 1;
        db.addProperty("seq", n);
        return n;
    }

    // ---- JSON helpers ----

    static Fail fail(String sub, String msg) { return new Fail(sub, msg); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(i instanceof JsonElement ? (JsonElement) i : new JsonPrimitive(i.toString()));
        return a;
    }

    static JsonArray arr(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Copies the named fields (those present) of o into a new object. */
    static JsonObject pick(JsonObject o, String... names) {
        JsonObject c = new JsonObject();
        for (String n : names) if (o.has(n)) c.add(n, o.get(n));
        return c;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    Stream<JsonObject> rows(String name) { return rows(table(name)); }

    static Stream<JsonObject> rows(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) { return rows(name).filter(p).collect(Collectors.toList()); }

    JsonObject find(String name, String key, String value) {
        return rows(name).filter(o -> str(o, key).equals(value)).findFirst().orElse(null);
    }

    JsonObject need(String name, String key, String value, String what) {
        JsonObject o = find(name, key, value);
        if (o == null) throw fail("isv.not-exist", what + "不存在");
        return o;
    }

    boolean remove(String name, Predicate<JsonObject> p) {
        Iterator<JsonElement> it = table(name).iterator();
        boolean any = false;
        while (it.hasNext()) if (p.test(it.next().getAsJsonObject())) { it.remove(); any = true; }
        return any;
    }

    /** Codes in a string-array table such as "circle". */
    Set<String> codes(String name) {
        return StreamSupport.stream(table(name).spliterator(), false).map(JsonElement::getAsString).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    void setCodes(String name, Collection<String> c) { db.add(name, arr(c.toArray())); }

    /** A page of rows as {count, sum, list}. */
    static JsonObject page(List<JsonObject> all, long offset, long limit) {
        List<JsonObject> p = all.stream().skip(Math.max(0, offset)).limit(limit <= 0 ? Integer.MAX_VALUE : limit).collect(Collectors.toList());
        return obj("count", all.size(), "sum", all.size(), "list", arr(p));
    }

    static List<String> split(String s) {
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    /** Amount in 1/10000 yuan as "12.34". */
    static String yuan(long v) { return String.format("%.2f", v / 10000.0); }

    static long fromYuan(String s) {
        try {
            return Math.round(Double.parseDouble(s.replace(",", "").replace("元", "").trim()) * 10000);
        } catch (NumberFormatException e) {
            throw fail("isv.invalid-parameter", "金额格式不正确");
        }
    }

    static String day(long ms, String pattern) { return new java.text.SimpleDateFormat(pattern).format(new Date(ms)); }
}

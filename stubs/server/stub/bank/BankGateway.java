/*
 * Stands in for the bank gateways the framework's transactions call: the mobile-banking servlet (MBS JSON and
 * generic form requests, under any channel prefix), the security server (CCBCommonProxy / CCBCommonTXRoute, with
 * the e-safe "syy" encryption both ways), the e-banking host (P3 forms and file uploads) and the website (cookie
 * transaction 100119, static files). One loopback HTTP server, state in memory, seeded from
 * stubs/server/bank-seed.json; SMS codes are printed to stdout. -Dbank.esafeKey must equal the app's e-safe key.
 */
package stub.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stub.Loopback;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each request's query and form or multipart fields merge into one map, and serve, holding the
 * instance lock, routes by field: ccbParam with SYS_CODE to security, JSON to mbs, no transaction
 * code to the seeded static files, and the rest to answer, which turns a Fail into status 00. The
 * lambdas share in-memory maps and the seq counter, so call order matters: an SMS code must be
 * issued before its check, which removes it even when wrong; a face model must be created before
 * plain verification; SJPX01 opens a flow whose first face call stores the image and a later
 * passing one marks it SIGNED; /tran/ paths need the 100119 cookie first.
 */
public class BankGateway {

    interface Op { JsonObject run(Map<String, String> p) throws Exception; }

    /** A refused transaction: its code and message go back in the error format of the channel. */
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static final int FACE_PASS = 90;
    final Map<String, Op> ops = new HashMap<>();
    final JsonObject db;
    final String esafeKey = System.getProperty("bank.esafeKey", "");
    final Map<String, byte[]> faces = new HashMap<>(), files = new HashMap<>();
    final Map<String, JsonObject> flows = new HashMap<>(), accounts = new HashMap<>(), voice = new TreeMap<>();
    final Map<String, String> sms = new HashMap<>(), auths = new TreeMap<>();
    final Set<String> cookies = new HashSet<>();
    /** Footprints, liveness failure reports and payment signatures, in arrival order. */
    final JsonArray journal = new JsonArray();
    final Random rnd = new SecureRandom();
    int seq;
    private HttpServer http;

    BankGateway(JsonObject seed) {
        db = seed;
        for (String t : new String[]{"NER001 ARRAY PT_ERRCODE", "NER002 ARRAY PT_NAVIGATION", "NER003 ARRAY PT_TIP",
                "NJH005 PAGE_ARRAY PAGE_DEPLOY", "NCS001 CITY_ARRAY BC_CITY_SELECT_CLIENT", "NJH002 PAGE_ARRAY PAGE_USERDEPLOY",
                "NJH004 FUNC_ARRAY FUNC_CONFDEPLOY", "NP0009 nodeList NODE"}) {
            String[] a = t.split(" ");
            ops.put(a[0], p -> obj(a[1], table(a[2])));
        }
        ops.put("NK0007", p -> obj("countNum", table("ID_TYPE").size(), "idTypeList", table("ID_TYPE")));
        ops.put("NJH001", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement r : table("PAGE_COMMONDEPLOY"))
                if (r.getAsJsonObject().get("UPD_TIMESTAMP").getAsString().compareTo(o(p, "TIMESTAMP")) > 0) rows.add(r);
            return obj("PAGE_ARRAY", rows);
        });
        ops.put("PC0001", p -> {
            JsonArray rules = db.getAsJsonArray("channels").deepCopy();
            for (JsonElement r : rules) if ("self".equals(str(r, "ADDRESS_PREFIX"))) r.getAsJsonObject().addProperty("ADDRESS_PREFIX", baseUrl());
            return obj("addrList", rules, "timestamp", now());
        });
        ops.put("PC0002", p -> voiceprint(p, ""));
        ops.put("PC0004", p -> voiceprint(p, o(p, "DeviceId")));
        ops.put("NPP001", p -> {
            Map<String, String> q = unwrap(p);
            String k = customer(q) + "|", t = o(q, "Ctfn_TpCd");
            JsonArray g = new JsonArray();
            auths.forEach((key, v) -> {
                if (key.startsWith(k) && (t.isEmpty() || key.endsWith("|" + t))) g.add(obj("Ctfn_TpCd", key.substring(k.length()), "strtUsInd", v));
            });
            return obj("CTFN_GROUP", g);
        });
        ops.put("NPP002", p -> {
            Map<String, String> q = unwrap(p);
            String v = "1".equals(o(q, "Opr_TpCd")) ? "1" : "0";
            auths.put(customer(q) + "|" + s(q, "Ctfn_TpCd"), v);
            return obj("Ctfn_TpCd", q.get("Ctfn_TpCd"), "strtUsInd", v);
        });
        ops.put("NPP003", p -> {
            Map<String, String> q = unwrap(p);
            if (!"1".equals(auths.get(customer(q) + "|" + s(q, "Ctfn_TpCd")))) throw new Fail("NOAUTH", "客户尚未授权");
            journal.add(obj("txCode", "NPP003", "customer", customer(q), "Pltfrm_Nm", o(q, "Pltfrm_Nm"), "Pltfrm_TpCd", o(q, "Pltfrm_TpCd"), "time", now()));
            return obj("Ftprnt_Seq", journal.size());
        });
        ops.put("RID001", p -> {
            JsonObject who = find(s(p, "ID"));
            return obj("CHECK_RESULT", who == null ? "1200000003" : str(who, "Cst_Nm").equals(o(p, "NAME")) ? "1200000000" : "1200000002");
        });
        ops.put("NP0037", p -> {
            String m = s(p, "mobileNo"), code = code(6);
            sms.put("NP0037|" + m, code);
            System.out.println("[bank] SMS to " + m + ": 验证码 " + code);
            return obj("mobileNo", m, "msgindex", ++seq, "maxtime", "60");
        });
        ops.put("NK0002", p -> {
            JsonObject a = accounts.get(s(p, "mobileNo"));
            JsonObject r = a == null ? obj("eAccFlag", "0") : a.deepCopy();
            r.addProperty("mobileNo", p.get("mobileNo"));
            r.addProperty("resentCount", sms.containsKey("NP0037|" + p.get("mobileNo")) ? "1" : "0");
            return r;
        });
        ops.put("NP0010", p -> {
            String m = s(p, "mobileNo");
            if (!s(p, "smsCode").equals(sms.remove("NP0037|" + m))) throw new Fail("SMSCODE", "短信验证码错误或已失效");
            JsonObject who = person(s(p, "eCustNm"), s(p, "idNumber"));
            JsonObject a = obj("eAccFlag", "1", "eAccNo", "6217" + String.format("%012d", ++seq), "eCustNm", p.get("eCustNm"),
                    "idType", o(p, "idType").isEmpty() ? "1010" : p.get("idType"), "idNumber", p.get("idNumber"), "sex", str(who, "sex"),
                    "accOpenBran", o(p, "accOpenBran").isEmpty() ? str(who, "accOpenBran") : p.get("accOpenBran"),
                    "bindAccNo", o(p, "bindAccNo"), "bindAccFlag", o(p, "bindAccNo").isEmpty() ? "0" : "1", "signDate", now().substring(0, 8));
            accounts.put(m, a);
            return a;
        });
        ops.put("NK0003", this::customerInfo);
        ops.put("NK0004", this::customerInfo);
        ops.put("SJ5005", p -> {
            JsonArray items = new JsonArray();
            for (String item : s(p, "SIGNDATA").split("\\|")) {
                Matcher sn = Pattern.compile("SN=\"([^\"]*)\"").matcher(item), si = Pattern.compile("SI=\"([^\"]*)\"").matcher(item);
                if (sn.find() && si.find()) items.add(obj("SN", sn.group(1), "SI", si.group(1)));
            }
            if (items.size() == 0) throw new Fail("SIGNDATA", "签名数据格式不正确");
            journal.add(obj("txCode", "SJ5005", "V_TXCODE", o(p, "V_TXCODE"), "items", items, "time", now()));
            return obj("SIGN_SEQ", journal.size(), "SIGN_ITEMS", items, "SIGN_DIGEST", hex(digest("sign-data:" + p.get("SIGNDATA"))));
        });
        ops.put("SJPX00", p -> {
            if (!files.containsKey(s(p, "File_Nm"))) throw new Fail("NOFILE", "未收到上传文件");
            return obj("File_Nm", p.get("File_Nm"));
        });
        ops.put("SJPX01", p -> {
            for (String f : new String[]{"File_Nm", "Upload_FlNm"})
                if (!files.containsKey(s(p, f))) throw new Fail("NOFILE", "证件影像未上传: " + p.get(f));
            person(s(p, "Cst_Nm"), s(p, "Crdt_No"));
            String flow = "PX" + now() + String.format("%04d", ++seq);
            flows.put(flow, obj("Crdt_No", p.get("Crdt_No"), "Cst_Nm", p.get("Cst_Nm"), "StrUsInd_2", o(p, "StrUsInd_2"), "status", "UPLOADED"));
            return obj("PLAT_FLOW_NO", flow);
        });
        ops.put("ZXQYFaceModelVerify", p -> {
            JsonObject f = flows.get(s(p, "PLAT_FLOW_NO"));
            if (f == null || !str(f, "Crdt_No").equals(o(p, "Crdt_No"))) throw new Fail("NOFLOW", "签约流水不存在");
            byte[] img = img(p), first = f.has("face") ? Base64.getDecoder().decode(str(f, "face")) : faces.get(o(p, "Crdt_No"));
            boolean pass = first == null || similarity(first, img) >= FACE_PASS;
            if (pass && !f.has("face")) f.addProperty("face", Base64.getEncoder().encodeToString(img));
            else if (pass) f.addProperty("status", "SIGNED");
            return obj("StrUsInd_1", pass ? "0" : "1", "SYS_EVT_TRACE_ID", trace());
        });
        for (String t : new String[]{"SPCommFaceModelVerify", "CCBCommFaceModelVerify", "ENCommFaceModelVerify",
                "STCommFaceModelVerify", "JXEBFaceModelVerify", "SHFHIdentityVerify", "ZHCHIdentityVerify"})
            ops.put(t, p -> faceVerify(p, false));
        ops.put("ENExt1To1FaceModelCreate", p -> faceVerify(p, true));
        ops.put("YZSSCVerify", p -> {
            JsonObject who = person(s(p, "Cst_Nm"), s(p, "Crdt_No"));
            int len = o(p, "SMS_Vld_CD_Len").isEmpty() ? 6 : Integer.parseInt(p.get("SMS_Vld_CD_Len"));
            String code = code(len), m = str(who, "mobile");
            sms.put(o(p, "Tokn_Ctfn_ID") + "|" + p.get("Crdt_No"), code);
            System.out.println("[bank] SMS to " + m + ": 验证码 " + code);
            return obj("SYS_EVT_TRACE_ID", trace(), "VldCDClrtxt_Inf_Cntnt", "验证码已发送至尾号" + m.substring(m.length() - 4) + "的手机");
        });
        ops.put("MsgCodeVerify", p -> {
            if (!s(p, "SMS_Vld_CD").equals(sms.remove(o(p, "Tokn_Ctfn_ID") + "|" + o(p, "Crdt_No"))))
                throw new Fail("SMSCODE", "短信验证码错误或已失效");
            return obj("SYS_EVT_TRACE_ID", trace());
        });
        for (String t : new String[]{"LivingDetectFailReg", "LivDeteExepInfoClet"})
            ops.put(t, p -> {
                journal.add(obj("txCode", t, "Crdt_No", o(p, "Crdt_No"), "Cst_Nm", o(p, "Cst_Nm"), "Ext_Stm_StCd", o(p, "Ext_Stm_StCd"), "time", now()));
                return obj("SYS_EVT_TRACE_ID", trace());
            });
    }

    public static BankGateway start(int port) {
        BankGateway b = new BankGateway(JsonParser.parseString(Loopback.seed("bank.seed", "stubs/server/bank-seed.json")).getAsJsonObject());
        b.http = Loopback.serve(port, b::serve);
        return b;
    }

    public static void main(String[] args) {
        BankGateway b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("Bank gateway at " + b.baseUrl() + " (framework: -Dbank.host=" + b.baseUrl() + ")");
    }

    /** The host to give the framework's CcbAddress, without a trailing slash. */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = pairs(ex.getRequestURI().getRawQuery(), true);
            String out;
            synchronized (this) {
                if (type != null && type.startsWith("multipart/")) multipart(body, type, p);
                else p.putAll(pairs(new String(body, UTF_8), true));
                String tx = p.getOrDefault("TXCODE", p.get("txCode"));
                if (p.containsKey("ccbParam") && p.containsKey("SYS_CODE")) out = security(p);
                else if (p.containsKey("JSON")) out = mbs(p);
                else if (tx == null) {
                    JsonElement f = db.getAsJsonObject("static").get(path);
                    if (f == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                    out = f.toString();
                } else if ("100119".equals(tx)) {
                    String sid = code(16);
                    cookies.add(sid);
                    ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
                    out = obj("TXCODE", tx, "STATUS", "0").toString();
                } else if (path.contains("/tran/") && !cookies.contains(cookie(ex, "JSESSIONID"))) {
                    out = obj("error", obj("errCode", "COOKIE", "errMessage", "会话已失效，请重新进入")).toString();
                } else if (path.contains("/CCBIS/")) {
                    out = obj("response", arr(answer(tx, "", p))).toString();
                } else {
                    JsonObject a = answer(tx, "", p);
                    out = "01".equals(str(a, "status")) ? a.get("result").toString()
                            : obj("error", a.get("result")).toString();
                }
            }
            send(ex, 200, "application/json; charset=utf-8", out.getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";\\s*"))
            if (c.startsWith(name + "=")) return c.substring(name.length() + 1);
        return null;
    }

    /** "a=1&b=2" pairs, URL-decoded or (for the security server's ccbParam) as they are. */
    static Map<String, String> pairs(String s, boolean decode) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(decode ? URLDecoder.decode(k, UTF_8) : k, decode ? URLDecoder.decode(v, UTF_8) : v);
        }
        return m;
    }

    /** Form fields of a multipart body; each file part is kept in files under its file name. */
    private void multipart(byte[] body, String type, Map<String, String> p) {
        String text = new String(body, ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !n.find()) continue;
            byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (f.find() && f.start() < h) { files.put(f.group(1), data); p.put(n.group(1), f.group(1)); }
            else p.put(n.group(1), new String(data, UTF_8));
        }
    }

    // ---- channels: the envelopes the framework's parsers read ----

    /** One transaction as an MBS response element: status "01" and its result, or "00" and errCode/errMessage. */
    JsonObject answer(String tx, String id, Map<String, String> p) {
        JsonObject r;
        String status = "01";
        try {
            Op op = ops.get(String.valueOf(tx));
            if (op == null) throw new Fail("NOTXCODE", "暂不支持交易" + tx);
            r = op.run(p);
        } catch (Fail f) {
            status = "00";
            r = obj("errCode", f.code, "errMessage", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = "00";
            r = obj("errCode", "SYSERR", "errMessage", "系统繁忙: " + e);
        }
        return obj("txCode", tx, "id", id, "status", status, "result", r);
    }

    /** Form field JSON = {"header":{…},"request":[{"txCode","id","params":{…}}]}; fields beside it fill in params. */
    String mbs(Map<String, String> form) {
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(form.get("JSON")).getAsJsonObject().getAsJsonArray("request")) {
            Map<String, String> p = new HashMap<>();
            JsonObject params = e.getAsJsonObject().getAsJsonObject("params");
            if (params != null) params.entrySet().forEach(x -> p.put(x.getKey(), x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : x.getValue().toString()));
            form.forEach((k, v) -> { if (!k.equals("JSON")) p.putIfAbsent(k, v); });
            out.add(answer(str(e, "txCode"), str(e, "id"), p));
        }
        return obj("response", out).toString();
    }

    /**
     * ccbParam = syy("&TXCODE=..&BRANCHID=..&USERID=..&COMMPKG=" + Base64(JSON of the fields)). The route answers in
     * clear with Res_Rtn_Code/Res_Rtn_Msg and the result syy-encrypted in Ret_Enc_Inf (TXCODE also in clear); the
     * proxy answers the whole JSON syy-encrypted, with Ret_Trgt_Cd/Rslt_Ret_Inf.
     */
    String security(Map<String, String> form) {
        boolean route = form.containsKey("TXCODE");
        String plain = dec("syy", form.get("ccbParam"));
        JsonObject a;
        if (plain == null) a = obj("status", "00", "result", obj("errCode", "SECDEC", "errMessage", "报文解密失败"));
        else {
            Map<String, String> env = pairs(plain, false), p = new HashMap<>();
            JsonParser.parseString(new String(Base64.getMimeDecoder().decode(env.getOrDefault("COMMPKG", "")), UTF_8))
                    .getAsJsonObject().entrySet().forEach(x -> p.put(x.getKey(), x.getValue().getAsString()));
            a = answer(env.get("TXCODE"), "", p);
        }
        JsonObject r = a.getAsJsonObject("result");
        boolean ok = "01".equals(str(a, "status"));
        if (route) return (ok ? obj("Res_Rtn_Code", "000000", "Res_Rtn_Msg", "交易成功", "Ret_Enc_Inf", enc("syy", r.toString()))
                : obj("Res_Rtn_Code", str(r, "errCode"), "Res_Rtn_Msg", str(r, "errMessage"))).toString();
        if (ok) { r.addProperty("Ret_Trgt_Cd", "0"); r.addProperty("Rslt_Ret_Inf", "交易成功"); }
        return enc("syy", (ok ? r : obj("Ret_Trgt_Cd", str(r, "errCode"), "Rslt_Ret_Inf", str(r, "errMessage"))).toString());
    }

    // ---- transactions ----

    JsonArray table(String name) { return db.getAsJsonObject("tables").getAsJsonArray(name); }

    JsonObject find(String id) {
        for (JsonElement e : db.getAsJsonArray("persons")) if (str(e, "Crdt_No").equalsIgnoreCase(id)) return e.getAsJsonObject();
        return null;
    }

    /** The registered person with this ID number and name (the name/ID check), else a refusal. */
    JsonObject person(String name, String id) {
        JsonObject who = find(id);
        if (who == null || !str(who, "Cst_Nm").equals(name)) throw new Fail("IDCHECK", "身份信息核查不通过");
        return who;
    }

    /** Face verify against the model kept for the ID number (or the device user's, for ""); create keeps the image as model. */
    JsonObject faceVerify(Map<String, String> p, boolean create) throws Exception {
        String id = o(p, "Crdt_No");
        if (!id.isEmpty()) person(o(p, "Cst_Nm"), id);
        if (!o(p, "EcrpAfsEcrptKey_Cntnt").isEmpty()) checkSign(p);
        byte[] img = img(p), model = faces.containsKey(id) ? faces.get(id) : faces.get("");
        int score = 100;
        if (create) faces.put(id, img);
        else if (model == null) throw new Fail("NOMODEL", "尚未建立人脸模型");
        else if ((score = similarity(model, img)) < FACE_PASS) throw new Fail("FACE", "人脸比对不通过");
        String trace = trace();
        return obj("Comm_Auth_Fields", o(p, "Comm_Auth_Fields"), "SYS_EVT_TRACE_ID", trace, "Cmp_Rslt_Ind", "1",
                "Smlr_Dgr_Cmnt", String.valueOf(score), "Enc_Rslt_Info", enc("syy", obj("Crdt_No", id, "score", score, "trace", trace).toString()));
    }

    /** EN/ST requests sign "SYSTEM_TIME||Cst_Nm||Crdt_No||base64 image" with the e-safe key's signing key. */
    void checkSign(Map<String, String> p) throws Exception {
        AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
        ap.init(new ECGenParameterSpec("secp256r1"));
        ECParameterSpec spec = ap.getParameterSpec(ECParameterSpec.class);
        BigInteger d = new BigInteger(1, digest("sign:" + esafeKey)).mod(spec.getOrder().subtract(BigInteger.ONE)).add(BigInteger.ONE);
        BigInteger m = ((ECFieldFp) spec.getCurve().getField()).getP(), a = spec.getCurve().getA();
        BigInteger[] g = {spec.getGenerator().getAffineX(), spec.getGenerator().getAffineY()}, q = null;
        for (int i = d.bitLength() - 1; i >= 0; i--) { q = add(q, q, a, m); if (d.testBit(i)) q = add(q, g, a, m); }
        Signature v = Signature.getInstance("SHA256withECDSA");
        v.initVerify(KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(new ECPoint(q[0], q[1]), spec)));
        v.update((o(p, "SYSTEM_TIME") + "||" + o(p, "Cst_Nm") + "||" + o(p, "Crdt_No") + "||" + o(p, "base64_Ecrp_Txn_Inf")).getBytes(UTF_8));
        boolean ok;
        try { ok = v.verify(Base64.getMimeDecoder().decode(p.get("EcrpAfsEcrptKey_Cntnt"))); } catch (GeneralSecurityException | IllegalArgumentException e) { ok = false; }
        if (!ok) throw new Fail("SIGN", "签名验证失败");
    }

    /** Affine point addition on y² = x³ + ax + b over p; null is the point at infinity. */
    static BigInteger[] add(BigInteger[] u, BigInteger[] v, BigInteger a, BigInteger p) {
        if (u == null) return v;
        if (v == null) return u;
        BigInteger l;
        if (u[0].equals(v[0])) {
            if (!u[1].equals(v[1]) || u[1].signum() == 0) return null;
            l = u[0].pow(2).multiply(BigInteger.valueOf(3)).add(a).multiply(u[1].shiftLeft(1).modInverse(p)).mod(p);
        } else l = v[1].subtract(u[1]).multiply(v[0].subtract(u[0]).modInverse(p)).mod(p);
        BigInteger x = l.pow(2).subtract(u[0]).subtract(v[0]).mod(p);
        return new BigInteger[]{x, l.multiply(u[0].subtract(x)).subtract(u[1]).mod(p)};
    }

    /** 0..100: equal bytes 100, else from the mean grey difference of 16x16 thumbnails (0 when not images). */
    static int similarity(byte[] a, byte[] b) throws IOException {
        if (Arrays.equals(a, b)) return 100;
        int[] x = thumb(a), y = thumb(b);
        if (x == null || y == null) return 0;
        long diff = 0;
        for (int i = 0; i < x.length; i++) diff += Math.abs(x[i] - y[i]);
        return (int) (100 - diff * 100 / (x.length * 255L));
    }

    static int[] thumb(byte[] img) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(img));
        if (src == null) return null;
        BufferedImage t = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = t.createGraphics();
        g.drawImage(src, 0, 0, 16, 16, null);
        g.dispose();
        return t.getRaster().getPixels(0, 0, 16, 16, (int[]) null);
    }

    JsonObject voiceprint(Map<String, String> p, String device) {
        String user = s(p, "UserId") + "|" + device + "|", type = s(p, "Type");
        JsonArray out = new JsonArray();
        if ("2".equals(type)) voice.put(user + s(p, "GroupId") + "|" + s(p, "ParamName"),
                obj("GroupId", p.get("GroupId"), "ParamName", p.get("ParamName"), "ParamValue", o(p, "ParamValue"), "Time", o(p, "Time")));
        else if ("3".equals(type)) voice.remove(user + s(p, "GroupId") + "|" + s(p, "ParamName"));
        else if (!"1".equals(type)) throw new Fail("PARAM", "参数Type不正确");
        voice.forEach((k, v) -> {
            if (k.startsWith(user) && (o(p, "GroupId").isEmpty() || str(v, "GroupId").equals(p.get("GroupId")))
                    && (!"1".equals(type) || o(p, "ParamName").isEmpty() || str(v, "ParamName").equals(p.get("ParamName")))) out.add(v);
        });
        return obj("Result", "0", "Type", type, "ParamArray", out);
    }

    JsonObject customerInfo(Map<String, String> p) {
        JsonObject who = find(s(p, "idNumber")), a = null;
        for (JsonObject x : accounts.values()) if (str(x, "idNumber").equalsIgnoreCase(p.get("idNumber"))) a = x;
        String type = o(p, "idType").isEmpty() ? "1010" : p.get("idType"), desc = "";
        for (JsonElement t : table("ID_TYPE")) if (str(t, "idType").equals(type)) desc = str(t, "idTypeDesc");
        return obj("retValue", who == null ? "0" : "1", "idType", type, "idNumber", p.get("idNumber"), "idTypeDesc", desc,
                "sex", who == null ? "" : str(who, "sex"), "accOpenBran", who == null ? "" : str(who, "accOpenBran"),
                "eCustNm", who == null ? "" : str(who, "Cst_Nm"), "netCus", a == null ? "0" : "1", "netName", a == null ? "" : str(a, "eAccNo"),
                "platformFlag", "0", "isShow", "1", "encryptPwd", "");
    }

    /** Blue-net calls carry the customer in clear, or tran-encrypted in ccbParam ("k=v&…" or JSON). */
    Map<String, String> unwrap(Map<String, String> p) {
        if (o(p, "ccbParam").isEmpty()) return p;
        String plain = dec("tran", p.get("ccbParam"));
        if (plain == null) throw new Fail("SECDEC", "报文解密失败");
        Map<String, String> m = new HashMap<>(p);
        if (plain.trim().startsWith("{")) JsonParser.parseString(plain).getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), x.getValue().getAsString()));
        else m.putAll(pairs(plain, true));
        return m;
    }

    String customer(Map<String, String> p) { return o(p, "Crdt_TpCd") + "|" + s(p, "Crdt_No") + "|" + o(p, "CoPlf_ID"); }

    // ---- small helpers ----

    static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) throw new Fail("PARAM", "缺少参数" + k);
        return v;
    }

    static String o(Map<String, String> p, String k) { return p.getOrDefault(k, ""); }

    static String str(JsonElement e, String k) {
        JsonElement v = e.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    static JsonArray arr(JsonElement e) { JsonArray a = new JsonArray(); a.add(e); return a; }

    static byte[] img(Map<String, String> p) { return Base64.getMimeDecoder().decode(s(p, "base64_Ecrp_Txn_Inf")); }

    static String now() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); }

    String trace() { return "BG" + now() + String.format("%06d", ++seq); }

    String code(int len) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    static byte[] digest(String s) {
        try { return MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8)); } catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
    }

    static String hex(byte[] b) { return String.format("%064x", new BigInteger(1, b)); }

    /** The e-safe channels: AES-128-GCM keyed by SHA-256(purpose + ":" + key), Base64 of IV(12) + cipher text. */
    String enc(String purpose, String plain) {
        try {
            byte[] iv = new byte[12];
            rnd.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest(purpose + ":" + esafeKey), 0, 16, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = c.doFinal(plain.getBytes(UTF_8)), out = Arrays.copyOf(iv, 12 + body.length);
            System.arraycopy(body, 0, out, 12, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    String dec(String purpose, String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest(purpose + ":" + esafeKey), 0, 16, "AES"), new GCMParameterSpec(128, in, 0, 12));
            return new String(c.doFinal(in, 12, in.length - 12), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}

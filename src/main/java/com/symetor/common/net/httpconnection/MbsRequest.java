/*
 * Builds and sends one HTTP request with HttpURLConnection and wraps the outcome in an MbsResult.
 * The caller sets url, method, charset, headers, params and optional files, then calls
 * http4Result. GET puts the encoded params on the query string; any other method is sent as POST,
 * with a form-encoded or multipart body from writeBody. With keepCookie and a connection type,
 * that type's CcbCookie is sent as a Cookie header and updated from Set-Cookie replies, so every
 * request of the type shares it. An IOException is stored in the result rather than thrown.
 */
package com.symetor.common.net.httpconnection;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP请求。http4Result不抛出连接异常，失败时由MbsResult.getConnExp()返回。
 */
public class MbsRequest {

    /**
     * Connect timeout and default read timeout, in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Read timeout in milliseconds; 0 keeps the default.
     */
    public int soTimeOut;

    /** When true the cookies of the connection type are sent and kept. */
    private final boolean keepCookie;
    private String url;
    private String method = "POST";
    private String charsetName = "UTF-8";
    private Map<String, String> header = new HashMap<String, String>();
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, File> files = new HashMap<String, File>();

    public MbsRequest(boolean keepCookie, Context context) {
        this.keepCookie = keepCookie;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    /**
     * Replaces the header map; it must not be null, because http4Result iterates it on every
     * request.
     */
    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Must not be null: encodeParams iterates it on every request.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * 上传文件，有文件时以multipart/form-data发送
     */
    public void setFiles(Map<String, File> files) {
        // A null or empty map falls back to the form-encoded body.
        this.files = files;
    }

    public MbsResult http4Result() {
        // Without a connection type no cookies are sent or kept, whatever keepCookie says.
        return http4Result(null);
    }

    public MbsResult http4Result(MbsConnectionTypeEnum type) {
        MbsResult result = new MbsResult(false);
        HttpURLConnection conn = null;
        try {
            boolean get = "GET".equalsIgnoreCase(method);
            String query = encodeParams();
            // Example: url "a?x=1", GET, params {y: 2} gives "a?x=1&y=2". With no params, or for
            // POST, the url is used as it is.
            String target = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            // A soTimeOut of 0 or below keeps the 30-second default.
            conn.setReadTimeout(soTimeOut > 0 ? soTimeOut : READ_TIMEOUT);
            // Any method other than GET, in any case, goes out as POST.
            conn.setRequestMethod(get ? "GET" : "POST");
            for (Map.Entry<String, String> entry : header.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Cookie handling needs both keepCookie and a type; otherwise cookie stays null and
            // both cookie steps below are skipped.
            CcbCookie cookie = keepCookie && type != null ? type.cookie : null;
            if (cookie != null && !cookie.getCookies().isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : cookie.getCookies().entrySet()) {
                    sb.append(sb.length() > 0 ? "; " : "").append(entry.getKey()).append('=').append(entry.getValue());
                }
                conn.setRequestProperty("Cookie", sb.toString());
            }
            // The body must be written before getResponseCode, because that call sends the
            // request.
            if (!get) {
                conn.setDoOutput(true);
                writeBody(conn, query);
            }
            int code = conn.getResponseCode();
            // Codes of 400 and up are read from the error stream, so the server's error body is
            // still kept; a null stream gives empty content below.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // Header names are matched without regard to case. The null key, which
            // HttpURLConnection uses for the status line, is left out because this comparator
            // cannot compare null.
            Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
            if (cookie != null && headers.containsKey("Set-Cookie")) {
                for (String value : headers.get("Set-Cookie")) {
                    // Keeps only the name=value part before the first ';'. For example,
                    // "JSESSIONID=abc; Path=/" stores JSESSIONID as abc. A part with no '=' or an
                    // empty name is ignored.
                    String pair = value.split(";", 2)[0];
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookie.addCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
            result.setResponseCode(code);
            result.setContent(in == null ? new byte[0] : readAll(in), charsetName, headers);
        } catch (IOException e) {
            result.setConnExp(e);
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, after the body has been read in full.
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Encodes each key and value in charsetName, joined by '&', in the map's order. A null value
     * becomes empty; an empty map gives "", which leaves a GET url unchanged.
     */
    private String encodeParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), charsetName)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charsetName));
        }
        return sb.toString();
    }

    private void writeBody(HttpURLConnection conn, String query) throws IOException {
        if (files == null || files.isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charsetName);
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes(charsetName));
            out.close();
            return;
        }
        // Built from the current time, so it changes from call to call.
        String boundary = "----MbsRequest" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        // Text parts for the params come first, then one octet-stream part per file, then the
        // closing boundary with a trailing "--".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                    + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes(charsetName));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                    + entry.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charsetName));
            // readAll reads the whole file into memory and then closes it.
            InputStream in = new FileInputStream(entry.getValue());
            out.write(readAll(in));
            out.write("\r\n".getBytes(charsetName));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charsetName));
        out.close();
    }

    /**
     * Reads in 4 KB chunks until end of stream, then closes the stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Override
    public String toString() {
        // Shows param names only, not their values.
        return "MbsRequest{" + method + " " + url + "}\r\nheader=" + header + "\r\nparams=" + params.keySet();
    }
}

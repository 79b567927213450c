/*
 * Holds the outcome of an MbsRequest: status code, raw body bytes with the charset used to decode
 * them, headers, and the connection exception if the request failed. MbsRequest fills it through
 * the package-private setters; callers read the body as a string or a stream.
 */
package com.symetor.common.net.httpconnection;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP应答
 */
public class MbsResult {

    /** True for a result read from local mock data instead of the network. */
    private final boolean simulated;
    private int responseCode;
    /**
     * Starts empty, so the string and stream getters work even when nothing was received.
     */
    private byte[] content = new byte[0];
    private String charsetName = "UTF-8";
    private Map<String, List<String>> header = new HashMap<String, List<String>>();
    private Exception connExp;

    public MbsResult(boolean simulated) {
        this.simulated = simulated;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getStrContent() {
        return new String(content, Charset.forName(charsetName));
    }

    /**
     * 替换应答内容
     */
    public void setString(String str) {
        // Encodes with the current charset, so it must follow setContent to match the reply's
        // charset; null gives empty content.
        content = str == null ? new byte[0] : str.getBytes(Charset.forName(charsetName));
    }

    public InputStream getOrgInputStream() {
        // Returns a new stream over the same bytes on each call.
        return new ByteArrayInputStream(content);
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }

    /**
     * 连接异常，为空表示收到了服务器应答
     */
    public Exception getConnExp() {
        return connExp;
    }

    void setContent(byte[] content, String charsetName, Map<String, List<String>> header) {
        this.content = content;
        this.charsetName = charsetName;
        this.header = header;
    }

    void setConnExp(Exception connExp) {
        this.connExp = connExp;
    }

    @Override
    public String toString() {
        return "MbsResult{" + (simulated ? "simulated, " : "") + "code=" + responseCode
                + (connExp != null ? ", connExp=" + connExp : "") + "}\n" + getStrContent();
    }
}

/*
 * Holds one connection type's cookies by name; MbsRequest sends them as a Cookie header and adds
 * new ones from Set-Cookie, a repeated name replacing the old value.
 */
package com.symetor.common.net.httpconnection;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个连接类型的cookie
 */
public class CcbCookie {

    private final Map<String, String> cookies = new HashMap<String, String>();

    public void addCookie(String key, String value) {
        cookies.put(key, value);
    }

    public Map<String, String> getCookies() {
        return cookies;
    }
}

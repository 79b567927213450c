package com.symetor.common.param;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The common parameters the server pushes (switches and JSON settings such as
 * securityKeyboard_android, mbsChannel or PT_TABLEUPDATE), kept for the life of the process.
 */
public class CommonParam {
    private static final Map<String, String> params = new ConcurrentHashMap<>();

    /** Stores a pushed parameter; a null value removes it. */
    public static void setParamValue(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public static String getParamValue(String key) {
        return params.get(key);
    }

    public static boolean hasParam(String key) {
        return params.containsKey(key);
    }
}

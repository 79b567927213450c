/*
 * Parses JSON text into a new instance of the given class with Gson.
 */
package com.symetor.common.util;

import com.google.gson.Gson;

public class JsonUtils {
    public static <T> T jsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}

/*
 * Reads the public @Parameter fields of a chosen class from a request object into an ordered
 * name-to-string map. The key is the annotation's name when set, otherwise the field name, and
 * null and required values follow toMap's rules.
 */
package com.symetor.framework.transaction.securityserver;

import android.text.TextUtils;

import com.symetor.framework.transaction.TransactionRequest;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 取出请求对象的业务参数
 */
class ParameterExactUtils {

    /**
     * Public @Parameter fields of cls, read from request; a null value is sent as "" only when
     * required.
     */
    static Map<String, String> getRequestParams(Object request, Class<?> cls) {
        // LinkedHashMap keeps the getFields order, which is not guaranteed to be declaration
        // order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Fields come from cls, inherited public ones included. request must be an instance of
        // each field's declaring class, or field.get throws IllegalArgumentException.
        for (Field field : cls.getFields()) {
            TransactionRequest.Parameter p = field.getAnnotation(TransactionRequest.Parameter.class);
            if (p == null) {
                continue;
            }
            try {
                Object value = field.get(request);
                if (value != null || p.required()) {
                    params.put(TextUtils.isEmpty(p.name()) ? field.getName() : p.name(), value == null ? "" : value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }
}

/*
 * Contract for an entry point started with a context and a parameter map; Expose gives the module
 * and entry ids it is registered under.
 */
package com.symetor.framework.navigation;

import android.content.Context;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

public interface Entry {
    void start(Context context, Map<String, Object> params);

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface Expose {
        String moduleId();
        String id();
    }
}

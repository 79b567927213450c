package com.symetor.framework.modular;

import android.content.Context;

import com.symetor.framework.async.ResultListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

/**
 * A module method callable through ModularHelper. Implementations are listed in conf/framework.json
 * and need a public no-argument constructor and an Expose annotation.
 */
public interface ModuleApi {
    void onCall(Context context, Map<String, Object> parameters, ResultListener<?> callback);

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface Expose {
        String moduleId();
        String id();
    }
}

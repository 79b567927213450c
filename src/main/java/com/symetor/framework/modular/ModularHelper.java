/*
 * Reads the asset conf/framework.json once, when the class is initialized, and turns its "apis"
 * array into a registry of module APIs that callers reach by module id and api id. Each listed
 * class that implements ModuleApi and carries ModuleApi.Expose is instantiated once and stored
 * under the key "moduleId_apiId". The static call overloads all funnel into doCall on the single
 * instance. doCall looks up that key and invokes onCall, or reports failure through the optional
 * callback. The registry is never reloaded after construction.
 */
package com.symetor.framework.modular;

import android.content.Context;

import com.symetor.framework.async.ResultListener;
import com.symetor.framework.util.CcbContextUtils;
import com.symetor.framework.util.CcbLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块化方法助手类。
 *
 */
public class ModularHelper {
    private static final String TAG = "ModularHelper";
    /**
     * Keyed by the Expose moduleId and id joined with "_"; doCall rebuilds the same key from its
     * arguments, so both sides must keep this format.
     */
    private Map<String, ModuleApi> apiCache = new ConcurrentHashMap<String, ModuleApi>();
    /**
     * Created eagerly during class initialization, so the config is read before the first call
     * runs.
     */
    private static ModularHelper instance = new ModularHelper();

    private ModularHelper() {
        initApis();
    }


    /**
     * Fire-and-forget form: passes a null callback, so any failure is only logged.
     */
    public static void call(Context context, String moduleId, String apiId) {
        call(context, moduleId, apiId, (ResultListener<?>) null);
    }
    /**
     * Passes null parameters straight through to the API's onCall.
     */
    public static void call(Context context, String moduleId, String apiId, ResultListener<?> callback) {
        call(context, moduleId, apiId, (Map<String, Object>) null, callback);
    }
    public static void call(Context context, String moduleId, String apiId,
                            Map<String, Object> parameters, ResultListener<?> callback) {
        instance.doCall(context, moduleId, apiId, parameters, callback);
    }

    private void doCall(Context context, String moduleId, String apiId,
                        Map<String, Object> parameters, ResultListener<?> callback) {
        // For example, moduleId "pay" and apiId "query" look up "pay_query".
        ModuleApi api = apiCache.get(moduleId + "_" + apiId);
        if (api != null) {
            // Catching Throwable keeps errors thrown inside onCall from reaching the caller; the
            // callback instead receives a null result and an exception that wraps the cause.
            try {
                api.onCall(context, parameters, callback);
            } catch (Throwable e) {
                CcbLogger.error(TAG, "Failed to call " + api.getClass(), e);
                if (callback != null) {
                    callback.onExecuted(null, new Exception("方法调用失败", e));
                }
            }
        } else {
            // Unknown key: the callback gets a null result and an exception; without a callback
            // the call does nothing.
            if (callback != null) {
                callback.onExecuted(null, new Exception("该方法暂时不支持"));
            }
        }
    }

    private void initApis() {
        // Declared outside the try so the finally block can close it whatever path is taken.
        InputStream is = null;
        try {
            is = CcbContextUtils.getCcbContext().getApplicationContext().getAssets().open("conf/framework.json");
            CcbLogger.debug(TAG, "is[" + is + "]");
            int n;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies the whole asset in 1024-byte chunks until read returns -1 at end of stream.
            while ((n = is.read(buffer)) != -1) {
                CcbLogger.debug(TAG, "read[" + n + "]");
                baos.write(buffer, 0, n);
            }
            String config = baos.toString("UTF-8");
            CcbLogger.error(TAG, "Config:" + config.replace('\r', ' '));
            JSONObject jo = new JSONObject(config);

            // A missing "apis" key throws JSONException, which is caught below and leaves the
            // registry empty.
            JSONArray apis = jo.getJSONArray("apis");
            int count = apis.length();
            for (int i = 0; i < count; i++) {
                // A JSONException here, such as an element without "api", is not caught per entry;
                // it ends the loop, and entries registered before it stay.
                String entry = apis.getJSONObject(i).getString("api");
                CcbLogger.debug(TAG, "Api[" + entry + "]");
                // Failures for a single class are logged and skipped, so one bad entry does not
                // stop the rest.
                try {
                    Class<?> apiCls = Class.forName(entry);
                    // Checked before the cast below so an unrelated class is skipped rather than
                    // failing.
                    if (ModuleApi.class.isAssignableFrom(apiCls)) {
                        ModuleApi.Expose exp = apiCls.getAnnotation(ModuleApi.Expose.class);
                        if (exp != null) {
                            // Needs an accessible no-argument constructor; otherwise one of the
                            // reflective exceptions below is logged.
                            ModuleApi api = (ModuleApi) apiCls.newInstance();
                            // A later entry with the same moduleId and id replaces the earlier
                            // instance.
                            apiCache.put(exp.moduleId() + "_" + exp.id(), api);
                        } else {
                            CcbLogger.warn(TAG, entry + " has no Expose annotation");
                        }
                    } else {
                        CcbLogger.warn(TAG, entry + " not implements ModuleApi");
                    }
                } catch (ClassNotFoundException ce) {
                    CcbLogger.warn(TAG, "No class for " + entry, ce);
                } catch (InstantiationException ie) {
                    CcbLogger.warn(TAG, "Can't instantiate " + entry, ie);
                } catch (IllegalAccessException ee) {
                    CcbLogger.warn(TAG, "Failed to instantiate " + entry, ee);
                } catch (ExceptionInInitializerError ie) {
                    CcbLogger.warn(TAG, "Failed to initialize " + entry, ie);
                } catch (RuntimeException re) {
                    CcbLogger.warn(TAG, "Failed to instantiate " + entry, re);
                }
            }
        } catch (IOException e) {
            CcbLogger.warn(TAG, "Failed to read framework.json", e);
        } catch (JSONException je) {
            CcbLogger.warn(TAG, "Failed to convert framework.json", je);
        } finally {
            // Close failures are ignored because the config has already been read or abandoned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) { }
            }
        }
    }
}

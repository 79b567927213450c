/*
 * Maps "moduleId_entryId" keys to Entry instances built from the "entries" array of the asset
 * conf/framework.json, then starts them on request. The singleton is created lazily on the first
 * getInstance call, and its constructor fills the map in that one pass. go looks up the key and
 * calls start on the matching Entry. Unknown keys and failures are only logged or ignored, and
 * nothing is returned to the caller.
 */
package com.symetor.framework.navigation;

import android.content.Context;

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

@Deprecated
public class NavigationManager {
    private final static String TAG = "NavigationManager";
    /**
     * Filled only by initEntries during construction; go reads it.
     */
    private Map<String, Entry> entryCache = new ConcurrentHashMap<String, Entry>();
    private static NavigationManager instance;

    private NavigationManager() {
        initEntries();
    }
    /**
     * Synchronized so concurrent first calls create, and load the config for, exactly one
     * instance.
     */
    public static synchronized NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    @Deprecated
    private void initEntries() {
        InputStream is = null;
        try {
            is = CcbContextUtils.getCcbContext().getApplicationContext().getAssets().open("conf/framework.json");
            CcbLogger.debug(TAG, "is[" + is + "]");
            int n;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while ((n = is.read(buffer)) != -1) {
                CcbLogger.debug(TAG, "read[" + n + "]");
                baos.write(buffer, 0, n);
            }
            String config = baos.toString("UTF-8");
            CcbLogger.error(TAG, "Config:" + config.replace('\r', ' '));
            JSONObject jo = new JSONObject(config);

            // If "entries" is missing, a JSONException is logged and the map stays empty, so every
            // go call does nothing.
            JSONArray entries = jo.getJSONArray("entries");
            int count = entries.length();
            for (int i = 0; i < count; i++) {
                // An element without "entry" throws JSONException past the per-entry catches,
                // ending the loop after the entries already stored.
                String entry = entries.getJSONObject(i).getString("entry");
                CcbLogger.debug(TAG, "Entry[" + entry + "]");
                try {
                    Class<?> entryCls = Class.forName(entry);
                    // Classes that are not Entry implementations are logged and skipped instead of
                    // failing at the cast.
                    if (Entry.class.isAssignableFrom(entryCls)) {
                        Entry.Expose exp = entryCls.getAnnotation(Entry.Expose.class);
                        if (exp != null) {
                            // Requires an accessible no-argument constructor; otherwise one of the
                            // exceptions below is logged and the entry is skipped.
                            Entry e = (Entry) entryCls.newInstance();
                            // A duplicate moduleId and id pair overwrites the earlier instance.
                            entryCache.put(exp.moduleId() + "_" + exp.id(), e);
                        } else {
                            CcbLogger.warn(TAG, entry + " has no Expose annotation");
                        }
                    } else {
                        CcbLogger.warn(TAG, entry + " not implements Entry");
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
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) { }
            }
        }
    }

    @Deprecated
    public void go(Context context, String moduleId, String entryId) {
        // Passes null parameters through to the Entry's start.
        go(context, moduleId, entryId, null);
    }
    @Deprecated
    public void go(Context context, String moduleId, String entryId, Map<String, Object> parameters) {
        // For example, moduleId "home" and entryId "main" look up "home_main"; an unknown key does
        // nothing and gives no feedback.
        Entry entry = entryCache.get(moduleId + "_" + entryId);
        if (entry != null) {
            try {
                entry.start(context, parameters);
            } catch (Exception e) {
                CcbLogger.error(TAG, "Failed to go " + entry.getClass(), e);
            }
        }
    }
}

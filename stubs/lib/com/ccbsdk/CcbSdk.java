/*
 * Stands in for the CCB bank SDK, which runs the bank's own pages (payment agreement, face check,
 * payment password, withdrawal). No bank is reachable here: every flow answers at once that
 * nothing was paid, opened or changed.
 */
package com.ccbsdk;

import android.app.Activity;

import java.util.Map;

public final class CcbSdk {

    /** Gets the bank's answer as JSON: "mas" a message, "list" the new settings (none here). */
    public interface Callback {
        void onResult(String json);
    }

    /** Runs the flow the backend's SDK parameters describe. */
    public static void start(Activity activity, Map<String, String> params, Callback callback) {
        callback.onResult("{\"mas\":\"未连接建行，未办理任何业务\"}");
    }
}

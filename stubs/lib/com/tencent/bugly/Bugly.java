// Stands in for Tencent Bugly (crash reporting and upgrades): nothing is reported anywhere; init keeps the
// context for Beta.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext();
    }
}

/*
 * Rewrites the shared display metrics so layout sizes scale with the screen's pixel width. The
 * application's resources are changed first, then a lifecycle callback reapplies the same values
 * to each activity as it is created. setDensity must therefore run before activities are created
 * for them to be covered.
 */
package com.telrazo.agent.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: the screen is 360dp wide on every device, in the application and in each
 * activity created after.
 */
public class DensityUtils {

    public static void setDensity(Application app) {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // Example: a screen 1080 pixels wide gives density 3.0, so 360dp spans exactly 1080
        // pixels.
        float density = dm.widthPixels / 360f;
        // Keeps the user's font-scale ratio: if the system scaledDensity was 1.15 times density,
        // the new scaledDensity is 1.15 times the new density too.
        float scaledDensity = density * dm.scaledDensity / dm.density;
        apply(dm, density, scaledDensity);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each activity has its own metrics object, so the values computed once at startup
                // are written into it again here.
                apply(activity.getResources().getDisplayMetrics(), density, scaledDensity);
            }

            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    private static void apply(DisplayMetrics dm, float density, float scaledDensity) {
        dm.density = density;
        dm.scaledDensity = scaledDensity;
        // DENSITY_DEFAULT is 160, so density 3.0 gives densityDpi 480; the int cast drops any
        // fraction.
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}

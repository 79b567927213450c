/*
 * Converts dp to pixels and reads the status bar height and screen width, all from the current
 * resources.
 */
package com.telrazo.agent.util;

import android.content.Context;
import android.content.res.Resources;

public class DimenTool {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimen to look up.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The screen width in pixels.
     */
    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

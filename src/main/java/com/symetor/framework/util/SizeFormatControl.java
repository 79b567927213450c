/*
 * Converts dip to pixels, rounded to nearest: 3 dip at density 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package com.symetor.framework.util;

import android.content.Context;

public class SizeFormatControl {
    public static int getdiptopx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Sends framework messages to logcat at five levels, all under the fixed tag MbsLog.
 * String.valueOf turns a null message into the text "null", so the platform call never receives
 * null.
 */
package com.symetor.common.log;

import android.util.Log;

/**
 * The framework's log, written to logcat under one tag.
 */
public class MbsLogManager {
    private static final String TAG = "MbsLog";

    public static void logV(String msg) { Log.v(TAG, String.valueOf(msg)); }

    public static void logD(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void logI(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void logW(String msg) { Log.w(TAG, String.valueOf(msg)); }

    public static void logE(String msg) { Log.e(TAG, String.valueOf(msg)); }
}

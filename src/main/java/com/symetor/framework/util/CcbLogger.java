/*
 * Each method passes tag and message to the android.util.Log call of its level; the overloads that
 * take a throwable add its stack trace.
 */
package com.symetor.framework.util;

import android.util.Log;

/**
 * Tagged log of the framework, written to logcat.
 */
public class CcbLogger {
    /**
     * String.valueOf logs a null message as the text "null" instead of handing null to Log.
     */
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void warn(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}

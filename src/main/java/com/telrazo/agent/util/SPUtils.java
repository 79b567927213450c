/*
 * Wraps one private preferences file named by the caller. Each write opens its own editor and
 * commits with apply, which updates memory at once and writes to disk in the background.
 */
package com.telrazo.agent.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file; unset strings read as "", unset ints as 0.
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // Because apply updates memory immediately, a getString right after sees the new value
        // even before the disk write finishes.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}

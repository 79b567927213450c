package com.symetor.common.crypt;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's preferences file; every wrapper on the same name reads and writes the same data.
 */
public class MbsSharedPreferences {
    private final SharedPreferences preferences;

    public MbsSharedPreferences(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public MbsEditor edit() {
        return new MbsEditor(preferences.edit());
    }
}

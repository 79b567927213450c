/*
 * Wraps a SharedPreferences editor for MbsSharedPreferences.edit. Each setter records the change
 * and returns the same editor. Nothing is stored until commit is called.
 */
package com.symetor.common.crypt;

import android.content.SharedPreferences;

/**
 * Editor of an MbsSharedPreferences file; the setters chain and commit writes synchronously.
 */
public class MbsEditor {
    private final SharedPreferences.Editor editor;

    MbsEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public MbsEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public MbsEditor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public MbsEditor clear() {
        editor.clear();
        return this;
    }

    /**
     * Returns the platform's success flag for the synchronous write.
     */
    public boolean commit() {
        return editor.commit();
    }
}

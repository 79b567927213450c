package com.symetor.framework.keyboard;

import android.widget.EditText;

import com.symetor.keyboard.Keyboard;

/**
 * The framework's plain (not encrypting) keyboard for text fields.
 */
public class CcbKeyboard {
    private static Keyboard lastKeyboard;

    public static void registerEditText(EditText editText) {
        registerEditText(editText, null);
    }

    public static void registerEditText(EditText editText, CcbKeyboardLayer layer) {
        Keyboard keyboard = new Keyboard();
        keyboard.bind(editText, null);
        keyboard.setEncrypt(false);
        keyboard.setKbType(layer == CcbKeyboardLayer.DIG ? 1 : 0);
        lastKeyboard = keyboard;
    }

    /** Closes the keyboard of the field registered last. */
    public static void hideKeyboard() {
        if (lastKeyboard != null) {
            lastKeyboard.close(true);
        }
    }
}

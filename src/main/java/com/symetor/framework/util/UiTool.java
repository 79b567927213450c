package com.symetor.framework.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UiTool {
    /** Focuses the field and opens the soft keyboard once the field is laid out. */
    public static void autoShowKeyboard(final EditText editText) {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /** True for null and for an object whose text is empty. */
    public static boolean isObjectEmpty(Object object) {
        return object == null || object.toString().length() == 0;
    }
}

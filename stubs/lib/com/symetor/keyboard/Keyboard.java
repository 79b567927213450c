// Stands in for the maker's security keyboard SDK: the bound field keeps the system keyboard, with the
// keyboard type, masking and length applied; key layout options have no counterpart.
package com.symetor.keyboard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Keyboard {
    private EditText editText;
    private boolean encrypt;
    private int kbType;

    public void bind(EditText editText, Object extra) {
        this.editText = editText;
        applyInputType();
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        applyInputType();
    }

    /** 0: full keyboard, 1: digits only. */
    public void setKbType(int kbType) {
        this.kbType = kbType;
        applyInputType();
    }

    public void setShiftKey(boolean shiftKey) {
    }

    public void setNormalArrange(boolean normalArrange) {
    }

    public void setInputLength(int length) {
        if (editText != null) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void close(boolean flag) {
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void applyInputType() {
        if (editText == null) return;
        int type = kbType == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
        if (encrypt) type |= kbType == 1 ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
        editText.setInputType(type);
    }
}

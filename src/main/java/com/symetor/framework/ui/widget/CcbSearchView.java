/*
 * Wraps one single-line CcbEditText that fills the width, with the hint 搜索 until setHint changes
 * it; callers attach listeners through getEditText.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Search box: one text field.
 */
public class CcbSearchView extends LinearLayout {
    private final CcbEditText editText;

    public CcbSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new CcbEditText(context);
        // Keeps the entered text on one line.
        editText.setSingleLine();
        editText.setHint("搜索");
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }
}

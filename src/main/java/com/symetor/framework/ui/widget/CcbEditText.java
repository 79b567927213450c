/*
 * Plain EditText subclass with the three standard view constructors; it adds no behaviour and can
 * be built from code or inflated from XML.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CcbEditText extends EditText {
    public CcbEditText(Context context) {
        super(context);
    }

    public CcbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

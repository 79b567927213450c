/*
 * A View that adds no behaviour; the three constructors let it be built in code or inflated from
 * XML, with or without a default style.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CcbView extends View {
    public CcbView(Context context) {
        super(context);
    }

    public CcbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * Plain ScrollView subclass with the three standard view constructors; it adds no behaviour and
 * can be built from code or inflated from XML.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CcbScrollView extends ScrollView {
    public CcbScrollView(Context context) {
        super(context);
    }

    public CcbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

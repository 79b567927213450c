/*
 * Plain ListView subclass with the three standard view constructors; it adds no behaviour and can
 * be built from code or inflated from XML.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CcbListView extends ListView {
    public CcbListView(Context context) {
        super(context);
    }

    public CcbListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

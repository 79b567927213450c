package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CcbGridView extends GridView {
    public CcbGridView(Context context) {
        super(context);
    }

    public CcbGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * Builds one CcbButton labelled 确定 with weight 1 so it fills the row, and hands it to callers
 * through getBtnRight1.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Button row at the foot of a page.
 */
public class CcbButtonGroupLinearLayout extends LinearLayout {
    private final CcbButton btnRight1;

    public CcbButtonGroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        btnRight1 = new CcbButton(context);
        btnRight1.setText("确定");
        addView(btnRight1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public CcbButton getBtnRight1() {
        return btnRight1;
    }
}

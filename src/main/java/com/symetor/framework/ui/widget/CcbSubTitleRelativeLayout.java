/*
 * Builds the bar in code: the constructor adds one CcbTextView, sized to its text, and
 * setTitleText writes into it.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Sub-title bar of a page section.
 */
public class CcbSubTitleRelativeLayout extends RelativeLayout {
    private final CcbTextView title;

    public CcbSubTitleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new CcbTextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Keeps the title centred when the bar is taller than the text.
        lp.addRule(CENTER_VERTICAL);
        addView(title, lp);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
}

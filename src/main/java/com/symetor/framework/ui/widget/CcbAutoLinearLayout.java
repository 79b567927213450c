/*
 * Builds an edit field and a text view in the constructor, each with weight 1, and uses visibility
 * to decide which one fills the row. Nothing switches back to the edit field, and the getters for
 * each child work whatever is visible.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Value of a form row: a text field, or a plain text once setMiddleTextViewStr is used.
 */
public class CcbAutoLinearLayout extends LinearLayout {
    private final CcbEditText middleEditText;
    private final CcbTextView middleTextView;

    public CcbAutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        middleEditText = new CcbEditText(context);
        middleTextView = new CcbTextView(context);
        // Hidden at first, so the edit field takes the whole row.
        middleTextView.setVisibility(GONE);
        // Width 0 with weight 1: the visible child fills the row, since a GONE sibling takes no
        // space.
        addView(middleEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(middleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Returns the view itself; getMiddleEditText below returns its text.
     */
    public CcbEditText getMiddleEdittext() {
        return middleEditText;
    }

    public String getMiddleEditText() {
        return middleEditText.getText().toString();
    }

    public void setMiddleEditTextStr(String text) {
        middleEditText.setText(text);
    }

    /**
     * Sets the text and hides the edit field; the edit field's content stays and getMiddleEditText
     * still reads it.
     */
    public void setMiddleTextViewStr(String text) {
        middleTextView.setText(text);
        middleTextView.setVisibility(VISIBLE);
        middleEditText.setVisibility(GONE);
    }

    public String getTextViewContent() {
        return middleTextView.getText().toString();
    }
}

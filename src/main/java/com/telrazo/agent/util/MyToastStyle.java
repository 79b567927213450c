package com.telrazo.agent.util;

import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/**
 * The app's toasts: white text on dark grey in the middle of the screen.
 */
public class MyToastStyle implements IToastStyle {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getBackgroundColor() {
        return 0xCC333333;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public float getTextSize() {
        return 14;
    }
}

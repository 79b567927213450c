// Stands in for hjq ToastUtils' IToastStyle: how ToastUtils draws its toasts.
package com.hjq.toast;

public interface IToastStyle {
    int getGravity();

    int getBackgroundColor();

    int getTextColor();

    /** Text size in sp. */
    float getTextSize();
}

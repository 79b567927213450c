package com.symetor.framework.ui.skin;

/**
 * A view whose icon or background is swapped for the skin's variant when its general-icon flag
 * is on.
 */
public interface ICcbGeneralIcon {
    boolean isGeneralIcon();

    void onIconChange();
}

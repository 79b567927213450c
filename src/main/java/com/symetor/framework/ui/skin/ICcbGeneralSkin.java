package com.symetor.framework.ui.skin;

/**
 * A view that takes the skin colour when its general-skin flag is on.
 */
public interface ICcbGeneralSkin {
    boolean isGeneralSkin();

    void onSkinChange();
}

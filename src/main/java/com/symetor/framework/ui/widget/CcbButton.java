/*
 * Tints the background with the skin colour through CcbSkinColorTool while isGeneralSkin is on.
 * setGeneralSkin toggles the flag and clears or applies the tint, setBackgroundDrawable tints each
 * new background, and onSkinChange, reached from the tool's tree walk, re-tints the current one.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.skin.ICcbGeneralSkin;

/**
 * Button whose background takes the skin colour when its general-skin flag is on, including
 * backgrounds set later.
 */
public class CcbButton extends Button implements ICcbGeneralSkin {
    private boolean isGeneralSkin;

    public CcbButton(Context context) {
        super(context);
    }

    public CcbButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGeneralSkin(boolean isGeneralSkin) {
        // Only switching from on to off clears the colour filter; setting off when already off
        // leaves any filter alone.
        if (this.isGeneralSkin && !isGeneralSkin) {
            CcbSkinColorTool.getInstance().clearDrawableColor(getBackground());
        }
        this.isGeneralSkin = isGeneralSkin;
        onSkinChange();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // changeDrawableColor mutates the drawable before filtering, so other users of the same
        // resource keep their colour; null passes through.
        super.setBackgroundDrawable(isGeneralSkin ? CcbSkinColorTool.getInstance().changeDrawableColor(background) : background);
    }

    @Override
    public boolean isGeneralSkin() {
        return isGeneralSkin;
    }

    @Override
    public void onSkinChange() {
        if (isGeneralSkin) {
            // The return value is ignored: mutate() returns the same drawable object, so the
            // filter lands on the current background.
            CcbSkinColorTool.getInstance().changeDrawableColor(getBackground());
        }
    }
}

/*
 * Tints the progress with the skin colour through setProgressTintList while isGeneralSkin is on;
 * setGeneralSkin and the skin tool's tree walk both lead to onSkinChange.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.skin.ICcbGeneralSkin;

/**
 * ProgressBar whose progress takes the skin colour when its general-skin flag is on.
 */
public class CcbProgressBar extends ProgressBar implements ICcbGeneralSkin {
    private boolean isGeneralSkin;

    public CcbProgressBar(Context context) {
        super(context);
    }

    public CcbProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGeneralSkin(boolean isGeneralSkin) {
        // Turning the flag off removes no tint already set; the bar keeps the skin colour.
        this.isGeneralSkin = isGeneralSkin;
        onSkinChange();
    }

    @Override
    public boolean isGeneralSkin() {
        return isGeneralSkin;
    }

    @Override
    public void onSkinChange() {
        if (isGeneralSkin) {
            // valueOf builds one colour for all states; setProgressTintList needs API level 21 or
            // later.
            setProgressTintList(ColorStateList.valueOf(CcbSkinColorTool.getInstance().getSkinColor()));
        }
    }
}

/*
 * Colours the text from CcbSkinColorTool each time onSkinChange runs with the flag on.
 * setGeneralSkin stores the flag and calls onSkinChange at once, so turning the flag on takes
 * effect without waiting for a skin change.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.skin.ICcbGeneralSkin;

/**
 * TextView whose text takes the skin colour when its general-skin flag is on (off by default).
 */
public class CcbTextView extends TextView implements ICcbGeneralSkin {
    private boolean isGeneralSkin;

    public CcbTextView(Context context) {
        super(context);
    }

    public CcbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGeneralSkin(boolean isGeneralSkin) {
        this.isGeneralSkin = isGeneralSkin;
        onSkinChange();
    }

    @Override
    public boolean isGeneralSkin() {
        return isGeneralSkin;
    }

    @Override
    public void onSkinChange() {
        // With the flag off nothing is set, so the text keeps whatever colour it last had.
        if (isGeneralSkin) {
            setTextColor(CcbSkinColorTool.getInstance().getSkinColor());
        }
    }
}

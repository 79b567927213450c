/*
 * A FrameLayout that can recolor its background to the current skin color and swap it for a named
 * icon drawable, both looked up through the CcbSkinColorTool singleton. Layout attributes switch
 * the two features on. The icon is applied as soon as they are read, and the skin color right
 * after construction from attributes. While the icon feature is on or a name is set, each later
 * background set is posted and passed through the icon lookup, falling back to the drawable given.
 * Enabling and disabling recolor the background when skinning is on.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.skin.ICcbGeneralIcon;
import com.symetor.framework.ui.skin.ICcbGeneralSkin;

public class CcbFrameLayout extends FrameLayout implements ICcbGeneralSkin, ICcbGeneralIcon {

    private boolean isGeneralSkin = false;
    private boolean isGeneralIcon = false;
    private String mGeneralIconName = "";

    public CcbFrameLayout(Context context) {
        super(context);

        // Without attributes both features stay off, and unlike the other constructors this one
        // does not call onSkinChange.
        initAttrs(context, null);
    }

    public CcbFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(context, attrs);

        onSkinChange();
    }

    public CcbFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);

        onSkinChange();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Ccb_Custom);

        isGeneralSkin = array.getBoolean(R.styleable.Ccb_Custom_generalSkin, false);
        isGeneralIcon = array.getBoolean(R.styleable.Ccb_Custom_generalIcon, false);
        // This is null when the attribute is absent, and setBackgroundDrawable treats null like an
        // empty name.
        mGeneralIconName = array.getString(R.styleable.Ccb_Custom_generalIconName);
        // This runs after the super constructor, so getBackground already returns any background
        // it applied.
        onIconChange();

        array.recycle();

    }

    @Override
    public boolean isGeneralSkin() {
        return isGeneralSkin;
    }

    @Override
    public void onSkinChange() {
        if (!isGeneralSkin) {
            return;
        }

        Drawable drawable = CcbSkinColorTool.getInstance().changeDrawableColor(getBackground());

        if (drawable == null) {
            return;
        }

        // Clearing first makes the view accept the recolored drawable even if the tool returns the
        // same instance, because View skips setting an identical drawable.
        setBackgroundDrawable(null);
        setBackgroundDrawable(drawable);
    }

    @Override
    public boolean isGeneralIcon() {
        return isGeneralIcon;
    }

    @Override
    public void onIconChange() {
        if (!isGeneralIcon) {
            return;
        }

        setGeneralBackground(getBackground());
    }

    private void setGeneralBackground(Drawable background) {
        // Both lookups use mGeneralIconName for this view, and an id of 0 is treated as no
        // resource.
        Drawable drawable = CcbSkinColorTool.getInstance().getSuffixDrawable(this,
                mGeneralIconName);
        int drawableResId = CcbSkinColorTool.getInstance().getSuffixDrawableId(this,
                mGeneralIconName);
        if (drawable == null) {
            // This calls super directly so the overriding setBackgroundDrawable does not post this
            // method again in an endless loop.
            super.setBackgroundDrawable(background);
        } else {
            super.setBackgroundDrawable(drawable);
        }

        /**
         * 记录背景资源id，供换肤使用
         * */
        if (drawableResId != 0) {
            CcbSkinColorTool.getInstance().setBackgroundResourceId(this, drawableResId);
        }

    }

    @Override
    public void setBackgroundDrawable(final Drawable background) {
        // The lookup runs later through post, and the captured drawable is the fallback when no
        // icon is found.
        if (isGeneralIcon || !TextUtils.isEmpty(mGeneralIconName)) {
            post(new Runnable() {
                
                @Override
                public void run() {
                    setGeneralBackground(background);
                }
            });
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (isGeneralSkin) {
            // The state is compared before super.setEnabled updates it, and an unchanged state
            // returns without calling super at all.
            if (enabled == isEnabled()) {
                return;
            }

    		Drawable drawable = null;
            if (enabled) {
                drawable = CcbSkinColorTool.getInstance().changeDrawableColor(getBackground());
            } else {
                drawable = CcbSkinColorTool.getInstance().changeDrawableColor(getBackground(),
                                CcbSkinColorTool.getInstance().getEnableColor());
            }

            setBackgroundDrawable(null);
            // This uses the same null-then-set order as onSkinChange.
            setBackgroundDrawable(drawable);
        }

        super.setEnabled(enabled);
    }

    public void setGeneralIcon(boolean generalIcon) {
        isGeneralIcon = generalIcon;
        onIconChange();
    }

    public void setGeneralIconName(String name) {
        // This only stores the name, and the icon is looked up on the next background set or
        // onIconChange.
        mGeneralIconName = name;
    }

    public void setGeneralSkin(boolean generalSkin) {
        if (isGeneralSkin && !generalSkin) {
            // This removes the skin coloring from the current background before the flag turns
            // off.
            CcbSkinColorTool.getInstance().clearDrawableColor(getBackground());
        }
        isGeneralSkin = generalSkin;

        if (generalSkin) {
            onSkinChange();
        }
    }
}

package com.symetor.framework.ui.skin;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The current skin: its colour, the colour of disabled controls, the suffix of its icon
 * variants (drawables named icon name + suffix) and the theme flags.
 */
public class CcbSkinColorTool {
    private static final CcbSkinColorTool instance = new CcbSkinColorTool();
    private static final int[][] PRESSED_STATES = {{android.R.attr.state_pressed}, {}};

    private final int skinColor = Color.parseColor("#1E6FD9");
    private final int enableColor = Color.parseColor("#C8CDD2");
    private final String suffix = "";
    private final boolean enlishTheme = false;
    private final boolean bigSizeTheme = false;
    /** The skin resource each view shows, as background and as image. */
    private final Map<View, Integer> backgroundIds = new WeakHashMap<>();
    private final Map<View, Integer> srcIds = new WeakHashMap<>();

    public static CcbSkinColorTool getInstance() {
        return instance;
    }

    public int getSkinColor() {
        return skinColor;
    }

    public int getEnableColor() {
        return enableColor;
    }

    public boolean isEnlishTheme() {
        return enlishTheme;
    }

    public boolean isBigSizeTheme() {
        return bigSizeTheme;
    }

    /** Recolours the drawable itself with the skin colour; null stays null. */
    public Drawable changeDrawableColor(Drawable drawable) {
        return changeDrawableColor(drawable, skinColor);
    }

    public Drawable changeDrawableColor(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable d = drawable.mutate();
        d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return d;
    }

    /** Takes the skin colour off the drawable again; null is left alone. */
    public void clearDrawableColor(Drawable drawable) {
        if (drawable != null) {
            drawable.clearColorFilter();
        }
    }

    /** Lets every skinnable view under root take the skin. */
    public void changeSkin(View root) {
        if (root instanceof ICcbGeneralSkin) {
            ((ICcbGeneralSkin) root).onSkinChange();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeSkin(group.getChildAt(i));
            }
        }
    }

    public ColorStateList getCustomSelectorColor(int normalColor, int pressedColor) {
        return new ColorStateList(PRESSED_STATES, new int[]{pressedColor, normalColor});
    }

    public Drawable getCustomSelectorDrawable(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED_STATES[0], new ColorDrawable(pressedColor));
        drawable.addState(PRESSED_STATES[1], new ColorDrawable(normalColor));
        return drawable;
    }

    /** Id of the skin's variant of the named drawable; 0 when the skin has none. */
    public int getSuffixDrawableId(View view, String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            return 0;
        }
        return view.getResources().getIdentifier(iconName + suffix, "drawable", view.getContext().getPackageName());
    }

    public int getSuffixDrawableSrcId(View view, String iconName) {
        return getSuffixDrawableId(view, iconName);
    }

    public Drawable getSuffixDrawable(View view, String iconName) {
        int id = getSuffixDrawableId(view, iconName);
        return id == 0 ? null : view.getContext().getDrawable(id);
    }

    public Drawable getSuffixSrcDrawable(View view, String iconName) {
        return getSuffixDrawable(view, iconName);
    }

    public void setBackgroundResourceId(View view, int resId) {
        backgroundIds.put(view, resId);
    }

    public void setSrcResourceId(View view, int resId) {
        srcIds.put(view, resId);
    }
}

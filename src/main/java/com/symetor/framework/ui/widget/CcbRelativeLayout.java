/*
 * A RelativeLayout whose background can follow two schemes, set from XML attributes or from
 * setters. In the "general skin" scheme, CcbSkinColorTool recolors the current background, and
 * uses its enable color when the view is disabled. In the "general icon" scheme, the background is
 * swapped for a drawable that the tool looks up by mGeneralIconName. Whenever the icon flag is on
 * or a name is set, setBackgroundDrawable sends its drawable through setGeneralBackground on a
 * posted Runnable. Click listeners that are not CcbOnClickListener instances are stored and
 * wrapped in one, optionally with an interval and a loading flag.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.skin.ICcbGeneralIcon;
import com.symetor.framework.ui.skin.ICcbGeneralSkin;
import com.symetor.framework.ui.view.CcbOnClickListener;

public class CcbRelativeLayout extends RelativeLayout implements ICcbGeneralSkin, ICcbGeneralIcon {

    /**
     * The caller's plain listener, which the wrapper from getDefaultCcbOnClickListener calls at
     * click time.
     */
    private View.OnClickListener mOnClickListener;

    private boolean isGeneralSkin = false;

    private boolean isGeneralIcon = false;

    /**
     * Read from the generalIconName attribute, where getString gives null if the attribute is
     * absent. A non-empty value on its own is enough to send setBackgroundDrawable down the posted
     * icon path.
     */
    private String mGeneralIconName = "";

    public CcbRelativeLayout(Context context) {
        super(context);
        // With null attrs nothing is read, so both flags stay false and no skin or icon handling
        // happens.
        initAttrs(context, null);
    }

    public CcbRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        onSkinChange();
    }

    public CcbRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        onSkinChange();
    }

    /**
     * An interval of -1, which the one-argument setOnClickListener passes, picks the no-argument
     * CcbOnClickListener and ignores needTextLoading. Any other value goes, with the flag, to the
     * two-argument constructor. Both variants read mOnClickListener at click time and do nothing
     * if it is null.
     */
    private CcbOnClickListener getDefaultCcbOnClickListener(long effeciveInterval, boolean needTextLoading) {
        return -1 == effeciveInterval ? new CcbOnClickListener() {
            @Override
            public void ccbOnClick(View v) {
                if (mOnClickListener == null) {
                    return;
                }
                mOnClickListener.onClick(v);
            }
        } : new CcbOnClickListener(effeciveInterval, needTextLoading) {
            @Override
            public void ccbOnClick(View v) {
                if (mOnClickListener == null) {
                    return;
                }
                mOnClickListener.onClick(v);
            }
        };
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return ;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Ccb_Custom);
        isGeneralSkin = ta.getBoolean(R.styleable.Ccb_Custom_generalSkin, false);
        isGeneralIcon = ta.getBoolean(R.styleable.Ccb_Custom_generalIcon, false);
        mGeneralIconName = ta.getString(R.styleable.Ccb_Custom_generalIconName);
        // When the generalIcon attribute is true, the icon background is applied here, before the
        // constructor's onSkinChange runs.
        onIconChange();
        ta.recycle();
    }

    /**
     * The tool's drawable for the icon name takes priority, and the passed drawable is used only
     * when the lookup returns null.
     */
    private void setGeneralBackground(Drawable drawable) {

        Drawable res = CcbSkinColorTool.getInstance().getSuffixDrawable(this, mGeneralIconName);
        int drawableId = CcbSkinColorTool.getInstance().getSuffixDrawableId(this, mGeneralIconName);

        if (res == null) {
            // Calls super directly, which skips the override and so does not post again.
            super.setBackgroundDrawable(drawable);
        } else {
            super.setBackgroundDrawable(res);
        }

        // An id of 0 is treated as no resource and is not passed to the tool.
        if (drawableId != 0) CcbSkinColorTool.getInstance().setBackgroundResourceId(this, drawableId);
    }

    @Override
    public boolean isGeneralIcon() {
        return isGeneralIcon;
    }

    @Override
    public boolean isGeneralSkin() {
        return isGeneralSkin;
    }

    @Override
    public void onIconChange() {
        if(!isGeneralIcon) return;

        setGeneralBackground(getBackground());
    }

    @Override
    public void onSkinChange() {
        // Skipped in the layout editor preview and when skinning is off. A null result from the
        // tool leaves the background unchanged.
        if(isInEditMode() || !isGeneralSkin) return;

        Drawable temp = CcbSkinColorTool.getInstance().changeDrawableColor(getBackground());
        if (temp == null) return;

        // Both calls go through the overridden setBackgroundDrawable, so while icon settings are
        // active they are posted and run in this order.
        setBackgroundDrawable(null);
        setBackgroundDrawable(temp);
    }

    @Override
    public void setBackgroundDrawable(final Drawable background) {
        // Posting delays the lookup until the view's message queue runs it, so the background
        // changes after this method returns. With the icon flag off and an empty or null name, the
        // drawable is set directly.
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
        if(isGeneralSkin) {

            // Returns early when the state does not change, which avoids recoloring a background
            // that is already right.
            if(enabled == isEnabled()) return;

            // Enabling restores the skin color, while disabling recolors with getEnableColor.
            Drawable temp = enabled ? CcbSkinColorTool.getInstance().changeDrawableColor(getBackground())
                    : CcbSkinColorTool.getInstance().changeDrawableColor(getBackground(), CcbSkinColorTool.getInstance().getEnableColor());
            setBackgroundDrawable(null);
            setBackgroundDrawable(temp);
        }
        // Runs whether or not skinning is on, so the enabled state itself always updates.
        super.setEnabled(enabled);
    }

    public void setGeneralIcon(boolean generalIcon) {
        isGeneralIcon = generalIcon;
        // Turning the flag on applies the icon at once; turning it off leaves the current
        // background as it is.
        onIconChange();
    }

    public void setGeneralIconName(String generalIconName) {
        // Only stores the name; it takes effect on the next setBackgroundDrawable or onIconChange.
        mGeneralIconName = generalIconName;
    }

    public void setGeneralSkin(boolean generalSkin) {
        // The tool's color is cleared from the background only on a change from true to false.
        if (isGeneralSkin && !generalSkin) {
            CcbSkinColorTool.getInstance().clearDrawableColor(getBackground());
        }
        isGeneralSkin = generalSkin;
        if(isGeneralSkin) onSkinChange();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The -1 value selects the wrapper with no interval.
        setOnClickListener(listener, -1, true);
    }

    public void setOnClickListener(OnClickListener listener, long effeciveIntervalInMS, boolean needTextLoading) {
        // A listener that is already a CcbOnClickListener is installed unchanged, leaving
        // mOnClickListener as it was and ignoring the interval and flag.
        if(listener instanceof CcbOnClickListener) {
            super.setOnClickListener(listener);
            return;
        }
        mOnClickListener = listener;
        super.setOnClickListener(getDefaultCcbOnClickListener(effeciveIntervalInMS, needTextLoading));
    }
}

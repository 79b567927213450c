/*
 * An ImageButton that can recolor its image to match the current skin and can swap its image and
 * background for named icon resources, which it looks up through the shared CcbSkinColorTool. The
 * flags and the icon name come from XML attributes or from the setters. When icon mode is on or a
 * name is set, the overridden setImageDrawable and setBackgroundDrawable defer the change with
 * post. When it runs, the tool's suffix drawable is preferred over the one passed in. Click
 * listeners are wrapped in a CcbOnClickListener that forwards each click to the stored listener.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.skin.ICcbGeneralIcon;
import com.symetor.framework.ui.skin.ICcbGeneralSkin;
import com.symetor.framework.ui.view.CcbOnClickListener;

public class CcbImageButton extends ImageButton implements ICcbGeneralSkin ,ICcbGeneralIcon {

    private boolean isGeneralSkin = false;
    private boolean isGeneralIcon = false;
    /**
     * Empty means there is no named icon. initAttrs sets this to null when the attribute is
     * absent, and TextUtils.isEmpty treats null as empty too.
     */
    private String mGeneralIconName ="";
    /**
     * Holds the caller's listener. The wrapper from getDefaultCcbOnClickListener reads it at click
     * time, not when the wrapper is built.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Without attributes, initAttrs returns at once, and this constructor runs no skin recolor.
     */
    public CcbImageButton(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CcbImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        this.onSkinChange();
    }

    public CcbImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        this.onSkinChange();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // In icon mode the background is applied later on the UI thread, so getBackground called
        // right after this still returns the old drawable.
        if (isGeneralIcon || !(TextUtils.isEmpty(mGeneralIconName))){
            this.post(new Runnable() {
                @Override
                public void run() {
                    setGeneralBackground(background);
                }
            });
        } else{
            super.setBackgroundDrawable(background);
        }
    }

    /**
     * Looks up the suffix drawable for mGeneralIconName and falls back to the given drawable when
     * the lookup yields null. A nonzero resource id is then recorded with the tool, whichever
     * drawable was used. It calls super so the change is not posted again.
     */
    private void setGeneralBackground(Drawable background) {
        Drawable suffixBtnRes = CcbSkinColorTool.getInstance().getSuffixDrawable(this, mGeneralIconName);
        int resId = CcbSkinColorTool.getInstance().getSuffixDrawableId(this, mGeneralIconName);
        if (suffixBtnRes == null) {
            super.setBackgroundDrawable(background);
        } else {
            super.setBackgroundDrawable(suffixBtnRes);
        }
        if (resId != 0) {
            CcbSkinColorTool.getInstance().setBackgroundResourceId(this, resId);
        }
    }

    /**
     * Switching from on to off clears the tint on the current image. Switching to on recolors at
     * once, and so does setting true while it is already true.
     */
    public void setGeneralSkin(final boolean isGeneralSkin) {
        if (this.isGeneralSkin && !isGeneralSkin) {
            CcbSkinColorTool.getInstance().clearDrawableColor(getDrawable());
        }
        this.isGeneralSkin = isGeneralSkin;
        if (isGeneralSkin) {
            onSkinChange();
        }
    }

    /**
     * Applies the icon lookup to the current image immediately, through onIconChange.
     */
    public void setGeneralIcon(final boolean isGeneralIcon) {
        this.isGeneralIcon = isGeneralIcon;
        this.onIconChange();
    }

    /**
     * Only stores the name. Nothing is redrawn until the next setImageDrawable,
     * setBackgroundDrawable or onIconChange.
     */
    public void setGeneralIconName(String generalIconName) {
        mGeneralIconName = generalIconName;
    }

    @Override
    public boolean isGeneralSkin() {
        return isGeneralSkin;
    }

    @Override
    public boolean isGeneralIcon() {
        return isGeneralIcon;
    }

    @Override
    public void onSkinChange() {
        if (!isGeneralSkin) {
            return;
        }
        Drawable src = this.getDrawable();
        // changeDrawableColor returns the recolored drawable or null. When it returns null, the
        // image is left as it is.
        src = CcbSkinColorTool.getInstance().changeDrawableColor(src);
        if (null == src) {
            return;
        }
        // ImageView ignores a request to set the drawable it already holds, so clearing first
        // forces the recolored one to apply even if it is the same instance. Both calls go through
        // the override, so in icon mode they are posted and run in this order.
        setImageDrawable(null);
        setImageDrawable(src);
    }

    @Override
    public void onIconChange() {
        if (!isGeneralIcon){
            return;
        }
        Drawable  imageDrawable = getDrawable();
        if (imageDrawable != null){
            setGeneralDrawable(imageDrawable);
        }
        Drawable  backGroundDrawable = getDrawable();
        if (backGroundDrawable == null){
            setGeneralBackground(getBackground());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // In icon mode the image is swapped later via post, so getDrawable called right after this
        // still returns the old image.
        if (isGeneralIcon || !(TextUtils.isEmpty(mGeneralIconName))) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    setGeneralDrawable(drawable);
                }
            });
        } else{
            super.setImageDrawable(drawable);
        }
    }

    /**
     * Uses the same lookup as setGeneralBackground, but against the src suffix, and records the id
     * through setSrcResourceId.
     */
    private void setGeneralDrawable(Drawable drawable) {
        Drawable suffixBtnRes = CcbSkinColorTool.getInstance().getSuffixSrcDrawable(this, mGeneralIconName);
        // The id comes from the src lookup, as the drawable above does.
        int resId = CcbSkinColorTool.getInstance().getSuffixDrawableSrcId(this, mGeneralIconName);
        if (suffixBtnRes == null) {
            super.setImageDrawable(drawable);
        } else {
            super.setImageDrawable(suffixBtnRes);
        }
        if (resId != 0) {
            CcbSkinColorTool.getInstance().setSrcResourceId(this, resId);
        }
    }

    /**
     * onIconChange runs before recycle, after both flags and the name have been read, so the first
     * icon lookup sees the XML values.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Ccb_Custom);
        this.isGeneralSkin = a.getBoolean(R.styleable.Ccb_Custom_generalSkin,false);
        this.isGeneralIcon = a.getBoolean(R.styleable.Ccb_Custom_generalIcon,false);
        this.mGeneralIconName = a.getString(R.styleable.Ccb_Custom_generalIconName);
        onIconChange();
        a.recycle();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A plain listener gets the id -1, which selects the no-argument CcbOnClickListener.
        setOnClickListener(l, -1, true);
    }

    /**
     * An id of -1 picks the no-argument CcbOnClickListener constructor. Any other id is passed on
     * together with isUnLimitTime. Either way, ccbOnClick forwards to mOnClickListener and does
     * nothing when that is null.
     */
    private CcbOnClickListener getDefaultCcbOnClickListener(
            final long mScmId, final boolean isUnLimitTime){
        if (mScmId == -1) {
            return new CcbOnClickListener() {
                @Override
                public void ccbOnClick(View view) {
                    if (null == mOnClickListener) {
                        return;
                    }
                    mOnClickListener.onClick(view);
                }
            };
        } else {
            return new CcbOnClickListener(mScmId, isUnLimitTime) {
                @Override
                public void ccbOnClick(View view) {
                    if (null == mOnClickListener) {
                        return;
                    }
                    mOnClickListener.onClick(view);
                }
            };
        }
    }

    /**
     * A listener that is already a CcbOnClickListener is installed directly, and mOnClickListener
     * is left unchanged. Any other listener, null included, is stored and wrapped, so the view
     * always gets a non-null listener.
     */
    public void setOnClickListener(OnClickListener l, final long mScmId, final boolean isUnLimitTime) {
        if (l instanceof CcbOnClickListener) {
            super.setOnClickListener(l);
            return;
        }

        this.mOnClickListener = l;
        super.setOnClickListener(getDefaultCcbOnClickListener(mScmId, isUnLimitTime));
    }
}

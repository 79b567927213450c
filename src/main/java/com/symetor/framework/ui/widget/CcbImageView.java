/*
 * An ImageView with the same skin recoloring, named-icon lookup through CcbSkinColorTool and
 * wrapped click handling as the button variant. It differs in three ways. Deferred backgrounds are
 * posted to the main looper instead of the view. Skin recoloring is skipped in the layout editor
 * preview. onIconChange reapplies the existing background through the icon lookup. Flags and the
 * icon name come from XML attributes or setters, and setImageDrawable and setBackgroundDrawable
 * defer their work whenever icon mode is on or a name is set.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.skin.ICcbGeneralIcon;
import com.symetor.framework.ui.skin.ICcbGeneralSkin;
import com.symetor.framework.ui.view.CcbOnClickListener;

public class CcbImageView extends ImageView implements ICcbGeneralSkin, ICcbGeneralIcon {

    private boolean isGeneralSkin = false;
    private boolean isGeneralIcon = false;
    private View.OnClickListener mOnClickListener;
    /**
     * Empty or null both count as having no named icon, because every check goes through
     * TextUtils.isEmpty.
     */
    private String mGeneralIconName ="";

    /**
     * With no attributes, nothing is read and no recolor runs.
     */
    public CcbImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CcbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        this.onSkinChange();
    }

    public CcbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        this.onSkinChange();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (isGeneralIcon || !(TextUtils.isEmpty(mGeneralIconName))){
            // Posting to the main looper rather than to the view queues the runnable even before
            // the view is attached. The background changes on the main thread after this call
            // returns.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Copied into a final local so the anonymous Runnable can capture it.
            final Drawable finalBackground = background;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setGeneralBackground(finalBackground);
                }
            });
        } else{
            super.setBackgroundDrawable(background);
        }
    }

    /**
     * Uses the suffix background for mGeneralIconName when the tool finds one, and otherwise the
     * given drawable. A nonzero id is recorded independently of which drawable was used. It calls
     * super so nothing is posted again.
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
     * Switching from on to off clears the tint on the current image. Setting true recolors
     * immediately.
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

    public void setGeneralIcon(final boolean isGeneralIcon) {
        this.isGeneralIcon = isGeneralIcon;
        this.onIconChange();
    }

    /**
     * Only stores the name. The next image or background set, or onIconChange, picks it up.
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
        // Returning here keeps the layout editor preview from ever calling into CcbSkinColorTool.
        if (isInEditMode()){
            return;
        }
        if (!isGeneralSkin) {
            return;
        }

        Drawable src = this.getDrawable();
        src = CcbSkinColorTool.getInstance().changeDrawableColor(src);
        if (null == src) {
            return;
        }
        // Clearing first makes ImageView accept the recolored drawable even when it is the same
        // instance. In icon mode both calls are posted and run in this order.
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
        // The background goes through the lookup only when one exists, so a view without a
        // background keeps none.
        Drawable  backGroundDrawable = getBackground();
        if (backGroundDrawable != null){
            setGeneralBackground(backGroundDrawable);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // In icon mode the image is swapped later on the UI thread, so getDrawable called right
        // after this still returns the old image.
        if (isGeneralIcon || !(TextUtils.isEmpty(mGeneralIconName))) {
            final Drawable finalDrawable = drawable;
            this.post(new Runnable() {
                @Override
                public void run() {
                    setGeneralDrawable(finalDrawable);
                }
            });
        } else{
            super.setImageDrawable(drawable);
        }
    }

    /**
     * Uses the src suffix lookup and setSrcResourceId, mirroring setGeneralBackground.
     */
    private void setGeneralDrawable(Drawable drawable) {
        Drawable suffixSrc = CcbSkinColorTool.getInstance().getSuffixSrcDrawable(this, mGeneralIconName);
        int resId = CcbSkinColorTool.getInstance().getSuffixDrawableSrcId(this, mGeneralIconName);
        if (suffixSrc == null) {
            super.setImageDrawable(drawable);
        } else {
            super.setImageDrawable(suffixSrc);
        }
        if (resId != 0) {
            CcbSkinColorTool.getInstance().setSrcResourceId(this, resId);
        }
    }

    /**
     * The icon lookup runs while the TypedArray is still open and after all three values are read.
     * A missing name attribute yields null.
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
        // The id -1 selects the no-argument CcbOnClickListener.
        setOnClickListener(l, -1, true);
    }

    /**
     * -1 uses the no-argument constructor, and any other id is passed with isUnLimitTime. Both
     * wrappers forward to mOnClickListener and skip the click when it is null.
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
     * A CcbOnClickListener is installed as is and leaves mOnClickListener untouched. Other
     * listeners, null included, are stored and wrapped.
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

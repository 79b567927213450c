/*
 * A LinearLayout that passes click listeners through a CcbOnClickListener wrapper and lets
 * CcbSkinColorTool recolor or replace its background. The constructors read generalSkin,
 * generalIcon and generalIconName from the Ccb_Custom styleable. initAttrs then applies the icon
 * background, and the two attribute constructors apply the skin color after that. isGeneralSkin,
 * isGeneralIcon and mGeneralIconName are shared by every background path. Whenever an icon flag or
 * name is set, setBackgroundDrawable posts its work to setGeneralBackground, so skin and enable
 * changes end there too.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.skin.ICcbGeneralIcon;
import com.symetor.framework.ui.skin.ICcbGeneralSkin;
import com.symetor.framework.ui.view.CcbOnClickListener;

/**
 * 控件包涵onClick事件时可设置时间间隔<br>
 * 控件包涵换肤功能，换肤默认值为false<br>
 *
 */
public class CcbLinearLayout extends LinearLayout implements ICcbGeneralSkin,ICcbGeneralIcon{
	protected boolean isGeneralSkin = false;
	
	/**
	 * May become null when generalIconName is absent from the XML; TextUtils.isEmpty treats null
	 * and "" alike.
	 */
	private String mGeneralIconName = "";
	private boolean isGeneralIcon = false;
	
    public CcbLinearLayout(Context context) {
        super(context);
        initAttrs(context, null);
        
    }

    public CcbLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        onSkinChange();
    }

    public CcbLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        onSkinChange();
    }

    /**
     * The plain listener; the wrapper reads it only at click time.
     */
    private OnClickListener mOnClickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        // -1L is the sentinel that selects the no-argument CcbOnClickListener constructor.
        setOnClickListener(l, -1L, true);
    }

    /**
     * 仅仅用于需要重载onClick的时候
     * @param listener
     * @param milliseconds   点击间隔时间
     * @param isShowToast
     */
    public void setOnClickListener(final OnClickListener listener, long milliseconds, boolean isShowToast){
    	// A listener that is already a CcbOnClickListener leaves mOnClickListener unchanged.
    	if (listener instanceof CcbOnClickListener) {
    		// 如果已经是CcbOnClickListener就直接设置
    		super.setOnClickListener(listener);
		}else{
			mOnClickListener = listener;
			super.setOnClickListener(getDefaultCcbOnClickListener(milliseconds, isShowToast));
		}
    }
    
    private CcbOnClickListener getDefaultCcbOnClickListener(long milliseconds, boolean isShowToast){
    	// Any value other than -1L goes to CcbOnClickListener(milliseconds, isShowToast). Both
    	// wrappers do nothing when mOnClickListener is null, for example after
    	// setOnClickListener(null).
    	return milliseconds == -1L ? new CcbOnClickListener() {

            @Override
            public void ccbOnClick(View v) {
                if(mOnClickListener == null){
                    return ;
                }
                
                mOnClickListener.onClick(v);
            }
    	}:new CcbOnClickListener(milliseconds, isShowToast) {

            @Override
            public void ccbOnClick(View v) {
                if(mOnClickListener == null){
                    return ;
                }
                
                mOnClickListener.onClick(v);
            }
    	};
    }
    
    private void initAttrs(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null, so all three fields keep their defaults.
        if(attrs == null){
            return ;
        }
        
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Ccb_Custom);
        
        this.isGeneralSkin = attributes.getBoolean(R.styleable.Ccb_Custom_generalSkin, false);
        this.isGeneralIcon = attributes.getBoolean(R.styleable.Ccb_Custom_generalIcon, false);
        this.mGeneralIconName = attributes.getString(R.styleable.Ccb_Custom_generalIconName);
        
        // Runs before recycle and before the constructors call onSkinChange.
        this.onIconChange();
        
        attributes.recycle();
    }
    

    private void setGeneralBackground(Drawable background){
    	
		Drawable drawable = CcbSkinColorTool.getInstance().getSuffixDrawable(this, mGeneralIconName);
		int drawableId = CcbSkinColorTool.getInstance().getSuffixDrawableId(this, mGeneralIconName);
		
		// Falls back to the caller's drawable when the tool finds no suffixed one.
		if (drawable == null) {
			// Calls super so the posting override is not re-entered.
			super.setBackgroundDrawable(background);
		}else{
			super.setBackgroundDrawable(drawable);
		}
	
		// A drawableId of 0 means no resource, so nothing is registered.
		if (drawableId != 0) {
			CcbSkinColorTool.getInstance().setBackgroundResourceId(this, drawableId);
		}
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
		if (!isGeneralIcon) {
			return;
		}
		
		setGeneralBackground(getBackground());
	}

	@Override
	public void onSkinChange() {
        if (isInEditMode()) {
            return;
        }
		if (!isGeneralSkin) {
			return;
		}
		
		Drawable drawable = CcbSkinColorTool.getInstance().changeDrawableColor(getBackground());
		// A null result leaves the current background untouched.
		if (drawable == null) {
			return;
		}
		
		// Both calls pass through the override below, so with an icon flag or name they run later
		// on the view's queue.
		setBackgroundDrawable(null);
		setBackgroundDrawable(drawable);
	}

	@Override
	public void setBackgroundDrawable(final Drawable background) {
		
		// The direct path needs both conditions. For example, with isGeneralIcon false and a name
		// of "x", the call is still posted.
		if (!isGeneralIcon && TextUtils.isEmpty(mGeneralIconName)) {
			super.setBackgroundDrawable(background);
		}else{
			post(new Runnable() {
				
				@Override
				public void run() {
					setGeneralBackground(background);
				}
			});
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (isGeneralSkin) {
			// An unchanged state returns early and skips super.setEnabled.
			if (enabled == isEnabled()) {
				return;
			}
			
			// Enabling recolors with the default skin color, while disabling uses getEnableColor.
			Drawable drawable = enabled ? CcbSkinColorTool.getInstance().changeDrawableColor(getBackground()) : CcbSkinColorTool.getInstance().changeDrawableColor(getBackground(), CcbSkinColorTool.getInstance().getEnableColor());
			setBackgroundDrawable(null);
			setBackgroundDrawable(drawable);
		}
		
		super.setEnabled(enabled);
	}

	public void setGeneralIcon(boolean isGeneralIcon) {
		this.isGeneralIcon = isGeneralIcon;
		onIconChange();
	}

	public void setGeneralIconName(String generalIconName) {
		// The background is not refreshed here; the name takes effect on the next
		// setBackgroundDrawable or onIconChange.
		this.mGeneralIconName = generalIconName;
	}

	public void setGeneralSkin(boolean isGeneralSkin) {
		// Colors are cleared only on a true-to-false switch.
		if (this.isGeneralSkin && !isGeneralSkin) {
			CcbSkinColorTool.getInstance().clearDrawableColor(getBackground());
		}
		this.isGeneralSkin = isGeneralSkin;
		if(isGeneralSkin){
		    onSkinChange();
		}
	}
}

/*
 * Builds a bottom-anchored popup sized to 95% of the display, with a title, a close icon and a
 * slot for caller-supplied content, and dims the activity behind it while it is shown.
 * Construction inflates and configures everything up front. showPopWindow adds a translucent black
 * layer to the activity window and then shows the popup. Any dismissal removes that layer through
 * the dismiss listener, so showing and hiding stay paired.
 */
package com.symetor.framework.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.ui.skin.CcbSkinColorTool;

public class CcbPopWindow {
    protected Activity mContext;
    protected PopupWindow popWindow;
    protected CcbLinearLayout ll_layout;
    protected CcbLinearLayout ll_content;
    protected CcbScrollView sv_content;
    protected CcbFrameLayout flBackground;
    private LinearLayout userdefinedLayout;
    private CcbLinearLayout bottom_transparent_layout;
    protected String title;
    protected CcbPopWindow mCcbPopWindow;
    private CcbImageView closeLeftbtn;
    private boolean bottomTransparentLayoutVisible;
    private View contentView;

    /**
     * Inflates and configures the popup immediately, so subclasses can rely on popWindow and the
     * content containers once super returns.
     */
    public CcbPopWindow(Activity context, String title) {
        this.mContext =context;
        this.title = title;
        initView();
    }

    /**
     * Each call adds a new full-screen, half-opaque black layer to the activity's content.
     * flBackground keeps only the latest layer, which is the one hideLayer removes.
     */
    private void addMasking() {
        FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flBackground = new CcbFrameLayout(mContext);
        flBackground.setBackgroundColor(CcbApplication.getInstance().getResources().getColor(R.color.black));
        flBackground.setAlpha(0.5f);
        flBackground.setLayoutParams(flParam);
        mContext.getWindow().addContentView(flBackground, flParam);
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.ccbpop_window_select_acc, null);
        ll_layout = (CcbLinearLayout) contentView.findViewById(R.id.ll_layout);
        sv_content = (CcbScrollView) contentView.findViewById(R.id.sv_content);
        ll_content = (CcbLinearLayout) contentView.findViewById(R.id.ll_content);
        bottom_transparent_layout = (CcbLinearLayout) contentView.findViewById(R.id.popwindow_selector_bottom_shape);
        // bottomTransparentLayoutVisible is still false during construction, so this strip always
        // starts hidden until the setter is called.
        bottom_transparent_layout.setVisibility(bottomTransparentLayoutVisible ? View.VISIBLE : View.GONE);
        CcbTextView ccbTextView = (CcbTextView)contentView.findViewById(R.id.title);
        ccbTextView.setText(!TextUtils.isEmpty(title)?title:"");
        closeLeftbtn  =(CcbImageView) contentView.findViewById(R.id.closePopWindow);
        closeLeftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        userdefinedLayout = (LinearLayout)contentView.findViewById(R.id.userdefined);
        // The popup is focusable and gets a transparent background drawable. The 95% size set
        // below replaces the width and height passed here; for example, a 1080×1920 display gives
        // 1026×1824.
        popWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0);
        popWindow.setBackgroundDrawable(dw);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        WindowManager manager = mContext.getWindowManager();
        int weight = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        popWindow.setHeight((height * 95)/100);
        popWindow.setWidth((weight * 95)/100);
        // Every dismissal path, including the close icon, goes through this listener, so the mask
        // is removed whenever the popup closes.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideLayer();
            }
        });
    }


    protected void dismiss() {
        if (null != popWindow) {
            popWindow.dismiss();
        }
    }

    protected void hideLayer() {
        // Requires a prior showPopWindow, because flBackground is created and attached only there.
        ViewGroup parent = (ViewGroup) flBackground.getParent();
        parent.removeView(flBackground);
    }

    public void setBottomTransparentLayoutVisible(boolean visible) {
        bottom_transparent_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.bottomTransparentLayoutVisible = visible;
    }

    /**
     * 设置自定义布局
     *
     * @param layout 布局
     */
    protected void setUserdefinedLayout(View layout) {
        // Each call appends another child that fills the container and makes the container
        // visible.
        if (null != userdefinedLayout) {
            userdefinedLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams allParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            userdefinedLayout.addView(layout, allParam);
        }
    }

    /**
     * 显示pop窗口
     *
     * @param parent 基于parent
     */
    public void showPopWindow(View parent) {
        if (popWindow.isShowing()) {
            return;
        }
        // The mask is attached before the popup appears so that it sits beneath it, and skin
        // colours are reapplied to the content on every show.
        addMasking();
        CcbSkinColorTool.getInstance().changeSkin(popWindow.getContentView());
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }
}

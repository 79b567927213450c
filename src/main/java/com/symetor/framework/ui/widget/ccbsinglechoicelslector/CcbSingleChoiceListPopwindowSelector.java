/*
 * Wraps the grouped single-choice selector in a PopupWindow that slides in from the right over a
 * dimmed layer. The show method adds a half-transparent black overlay to the activity, and
 * dismissing the popup removes it. The title button confirms the current picks and hands them to
 * the listener. The close button only dismisses, and the dismiss listener then puts back the last
 * confirmed picks, so unconfirmed taps are undone.
 */
package com.symetor.framework.ui.widget.ccbsinglechoicelslector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.ui.widget.CcbFrameLayout;
import com.symetor.framework.ui.widget.CcbImageButton;
import com.symetor.framework.ui.widget.CcbTextView;
import com.symetor.framework.util.CcbUtils;

import java.util.ArrayList;
import java.util.List;

public class CcbSingleChoiceListPopwindowSelector {
    private View contentView;
    private Context mContext;
    CcbSingleChoiceListPopSelector mCcbSingleChoiceListPopSelector;
    private CcbTextView tv_title;
    private CcbTextView tv_center_title;
    private CcbImageButton ib_close;
    /**
     * The last confirmed selection. onDismiss puts it back into the selector each time the popup
     * closes.
     */
    private List<ChoiceType> oldChoiceData;

    private PopupWindow mPopupWindow;
    private OnClickListener mOnClickListener;
    private CcbFrameLayout flBackground;
    private OnTitleBtnOnClickListener titleBtnOnClickListener;



    public interface OnTitleBtnOnClickListener {
        public void onClick(List<ChoiceType>  list);
    }

    public interface OnClickListener {
        public void onClick(View v);
    }

    public CcbSingleChoiceListPopwindowSelector(Context cxt) {
        mContext = cxt;
        initView();
    }


    private void initView() {
        contentView = View.inflate(mContext,
                R.layout.ccb_single_choice_pop_selector, null);
        mCcbSingleChoiceListPopSelector =contentView.findViewById(R.id.ccbsingle_choice_selector);
        tv_title=contentView.findViewById(R.id.pop_list_title);
        tv_center_title=contentView.findViewById(R.id.tv_center_title);
        ib_close=contentView.findViewById(R.id.pop_list_close);
        initPopupWindow();
        setListener();
    }

    private void setListener() {
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A copy is saved before dismiss because onDismiss runs setChoiceDatas with
                // oldChoiceData. A copy keeps the picks being confirmed from being dropped.
                oldChoiceData =new ArrayList<>(mCcbSingleChoiceListPopSelector.getChoiceDatas());
                dismiss();
                if (titleBtnOnClickListener!=null){
                    // getChoiceDatas is called again and returns the selector's list, of which
                    // oldChoiceData holds a copy.
                    titleBtnOnClickListener.onClick(mCcbSingleChoiceListPopSelector.getChoiceDatas());
                }
            }
        });
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnClickListener!=null){
                    mOnClickListener.onClick(view);
                }
            }
        });
    }

    private void initPopupWindow() {
        // The width is the screen width minus the x144 dimension, which leaves a strip of the
        // dimmed activity visible on the left.
        mPopupWindow = new PopupWindow(contentView, setpopWindowWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.AnimRight);
        mPopupWindow.setFocusable(true);
        // 设置 PopupWindow 的背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        contentView.setFitsSystemWindows(false);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                hideLayer();
                if (oldChoiceData!=null){
                    mCcbSingleChoiceListPopSelector.setChoiceDatas(oldChoiceData);
                }
            }
        });
    }


    /**
     * 设置窗口背景
     */
    private void setWindowBackground(float bg_alpha) {
        // Returns without a change when no Activity can be got from the context. Otherwise it sets
        // the window's alpha to bg_alpha.
        Activity act = CcbUtils.getActFromContext(mContext);
        if (act == null)
            return;
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = bg_alpha;
        act.getWindow().setAttributes(lp);
    }

    /**
     * 计算PopupWindow的高度
     */
    private int setpopWindowHeight() {
        Activity act = (Activity) mContext;
        return (int) (act.getWindow().getWindowManager().getDefaultDisplay().getHeight() - mContext
                .getResources().getDimension(R.dimen.y58));
    }

    /**
     * 计算PopupWindow的宽度
     */
    private int setpopWindowWidth() {
        // mContext must be an Activity, or this cast throws ClassCastException when the popup is
        // built.
        Activity act = (Activity) mContext;
        return (int) (act.getWindow().getWindowManager().getDefaultDisplay().getWidth() - mContext
                .getResources().getDimension(R.dimen.x144)) ;
    }

    /**
     * Each call adds a new full-screen black view at 0.5 alpha to the activity content. hideLayer
     * removes it from its parent on dismiss.
     */
    protected void addMasking() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        flBackground = new CcbFrameLayout(mContext);
        flBackground.setBackgroundColor(CcbApplication.getInstance()
                .getResources().getColor(R.color.black));
        flBackground.setAlpha(0.5F);
        flBackground.setLayoutParams(lp);
        Activity act = (Activity) mContext;
        act.getWindow().addContentView(flBackground, lp);
    }


    /**
     * 让popupwindow消失
     */
    public synchronized void dismiss() {
        if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    // 隐藏遮罩层
    protected void hideLayer() {
        ((ViewGroup) flBackground.getParent()).removeView(flBackground);
    }

    public void setCenterTitle(String content){
        if (!TextUtils.isEmpty(content)){
            tv_center_title.setVisibility(View.VISIBLE);
            tv_center_title.setText(content);
        }
    }
    public void setChoiceDatas(List<ChoiceType> choiceDatas) {
        // The passed list itself becomes the restore target, so later changes the caller makes to
        // it affect what is restored on dismiss.
        this.oldChoiceData=choiceDatas;
        mCcbSingleChoiceListPopSelector.setChoiceDatas(choiceDatas);
    }

    public void setCloseBtnOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener=mOnClickListener;
    }

    public void setDatas(List<ChoiceType> datas) {
        mCcbSingleChoiceListPopSelector.setDatas(datas);
    }

    public void setTitleBtnOnClickListener(OnTitleBtnOnClickListener titleBtnOnClickListener) {
        this.titleBtnOnClickListener=titleBtnOnClickListener;
    }

    /**
     * 显示PopupWindow
     */
    public synchronized void show(View parentView) {
        // Showing is skipped when the activity is finishing or the popup is already up. This keeps
        // a second show from adding a second overlay.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        if (mPopupWindow.isShowing()) {
            return;
        }
        // The skin colours are applied to the content view again on each show, before the popup
        // appears.
        CcbSkinColorTool.getInstance().changeSkin(mPopupWindow.getContentView());
        mPopupWindow.showAtLocation(parentView, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
        addMasking();
    }
}

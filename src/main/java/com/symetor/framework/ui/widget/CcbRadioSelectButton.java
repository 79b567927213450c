/*
 * A two-option toggle made from an inflated layout that holds a left and a right text view. The
 * selected side is shown with a white background and the other side with a gray one. A click
 * repaints both views, stores LEFT or RIGHT in mSelectedStatus and passes that string to the
 * listener. initDefaultFocus sets the same state without notifying anyone. Until a click or
 * initDefaultFocus happens, the backgrounds are whatever the layout gives them, even though the
 * state already reads LEFT.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.view.CcbOnClickListener;

/**
 * 双组单选，非原生
 */
public class CcbRadioSelectButton extends LinearLayout {

    public static final String LEFT = "left";

    public static final String RIGHT = "right";

    /**
     * Holds LEFT or RIGHT after a click, but initDefaultFocus can store any non-empty string here.
     */
    private String mSelectedStatus = LEFT;

    private CcbTextView leftTextView;

    private CcbTextView rightTextView;

    private OnAccountSelectListener listener;

    public CcbRadioSelectButton(Context context) {
        super(context);
        initView(context);
    }

    public CcbRadioSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CcbRadioSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public String getSelectedStatus() {
        return mSelectedStatus;
    }

    /**
     * 初始化默认焦点
     * 
     * @param status 默认状态
     */
    public void initDefaultFocus(String status) {
        // Returns without any change if either button was not found in the inflated layout.
        if (leftTextView == null || rightTextView == null) {
            return;
        }

        // A null or empty status leaves both the state and the colors alone. Any other string is
        // stored, but only "right" or "left" repaints, so a value such as "middle" changes
        // getSelectedStatus without changing the colors. The listener is not called here.
        if (!TextUtils.isEmpty(status)) {
            mSelectedStatus = status;
            if (RIGHT.equals(status)) {
                leftTextView.setBackgroundColor(getResources().getColor(R.color.colorgray));
                rightTextView.setBackgroundColor(getResources().getColor(R.color.colorwhite));
            } else if (LEFT.equals(status)) {
                leftTextView.setBackgroundColor(getResources().getColor(R.color.colorwhite));
                rightTextView.setBackgroundColor(getResources().getColor(R.color.colorgray));
            }
        }
    }

    public void initView(Context context) {
        // Inflated with a null parent, so the layout root's own params are dropped; the parameters
        // given to addView below decide its size instead.
        View v = LayoutInflater.from(context).inflate(R.layout.ccb_radio_select_button, null);
        // 左按钮
        leftTextView = (CcbTextView) v.findViewById(R.id.leftbtn);
        // 右按钮
        rightTextView = (CcbTextView) v.findViewById(R.id.rightbtn);

        // Marks left as selected and notifies the listener with LEFT even when left was already
        // selected.
        leftTextView.setOnClickListener(new CcbOnClickListener() {
            @Override
            public void ccbOnClick(View v) {
                leftTextView.setBackgroundColor(getResources().getColor(R.color.colorwhite));
                rightTextView.setBackgroundColor(getResources().getColor(R.color.colorgray));

                mSelectedStatus = LEFT;
                if (listener != null) {
                    listener.onSelect(mSelectedStatus);
                }
            }
        });

        // This mirrors the left handler: right turns white, left turns gray, and the listener
        // receives RIGHT.
        rightTextView.setOnClickListener(new CcbOnClickListener() {
            @Override
            public void ccbOnClick(View v) {
                leftTextView.setBackgroundColor(getResources().getColor(R.color.colorgray));
                rightTextView.setBackgroundColor(getResources().getColor(R.color.colorwhite));

                mSelectedStatus = RIGHT;
                if (listener != null) {
                    listener.onSelect(mSelectedStatus);
                }
            }
        });

        // Added as the only child, filling the width and wrapping the height.
        addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置选择监听
     *
     * @param listener
     */
    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        // Passing null stops click notifications; the stored state still updates on each click.
        this.listener = listener;
    }

    /**
     * 账户类型选择监听
     */
    public interface OnAccountSelectListener {
        /**
         * Called after each click with LEFT or RIGHT, never from initDefaultFocus.
         */
        void onSelect(String status);
    }

    /**
     * 设置按钮标题
     *
     * @param title1 左按钮文字
     * @param title2 右按钮文字
     */
    public void setRadioButtonTitle(String title1, String title2) {
        // The text changes only when both buttons exist; otherwise the call is ignored.
        if (leftTextView != null && rightTextView != null) {
            leftTextView.setText(title1);
            rightTextView.setText(title2);
        }
    }
}

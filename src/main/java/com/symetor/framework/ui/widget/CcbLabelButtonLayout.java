/*
 * A single row made of a left label, middle text and right button. The row is inflated from a
 * layout resource into this CcbRelativeLayout and configured from CcbLabelButtonLayout XML
 * attributes. Construction inflates the children first and then writes the attribute values into
 * them. Afterward, the getters and text setters give callers direct access to the three children.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.symetor.cloudauthentication.R;
import com.symetor.common.log.MbsLogManager;

public class CcbLabelButtonLayout extends CcbRelativeLayout {

    private View mContent;
    private CcbTextView mTvLeftLabel;
    private CcbTextView mTvMiddleContent;
    private CcbButton mBtnRight;

    public CcbLabelButtonLayout(Context context) {
        // Every constructor funnels into the three-argument one.
        this(context, null);
    }

    public CcbLabelButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CcbLabelButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order matters: the attribute values are written into the child views, which exist
        // only after init has inflated them.
        init();
        getFromAttributesAndPreInit(context, attrs);
    }

    private void findViews(){
        // Inflated without a root, so the content takes its layout params from addView below: full
        // width, with height wrapping its content.
        mContent = LayoutInflater.from(getContext())
                .inflate(R.layout.ccb_label_button_layout, null);
        mTvLeftLabel = ((CcbTextView)mContent.findViewById(R.id.tv_left_label));
        mTvMiddleContent = ((CcbTextView)mContent.findViewById(R.id.tv_middle_content));
        mBtnRight = ((CcbButton)mContent.findViewById(R.id.btn_right));

        ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mContent, flp);
    }

    private void getFromAttributesAndPreInit(Context context, AttributeSet attrs) {
        // Any exception while applying the attributes is logged and swallowed, which can leave the
        // row partly configured. The array is recycled in every case.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CcbLabelButtonLayout);
        try {
            getFromAttributesAndPreInitNoCheck(a);
        } catch (Exception e){
            MbsLogManager.logE(e.getMessage());
        } finally {
            a.recycle();
        }
    }

    private void getFromAttributesAndPreInitNoCheck(TypedArray a) {
        // The button is shown by default. false makes it INVISIBLE, which still keeps its space in
        // the row.
        boolean isNeedBtn = a.getBoolean(
                R.styleable.CcbLabelButtonLayout_labelBtnLayout_isNeedBtn, true);
        mBtnRight.setVisibility(isNeedBtn ? VISIBLE : INVISIBLE);

        // Absent strings come back null and are passed to setText unchanged.
        String leftLabel = a.getString(R.styleable.CcbLabelButtonLayout_labelBtnLayout_label);
        mTvLeftLabel.setText(leftLabel);

        String middleContent = a.getString(R.styleable.CcbLabelButtonLayout_labelBtnLayout_content);
        mTvMiddleContent.setText(middleContent);

        String btnText = a.getString(R.styleable.CcbLabelButtonLayout_labelBtnLayout_btnText);
        mBtnRight.setText(btnText);

        // When true, this overrides the button visibility set above: the middle text and the
        // button become GONE and the label spans the full width. The cast expects the label's
        // parent in the inflated layout to be a RelativeLayout. Otherwise the exception is caught
        // and logged in getFromAttributesAndPreInit.
        boolean isLabelMatchParent = a.getBoolean(
                R.styleable.CcbLabelButtonLayout_labelBtnLayout_isLabelMatchParent, false);
        if (isLabelMatchParent){
            mTvMiddleContent.setVisibility(GONE);
            mBtnRight.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvLeftLabel.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            mTvLeftLabel.setLayoutParams(layoutParams);
        }
    }

    private void init(){
        findViews();
    }

    /**
     * The getters return the inflated children themselves, so callers can style or update them
     * directly.
     */
    public CcbTextView getLeftTextView(){
        return mTvLeftLabel;
    }

    public CcbTextView getMiddleTextView(){
        return mTvMiddleContent;
    }

    public CcbButton getRightButton(){
        return mBtnRight;
    }

    public void setBtnRightText(String text){
        mBtnRight.setText(text);
    }

    public void setTvLeftLabelText(String text){
        mTvLeftLabel.setText(text);
    }

    public void setTvMiddleContentText(String text){
        mTvMiddleContent.setText(text);
    }
}

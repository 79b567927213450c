/*
 * A confirm-style dialog with an icon, an optional title, a message and one or two buttons.
 * Constructors and setters mostly store values in fields that onCreate reads when the dialog is
 * first shown, so the title, button labels, text color and cancel flags must be set beforehand.
 * setMessage, setIcon and setSpannableMessage also update views that already exist. Each button
 * runs its listener, if any, and then dismisses the dialog.
 */
package com.telrazo.agent.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.util.DimenTool;

public class TwoBtnV4Dialog extends Dialog {
    private String title = "";
    private CharSequence content = "";
    private int src = R.drawable.ico_tc_jg;
    private String positiveContent = "确定";
    private String negativeContent = "取消";
    private boolean isContentTxtCenter;
    private boolean isCancleable = true;
    private boolean isCancleOutside = true;
    private int msgTxtColor = -1;
    TextView titleView, contentView, positiveText, negativeText;
    ImageView iconIv;
    SpannableString string;
    TwoBtnV4Dialog.OnBtnClickLisenner listener1;
    TwoBtnV4Dialog.OnBtnClickLisenner listener2;
    private boolean mIsHasCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_btn_v4);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 1080*4/5 =
        // 864, whereas 4/5 alone would truncate to 0.
        lp.width = DimenTool.getWidthPx(getContext())*4/5;
        window.setAttributes(lp);
        // These are read here rather than in the constructors, so the flags stored by the
        // two-boolean constructor take effect at creation; the other constructors leave both true.
        setCancelable(isCancleable);
        setCanceledOnTouchOutside(isCancleOutside);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        positiveText = (TextView) findViewById(R.id.sureBtn);
        negativeText = (TextView) findViewById(R.id.cancelBtn);
        iconIv = (ImageView) findViewById(R.id.iv_icon);
        // mIsHasCancel is only set by the icon constructor, so every other constructor produces a
        // dialog with the positive button alone.
        if (!mIsHasCancel){
            negativeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
            // 无标题时放大内容文字
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        }

        // A spannable message stored before creation wins over the plain content; msgTxtColor,
        // where -1 keeps the layout color, applies only to the plain branch.
        if (string == null || string.toString().equals("")) {
            contentView.setText(content.toString());
            if (msgTxtColor != -1) {
                contentView.setTextColor(msgTxtColor);
            }
        } else {
            // The plain branch passes content through toString, which drops styling; this branch
            // appends the spanned text itself.
            contentView.setText("");
            contentView.append(string);
        }
        iconIv.setImageResource(src);
        if (isContentTxtCenter) {
            contentView.setGravity(Gravity.CENTER);
        }
        positiveText.setText(positiveContent);
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener1 != null) {
                    listener1.OnBtnClick(TwoBtnV4Dialog.this);
                }
                dismiss();
            }
        });
        negativeText.setText(negativeContent);
        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.OnBtnClick(TwoBtnV4Dialog.this);
                }
                dismiss();
            }
        });
    }

    @Deprecated
    public TwoBtnV4Dialog(Context context, int theme) {
        super(context, theme);
    }

    protected TwoBtnV4Dialog(Context context, boolean cancelable,
                              OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * @param context
     * @param isHasCancle       是否可用返回键取消
     * @param isHasCancleOutSid 点击外部是否可取消
     */
    @Deprecated
    public TwoBtnV4Dialog(Context context, boolean isHasCancle, boolean isHasCancleOutSid) {
        this(context, R.style.ListDialog);
        isCancleable = isHasCancle;
        isCancleOutside = isHasCancleOutSid;
    }

    public TwoBtnV4Dialog(Context context) {
        this(context, R.style.ListDialog);
    }

    public TwoBtnV4Dialog(Context baseActivity,boolean isCancel,int iconSrc){
        this(baseActivity, R.style.ListDialog);
        mIsHasCancel = isCancel;
        src = iconSrc;
    }


    /**
     * Only stored; it takes effect if called before the dialog is first created, where an empty
     * title hides the title view.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsgTxtColor(int color) {
        msgTxtColor = color;
    }

    /**
     * Before creation this is stored for onCreate; afterwards the view is updated directly with
     * the plain toString text.
     */
    public void setMessage(CharSequence content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content.toString());
        }
    }


    public void setIcon(int srcId) {
        src = srcId;
        if (iconIv != null) {
            iconIv.setVisibility(View.VISIBLE);
            iconIv.setImageResource(src);
        }
    }

    /**
     * Before creation the message is kept in string for onCreate; afterwards it is written
     * straight to the view and string is left unchanged.
     */
    public void setSpannableMessage(SpannableString message) {
        if (contentView != null) {
            contentView.setText("");
            contentView.append(message);
        } else {
            string = message;
        }
    }

    /**
     * The label is read only in onCreate, but the listener is read at click time, so replacing it
     * after creation still takes effect.
     */
    public void setPositiveBtn(String name, TwoBtnV4Dialog.OnBtnClickLisenner listener) {
        positiveContent = name;
        listener1 = listener;
    }

    public void setNegativeBtn(String name, TwoBtnV4Dialog.OnBtnClickLisenner listener) {
        negativeContent = name;
        listener2 = listener;
    }

    public interface OnBtnClickLisenner {
        void OnBtnClick(DialogInterface dlg);
    }
}

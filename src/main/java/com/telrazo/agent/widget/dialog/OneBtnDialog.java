/*
 * One-button message dialog whose setters only store the title, message, button label, listener,
 * extra views and text color in fields. onCreate, which Dialog runs once on first show, reads
 * those fields to build the view. Setters must therefore be called before the first show, because
 * later calls do not update a view already built. The button calls the listener and then
 * dismisses.
 */
package com.telrazo.agent.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.util.DimenTool;

import java.util.List;

public class OneBtnDialog extends Dialog {
    TextView titleView, contentView, positiveText;
    LinearLayout contentLl;
    int contentColor;
    private String title = "";
    private String content = "内容";
    private String positiveContent = "确定";
    OnOneBtnClickLisenner listener;
    /**
     * Both flags default to true and are applied to the dialog only in onCreate.
     */
    private boolean isCancleable = true;
    private boolean isCancleOutside = true;
    private List<View> list;

    public OneBtnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OneBtnDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Uses the ListDialog style and stores the cancel flags until onCreate applies them.
     */
    public OneBtnDialog(Context context, boolean isCancleable, boolean isCancleOutside) {
        this(context, R.style.ListDialog);
        this.isCancleable = isCancleable;
        this.isCancleOutside = isCancleOutside;
    }

    public OneBtnDialog(Context context) {
        this(context, R.style.ListDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_btn);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the window width to four fifths of the screen width from DimenTool; for example,
        // 1080 px gives 864.
        lp.width = DimenTool.getWidthPx(getContext()) * 4 / 5;
        dialogWindow.setAttributes(lp);
        this.setCancelable(isCancleable);
        this.setCanceledOnTouchOutside(isCancleOutside);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(com.ccbsdk.R.id.content);
        positiveText = (TextView) findViewById(R.id.sureBtn);
        contentLl = findViewById(R.id.ll_content);
        // With no title, the title view is hidden and the message is enlarged to 17dp so it stands
        // alone.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
        contentView.setText(content);
        // 0 means no color was set, so the layout's own text color is kept.
        if (contentColor != 0) {
            contentView.setTextColor(contentColor);
        }
        // Extra views appear only if setContentList received a non-empty list; removeAllViews
        // first clears any children already in the container.
        if (list != null) {
            contentLl.setVisibility(View.VISIBLE);
            contentLl.removeAllViews();
            for (View item : list) {
                contentLl.addView(item);
            }
        }
        positiveText.setText(positiveContent);
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnBtnClick(OneBtnDialog.this);
                }
                // Dismisses after the listener returns, even if the listener has already dismissed
                // the dialog.
                OneBtnDialog.this.dismiss();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String content) {
        this.content = content;
    }

    public void setPositiveBtn(String content, OnOneBtnClickLisenner listener) {
        this.positiveContent = content;
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored, leaving any earlier list in place.
     */
    public void setContentList(List<View> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        this.list = list;
    }

    public interface OnOneBtnClickLisenner {
        void OnBtnClick(DialogInterface dialog);
    }

    public void setContentTextColor(int contentColor) {
        this.contentColor = contentColor;
    }

}

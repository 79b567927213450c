/*
 * Loading dialog that inflates the dialog_loading layout once, when it is constructed. Only its
 * tip label is exposed, and setMessage sets the label's text and visibility and returns the dialog
 * for chaining.
 */
package com.telrazo.agent.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrazo.agent.R;

/**
 * 加载对话框
 *
 */
public class LoadingDialog extends Dialog {
    //view
    private View dialogView;
    //文本控件
    private TextView tvMessage;


    /**
     * Uses the default dialog theme; getInstance is the route that applies the LoadingDialog
     * style.
     */
    public LoadingDialog(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Builds a new instance on every call, so each caller holds its own dialog and must dismiss
     * it.
     */
    public static LoadingDialog getInstance(Context context) {
        return new LoadingDialog(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.init(context);
    }

    /**
     * 初始化布局文件
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.dialogView = View.inflate(context, R.layout.dialog_loading, null);
        this.initView(dialogView);
        this.setContentView(dialogView);
    }


    private void initView(View dialogView) {
        this.tvMessage = (TextView) dialogView.findViewById(R.id.tipTextView);
    }

    public LoadingDialog setMessage() {
        return setMessage("");
    }

    /**
     * A null or empty message hides the label with GONE, so no blank gap is left where the tip
     * would be.
     */
    public LoadingDialog setMessage(String message) {
        this.tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        this.tvMessage.setText(message);
        return this;
    }
}

/*
 * Shows a message dialog that the user cannot cancel and that closes itself one second after it is
 * created. The text must be set through setMessage before the dialog is first shown, because
 * onCreate copies it into the layout's text view only once. A null or empty message leaves the
 * layout's own text in place.
 */
package com.telrazo.agent.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.telrazo.agent.R;

public class CenterHintDialog extends Dialog {

    TextView messageTv;
    String message;

    public CenterHintDialog(Context context) {
        this(context, R.style.LoadingDialog);
    }

    public CenterHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CenterHintDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_center_hint);
        // Back presses and outside touches do not close it, so the timed dismiss below closes it
        // unless the caller dismisses it first.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        messageTv = (TextView) findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }

        // The isShowing check makes the delayed runnable skip dismiss if the dialog was already
        // closed during that second.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                },
                1000);//1秒后关闭dialog
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void show() {
        super.show();
    }
}

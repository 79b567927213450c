// Stands in for the Tencent captcha SDK's TCaptchaDialog (an anti-bot service): pressing "验证" passes with
// a random ticket and randstr (ret 0); "取消" closes the dialog and reports ret -1001.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class TCaptchaDialog extends Dialog {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final String appId;
    private final TCaptchaVerifyListener listener;

    /**
     * The params JSON, which sets up the real captcha's look and behaviour, is ignored here.
     */
    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String params) {
        super(context);
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("安全验证");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView hint = new TextView(getContext());
        hint.setText("请点击按钮完成验证");
        Button verify = new Button(getContext());
        verify.setText("验证");
        verify.setOnClickListener(v -> answer(0, null));
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            dismiss();
            answer(-1001, "验证已取消");
        });
        root.addView(hint);
        root.addView(verify);
        root.addView(cancel);
        setContentView(root);
    }

    private void answer(int ret, String info) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", ret);
            result.put("appid", appId);
            if (ret == 0) {
                result.put("ticket", random(32));
                result.put("randstr", random(8));
            } else {
                result.put("info", info);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onVerifyCallback(result);
    }

    private static String random(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(Character.forDigit(RANDOM.nextInt(36), 36));
        return sb.toString();
    }
}

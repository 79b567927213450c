/*
 * Drives the first step of password recovery. The user enters a phone number, passes a captcha,
 * requests an SMS code and submits it for checking. Text watchers keep the next button enabled
 * only while the phone passes AppUtil.isMobileNO and the code field is not blank. Requests go
 * through the presenter, and its results come back to the view callbacks here. A confirmed code
 * hands the trimmed phone and code to ForgetPwdStep2Act. While a sent code is pending, the
 * countdown timer locks the phone field and the code button.
 */
package com.telrazo.agent.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordContact.IForgetPasswordPresenter> implements ForgetPasswordContact.IForgetPasswordView, View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private TextView btnCode;
    private TextView nextTv;
    /**
     * Runs for 60 seconds and ticks once a second, so the button shows whole seconds left by
     * integer division (59400 ms left shows 59). onFinish re-enables the phone field and the
     * button that getCodeSuccess disabled.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setText("剩余" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btnCode.setEnabled(true);
            etPhone.setEnabled(true);
            btnCode.setText("获取验证码");
        }
    };
    /**
     * Kept in a field so the verify callback can dismiss the dialog it belongs to. Each showDialog
     * call replaces it.
     */
    private TCaptchaDialog captchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(false);
        setContentView(R.layout.activity_forget_password);
        setStatusBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the views of a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    private void initView() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        LinearLayout linearLayout = findViewById(R.id.ll_into);
        nextTv = findViewById(R.id.btn_next);
        linearLayout.setOnClickListener(v -> ForgetPasswordActivity.this.finish());

        // Prefills the number that the caller passed under the "phone" extra. The watchers are
        // attached after this call, so they do not run for the prefill.
        etPhone.setText(getIntent().getExtras().getString("phone"));
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text color uses the untrimmed text, while the button state below uses the
                // trimmed text.
                if (AppUtil.isMobileNO(s.toString())) {
                    etPhone.setTextColor(Color.parseColor("#333333"));

                } else {

                    etPhone.setTextColor(Color.RED);
                }
                // Both watchers apply the same rule, so editing either field updates the button.
                // It is enabled only when the phone is a valid mobile number and the code is
                // non-blank.
                nextTv.setEnabled(AppUtil.isMobileNO(s.toString().trim()) && !TextUtils.isEmpty(etCode.getText().toString().trim()));
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextTv.setEnabled(AppUtil.isMobileNO(etPhone.getText().toString().trim()) && !TextUtils.isEmpty(s.toString().trim()));
            }
        });

        btnCode = findViewById(R.id.btn_clock);
        btnCode.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        // Set explicitly because the prefill ran before the watchers existed. It starts disabled
        // because the code field is empty.
        nextTv.setEnabled(false);
        //默认未选中
        ((ImageView) findViewById(R.id.iv_check)).setSelected(false);
    }

    @Override
    protected ForgetPasswordContact.IForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenterImpl();
    }

    @Override
    protected void addAction() {

    }

    @Override
    public void getCodeSuccess(ActionModel actionModel) {
        // A reply can arrive without a transport error and still report failure in its state flag,
        // so both outcomes are handled here. Only a successful send locks the phone field and
        // starts the countdown, which keeps the number fixed while the code is outstanding.
        if (actionModel.isState()) {
            toastInfo("获取验证码成功");
            btnCode.setEnabled(false);
            etPhone.setEnabled(false);
            timer.start();
        } else {
            toastInfo("获取验证码失败");

        }
    }

    @Override
    public void getCodeFail(String msg) {
        toastInfo(msg);
    }

    @Override
    public void checkCodeSuccess(ActionModel actionModel) {
        // On a confirmed code, the same trimmed phone and code that were checked go to the next
        // step as the "account" and "sms" extras.
        if (actionModel.isState()) {
            Intent intent = new Intent(this, ForgetPwdStep2Act.class);
            intent.putExtra("account", etPhone.getText().toString().trim());
            intent.putExtra("sms", etCode.getText().toString().trim());
            startActivity(intent);
        } else {
            toastInfo("验证码错误");
        }
    }

    @Override
    public void checkCodeFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void resetSuccess(ActionModel actionModel) {
        // On success the screen closes so the user logs in with the new password.
        if (actionModel.isState()) {
            Toast.makeText(this, "请用新密码登录", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "设置密码失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void resetFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        showLoading("请求中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    @Override
    public void onClick(View v) {
        // The code button validates the number before anything is sent. Empty and malformed
        // numbers get different messages, and only a valid number opens the captcha. The next
        // button relies on the enablement the watchers enforce and sends the trimmed values
        // straight to checkCode.
        switch (v.getId()) {
            case R.id.btn_clock:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    toastInfo("请输入手机号");
                    return;
                }
                if (!AppUtil.isMobileNO(etPhone.getText().toString())) {
                    toastInfo("请输入正确的手机号");
                    return;
                }

                showDialog();

                break;
            case R.id.btn_next:
                presenter.checkCode(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                break;
        }
    }

    /**
     * 验证码验证Dialog
     */
    private void showDialog() {
        // 第一个参数传入的是Activity, 第二个参数是腾讯云验证码的appid, 第三个参数是验证成功后的回调
        captchDialog = new TCaptchaDialog(getActivity(), "CAPTCHA_APP_ID",
                new TCaptchaVerifyListener() {
                    @Override
                    public void onVerifyCallback(JSONObject jsonObject) {
                        try {
                            // A ret of 0 means the captcha passed: the dialog closes, and its
                            // ticket and random string go with the phone to request the SMS code.
                            // A ret of -1001 shows the result's info text. Any other ret does
                            // nothing, and a missing key is only logged.
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                // 验证成功
                                captchDialog.dismiss();
                                String ticket = jsonObject.getString("ticket");
                                jsonObject.getString("appid");
                                String randstr = jsonObject.getString("randstr");
                                presenter.getCode(etPhone.getText().toString().trim(), ticket, randstr);
                            } else if (ret == -1001) {
                                String info = jsonObject.getString("info");
                                toastInfo(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, null);
        // The user cannot close the dialog with back or an outside touch. The code here dismisses
        // it only when ret is 0.
        captchDialog.setCanceledOnTouchOutside(false);
        captchDialog.setCancelable(false);
        captchDialog.show();
    }
}

/*
 * Screen for changing the account phone number with an SMS code. The get-code button stays
 * disabled until the number passes AppUtil.isMobileNO. A code request locks the phone field, and a
 * successful one starts a 60-second countdown that keeps the button unclickable; both are unlocked
 * only when the countdown ends. Confirming sends the phone and code to the presenter, and on
 * success the stored phone and password are removed, all screens close and the SMS login screen
 * opens.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.AppManager;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.login.LoginWithSmsAct;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.util.AppUtil;

/**
 * 修改手机号
 */
public class ChangePhoneActivity extends BaseActivity<ChangePhoneContact.IChangePhonePresenter> implements ChangePhoneContact.IChangePhoneView, View.OnClickListener {

    /**
     * Counts 60 seconds in one-second ticks, and onTick divides by 1000 with truncation, so 59,400
     * ms left shows 剩余59s. It is cancelled in onDestroy.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGet.setText("剩余" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the button and the phone field that onClick and requestCodeSuccess locked.
            tvGet.setEnabled(true);
            etPhone.setEnabled(true);
            tvGet.setText("获取验证码");
            tvGet.setClickable(true);
        }
    };
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGet;
    private TextView tvAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("修改手机号");
        setContentView(R.layout.activity_change_phone);
        initView();
    }

    private void initView() {
        tvGet = findViewById(R.id.tv_get);
        // Disabled until the watcher below sees a valid mobile number.
        tvGet.setEnabled(false);
        tvAction = findViewById(R.id.tv_action);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recolours the number, red while it is invalid, and enables the
                // get-code button only for a valid number.
                etPhone.setTextColor(AppUtil.isMobileNO(s.toString()) ? Color.parseColor("#333333") : Color.RED);
                tvGet.setEnabled(AppUtil.isMobileNO(s.toString()));
            }
        });
        tvGet.setOnClickListener(this);
        tvAction.setOnClickListener(this);
    }

    @Override
    protected void addAction() {

    }

    @Override
    protected ChangePhoneContact.IChangePhonePresenter createPresenter() {
        return new ChangePhonePresenterImpl();
    }

    @Override
    public void requestCodeSuccess(ActionModel model) {
        // On success the phone field stays disabled until the countdown finishes; on failure it is
        // re-enabled at once so the number can be corrected. An empty tips string falls back to a
        // default message in either case.
        if (model.isState()) {
            timer.start();
            tvGet.setClickable(false);
            Toast.makeText(ChangePhoneActivity.this, TextUtils.isEmpty(model.getTips()) ? "获取验证码成功" : model.getTips(), Toast.LENGTH_SHORT).show();
        } else {
            etPhone.setEnabled(true);
            Toast.makeText(ChangePhoneActivity.this, TextUtils.isEmpty(model.getTips()) ? "获取验证码失败" : model.getTips(), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void requestCodeFail(String msg) {
        // Unlocks the phone field that onClick disabled before the request.
        etPhone.setEnabled(true);
        Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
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
        switch (v.getId()) {
            case R.id.tv_get:
                // The number must be non-empty and exactly 11 characters after trimming; for
                // example, a 10-digit entry shows 手机号错误.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    toastInfo("手机号不能为空");
                    return;
                }
                if (etPhone.getText().toString().trim().length() != 11) {
                    toastInfo("手机号错误");
                    return;
                }
                // Locked before the request so the number cannot change while a code is being
                // requested.
                etPhone.setEnabled(false);
                presenter.getCode(etPhone.getText().toString().trim());
                break;
            case R.id.tv_action:
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    toastInfo("手机号不能为空");
                    return;
                }
                // Confirm only checks that both fields are non-empty, and no format check is done
                // on the code here.
                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    toastInfo("验证码不能为空");
                    return;
                }
                presenter.change(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                break;
        }
    }

    @Override
    public void changeSuccess(ActionModel model) {
        if (model.isState()) {
            // A successful change finishes every activity, drops the saved "phone" and "password"
            // entries, then starts the SMS login screen.
            AppManager.finishAllActivity();
            AppContext.getSpUtils().remove("phone");
            AppContext.getSpUtils().remove("password");
            startActivity(new Intent(ChangePhoneActivity.this, LoginWithSmsAct.class));
            finish();
        }
        // Shown whatever the state, with a default text matching the state when the server gives no tips.
        Toast.makeText(ChangePhoneActivity.this, TextUtils.isEmpty(model.getTips()) ? (model.isState() ? "修改成功" : "修改失败") : model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changeFail(String msg) {
        Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the base teardown, so no further tick updates tvGet once the screen is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }
}

/*
 * Screen for changing the login password: it checks the old and new password locally, then hands
 * both to the presenter, which reports back through changeSuccess or changeFail. A successful
 * change removes the stored password, closes every open screen through AppManager and opens the
 * password login screen. The show toggle switches both fields between hidden and plain text
 * together.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.AppManager;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.login.LoginWithPwdAct;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.util.PwdMatchUtil;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity<ChangePasswordContact.IChangePasswordPresenter> implements ChangePasswordContact.IChangePasswordView, View.OnClickListener {

    private EditText etOld;
    private EditText etNew;
    /**
     * Its selected state records whether the passwords are shown as plain text; onClick flips it
     * and then reads it back.
     */
    private ImageView ivCheck;
    private TextView tvAction;
    private LinearLayout llShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("修改密码");
        setContentView(R.layout.activity_change_password);
        initView();
    }

    private void initView() {
        etOld = findViewById(R.id.et_old);
        etNew = findViewById(R.id.et_new);
        ivCheck = findViewById(R.id.iv_check);
        tvAction = findViewById(R.id.tv_action);
        llShow = findViewById(R.id.ll_show);
        // Only the show-password row and the confirm button react to clicks, and both are handled
        // in onClick.
        llShow.setOnClickListener(this);
        tvAction.setOnClickListener(this);
    }

    @Override
    protected void addAction() {

    }

    @Override
    protected ChangePasswordContact.IChangePasswordPresenter createPresenter() {
        // The base activity keeps this as presenter, and onClick calls its change method.
        return new ChangePasswordPresenterImpl();
    }

    @Override
    public void changeSuccess(ActionModel model) {
        // On a successful state the saved "password" entry is removed, every activity is finished
        // and the password login screen is started; the tips toast below is shown in both cases.
        if (model.isState()) {
            AppContext.getSpUtils().remove("password");
            AppManager.finishAllActivity();
            startActivity(new Intent(ChangePasswordActivity.this, LoginWithPwdAct.class));
            finish();
        }
        Toast.makeText(ChangePasswordActivity.this, model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changeFail(String msg) {
        Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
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
            case R.id.ll_show:
                //显示密码
                ivCheck.setSelected(!ivCheck.isSelected());
                // Selected means visible: HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them, so the first tap on an unselected icon
                // reveals both fields.
                etOld.setTransformationMethod(!ivCheck.isSelected() ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                etNew.setTransformationMethod(!ivCheck.isSelected() ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                break;
            case R.id.tv_action:
                //确定修改
                String old = etOld.getText().toString().trim();
                String newP = etNew.getText().toString().trim();
                // Empty fields after trimming return without any message.
                if (TextUtils.isEmpty(old)) return;
                if (TextUtils.isEmpty(newP)) return;
                // The length counts trimmed characters, so 5 or 31 characters are rejected and 6
                // or 30 pass.
                if (newP.length() < 6 || newP.length() > 30) {
                    Toast.makeText(this, "新密码长度应在6-30位之间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 新密码不能含特殊字符
                if (PwdMatchUtil.containSpecialCharacter(newP)) {
                    Toast.makeText(this, "新密码不能含有特殊字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison happens after trimming, so "abc123 " and "abc123" count as the
                // same password.
                if (old.equals(newP)) {
                    Toast.makeText(this, "新密码和原密码相同,请重新设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only input that passes every check above reaches the presenter.
                presenter.change(old, newP);
                break;
        }
    }
}

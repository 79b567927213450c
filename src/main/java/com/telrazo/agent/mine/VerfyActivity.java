/*
 * Shows the agent's mobile number from the model held by AppContext and lets the agent move on to
 * changing it after an identity check. Tapping the change link opens a dialog that asks for the
 * agent's identity-document number and passes the entered value to the presenter. A positive
 * result opens ChangePhoneActivity and shows a toast. A negative result or an error only shows a
 * toast.
 */
package com.telrazo.agent.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.widget.dialog.NormalDialog;

public class VerfyActivity extends BaseActivity<VerfyContact.IVerfypresenter> implements VerfyContact.IVerfyView, View.OnClickListener {
    private TextView tvPhone;
    private TextView tvChange;
    /**
     * Set in initView and read again by onClick for the name shown in the dialog; it is used
     * without a null check.
     */
    private AgentModel model;
    @Override
    protected void addAction() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("手机号");
        setContentView(R.layout.activity_verfy);

        initView();

    }

    private void initView(){
        model = AppContext.getContext().getModel();
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvChange = (TextView) findViewById(R.id.tv_change);
        tvPhone.setText(model.getAgentmobile());
        tvChange.setOnClickListener(this);
    }

    @Override
    protected VerfyContact.IVerfypresenter createPresenter() {
        return new VerfyPresenterImpl();
    }

    @Override
    public void checkSuccess(ActionModel actionModel) {
        // isState decides the outcome, and non-empty server tips replace the default toast text in
        // either branch.
        if(actionModel.isState()){
            Intent intent = new Intent(this,ChangePhoneActivity.class);
            startActivity(intent);
            Toast.makeText(this, TextUtils.isEmpty(actionModel.getTips())?"身份验证成功":actionModel.getTips(), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, TextUtils.isEmpty(actionModel.getTips())?"身份验证失败":actionModel.getTips(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkFail(String msg) {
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
    public void onClick(View view) {
        // Only tvChange registers this listener, so every click here starts the identity dialog.
        NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withTitle("身份验证")
                       .withTitleColor(getResources().getColor(R.color.colorPrimary))
                       .withTitleBold();
        dialog.withShowEdit("姓名："+model.getAgentname());
        dialog.withEditHint("请输入"+model.getAgentname()+"的证件号码");
        // The 18-character limit and the 0-9/x/X character set match the longer of the two forms
        // the pattern below accepts.
        dialog.withEditLenght(18);
        dialog.withEditDigit("0123456789xX");
        // Two alternatives: 1+7+2+2+3 = 15 digits, or 1+5+1+3+2+2+3+1 = 18 characters whose last
        // may be x or X; both start with a nonzero digit and contain month and day fields.
        dialog.withEditRegix("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|[x|X])$");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkEditClick("下一步", new NormalDialog.OkEditClickListener() {
            @Override
            public void okEditClick(String editStr) {
                // The keyboard is hidden with the dialog window's token, so this has to run before
                // dismiss removes that window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                }
                // Upper-casing sends a trailing x as X.
                presenter.check(editStr.toUpperCase());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

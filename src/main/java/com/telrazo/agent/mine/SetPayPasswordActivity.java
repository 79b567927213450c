/*
 * Lets the user type a six-character pay password twice and submit it, optionally replacing an
 * existing password passed in as oldPassword. Two text watchers keep the submit button enabled
 * only while both fields are exactly six characters long and match. A toggle row switches both
 * fields between masked and plain text. On submit the fields are locked, and a new password equal
 * to the old one is rejected locally; otherwise the presenter sends the passwords, and
 * changeSuccess or changeFail receives the outcome.
 */
package com.telrazo.agent.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPasswordActivity extends BaseActivity<SetPayPasswordContact.ISetPayPasswordPresenter>
    implements SetPayPasswordContact.ISetPayPasswordView, View.OnClickListener {

    private EditText etFirst, etSecond;
    private Button btnAction;
    private ImageView ivCheck;
    /**
     * Cached length checks, one per field; each watcher updates its own flag and combines it with
     * the other field's flag.
     */
    private boolean isFirst = false, isSecond = false;
    private LinearLayout llShow;
    /**
     * Null when the intent has no extras or no oldPassword key; the presenter then sends no old
     * password.
     */
    private String oldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("设置支付密码");
        setContentView(R.layout.activity_set_pay_password);
        if (getIntent().getExtras() != null) {
            oldPassword = getIntent().getExtras().getString("oldPassword");
        }
        initView();
    }

    private void initView() {
        etFirst = findViewById(R.id.et_first);
        etSecond = findViewById(R.id.et_second);
        llShow = findViewById(R.id.ll_show);
        ivCheck = findViewById(R.id.iv_check);
        ivCheck.setSelected(false);
        llShow.setOnClickListener(this);
        etFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button turns on only when both lengths are 6 and the texts match; e.g.
                // 123456 in both fields enables it, while 123456 and 123457 keep it off.
                isFirst = editable.toString().length() == 6;
                // btnAction is assigned later in initView; this works because the watcher only
                // fires on text changes after setup.
                btnAction.setEnabled(isFirst && isSecond && checkPassword());
            }
        });
        etSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isSecond = editable.toString().length() == 6;
                btnAction.setEnabled(isFirst && isSecond && checkPassword());
            }
        });
        btnAction = findViewById(R.id.btn_action);
        // Starts disabled until the watchers see two matching six-character entries.
        btnAction.setEnabled(false);
        btnAction.setOnClickListener(this);
    }

    /**
     * Compares the trimmed text of both fields; both watchers call it, so an edit in either field
     * can turn the button on or off.
     */
    private boolean checkPassword() {
        return etFirst.getText().toString().trim().equals(etSecond.getText().toString().trim());
    }

    @Override
    protected void addAction() {

    }

    @Override
    protected SetPayPasswordContact.ISetPayPasswordPresenter createPresenter() {
        return new SetPayPasswordPresenterImpl();
    }

    @Override
    public void changeSuccess(String json) {
        etFirst.setEnabled(true);
        etSecond.setEnabled(true);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A response without a state key shows no message and keeps the screen open.
            if (jsonObject.has("state")) {
                // Only a true state closes the screen.
                if (jsonObject.getBoolean("state")) {
                    Toast.makeText(this, "设置支付密码成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "设置支付密码失败", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "设置支付密码失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void changeFail(String errorMessage) {
        // Unlocks the fields that onClick disabled, so the user can correct the entry and submit
        // again.
        etFirst.setEnabled(true);
        etSecond.setEnabled(true);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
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
        int id = v.getId();
        if (id == R.id.btn_action) {
            // Locks both fields so their text cannot change while the request is in flight;
            // changeSuccess, changeFail and the same-password check below unlock them.
            etFirst.setEnabled(false);
            etSecond.setEnabled(false);
            if (oldPassword != null) {
                // Comparing with the second field is enough because the button is only enabled
                // when both fields match.
                if (oldPassword.equals(etSecond.getText().toString().trim())) {
                    // Let the user enter a different password
                    etFirst.setEnabled(true);
                    etSecond.setEnabled(true);
                    Toast.makeText(this, "新密码和原密码相同，请重新设置", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // oldPassword may be null here; the presenter then encrypts and sends only the new
            // password.
            presenter.request(oldPassword, etSecond.getText().toString().trim());
        } else if (id == R.id.ll_show) {
            // The check icon's selected state drives visibility: selected shows plain text,
            // unselected masks both fields.
            ivCheck.setSelected(!ivCheck.isSelected());
            etFirst.setTransformationMethod(!ivCheck.isSelected() ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            etSecond.setTransformationMethod(!ivCheck.isSelected() ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        }
    }
}

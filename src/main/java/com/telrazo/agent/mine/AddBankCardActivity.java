/*
 * Lets the signed-in agent bind a bank card. The holder name and a masked ID come from the
 * app-wide agent model, so only the card number is typed. The submit button is enabled only while
 * the trimmed card field is non-empty. Pressing it sends the name, the full unmasked ID and the
 * card number to the presenter, which answers through bindBankSuccess or bindBankFail. A tip row
 * opens a one-button dialog explaining that only the holder's own card can be bound.
 */
package com.telrazo.agent.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.widget.dialog.NormalDialog;

/**
 *
 * 添加银行卡
 **/


public class AddBankCardActivity extends BaseActivity<AddBankCardContact.IAddBankCardPresenter> implements AddBankCardContact.IAddBankCardView, View.OnClickListener {


    private final static String TAG = "AddBankCardActivity";
    private TextView tvName;
    private TextView tvIdCard;
    private EditText etBankCard;
    private Button btnAction;
    private LinearLayout llTip;


    /**
     * Agent data read from AppContext in onCreate. onClick checks it for null before submitting.
     */
    AgentModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("添加银行卡");
        setContentView(R.layout.activity_add_bank);
        initView();
        // Read after initView, so the name and ID views exist before they are filled.
        model = AppContext.getContext().getModel();
        tvName.setText(model.getAgentname());
        String idCode = model.getIdcode();
        // Shows the first 8 and last 4 characters of the ID with four stars between;
        // a missing or very short ID is shown as it is.
        if (idCode != null && idCode.length() >= 12) {
            tvIdCard.setText(idCode.substring(0, 8).concat("****").concat(idCode.substring(idCode.length() - 4)));
        } else {
            tvIdCard.setText(idCode);
        }
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        llTip = (LinearLayout) findViewById(R.id.ll_tip);
        llTip.setOnClickListener(this);
        etBankCard = (EditText) findViewById(R.id.et_bank_card);
        btnAction = (Button) findViewById(R.id.btn_action);
        btnAction.setOnClickListener(this);
        // Sets the starting state to match the field, because afterTextChanged only fires on later
        // edits. An empty or all-space field leaves the button disabled.
        btnAction.setEnabled(!TextUtils.isEmpty(etBankCard.getText().toString().trim()));
        etBankCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnAction.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }


    @Override
    protected void addAction() {

    }


    @Override
    protected AddBankCardContact.IAddBankCardPresenter createPresenter() {
        return new AddBankCardPresenterImpl();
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
            case R.id.ll_tip:
                // The dialog is final so the button listener can dismiss this same instance.
                final NormalDialog dialog = NormalDialog.getInstance(this);
                dialog.withTitle("持卡人说明").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
                dialog.withContentTab("为了您的账户资金安全，只能绑定持卡人本人的银行卡");
                dialog.withOneButton();
                dialog.setOkClick("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btn_action:
                if (model != null) {
                    // Sends the full ID from the model, not the masked text on screen. The card
                    // number is trimmed, so surrounding spaces never reach the request.
                    presenter.bindBankV2(model.getAgentname(), model.getIdcode(), etBankCard.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void bindBankSuccess(ActionModel model) {
        // The screen closes only when the result reports a true state. The toast below is shown in
        // both cases, with the server's tips text when it is present.
        if (model != null && model.isState()) {
            finish();
        }
        // A null model falls back to the default text.
        Toast.makeText(this, model == null || TextUtils.isEmpty(model.getTips()) ? "添加银行卡成功" : model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindBankFail(String msg) {
        // Shows the error text passed on by the presenter. The screen stays open.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

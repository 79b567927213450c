/*
 * Adds a payee record through a chain of checked steps. The submit button turns on only when a
 * holder name is typed, the bank card lookup has succeeded, and the ID matches cardRegex. Pressing
 * it opens a bottom-sheet password pad. The password is exchanged for an alias, the payee data is
 * checked with that alias, an SMS code is requested, and the code plus the agent's phone number go
 * with the final add request. Each presenter reply arrives on a view callback that starts the next
 * step, so fields filled along the way (currentBankCard, passwordalias, checkNum, dialog) feed
 * later requests.
 */
package com.telrazo.agent.mine;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.widget.CustomerKeyboard;
import com.telrazo.agent.widget.PasswordEditText;
import com.telrazo.agent.widget.dialog.NormalDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * AddTransferHistoryActivity      添加转账历史
 **/


public class AddTransferHistoryActivity extends BaseActivity<AddTransferHistoryContact.IAddTransferHistoryPresenter> implements AddTransferHistoryContact.IAddTransferHistoryView, View.OnClickListener, CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PWCommitListener {


    private static final String TAG = "AddTransferHistoryActiv";
    private EditText etName, etBankCardNo, etIDCard;
    /**
     * Validity flags for the three inputs; showCommitEnable needs all three to be true. isBankCard
     * is set true only by a lookup reply, never by typing.
     */
    private boolean isName = false, isBankCard = false, isCard = false;
    private Button btnAction;
    private TextView tvBankName;

    /**
     * Accepts either a 15-character all-digit form or an 18-character form whose last character
     * may also be x or X. Both forms start with a non-zero digit.
     */
    private String cardRegex = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|[x|X])$";
    /**
     * Card number last sent for lookup. Later requests use this value, not the current field text.
     */
    private String currentBankCard;

    private PasswordEditText peEdit;
    private CustomerKeyboard customerKeyboard;
    /**
     * Password sheet saved by commit_PW. getAliasSuccess dismisses it, so an alias reply must
     * follow a commit.
     */
    private BottomSheetDialog dialog;
    private NormalDialog smsDialog;
    /**
     * Alias returned for the entered password, sent with both the check request and the add
     * request. A failed alias request sets it to an empty string.
     */
    private String passwordalias;
    /**
     * SMS code typed in the code dialog, sent only with the final add request.
     */
    private String checkNum;
    /**
     * Becomes true when the code dialog is first built. After that, a successful SMS request
     * restarts the dialog's timer instead of building a new dialog.
     */
    private boolean isShowSms = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("添加收款人");
        setContentView(R.layout.activity_add_transfer_history);
        initView();
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        etBankCardNo = (EditText) findViewById(R.id.et_bank_card);
        etIDCard = (EditText) findViewById(R.id.et_card);
        btnAction = (Button) findViewById(R.id.btn_action);
        btnAction.setEnabled(false);
        btnAction.setOnClickListener(this);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isName = !TextUtils.isEmpty(s.toString().trim());
                showCommitEnable();
            }
        });
        // Looks the card up when the field loses focus with non-blank text. The trimmed value is
        // stored first, so the lookup reply and later requests refer to the same number.
        etBankCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(etBankCardNo.getText().toString().trim())) {
                    currentBankCard = etBankCardNo.getText().toString().trim();
                    presenter.getBankCard(etBankCardNo.getText().toString().trim());
                }
            }
        });
        etBankCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that makes the text differ from the looked-up number clears the bank
                // name and icon and marks the card invalid. For example, deleting one digit and
                // typing it back leaves isBankCard false until focus leaves the field again and a
                // new lookup succeeds.
                if (TextUtils.isEmpty(s.toString().trim()) || !s.toString().trim().equals(currentBankCard)) {
                    tvBankName.setText("");
                    tvBankName.setCompoundDrawables(null, null, null, null);
                    isBankCard = false;
                }
                showCommitEnable();
            }
        });
        etIDCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked again on every edit. An ID that does not match is drawn in the warning
                // colour and keeps the button disabled.
                isCard = s.toString().trim().matches(cardRegex);
                etIDCard.setTextColor(Color.parseColor(isCard ? "#333333" : "#fb6200"));
                showCommitEnable();
            }
        });

    }

    private void showCommitEnable() {
        if (isName && isBankCard && isCard) {
            btnAction.setEnabled(true);
        } else {
            btnAction.setEnabled(false);
        }
    }


    @Override
    protected AddTransferHistoryContact.IAddTransferHistoryPresenter createPresenter() {
        return new AddTransferHistoryPresenterImpl();
    }

    @Override
    public void showProgress() {
        showLoading("加载中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    /**
     * Any registered click opens the password sheet, and only the submit button is registered.
     * This local dialog is separate from the field, which commit_PW fills later.
     */
    @Override
    public void onClick(View v) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.view_password);
        View parent = (View) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        parent.setBackgroundColor(getResources().getColor(R.color.transparent));
        dialog.setCancelable(true);
        initDialog(dialog);
        dialog.show();
    }

    private void initDialog(BottomSheetDialog dialog) {
        peEdit = (PasswordEditText) dialog.findViewById(R.id.pe_password);
        customerKeyboard = (CustomerKeyboard) dialog.findViewById(R.id.keyboard_View);
        customerKeyboard.setOnCustomerKeyboardClickListener(this);
        // The dialog is handed to PasswordEditText, which passes it back through commit_PW.
        peEdit.setOnPWCommitListener(this, dialog);
    }

    @Override
    public void transferSmsSuccess(ActionModel model) {
        // On a true state, the first request builds the code dialog and a resend restarts its
        // countdown. A false state only shows the tips text.
        if (model.isState()) {
            if (!isShowSms) {
                showSms();
            } else {
                smsDialog.startTimer();
            }
        } else {
            Toast.makeText(this, model.getTips(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showSms() {
        isShowSms = true;
        smsDialog = NormalDialog.getInstance(this);
        smsDialog.withTitle("验证码").withTitleColor(getResources().getColor(R.color.colorPrimary)).withTitleBold();
        smsDialog.withShowSMS();
        // The tip shows the mobile number from the agent model; the same number is sent as
        // phoneNum in the add request.
        smsDialog.withSmsTip("验证码已发送至" + AppContext.getContext().getModel().getAgentmobile());
        smsDialog.setCodeClick(new NormalDialog.getCodeListener() {
            @Override
            public void getCode() {
                // A resend uses the same transferSMS(true) call, so its reply also lands in
                // transferSmsSuccess.
                presenter.transferSMS(true);
            }
        });
        smsDialog.setOkCodeClick(new NormalDialog.OKCodeClickListener() {
            @Override
            public void okEditClick(String pw) {
                checkNum = pw;
                // Type 1 adds the code and phone number to the payee fields for the final add
                // request.
                presenter.addHistory(getParams(1));
            }
        });
        smsDialog.setCanceledOnTouchOutside(false);
        smsDialog.show();
    }


    @Override
    public void transferSmsFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getBankCardSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            tvBankName.setText(json.getString("bankname"));
            isBankCard = true;
            // The icon is fetched off the main thread, so the button can be enabled before the
            // icon arrives.
            new DownloadImageTask().execute(json.getString("bankicon"));
            showCommitEnable();
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply missing bankname or bankicon leaves the card marked invalid.
            isBankCard = false;
        }
    }


    @Override
    public void getBankCardFail(String msg) {
        isBankCard = false;
        tvBankName.setText("");
        tvBankName.setCompoundDrawables(null, null, null, null);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        showCommitEnable();
    }


    @Override
    public void getAliasSuccess(String response) {
        // Closes the password sheet saved by commit_PW before parsing the reply.
        dialog.dismiss();
        try {
            JSONObject json = new JSONObject(response);
            // If the reply has no passwordalias, the previous value is kept.
            if (json.has("passwordalias")) {
                passwordalias = json.getString("passwordalias");
            }
            // Type 0 sends the payee fields and the alias for the check step; the reply arrives in
            // checkSuccess.
            presenter.addHistoryCheck(getParams(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds request parameters from the current fields. Type 0 gives five entries: passwordalias,
     * bankCardNumber, bankName, holderName and idCard. Type 1 adds checkNum and phoneNum, making
     * seven. Any other type behaves like 0. bankCardNumber comes from the looked-up number, not
     * the field text.
     */
    private HashMap<String, String> getParams(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("passwordalias", passwordalias);
        map.put("bankCardNumber", currentBankCard);
        map.put("bankName", tvBankName.getText().toString().trim());
        map.put("holderName", etName.getText().toString().trim());
        map.put("idCard", etIDCard.getText().toString().trim());

        if (type == 1) {
            map.put("checkNum", checkNum);
            map.put("phoneNum", AppContext.getContext().getModel().getAgentmobile());
        }

        return map;

    }

    @Override
    public void getAliasFail(String msg) {
        // An empty alias replaces any earlier one. The password sheet is not dismissed here.
        passwordalias = "";
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void click(String number) {
        // Keys from the custom keyboard feed the password field one at a time.
        peEdit.addPassword(number);
    }

    @Override
    public void delete() {
        peEdit.deleteLastPassword();
    }

    @Override
    public void commit_PW(String pw, BottomSheetDialog dialog) {
        this.dialog = dialog;
        // The password itself is sent only here; later steps use the alias returned for it.
        presenter.getAlias(pw);
    }

    @Override
    public void checkSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only a true state moves on to sending the SMS; a false state shows a message.
            if (json.getBoolean("state")) {
                // Requests the SMS code; the reply reaches transferSmsSuccess.
                presenter.transferSMS(true);
            } else {
                checkFail("验证失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            checkFail("验证失败");
        }
    }

    @Override
    public void checkFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only a true state closes the code dialog and the screen. A false state or bad JSON
            // leaves both open with no message.
            if (json.getBoolean("state")) {
                smsDialog.dismiss();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Loads the bank icon from the address given in the lookup reply.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... urls) {
            Drawable d = null;

            // Try-with-resources closes the stream whether or not decoding succeeds.
            try (InputStream is = new URL(urls[0]).openStream()) {
                d = Drawable.createFromStream(is, ""); //load the image
            } catch (IOException e) {
                e.printStackTrace();
                // Views may only be changed on the main thread, so clearing the icon after a
                // failed download is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvBankName.setCompoundDrawables(null, null, null, null);
                    }
                });
            }
            return d;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result == null) {
                return;
            }
            // setCompoundDrawables needs bounds set first. The icon is drawn 30 by 30 pixels to
            // the left of the bank name.
            result.setBounds(0, 0, 30, 30);
            tvBankName.setCompoundDrawables(result, null, null, null);
        }
    }


    @Override
    protected void addAction() {

    }
}

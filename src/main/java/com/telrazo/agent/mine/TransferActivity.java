/*
 * Runs a transfer of wallet money to a bank card, from filling in the form through password,
 * contract signing and SMS code to the final transfer request. Text watchers on the four form
 * fields set four validity flags, and the submit button is enabled only when all four are true.
 * The amount field also asks the presenter for fee information on every change. Submitting opens a
 * password sheet, and each presenter callback on this view starts the next request: alias, then
 * account check, then the transfer, an SMS code or a contract page opened for a result. Values
 * such as the alias, contract number, SMS code and auto-sign flag are set by earlier steps and
 * read back by getCheckAccountParams for every later request.
 */
package com.telrazo.agent.mine;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.TransferBankResult;
import com.telrazo.agent.model.TransferConractmodel;
import com.telrazo.agent.model.TransferHistoryModel;
import com.telrazo.agent.model.TransferInfoModel;
import com.telrazo.agent.util.AppUtil;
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
 * Serves as the presenter's view, as the click listener for the balance link, history icon and
 * submit button, and as the listener for the number keyboard and the password commit.
 */
public class TransferActivity extends BaseActivity<TransferContact.ITransferPresenter> implements TransferContact.ITransferView, View.OnClickListener,
        CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PWCommitListener {

    private static final String TAG = "TransferActivity";
    private EditText etName, etBankCard, etCardNo, etPrice;
    private CustomerKeyboard customerKeyboard;
    private PasswordEditText peEdit;
    private ImageView ivSelect;
    private TextView tvTotal, tvToatalPrice;
    private Button btnAction;
    private TextView feeHintTv, serviceFeeTv, realyTv;
    private BottomSheetDialog dialog;
    /**
     * Validity flags for holder name, bank lookup, ID number and amount. Only showCommitEnable
     * combines them, so any path that changes a flag must call it afterwards.
     */
    private boolean isBank = false, isCard = false, isPrice = false, isName = false;
    private ImageView bankIconImage;
    private TextView tvBankName;
    /**
     * Full card number of the latest lookup. This is the number sent in requests, so the field
     * itself can show a masked number after a pick from history.
     */
    private String currentBankCard;
    /**
     * Set from the contract page result and sent as the autoSign parameter.
     */
    private boolean autoSign = false;
    @Override
    protected void addAction() {

    }

    /**
     * Has two alternatives: 15 digits, or 17 digits followed by a digit or x/X. Each starts with a
     * nonzero digit and has a two-digit month field and a two-digit day field before its last
     * digits.
     */
    private String cardRegex = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|[x|X])$";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("转账");
        setContentView(R.layout.activity_transfer);
        // initView looks up views in this layout, so it has to run after setContentView.
        initView();
    }

    /**
     * Loads the bank logo from a URL off the UI thread and shows it when the load finishes.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... urls) {
            // try-with-resources closes the stream whether decoding succeeds or fails.
            try (InputStream is = new URL(urls[0]).openStream()) {
                return Drawable.createFromStream(is, "");
            } catch (IOException e) {
                e.printStackTrace();
                // doInBackground runs on a worker thread, so hiding the logo view is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bankIconImage.setVisibility(View.GONE);
                    }
                });
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A null result leaves the logo as it is; after a failed download it has already been
            // hidden.
            if (result == null) return;
            result.setBounds(0, 0, 30, 30);
            bankIconImage.setVisibility(View.VISIBLE);
            bankIconImage.setImageDrawable(result);
        }
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        etBankCard = (EditText) findViewById(R.id.et_bank_card);
        etCardNo = (EditText) findViewById(R.id.et_card);
        etPrice = (EditText) findViewById(R.id.et_price);
        bankIconImage = (ImageView) findViewById(R.id.ivBankLogo);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvToatalPrice = (TextView) findViewById(R.id.tv_total_price);
        // Shows the wallet balance from the app context. Tapping the balance link uses the same
        // value.
        tvToatalPrice.setText("可转账金额" + AppUtil.format(AppContext.getContext().getWalletModel().getWalletaccount().getMoneybalance()) + "元");
        tvTotal.setOnClickListener(this);
        ivSelect = (ImageView) findViewById(R.id.iv_select);
        ivSelect.setOnClickListener(this);
        btnAction = (Button) findViewById(R.id.btn_action);
        feeHintTv = (TextView) findViewById(R.id.fee_hint_tv);
        serviceFeeTv = (TextView) findViewById(R.id.serviceFee_tv);
        realyTv = (TextView) findViewById(R.id.realy_tv);
        btnAction.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // A name made only of spaces counts as empty.
                isName = !TextUtils.isEmpty(charSequence.toString().trim());
                showCommitEnable();
            }
        });
        // Leaving the card field with text in it records that text and asks the presenter for the
        // bank. The answer arrives in getBankCardSuccess or getBankCardFail.
        etBankCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!TextUtils.isEmpty(etBankCard.getText().toString().trim())) {
                        currentBankCard = etBankCard.getText().toString().trim();
                        presenter.getBankCard(etBankCard.getText().toString().trim());
                    }
                }
            }
        });
        etBankCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // Any edit that makes the text differ from the last looked-up card drops the bank
                // name, logo and bank flag. An edited card must then be looked up again, on focus
                // loss, before submit can be enabled.
                if (TextUtils.isEmpty(charSequence.toString().trim()) || !charSequence.toString().trim().equals(currentBankCard)) {
                    tvBankName.setText("");
                    bankIconImage.setVisibility(View.GONE);
                    isBank = false;
                }
                showCommitEnable();
            }
        });
        etCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // The text colour shows whether the trimmed text matches cardRegex.
                isCard = charSequence.toString().trim().matches(cardRegex);
                etCardNo.setTextColor(Color.parseColor(isCard ? "#333333" : "#fb6200"));
                showCommitEnable();
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cuts input to two decimals. For "12.345" the dot is at 2 and 6 - 1 - 2 = 3 > 2,
                // so the text becomes "12.34" with the cursor at the end. setText runs this
                // watcher again with the shorter text.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        etPrice.setText(charSequence);
                        etPrice.setSelection(charSequence.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches a lone "." and turns it
                // into "0." with the cursor after the dot.
                if (charSequence.toString().trim().substring(0)
                        .equals(".")) {
                    charSequence = "0" + charSequence;
                    etPrice.setText(charSequence);
                    etPrice.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" is cut back to "0" and the
                // method returns, leaving the fee query to the watcher call that setText starts.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(charSequence.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
                // Reads the field again instead of charSequence, because the steps above may have
                // replaced the text.
                String value = etPrice.getText().toString().trim();
                // An empty or non-positive amount asks for the general hint (type 0). A positive
                // amount asks for the fee on that amount (type 1). The type is stored in queryType
                // and passed to the presenter as well.
                if (TextUtils.isEmpty(value)) {
                    queryType = 0;
                    presenter.queryTransferInfo(getTransferInfo(queryType, ""), queryType);
                } else {
                    try {
                        if (Double.parseDouble(value) > 0) {
                            queryType = 1;
                            presenter.queryTransferInfo(getTransferInfo(queryType, value), queryType);
                        } else {
                            queryType = 0;
                            presenter.queryTransferInfo(getTransferInfo(queryType, ""), queryType);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(getBaseContext(), "输入金额格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                        etPrice.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // Text starting with "." is skipped because onTextChanged is about to replace it
                // with "0.". Empty text counts as no amount and disables submit.
                if (charSequence.toString().startsWith(".")) return;
                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    isPrice = false;
                    showCommitEnable();
                    return;
                }
                // An amount such as "0.00" parses to zero and keeps submit disabled.
                Double value = Double.valueOf(charSequence.toString().trim());
                isPrice = value > 0;
                showCommitEnable();
            }
        });
        etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On leaving the field, a zero amount such as "0" or "0.0" is cleared, so the
                // field never keeps a zero value.
                if (!b) {
                    if (!TextUtils.isEmpty(etPrice.getText().toString().trim())) {
                        if (Double.valueOf(etPrice.getText().toString().trim()) == 0) {
                            etPrice.setText("");
                            isPrice = false;
                            showCommitEnable();
                        }
                    }
                }
            }
        });
        // The first fee query runs with no amount, so the hint can show before anything is typed.
        queryType = 0;
        presenter.queryTransferInfo(getTransferInfo(queryType, ""), queryType);
    }

    private void showCommitEnable() {
        btnAction.setEnabled(isName && isBank && isCard && isPrice);
    }

    @Override
    protected TransferContact.ITransferPresenter createPresenter() {
        return new TransferPresenterImpl();
    }

    /**
     * Type of the latest fee query: 0 for the hint with no amount, 1 for the fee on a positive
     * amount.
     */
    int queryType;
    @Override
    public void getBankCardSuccess(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            tvBankName.setText(jsonObject.getString("bankname"));
            isBank = true;
            new DownloadImageTask()
                    .execute(jsonObject.getString("bankicon"));
            showCommitEnable();
        } catch (JSONException e) {
            e.printStackTrace();
            isBank = false;
        }
    }

    @Override
    public void getBankCardFail(String message) {
        // Clears the bank details in the same way an edited card does, then shows the message.
        isBank = false;
        tvBankName.setText("");
        bankIconImage.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        showCommitEnable();
    }

    @Override
    public void showProgress() {
        showLoading("请求中");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    /**
     * Alias returned for the entered password. It is sent in later requests as passwordalias and
     * emptied when the alias request fails.
     */
    private String passwordalias = "";

    /**
     * Read by successTransfer to add a weak-password warning to the success dialog.
     */
    boolean pwdIsWeak;

    @Override
    public void getAliasSuccess(String message) {
        // Closes the password sheet kept by commit_PW. It then reads only the keys that are
        // present and moves on to the account check. A parse error stops the chain here.
        dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("passwordalias"))
                passwordalias = jsonObject.getString("passwordalias");
            if (jsonObject.has("weak"))
                pwdIsWeak=jsonObject.getBoolean("weak");
            presenter.checkAccount(getCheckAccountParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAliasFail(String message) {
        // This method does not close the password sheet.
        passwordalias = "";
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkAccountSuccess(String message) {
        // Records the flag for onActivityResult. Only a true state leads to a next step. If signed
        // and the flag is set, it calls transferBank. If signed without the flag, it asks for an
        // SMS code first. If unsigned, it fetches the contract. A false state ends the chain with
        // no message.
        TransferBankResult transferBankResult = new Gson().fromJson(message, TransferBankResult.class);
        isflag = transferBankResult.isFlag();
        if (transferBankResult.isState()) {
            if (transferBankResult.isIssign()) {
                if (transferBankResult.isFlag()) {
                    presenter.transferBank(getCheckAccountParams());
                } else {
                    presenter.transferSMS(false);
                }
            } else {
                presenter.transferConract(getCheckAccountParams());
            }
        }
    }

    /**
     * SMS code from the code dialog. Once set, it is sent with every later request.
     */
    private String checkNum = "";
    /**
     * Contract number from transferConractSuccess. It is sent with later requests once it is
     * non-empty.
     */
    private String contractNo = "";
    /**
     * Copy of the account check's flag. After the contract is agreed, false means an SMS code
     * comes before signing and true means signing at once.
     */
    private boolean isflag = false;

    @Override
    public void transferSmsSuccess(ActionModel actionModel) {
        if (actionModel.isState()) {
            // A send with no code dialog open builds one; resends from the open dialog only
            // restart its countdown.
            if (!isShowSms) {
                showSms();
            } else {
                smsDialog.startTimer();
            }
        }
    }

    /**
     * True while a code dialog is showing, and cleared by that dialog's dismiss listener.
     */
    private boolean isShowSms = false;

    private NormalDialog smsDialog;

    /**
     * Builds the SMS code dialog. The resend link asks for a new code. Confirming stores the code,
     * then signs the contract when isFirst is set, or otherwise performs the transfer.
     */
    private void showSms() {
        isShowSms = true;
        smsDialog = NormalDialog.getInstance(this);
        smsDialog.withTitle("验证码").withTitleColor(getResources().getColor(R.color.colorPrimary))
                .withTitleBold();
        smsDialog.withShowSMS();
        smsDialog.withSmsTip("验证码已发送至" + AppContext.getContext().getModel().getAgentmobile());
        smsDialog.setCodeClick(new NormalDialog.getCodeListener() {
            @Override
            public void getCode() {
                presenter.transferSMS(false);
            }
        });
        smsDialog.setOkCodeClick(new NormalDialog.OKCodeClickListener() {
            @Override
            public void okEditClick(String code) {
                // The code must be stored before the request is made, because
                // getCheckAccountParams reads checkNum.
                checkNum = code;
                if (isFirst) {
                    presenter.transferConractSign(getCheckAccountParams());
                } else {
                    presenter.transferBank(getCheckAccountParams());
                }
                smsDialog.dismiss();
            }
        });
        // However the dialog closes (confirm, cancel or back), the next send builds a new one.
        smsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isShowSms = false;
            }
        });
        smsDialog.setCanceledOnTouchOutside(false);
        smsDialog.show();
    }

    @Override
    public void transferConractSuccess(TransferConractmodel conractmodel) {
        // Keeps the contract number for later requests and opens the contract page with request
        // code 1001. Its result comes back in onActivityResult.
        contractNo = conractmodel.getContractno();
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", conractmodel.getContracturl());
        intent.putExtra("from", 0);
        intent.putExtra("title", "转账协议");
        startActivityForResult(intent, 1001);
    }

    /**
     * 是否第一次签约
     */
    private boolean isFirst = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is shared: result 1000 comes from the contract page and 1002 from the
        // history list.
        if (requestCode == 1001 && resultCode == 1000) {
            autoSign = data.getExtras().getBoolean("autoSign");
            // After the contract is agreed, an account without the flag gets an SMS code first,
            // and isFirst makes the code dialog sign the contract. Otherwise the contract is
            // signed at once.
            if (!isflag) {
                isFirst = true;
                presenter.transferSMS(false);
            } else {
                presenter.transferConractSign(getCheckAccountParams());
            }
        } else if (requestCode == 1001 && resultCode == 1002) {
            // A picked history entry fills the form. The card field shows a masked number while
            // currentBankCard keeps the full one.
            TransferHistoryModel.ListBean listBean = (TransferHistoryModel.ListBean) data.getExtras().get("model");
            if (listBean == null) return;
            etName.setText(listBean.getHoldername());
            etBankCard.setText(showBankCard(listBean.getBankcardnumber()));
            etCardNo.setText(listBean.getIdcard());
            // This runs after setText. The card watcher started by setText sees text unequal to
            // the old value and clears the bank details, and the lookup below restores them.
            currentBankCard = listBean.getBankcardnumber();
            presenter.getBankCard(listBean.getBankcardnumber());
        }
    }

    /**
     * Keeps the first and last four characters with eight stars between them: "6222021234567890"
     * gives "6222********7890". Null comes back as null, and text of up to four characters comes
     * back unchanged.
     */
    private String showBankCard(String bankCard) {
        if (bankCard == null) return null;
        if (bankCard.length() <= 4) return bankCard;
        StringBuilder showBankCard = new StringBuilder();
        showBankCard.append(bankCard.substring(0, 4));
        for (int i = 0; i < 8; i++) {
            showBankCard.append("*");
        }
        showBankCard.append(bankCard.substring(bankCard.length() - 4, bankCard.length()));
        return showBankCard.toString();
    }

    @Override
    public void transferConractSignSuccess(String message) {
        // Uses the same success dialog as a bank transfer.
        successTransfer(message);
    }

    @Override
    public void transferConractSignFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void queryTransferInfoSuccess(TransferInfoModel transferInfoModel, int queryType) {
        if (transferInfoModel != null) {
            if (queryType == 0) {
                realyTv.setVisibility(View.GONE);
                serviceFeeTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(transferInfoModel.viewMemo)) {
                    feeHintTv.setText(transferInfoModel.viewMemo);
                    feeHintTv.setVisibility(View.VISIBLE);
                } else {
                    feeHintTv.setVisibility(View.GONE);
                }
            } else {
                feeHintTv.setVisibility(View.GONE);
                try {
                    if (TextUtils.isEmpty(transferInfoModel.transFee)) {
                        realyTv.setVisibility(View.GONE);
                        serviceFeeTv.setVisibility(View.GONE);
                        return;
                    }
                    if (Double.parseDouble(transferInfoModel.transFee) > 0) {
                        realyTv.setVisibility(View.VISIBLE);
                        serviceFeeTv.setVisibility(View.VISIBLE);
                        String realy = "实际到账：" + "￥" + transferInfoModel.actualTransferFee;
                        realyTv.setText(realy);
                        String serviceFee = "服务费：￥" + transferInfoModel.transFee;
                        serviceFeeTv.setText(serviceFee);
                    } else {
                        realyTv.setVisibility(View.GONE);
                        serviceFeeTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    realyTv.setVisibility(View.GONE);
                    serviceFeeTv.setVisibility(View.GONE);
                }
            }
        } else {
            realyTv.setVisibility(View.GONE);
            serviceFeeTv.setVisibility(View.GONE);
            feeHintTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void queryTransferInfoFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void transferConractFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void transferSmsFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkAccountFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void transferBankSuccess(String message) {
        successTransfer(message);
    }

    /**
     * Shows the success dialog only when the JSON state is true. Its single button closes the
     * dialog and finishes the activity. A false state or bad JSON shows nothing.
     */
    private void successTransfer(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.getBoolean("state")) {
                // This is a local dialog, separate from the password sheet field of the same name.
                NormalDialog dialog = NormalDialog.getInstance(this);
                dialog.withTitle("转账成功");
                dialog.withContentCenter("成功转账" + etPrice.getText().toString().trim() + "元");
                if (pwdIsWeak)
                dialog.withSmsTip("【注意】支付密码较弱，存在资金风险，请及时修改支付密码 ",Color.parseColor("#ff9900"));
                dialog.withOneButton();
                dialog.setOkClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void transferBankFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Body for the fee query: queryType as text, and the amount, which is empty for type 0.
     */
    public HashMap<String, String> getTransferInfo(int queryType, String transferMoney) {
        HashMap<String, String> map = new HashMap<>();
        map.put("queryType", "" + queryType);
        map.put("transferMoney", "" + transferMoney);
        return map;
    }

    private HashMap<String, String> getCheckAccountParams() {
        // Shared body for the account check, contract, signing and transfer requests. It reads the
        // current form, the full looked-up card number and the values set by earlier steps, so it
        // gains entries as the chain goes on. contractNo and checkNum are left out until they are
        // non-empty.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("passwordalias", passwordalias);
        hashMap.put("bankCardNumber", currentBankCard);
        hashMap.put("bankName", tvBankName.getText().toString().trim());
        hashMap.put("holderName", etName.getText().toString().trim());
        hashMap.put("transferAmount", AppUtil.parseMoneyByInput2String(etPrice.getText().toString().trim()));
        hashMap.put("idCard", etCardNo.getText().toString().trim());
        hashMap.put("autoSign", autoSign + "");
        if (!TextUtils.isEmpty(contractNo))
            hashMap.put("contractNo", contractNo);
        if (!TextUtils.isEmpty(checkNum))
            hashMap.put("checkNum", checkNum);
        hashMap.put("phoneNum", AppContext.getContext().getModel().getAgentmobile());
        return hashMap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_total:
                // Fills the amount with the whole balance. Commas are removed so the amount
                // watcher can parse it, and setting the text runs the fee query.
                String money = AppUtil.format(AppContext.getContext().getWalletModel().getWalletaccount().getMoneybalance()).replace(",", "");
                etPrice.setText(money);
                break;
            case R.id.iv_select:
                // The history list returns its pick with result 1002, under the same request code
                // as the contract page.
                startActivityForResult(new Intent(this, TransferHistoryActivity.class), 1001);
                break;
            case R.id.btn_action:
                // A new sheet is built on each submit. The bottom-sheet container is made
                // transparent so only the password layout shows.
                BottomSheetDialog dialog = new BottomSheetDialog(this);
                dialog.setContentView(R.layout.view_password);
                dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                        .setBackgroundColor(getResources()
                                .getColor(R.color.transparent));

                dialog.setCancelable(true);
                initDialog(dialog);
                dialog.show();
                break;

        }
    }

    private void initDialog(BottomSheetDialog dialog) {
        // Connects the sheet's keyboard to click and delete. It gives the password field this
        // activity and the sheet, and both come back in commit_PW.
        peEdit = (PasswordEditText) dialog.findViewById(R.id.pe_password);
        customerKeyboard = (CustomerKeyboard) dialog.findViewById(R.id.keyboard_View);
        customerKeyboard.setOnCustomerKeyboardClickListener(this);
        peEdit.setOnPWCommitListener(this, dialog);
    }

    @Override
    public void click(String number) {
        // Keyboard digits are added to the password field one at a time.
        peEdit.addPassword(number);
    }

    @Override
    public void delete() {
        peEdit.deleteLastPassword();
    }

    @Override
    public void commit_PW(String password, BottomSheetDialog dialog) {
        // Keeps the sheet so getAliasSuccess can close it, then exchanges the password for an
        // alias.
        this.dialog = dialog;
        presenter.getAlias(password);
    }
}

/*
 * Lets the user withdraw an amount to a bank card. onCreate and onResume ask the presenter for the
 * withdrawable amount, and getWithdrawSuccess stores it in withDrawModel and isSuccess, which the
 * action button checks. A press then either opens a bottom-sheet keypad or passes the parameters
 * to SjbToCcbAct. With the keypad, commit_PW sends the password to getAlias, and getAliasSuccess
 * passes the returned alias, the card number and the amount to createWithdraw. BankCardActivity
 * returns the chosen card through onActivityResult into currentBean, which every path reads.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.CcbWalletStateModel;
import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.model.WithDrawModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.widget.CustomerKeyboard;
import com.telrazo.agent.widget.PasswordEditText;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.dialog.WithdrawDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity<WithdrawContact.IWithdrawPresenter>
        implements WithdrawContact.IWithdrawView, View.OnClickListener, CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PWCommitListener {
    private static final String TAG = "WithdrawActivity";
    private TextView tvCard, tvTotalAction, tvTotalPrice,accountTv;
    private EditText etPrice;
    private Button btnAction;
    private ImageView hintImage,iconImage;
    /**
     * The card the withdrawal goes to, or null until one is known; showCurrentCard reads it to
     * choose which layout is visible.
     */
    private WalletModel.BankcardsBean currentBean;
    private RelativeLayout llSelect;
    private PasswordEditText peEdit;
    private CustomerKeyboard customerKeyboard;
    private View coverView;
    private LinearLayout bankLv;
    private ConstraintLayout choiceLv;
    /**
     * Set by commit_PW to the sheet that took the password, so that getAliasSuccess can dismiss
     * it.
     */
    private BottomSheetDialog dialog;
    /**
     * True only while the last getWithdraw reply had a true flag; the button does nothing
     * otherwise.
     */
    boolean isSuccess;
    /**
     * Taken from the starting intent. When it is null or its account type is 1, the password sheet
     * is used, and when it is null the hint image is shown.
     */
    CcbWalletStateModel walletStateModel;
    boolean isCcb=false;
    /**
     * Set only together with isSuccess = true, so it is non-null whenever the button passes its
     * isSuccess check.
     */
    WithDrawModel withDrawModel;

    long useMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("提现", false, true);
        setRightText("提现记录");
        setContentView(R.layout.activity_withdraw);
        // The card list and payee name are read from the wallet model, so the screen closes
        // without it.
        if (AppContext.getContext().getWalletModel() == null) {
            finish();
            return;
        }
        // Preselects the first card when there is one. With no card, currentBean stays null and
        // initView shows the choose-card layout.
        List<WalletModel.BankcardsBean> bankcards = AppContext.getContext().getWalletModel().getBankcards();
        if (bankcards != null && !bankcards.isEmpty()) {
            currentBean = bankcards.get(0);
        }
        walletStateModel = getIntent().getParcelableExtra("walletStateModel");
        initView();
        presenter.getWithdraw();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is repeated on each resume, so the amount is fresh after returning from
        // another screen.
        if (presenter != null) {
            presenter.getWithdraw();
        }
    }

    @Override
    protected void addAction() {
        startActivity(new Intent(this, WithdrawHistoryActivity.class));
    }

    private void initView() {
        tvCard = findViewById(R.id.tv_card);
        tvTotalAction = findViewById(R.id.tv_total_action);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        etPrice = findViewById(R.id.et_price);
        btnAction = findViewById(R.id.btn_action);
        hintImage  = findViewById(R.id.iv_hint);
        iconImage  = findViewById(R.id.iv_icon);
        accountTv  = findViewById(R.id.tv_account);
        coverView = findViewById(R.id.cover_View);
        bankLv = findViewById(R.id.bankLv);
        choiceLv = findViewById(R.id.choiceLv);

        hintImage.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        // Stays disabled until the text watcher sees an amount above zero.
        btnAction.setEnabled(false);
        tvTotalAction.setOnClickListener(this);
        llSelect = findViewById(R.id.ll_select);
        llSelect.setOnClickListener(this);

        showCurrentCard();

        if (walletStateModel != null) {
            hintImage.setVisibility(View.GONE);
        } else {
            hintImage.setVisibility(View.VISIBLE);

        }
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input to two decimals, for example "12.345": the dot is at 2, 6 - 1 - 2 = 3
                // > 2, so subSequence(0, 5) gives "12.34". setText fires the watcher again on the
                // shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }

                // A leading zero followed by anything but a dot collapses to "0", so "05" becomes
                // "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input or input starting with a dot disables the button and shows the
                // cover.
                if (s.toString().startsWith(".") || TextUtils.isEmpty(s.toString().trim())) {
                    btnAction.setEnabled(false);
                    coverView.setVisibility(View.VISIBLE);
                    return;
                }
                // "0." parses to 0.0, which keeps the button disabled and the cover shown.
                Double money = Double.valueOf(s.toString().trim());
                btnAction.setEnabled(money > 0);
                coverView.setVisibility(money > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }


    @Override
    protected WithdrawContact.IWithdrawPresenter createPresenter() {
        return new WithdrawPresenterImpl();
    }

    @Override
    public void getAliasSuccess(String msg) {
        // The sheet is dismissed on any reply. Without the passwordalias key nothing is sent, and
        // malformed JSON is only printed.
        dialog.dismiss();
        String passwordalias = "";
        try {
            JSONObject json = new JSONObject(msg);
            if (json.has("passwordalias")) {
                passwordalias = json.getString("passwordalias");
                presenter.createWithdraw(currentBean.getBankcardnumber(), AppUtil.parseMoneyByInput2String(etPrice.getText().toString().trim()), passwordalias);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAliasFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Clears the entered digits so the password can be typed again on the same sheet.
        peEdit.setText("");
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
            case R.id.btn_action:
                // Checked in this order: amount loaded, card chosen, then amount within usemoney.
                // Passing the first check is what makes withDrawModel safe to dereference below.
                if (!isSuccess) {
                    return;
                }
                if(currentBean==null){
                    toastInfo("请选择银行卡");
                    return;
                }
               // The typed amount goes through parseMoneyByInput2long so that it is compared in
               // the same form that createWithdrawSuccess formats back.
               if (AppUtil.parseMoneyByInput2long(etPrice.getText().toString().trim())>withDrawModel.getUsemoney()){
                   Toast toast = Toast.makeText(getBaseContext(), "您输入的提现金额大于可提现金额！", Toast.LENGTH_LONG);
                   toast.show();
                   return;
               }

                //提现
                if (walletStateModel == null || 1 == walletStateModel.getAccountType()) {
                    // A new sheet is built on each press. initDialog points peEdit and
                    // customerKeyboard at its views, and the design_bottom_sheet container is made
                    // transparent.
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                    bottomSheetDialog.setContentView(R.layout.view_password);
                    bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getResources().getColor(R.color.transparent));
                    bottomSheetDialog.setCancelable(true);
                    initDialog(bottomSheetDialog);
                    bottomSheetDialog.show();
                }else{
                    //调用建行提现
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("cardNum", currentBean.getBankcardnumber());
                    // Unlike the password path, the amount is sent as the raw typed text, not
                    // converted by AppUtil.
                    param.put("transMoney", etPrice.getText().toString().trim());

                    if (AppContext.getContext().getWalletModel() != null) {
                        // The payee name is added only when the wallet model is still present; the
                        // other keys are always set.
                        param.put("payeeName", AppContext.getContext().getWalletModel().getClearacctname());
                    }
                    param.put("bankName", currentBean.getBankname());
                    Intent intentCcb = new Intent(this, SjbToCcbAct.class);
                    intentCcb.putExtra("params", new Gson().toJson(param));
                    intentCcb.putExtra("sceneId", SjbToCcbAct.Companion.getWithdraw());
                    startActivity(intentCcb);
                }

                break;
            case R.id.tv_total_action:
                //显示全部
                if (withDrawModel != null) {
                    // Thousands separators are removed from the formatted amount so that the text
                    // watcher and the money parsers can read it.
                    etPrice.setText(AppUtil.format(withDrawModel.getUsemoney()).replace(",", ""));
                }
                break;
            case R.id.ll_select:
                //切换银行卡
                Intent intent = new Intent(this, BankCardActivity.class);
                intent.putExtra("isSelect", true);
                // Request code 1000 is the one onActivityResult accepts.
                startActivityForResult(intent, 1000);
                break;
            case R.id.iv_hint:
                //可提现金额说明
                NormalDialog normalDialog = NormalDialog.getInstance(this);
                normalDialog.withOneButton();
                normalDialog.withTitle("可提现金额").withTitleSize(1,15).withTitleColor(0xffaaaaaa);
                normalDialog.withContentTab("可提现金额仅包含无需缴税的金额部分，如保证金等");
                normalDialog.setOkClick("知道了",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        normalDialog.dismiss();

                    }
                });
                normalDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1000 with result 1001 counts as a card choice. The matching card of the wallet
        // model becomes currentBean; when none matches, a new bean holds the returned number and
        // name.
        if (requestCode == 1000 && resultCode == 1001 && null != data) {
            String cardNumber = data.getExtras().getString("cardNumber");
            currentBean = new WalletModel.BankcardsBean();
            currentBean.setBankcardnumber(cardNumber);
            currentBean.setBankname(data.getExtras().getString("cardName"));
            List<WalletModel.BankcardsBean> cards = AppContext.getContext().getWalletModel().getBankcards();
            if (cards != null) {
                for (WalletModel.BankcardsBean card : cards) {
                    if (TextUtils.equals(cardNumber, card.getBankcardnumber())) {
                        currentBean = card;
                        break;
                    }
                }
            }
            showCurrentCard();
        }
    }

    /** Shows the chosen card's bank, icon and number, or the choose-card row when there is none. */
    private void showCurrentCard() {
        if(currentBean!=null){
            bankLv.setVisibility(View.VISIBLE);
            tvCard.setText(currentBean.getBankname());
            choiceLv.setVisibility(View.GONE);
            // The default bank icon stands in while the icon loads, when loading fails and when
            // the URI is empty.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnFail(R.drawable.ico_yhmr);
            builder.showImageOnLoading(R.drawable.ico_yhmr);
            builder.showImageForEmptyUri(R.drawable.ico_yhmr);
            DisplayImageOptions options = builder.build();
            ImageLoader.getInstance().displayImage(currentBean.getBankicon(), iconImage, options);
            // The number text comes from getBankcardnumber2, while requests send
            // getBankcardnumber.
            accountTv.setText(currentBean.getBankcardnumber2());

        }else{
            bankLv.setVisibility(View.GONE);
            choiceLv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sheet's password field and keypad replace any earlier ones. The keypad reports to click
     * and delete, and the field reports the finished password to commit_PW together with its
     * sheet.
     */
    private void initDialog(BottomSheetDialog bottomSheetDialog) {
        peEdit = bottomSheetDialog.findViewById(R.id.pe_password);
        customerKeyboard = bottomSheetDialog.findViewById(R.id.keyboard_View);
        customerKeyboard.setOnCustomerKeyboardClickListener(this);
        peEdit.setOnPWCommitListener(this, bottomSheetDialog);
    }

    @Override
    public void click(String number) {
        peEdit.addPassword(number);
    }

    @Override
    public void delete() {
        peEdit.deleteLastPassword();
    }


    @Override
    public void commit_PW(String pw, BottomSheetDialog dialog) {
        this.dialog = dialog;
        presenter.getAlias(pw);
    }

    @Override
    public void createWithdrawSuccess(boolean flag) {
        // On success, a dialog that can't be cancelled shows the card's bank name and the amount
        // reformatted from the typed text, and its button closes this screen. A false flag gets a
        // generic toast.
        if (flag) {
            WithdrawDialog withdrawDialog = WithdrawDialog.getInstance(this);
            withdrawDialog.setCancelable(false);
            withdrawDialog.setCanceledOnTouchOutside(false);
            withdrawDialog.setData(tvCard.getText().toString().trim(), AppUtil.format(AppUtil.parseMoneyByInput2long(etPrice.getText().toString().trim())));
            withdrawDialog.setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    withdrawDialog.dismiss();
                    finish();
                }
            });
            withdrawDialog.show();
        } else {
            Toast.makeText(this, "提现失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void createWithdrawFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getWithdrawSuccess(boolean flag, WithDrawModel model) {
        // A false flag clears isSuccess but leaves withDrawModel as it was, and shows the model's
        // error message.
        isSuccess = flag;
        if (flag) {
            withDrawModel = model;
            useMoney = model.getUsemoney();
            tvTotalPrice.setText("可提现金额：￥" + AppUtil.format(model.getUsemoney()));
        } else {
            Toast.makeText(this, model.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getWithdrawFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

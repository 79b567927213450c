/*
 * Payment-security screen that offers to set, change or reset the pay password. It picks one of
 * two flows depending on whether a wallet state model arrived in the launching intent. When it
 * did, the visible entries follow that model's password-set flag, are refreshed from the server on
 * each resume, and open SjbToCcbAct with a title and scene. Without it, the entries open PayPwdAct
 * or CheckIdCardAct instead. A separate bottom-sheet path checks the current password: keyboard
 * presses fill peEdit, a commit stores the password and dialog and calls the presenter, and
 * checkPasswordSuccess then opens ModifyPayPwdAct with the old password.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.CcbWalletStateModel;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.widget.CustomerKeyboard;
import com.telrazo.agent.widget.PasswordEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeActivity extends BaseActivity<SafeContact.ISafePresenter> implements SafeContact.ISafeView, View.OnClickListener, CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PWCommitListener {
    private TextView tvChange, tvForget, tvSet;

    /**
     * Null when the intent carried no wallet state; onClick uses that to pick the PayPwdAct and
     * CheckIdCardAct screens instead of SjbToCcbAct.
     */
    private CcbWalletStateModel walletStateModel;

    // 密码输入框
    private PasswordEditText peEdit;
    // 软键盘
    private CustomerKeyboard customerKeyboard;
    /**
     * Kept from commit_PW so that, once the server accepts it, it can be passed on to
     * ModifyPayPwdAct.
     */
    private String oldPassword;
    /**
     * Dialog that submitted the password; checkPasswordSuccess dismisses it only after a
     * successful check and otherwise leaves it open for another try.
     */
    private BottomSheetDialog _dialog;

    @Override
    protected void addAction() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("支付安全");
        setContentView(R.layout.activity_safe);
        walletStateModel = getIntent().getParcelableExtra("walletStateModel");

        tvChange = findViewById(R.id.tv_chage);
        tvForget = findViewById(R.id.tv_forget);
        tvSet = findViewById(R.id.setTv);
        tvChange.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvSet.setOnClickListener(this);

        // Without a model, setData never runs and the entries keep the visibility set in the
        // layout.
        if (walletStateModel != null) {
            setData();
        }


    }


    /**
     * 0：未设置支付密码
     * 1：已设置
     */
    public void setData() {
        if (walletStateModel.getPayPassWordSetValue() == 0) {
            tvSet.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.GONE);
            tvForget.setVisibility(View.GONE);
        } else {
            tvSet.setVisibility(View.GONE);
            tvChange.setVisibility(View.VISIBLE);
            tvForget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the wallet flow is refreshed, so returning from a set or reset screen updates which
        // entries are shown.
        if (walletStateModel != null) {
            getCcbWalletTips();
        }
    }

    private void getCcbWalletTips() {
        // This request is not bound to the activity lifecycle, so both callbacks check isDestroyed
        // before touching the UI.
        NetRequest.getInstance().ccbWalletState()
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver<CcbWalletStateModel>() {

                    @Override
                    protected void onError(String msg) {
                        if (isDestroyed()) return;
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(String string) {

                    }

                    @Override
                    protected void onSuccess2(CcbWalletStateModel model) {
                        super.onSuccess2(model);
                        if (isDestroyed()) return;
                        // The field is updated and the visible entries are refreshed from it.
                        walletStateModel = model;
                        setData();
                    }
                });
    }


    @Override
    protected SafeContact.ISafePresenter createPresenter() {
        return new SafePresenterImpl();
    }

    @Override
    public void checkSuccess(ActionModel model) {
        // A positive result opens the change screen without an old password, unlike
        // checkPasswordSuccess.
        if (model.isState()) {
            startActivity(new Intent(this, ModifyPayPwdAct.class));
        } else {
            Toast.makeText(this, model.getTips(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkPasswordSuccess(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A reply without a state key does nothing and leaves the dialog and input as they
            // are; a false state or unparsable JSON clears the input so the user can type again.
            if (obj.has("state")) {
                boolean isSuccess = obj.getBoolean("state");
                if (isSuccess) {
                    _dialog.dismiss();
                    Intent intent = new Intent(this, ModifyPayPwdAct.class);
                    intent.putExtra("oldPassword", oldPassword);
                    startActivity(intent);
                } else {
                    peEdit.setText("");
                    Toast.makeText(this, "验证支付密码失败", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            peEdit.setText("");
            Toast.makeText(this, "验证支付密码失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkPasswordFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Setting a password uses the face scene with the set-password type; the reset entry
            // below uses the same scene with the init-password type.
            case R.id.setTv:
                Intent intent_set = new Intent(this, SjbToCcbAct.class);
                intent_set.putExtra("title", "设置密码");
                intent_set.putExtra("sceneId", SjbToCcbAct.Companion.getFace());
                intent_set.putExtra("pwdType", SjbToCcbAct.Companion.getSetPwd());
                startActivity(intent_set);
                break;
            case R.id.tv_chage:
                if (walletStateModel == null) {
                    Intent intent = new Intent(this, PayPwdAct.class);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(this, SjbToCcbAct.class);
                    intent1.putExtra("title", "修改密码");
                    intent1.putExtra("sceneId", SjbToCcbAct.Companion.getUpdatepassword());
                    startActivity(intent1);
                }

                break;
            case R.id.tv_forget:
                if (walletStateModel == null) {
                    // Passes the agent name taken from the app context's model under the "name"
                    // extra.
                    Intent intent3 = new Intent(this, CheckIdCardAct.class);
                    intent3.putExtra("name", AppContext.getContext().getModel().getAgentname());
                    startActivity(intent3);
                } else {
                    Intent intent2 = new Intent(getActivity(), SjbToCcbAct.class);
                    intent2.putExtra("title", "重置密码");
                    intent2.putExtra("sceneId", SjbToCcbAct.Companion.getFace());
                    intent2.putExtra("pwdType", SjbToCcbAct.Companion.getInitPwd());
                    startActivity(intent2);
                }
                break;
        }

    }

    /**
     * Must run with the password dialog before any keyboard press or commit, because click, delete
     * and the check callbacks use the peEdit found here.
     */
    private void initDialog(BottomSheetDialog dialog) {
        peEdit = (PasswordEditText) dialog.findViewById(R.id.pe_password);

        customerKeyboard = (CustomerKeyboard) dialog.findViewById(R.id.keyboard_View);
        customerKeyboard.setOnCustomerKeyboardClickListener(this);
        peEdit.setOnPWCommitListener(this, dialog);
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
    public void commit_PW(String password, BottomSheetDialog dialog) {
        oldPassword = password;
        _dialog = dialog;
        presenter.checkPassword(oldPassword);
    }
}

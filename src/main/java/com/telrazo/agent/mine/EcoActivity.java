/*
 * Displays the user's electronic account, showing the bank name, account number and account name
 * taken from the WalletModel held by AppContext. It has no presenter, so the progress hooks and
 * addAction are left empty.
 */
package com.telrazo.agent.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.mvp.MvpPresenter;

public class EcoActivity extends BaseActivity {

    private TextView tvName;
    private TextView tvBankName;
    private TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("电子账户");
        setContentView(R.layout.activity_eco);
        initView();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);

        // The wallet model is read once, when the view is created. Later changes to the wallet are
        // not reflected until the screen is reopened.
        WalletModel petrolWalletModel = AppContext.getContext().getWalletModel();

        tvBankName.setText(petrolWalletModel.getPaybankname());
        tvNum.setText(petrolWalletModel.getEacctno());
        tvName.setText(petrolWalletModel.getClearacctname());
    }

    @Override
    protected void addAction() {

    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }
}

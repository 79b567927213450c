/*
 * Shows the wallet balance and frozen amount and routes taps to the wallet screens. The figures
 * come from a WalletModel cached on AppContext. initView draws whatever is cached when the screen
 * is created, and onResume asks the presenter for a fresh model on every resume. getWalletSuccess
 * stores that model back on AppContext before redrawing, so the click handlers read the same copy.
 * The protected entries (security, bank card, withdraw, transfer) pass through the same checks: a
 * tap does nothing until a model is cached, and a missing payment password opens a dialog that
 * leads to ModifyPayPwdAct instead of the target screen.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.mine.detailview.CallKeFuPop;
import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.util.WindowsUtil;
import com.telrazo.agent.widget.dialog.NormalDialog;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity<WalletContact.IWalletPresenter> implements WalletContact.IWalletView, View.OnClickListener {
    /**
     * Balance figure, filled from the cached model's moneybalance and drawn bold.
     */
    private TextView tvWallet;
    private TextView tvEco;
    /**
     * Frozen-amount line; the label text is prepended to the formatted moneyfrozen value.
     */
    private TextView tvGrayFee;
    private TextView tvSummer;
    private TextView tvBankCard;
    private TextView tvSafe;
    private LinearLayout llWallet;
    /**
     * Withdraw (ll_tx) and transfer (ll_zz) entries; llzz is hidden when the stored payTaxes value
     * is 1.
     */
    private LinearLayout lltx,llzz;
    private LinearLayout zhuanLayout;
    private ImageView ivTip;

    private ImageView complainIv;
    private ImageView keFuIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("我的钱包",true,true);
        setRightText("帮助");
        setContentView(R.layout.activity_wallet);
        initView();

    }


    @Override
    protected void addAction() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "钱包使用手册");
        intent.putExtra("from", 1);
        intent.putExtra("url", "http://help.example/resources/h5page/explanation.html");
        startActivity(intent);
    }
    /**
     * Views and listeners are bound before the model check, so every entry is clickable even when
     * nothing is cached; the early return below skips only the balance text.
     */
    private void initView() {
        tvBankCard = (TextView) findViewById(R.id.tv_bank_card);
        tvEco = (TextView) findViewById(R.id.tv_eco);
        tvGrayFee = (TextView) findViewById(R.id.tv_gray_fee);
        tvSafe = (TextView) findViewById(R.id.tv_safe);
        tvSummer = (TextView) findViewById(R.id.tv_summer);
        tvWallet = (TextView) findViewById(R.id.tv_wallet);
        zhuanLayout = (LinearLayout) findViewById(R.id.zhuan_Layout);
        llWallet = (LinearLayout) findViewById(R.id.ll_wallet);
        lltx = (LinearLayout) findViewById(R.id.ll_tx);
        llzz = (LinearLayout) findViewById(R.id.ll_zz);
        keFuIv = (ImageView) findViewById(R.id.ic_kefu);
        complainIv = (ImageView) findViewById(R.id.ic_complain);

        llWallet.setOnClickListener(this);
        llzz.setOnClickListener(this);
        lltx.setOnClickListener(this);
        keFuIv.setOnClickListener(this);
        complainIv.setOnClickListener(this);

        tvSummer.setOnClickListener(this);
        tvBankCard.setOnClickListener(this);
        tvSafe.setOnClickListener(this);
        tvEco.setOnClickListener(this);
        // Info icon beside the frozen amount; tapping it opens a dialog explaining when money is
        // frozen.
        ivTip = (ImageView)findViewById(R.id.iv_tip);
        ivTip.setOnClickListener(this);

        // 代缴税时隐藏转账入口
        llzz.setVisibility(AppContext.getSpUtils().getInt("payTaxes")==1?View.GONE:View.VISIBLE);
        // The payTaxes check above runs only here, so a change to the stored value shows the next
        // time the screen is created; only exactly 1 hides transfer. With no cached model, the
        // figures keep their layout text until getWalletSuccess fills them.
        if(AppContext.getContext().getWalletModel()==null)
        {
            return;
        }
        // The wallet account is dereferenced without a check, so a cached model must always carry
        // one.
        tvWallet.setText(AppUtil.format(AppContext.getContext().getWalletModel().getWalletaccount().getMoneybalance()));
        tvWallet.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvGrayFee.setText("冻结金额："+AppUtil.format(AppContext.getContext().getWalletModel().getWalletaccount().getMoneyfrozen()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_kefu:
                //客服
                showPop();

                break;
            case R.id.ic_complain: //投诉建议

                startActivity(new Intent(this,ComplainAndSuggestionAct.class));

                break;
            case R.id.tv_summer:
                //钱包流水
                startActivity(new Intent(this, ReceivablesActivity.class));
                break;
            case R.id.tv_eco:
                //钱包eacct
                startActivity(new Intent(this, EacctAct.class));
                break;
            case R.id.tv_safe:
                //安全认证
                if(AppContext.getContext().getWalletModel()==null)
                {
                    return;
                }
                // Password gate: while isPasswordsetted is false the dialog is shown instead of
                // SafeActivity. Confirming opens ModifyPayPwdAct, and coming back triggers
                // onResume's refetch, so the next tap sees the refreshed flag.
                if (!AppContext.getContext().getWalletModel().getWalletaccount().isPasswordsetted()) {
                    NormalDialog dialog = NormalDialog.getInstance(this);
                    dialog.withTitle("提示").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
                    dialog.withContentCenter("您还没有设置支付密码,是否立即去设置?");
                    // The listener reads dialog; Java allows this because the local is effectively
                    // final.
                    dialog.setOkClick("去设置",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(new Intent(WalletActivity.this, ModifyPayPwdAct.class));
                        }
                    });
                    dialog.show();
                }else{
                    startActivity(new Intent(this, SafeActivity.class));
                }

                break;
            case R.id.tv_bank_card:
                //我的银行卡
                if(AppContext.getContext().getWalletModel()==null)
                {
                    return;
                }
                // Same gate as the security entry, leading to BankCardActivity without the add
                // extra.
                if (!AppContext.getContext().getWalletModel().getWalletaccount().isPasswordsetted()) {
                    NormalDialog dialog = NormalDialog.getInstance(this);
                    dialog.withTitle("提示").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
                    dialog.withContentCenter("您还没有设置支付密码,是否立即去设置?");
                    dialog.setOkClick("去设置",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(new Intent(WalletActivity.this, ModifyPayPwdAct.class));
                        }
                    });
                    dialog.show();
                }else{
                    startActivity(new Intent(this, BankCardActivity.class));
                }

                break;
            case R.id.ll_wallet:
                //钱包详细信息
                startActivity(new Intent(this, WalletListActivity.class));
                break;
            case R.id.ll_tx:
                //提现
                if(AppContext.getContext().getWalletModel()==null||AppContext.getContext().getWalletModel().getBankcards()==null)
                {
                    return;
                }
                if (!AppContext.getContext().getWalletModel().getWalletaccount().isPasswordsetted()) {
                    NormalDialog dialog = NormalDialog.getInstance(this);
                    dialog.withTitle("提示").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
                    dialog.withContentCenter("您还没有设置支付密码,是否立即去设置?");
                    dialog.setOkClick("去设置",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(new Intent(WalletActivity.this, ModifyPayPwdAct.class));
                        }
                    });
                    dialog.show();
                }
                else{
                    // With the password set, an empty card list opens a two-button dialog instead
                    // of WithdrawActivity. Its OK button opens BankCardActivity with add=true, and
                    // its cancel button only dismisses. Example: password set with 0 cards gives
                    // the dialog; 1 card goes straight to WithdrawActivity.
                    if (AppContext.getContext().getWalletModel().getBankcards().size() == 0) {
                        final NormalDialog dialog = NormalDialog.getInstance(this);
                        dialog.withTitle("使用提现功能");
                        dialog.withContentTab("需要添加一张支持提现的储蓄卡");
                        dialog.setCancelClick("下次再说",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOkClick("添加储蓄卡", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(WalletActivity.this, BankCardActivity.class);
                                intent.putExtra("add", true);
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    } else {
                        startActivity(new Intent(this, WithdrawActivity.class));
                    }}
                break;
            case R.id.ll_zz:
                //转账
                if(AppContext.getContext().getWalletModel()==null)
                {
                    return;
                }
                if (!AppContext.getContext().getWalletModel().getWalletaccount().isPasswordsetted()) {
                    NormalDialog dialog = NormalDialog.getInstance(this);
                    dialog.withTitle("提示").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
                    dialog.withContentCenter("您还没有设置支付密码,是否立即去设置?");
                    dialog.setOkClick("去设置",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(new Intent(WalletActivity.this, ModifyPayPwdAct.class));
                        }
                    });
                    dialog.show();
                }
                else {
                    startActivity(new Intent(this, TransferActivity.class));
                }

                break;
            case R.id.iv_tip:
                // This dialog is declared at switch-block scope, unlike the others, which sit
                // inside if blocks; a later case declaring another dialog at this level would not
                // compile.
                NormalDialog dialog = NormalDialog.getInstance(this);
                // Single-button dialog with a smaller gray title; dismissing it is its only
                // action.
                dialog.withOneButton();
                dialog.withTitle("冻结金额").withTitleSize(1,15).withTitleColor(0xffaaaaaa);
                dialog.withContentTab("申请提现/转账、代付运费时，金额会冻结直至提现/转账成功、完成运费代付。");
                dialog.setOkClick("知道了",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Customer-service popup, created on the first tap and reused afterwards; it is null until
     * showPop first runs.
     */
    CallKeFuPop kefuPop;

    /**
     * Dims the activity to half opacity while the popup is up. The dismiss listener restores full
     * opacity; it is registered once at creation and so covers every later show.
     */
    public void showPop(){
        if (kefuPop == null) {
            kefuPop = new CallKeFuPop(getActivity());
            // Full screen width, height fitted to the popup's content.
            kefuPop.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的背景
            ColorDrawable dw = new ColorDrawable(0x00000000);
            kefuPop.setBackgroundDrawable(dw);
            WindowsUtil.backgroundAlpha(getActivity(), 0.5f);
            // Focusable so the popup takes focus and can be closed with back, which runs the
            // listener that restores the opacity.
            kefuPop.setFocusable(true);
            kefuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowsUtil.backgroundAlpha(getActivity(), 1f);
                }
            });



            // The popup window resizes when the soft keyboard opens.
            kefuPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            // Reuse path: only the dimming has to be redone, because the dismiss listener set the
            // opacity back to 1.
            WindowsUtil.backgroundAlpha(getActivity(), 0.5f);


        }
        // 显示窗口
        kefuPop.showAtLocation(keFuIv, Gravity.BOTTOM, 0, 0);
    }
    @Override
    protected void onResume() {
        // Runs after onCreate and again on each return from a screen launched here, so the model
        // is reloaded after withdraw, transfer or password changes.
        super.onResume();
        presenter.getWallet();
    }


    @Override
    protected WalletContact.IWalletPresenter createPresenter() {
        return new WalletPresenterImpl();
    }


    /**
     * No loading indicator; the fetch on each resume runs silently.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void getWalletSuccess(WalletModel model) {
        // The model is stored before drawing, so the click gates and the next initView read this
        // copy.
        AppContext.getContext().setWalletModel(model);
        tvWallet.setText(AppUtil.format(AppContext.getContext().getWalletModel().getWalletaccount().getMoneybalance()));
        tvWallet.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvGrayFee.setText("冻结金额："+AppUtil.format(AppContext.getContext().getWalletModel().getWalletaccount().getMoneyfrozen()));

    }

    /**
     * Failures are ignored, so the previous figures and the cached model stay in place.
     */
    @Override
    public void getWalletFail(String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

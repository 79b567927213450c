/*
 * Collects the settings for publishing a new cargo listing, or editing an existing one, into a
 * PushRequestModel and then hands that request to PreviewActivity. Create mode seeds the request
 * from a StockDetailModel extra. Edit mode seeds it from a StockQueryModel.ListBean extra and also
 * asks the presenter for the listing detail. Both modes call presenter.updateBefore, whose
 * callbacks store the broker-fee caps and run initData to set up the delegated-payment row, the
 * fee row and the request fields. A fee rule picked in SelectRuleActivity, amounts typed into
 * NormalDialog edits and presenter.calculatePrice results update the request and the enabled state
 * of the action button. When delegated payment is on, tapping the action button first checks the
 * Ccb wallet state, either from a cached bus event or over the network, and may show a wallet
 * dialog instead of the preview.
 */
package com.telrazo.agent.index;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.otto.BusProvider;
import com.squareup.otto.Subscribe;
import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.index.view.FixPriceView;
import com.telrazo.agent.index.view.UnitPriceView;
import com.telrazo.agent.mine.SjbToCcbAct;
import com.telrazo.agent.model.CalculatePriceModel;
import com.telrazo.agent.model.CcbBackModel;
import com.telrazo.agent.model.CcbInfoModel;
import com.telrazo.agent.model.CcbWalletStateModel;
import com.telrazo.agent.model.PushRequestModel;
import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.model.ServiceFeeModel;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.model.StockQueryModel;
import com.telrazo.agent.model.StockUpdateModel;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.util.DimenTool;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.dialog.OneBtnDialog;
import com.telrazo.agent.widget.dialog.TwoBtnDialog2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Acts as the view side of the PushStockContact presenter contract, as the click handler for the
 * fee rows and the action button, and as the TextWatcher attached to every amount dialog's edit
 * field, which limits typed amounts to two decimals.
 */
public class PushStockActivity extends BaseActivity<PushStockContact.IPushStockPresenter> implements PushStockContact.IPushStockView, View.OnClickListener, TextWatcher {
    /**
     * Static handle to the live activity. It is set in onCreate and cleared in onDestroy, so
     * anything reading it must expect null once the screen is gone.
     */
    public static PushStockActivity instance;
    private FrameLayout flAgentFee;
    private RelativeLayout flDaifu;
    private TextView tvInfoFee, tvDfTitle, tvAgentType;
    private FixPriceView fixPriceView;
    private UnitPriceView unitPriceView;
    private Button btnAction;
    /**
     * coverView is always toggled together with btnAction: visible while the button is disabled,
     * gone once it is enabled.
     */
    private View coverView, popCoverView, lineView;
    private FrameLayout popLv, pop;
    private SwitchButton switchButton, dfSwitchBtn;
    private LinearLayout llDF;
    /**
     * The captain picker row, shown only while switchButton is checked; the switch listener in
     * initView and getDetailSuccess both keep it in step.
     */
    RelativeLayout choiceLv;
    TextView carLeaderCountTv;
    /**
     * JSON of the selected captains, set either from the SelectCaptainActivity result or by
     * serialising the detail's driverCaptains. It is passed to the picker and the preview, and
     * submission stops while the captain switch is on and this is empty.
     */
    String captainListJson;
    /**
     * The NormalDialog whose edit field is currently watched. onTextChanged rewrites
     * dialog.getEdit(), so this must be assigned before addEditWatch(this) is called.
     */
    private NormalDialog dialog;
    /**
     * Source of the listing in edit mode. model is the create-mode source, and which of the two is
     * read depends on isEdit throughout.
     */
    private StockQueryModel.ListBean bean;
    private String stockcode;
    private String stockagentcode;
    private boolean isEdit = false;
    /**
     * 1 shows fixPriceView, 2 shows unitPriceView, and any other value means no broker fee, with
     * all fees sent as 0.
     */
    private int currentAgentMode = 0;
    private StockDetailModel model;
    private PushRequestModel pushRequestModel;
    /**
     * Caps for the fixed amount and the unit price, filled by updateBeforeSuccess. Both are
     * compared only after parseMoneyByInput2long and stay empty strings if the config call fails.
     */
    private String maxFixPrice = "", maxUnitPrice = "";
    private boolean isfix = false;
    /**
     * Last wallet result delivered by the bus to ccbEvent. While it is null, the action button
     * always queries the wallet state from the network.
     */
    private CcbBackModel ccbBackModel;
    /**
     * True only after updateBeforeSuccess. The action button refuses to continue while it is
     * false.
     */
    private boolean isGetConfig = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("发布货源");
        setContentView(R.layout.activity_push);
        // Set before anything else can reach the activity through the static field; onDestroy
        // resets it.
        instance = this;
        isEdit = getIntent().getBooleanExtra("edit", false);
        initView();
        // Created after initView. The listeners registered there write to it only when they fire
        // later, by which point it exists.
        pushRequestModel = new PushRequestModel();
        if (isEdit) {
            bean = getIntent().getParcelableExtra("bean");
            if (bean != null) {
                stockcode = bean.getAgentstockdto().getStockcode();
                stockagentcode = bean.getStockagentcode();
            }
            if (bean != null) {
                // An empty amount string falls back to "0.00" so the parser always gets a number.
                // The same guard is used for the next money fields.
                pushRequestModel.setAllowLossPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(bean.getAgentmodedto().getAllowlossunit()) ? "0.00" : bean.getAgentmodedto().getAllowlossunit()));
                pushRequestModel.setAllowUpPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(bean.getAgentmodedto().getAllowupunit()) ? "0.00" : bean.getAgentmodedto().getAllowupunit()));
                pushRequestModel.setUnitUpPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(bean.getAgentmodedto().getUnitupprice()) ? "0.00" : bean.getAgentmodedto().getUnitupprice()));
                pushRequestModel.setCheckFee(bean.getAgentmodedto().getCheckforfee());
                pushRequestModel.setMoling(bean.getAgentmodedto().getPrecisionrule());
                pushRequestModel.setStockUnit(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(bean.getAgentmodedto().getRuleunitprice()) ? "0.00" : bean.getAgentmodedto().getRuleunitprice()));
                pushRequestModel.setAgentunitprice(bean.getAgentmodedto().getAgentunitprice());
                pushRequestModel.setOffFee(bean.getAgentmodedto().getOfflineserverfees());
            }
            // Only edit mode asks for the listing detail; its callback restores the captain switch
            // and the captain list.
            if (!TextUtils.isEmpty(stockcode) && !TextUtils.isEmpty(stockagentcode)) {
                presenter.requestData(stockcode, stockagentcode);
            }
        } else {
            model = getIntent().getParcelableExtra("model");
            if (model != null) {
                stockcode = model.getStockcode();
                stockagentcode = model.getStockagentcode();
            }
            pushRequestModel.setAllowLossPrice(0);
            pushRequestModel.setAllowUpPrice(0);
            pushRequestModel.setUnitUpPrice(0);
            pushRequestModel.setCheckFee(0);
            pushRequestModel.setMoling(0);
            pushRequestModel.setStockUnit(0);
        }
        // A new listing starts with the action button disabled and the cover shown until a fee
        // rule or price calculation enables it; an edited listing starts enabled.
        btnAction.setEnabled(isEdit);
        coverView.setVisibility(isEdit ? View.GONE : View.VISIBLE);

        pushRequestModel.setStockCode(stockcode);
        pushRequestModel.setAgentCode(stockagentcode);

        // Both modes fetch the config that sets the caps and calls initData. Without both codes no
        // callback runs, isGetConfig stays false and submission is refused.
        if (!TextUtils.isEmpty(stockcode) && !TextUtils.isEmpty(stockagentcode)) {
            presenter.updateBefore(stockcode, stockagentcode);
        }
    }

    /**
     * Binds the views, wires the click and switch listeners, and builds the two price views in
     * code so they can be moved into llContain later.
     */
    private void initView() {
        flAgentFee = findViewById(R.id.fl_agent_fee);
        FrameLayout flInfomationFee = findViewById(R.id.fl_infomation_fee);
        flDaifu = findViewById(R.id.fl_df);
        flDaifu.setOnClickListener(this);
        flAgentFee.setOnClickListener(this);
        flInfomationFee.setOnClickListener(this);
        tvDfTitle = findViewById(R.id.tv_df_title);
        tvAgentType = findViewById(R.id.tv_agent_type);
        tvInfoFee = findViewById(R.id.tv_infomation_fee);
        switchButton = findViewById(R.id.switchBtn);
        lineView = findViewById(R.id.line);
        choiceLv = findViewById(R.id.choiceLv);
        carLeaderCountTv = findViewById(R.id.carLeaderCountTv);
        llContain = findViewById(R.id.ll_contain);
        // llContain stays hidden until a fixed or unit-price mode is shown; the field itself is
        // declared at the end of the class.
        llContain.setVisibility(View.GONE);
        // These views are not part of the layout. They are added to llContain only when mode 1 or
        // 2 is shown, and onActivityResult clears the container before re-adding one.
        fixPriceView = new FixPriceView(this);
        unitPriceView = new UnitPriceView(this);
        TextView tvInfoTip = findViewById(R.id.tv_info_tip);
        tvInfoTip.setOnClickListener(this);
        btnAction = findViewById(R.id.btn_action);
        btnAction.setOnClickListener(this);
        llDF = findViewById(R.id.ll_df);
        coverView = findViewById(R.id.coverView);
        popLv = findViewById(R.id.lv_pop);
        popCoverView = findViewById(R.id.view_cover);
        pop = findViewById(R.id.pop);
        ImageView carLeaderIv = findViewById(R.id.carLeaderIv);
        dfSwitchBtn = findViewById(R.id.dfSwitchBtn);
        // Mirrors the delegated-payment switch into the request (1 when on, 0 when off) and shows
        // the llDF section only while the switch is on.
        dfSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pushRequestModel.setAdvanceexpenditured(isChecked ? 1 : 0);
                if (isChecked) {
                    llDF.setVisibility(View.VISIBLE);
                } else {
                    llDF.setVisibility(View.GONE);
                }
            }
        });
        carLeaderIv.setOnClickListener(v -> {
            OneBtnDialog messageDialog = new OneBtnDialog(getActivity());
            messageDialog.setTitle("由车队长代收运费");
            messageDialog.setMessage("开关打开后，货源只允许加入车队的司机接单，并且运费将转账给接单司机的车队长");
            messageDialog.setPositiveBtn("知道了", dialog1 -> {
            });
            messageDialog.show();
        });

        // The wheel layout is inflated into pop at a fixed 200dp height; popCoverView's click
        // hides it through dismissPop.
        View popView = getLayoutInflater().inflate(R.layout.view_wheel, null);
        popView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenTool.dip2px(PushStockActivity.this, 200)));
        pop.addView(popView);

        // The captain switch only toggles the divider and the picker row; the captain list itself
        // is kept when the switch is turned off.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lineView.setVisibility(View.VISIBLE);
                choiceLv.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
                choiceLv.setVisibility(View.GONE);
            }
        });
        // Opens the captain picker with request code 100 and passes the current selection;
        // onActivityResult handles the matching result code 400.
        choiceLv.setOnClickListener(v -> {
            Intent intent = SelectCaptainActivity.intentBuilder(PushStockActivity.this);
            intent.putExtra("captainListJson", captainListJson);
            startActivityForResult(intent, 100);
        });

        popCoverView.setOnClickListener(v -> dismissPop());
    }

    @Override
    protected PushStockContact.IPushStockPresenter createPresenter() {
        return new PushStockPresenterImpl();
    }

    @Override
    public void updateBeforeSuccess(StockUpdateModel model) {
        isGetConfig = true;
        maxFixPrice = model.getMaxagentmoney();
        maxUnitPrice = model.getUnitmax();
        isfix = model.isFixedmoney();
        flDaifu.setEnabled(!model.isBehave());
        tvDfTitle.setTextColor(!model.isBehave() ? Color.parseColor("#333333") : Color.GRAY);
        initData(model.isBehave());
    }

    @Override
    public void updateBeforeFail(String msg) {
        isGetConfig = false;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        initData(false);
    }

    /**
     * Shares one layout between create mode, which reads model, and edit mode, which reads bean.
     * Both show the delegated-payment row only when laterpaystate is 2. It then sets the
     * broker-fee row, the agent mode and the offline fee in the request.
     */
    private void initData(boolean isBehave) {
        if (!isEdit) {
            flDaifu.setVisibility(model.getLaterpaystate() == 2 ? View.VISIBLE : View.GONE);
            // With isBehave, laterpaystate 2 locks the switch on and shows its section. Any other
            // state hides the section, yet the request flag is still set to 1 in both cases.
            if (isBehave) {
                if (model.getLaterpaystate() != 2) {
                    llDF.setVisibility(View.GONE);
                } else {
                    dfSwitchBtn.setChecked(true);
                    dfSwitchBtn.setEnabled(false);
                    llDF.setVisibility(View.VISIBLE);
                }
                pushRequestModel.setAdvanceexpenditured(1);
            } else {
                // Create mode without isBehave restores the switch, its section and the request
                // flag from model's advanceexpenditured, where 0 means off and any other value
                // means on.
                dfSwitchBtn.setEnabled(true);
                dfSwitchBtn.setChecked(model.getAdvanceexpenditured() == 0 ? false : true);
                llDF.setVisibility(model.getAdvanceexpenditured() == 0 ? View.GONE : View.VISIBLE);
                pushRequestModel.setAdvanceexpenditured(model.getAdvanceexpenditured());
            }
        } else {
            flDaifu.setVisibility(bean.getAgentstockdto().getLaterpaystate() == 2 ? View.VISIBLE : View.GONE);
            if (isBehave) {
                if (bean.getAgentstockdto().getLaterpaystate() != 2) {
                    llDF.setVisibility(View.GONE);
                } else {
                    dfSwitchBtn.setChecked(true);
                    dfSwitchBtn.setEnabled(false);
                    llDF.setVisibility(View.VISIBLE);
                }
                pushRequestModel.setAdvanceexpenditured(1);
            } else {
                // Edit mode shows the switch off but still copies bean's flag into the request.
                // btn_action only overwrites that flag when the switch is checked.
                dfSwitchBtn.setChecked(false);
                dfSwitchBtn.setEnabled(true);
                llDF.setVisibility(View.GONE);
                pushRequestModel.setAdvanceexpenditured(bean.getAgentmodedto().getAdvanceexpenditured());
            }
        }

        if (!isEdit) {
            // Offline payment in create mode disables the fee row, shows the no-fee label, zeroes
            // all three fees and enables the action button at once, since no price needs
            // calculating.
            flAgentFee.setEnabled(!model.isOfflinepay());
            if (model.isOfflinepay()) {
                tvAgentType.setText("无经纪费");
                TextView tvAgentTip = findViewById(R.id.tv_agent_title);
                tvAgentTip.setTextColor(Color.GRAY);
                btnAction.setEnabled(true);
                coverView.setVisibility(View.GONE);
                pushRequestModel.setAgentFee(0);
                pushRequestModel.setInfoFee(0);
                pushRequestModel.setVehicleFee(0);
            }
            // Create mode always starts with agent mode 0; a rule picked later sets the real mode
            // in onActivityResult.
            pushRequestModel.setAgentMode(0);
        } else {
            if (bean.getAgentstockdto().isOfflinepay()) {
                flAgentFee.setEnabled(!bean.getAgentstockdto().isOfflinepay());
                tvAgentType.setText("无经纪费");
                TextView tvAgentTip = findViewById(R.id.tv_agent_title);
                tvAgentTip.setTextColor(Color.GRAY);
                currentAgentMode = 0;
            } else {
                // Edit mode restores the saved mode. Mode 1 restores the fixed amount plus the
                // information and vehicle fees, and mode 2 also restores the unit price, the total
                // and the unit count.
                currentAgentMode = bean.getAgentmodedto().getStockagentmode();
                if (currentAgentMode == 1) {
                    llContain.setVisibility(View.VISIBLE);
                    tvAgentType.setText(TextUtils.isEmpty(bean.getAgentmodedto().getRulename()) ? "固定金额" : bean.getAgentmodedto().getRulename());
                    llContain.addView(fixPriceView);

                    fixPriceView.initPrice(bean.getAgentmodedto().getAgentmoney());
                    fixPriceView.initData(bean.getAgentmodedto().getInformationfees(), bean.getAgentmodedto().getVehiclefee());
                } else if (currentAgentMode == 2) {
                    llContain.setVisibility(View.VISIBLE);
                    tvAgentType.setText(TextUtils.isEmpty(bean.getAgentmodedto().getRulename()) ? "单价金额" : bean.getAgentmodedto().getRulename());
                    llContain.addView(unitPriceView);

                    unitPriceView.initPrice(AppUtil.parseMoneyByInput2long(bean.getAgentmodedto().getMoney()));
                    // The unit price overrides the stock unit set in onCreate only when the saved
                    // mode carries a rule name.
                    if (!TextUtils.isEmpty(bean.getAgentmodedto().getRulename())) {
                        pushRequestModel.setStockUnit(AppUtil.parseMoneyByInput2long(bean.getAgentmodedto().getMoney()));
                    }

                    unitPriceView.initTotal(bean.getAgentmodedto().getAgentmoney());
                    unitPriceView.initNum(bean.getAgentstockdto().getStockunit());
                    unitPriceView.initData(bean.getAgentmodedto().getInformationfees(), bean.getAgentmodedto().getVehiclefee());
                } else {
                    tvAgentType.setText(TextUtils.isEmpty(bean.getAgentmodedto().getRulename()) ? "无经纪费" : bean.getAgentmodedto().getRulename());
                }
                // The fee row stays editable only when no named rule is attached. A named rule
                // locks it, removes the row's drawable and greys the title.
                flAgentFee.setEnabled(TextUtils.isEmpty(bean.getAgentmodedto().getRulename()));
                if (!TextUtils.isEmpty(bean.getAgentmodedto().getRulename())) {
                    tvAgentType.setCompoundDrawables(null, null, null, null);
                    TextView tvAgentTip = findViewById(R.id.tv_agent_title);
                    tvAgentTip.setTextColor(Color.GRAY);
                }
            }
            // Mode 0 sends all three fees as 0; other modes send bean's saved amounts.
            pushRequestModel.setAgentFee(currentAgentMode == 0 ? 0 : bean.getAgentmodedto().getAgentmoney());
            pushRequestModel.setInfoFee(currentAgentMode == 0 ? 0 : bean.getAgentmodedto().getInformationfees());
            pushRequestModel.setVehicleFee(currentAgentMode == 0 ? 0 : bean.getAgentmodedto().getVehiclefee());
            pushRequestModel.setAgentMode(currentAgentMode);
        }

        if (isEdit) {
            // A saved offline fee of 0 shows the placeholder label instead of an amount.
            tvInfoFee.setText(bean.getAgentmodedto().getOfflineserverfees() == 0 ? "请选择" : "¥ " + AppUtil.format(bean.getAgentmodedto().getOfflineserverfees()));
            pushRequestModel.setOffFee(bean.getAgentmodedto().getOfflineserverfees() == 0 ? 0 : bean.getAgentmodedto().getOfflineserverfees());
        } else {
            pushRequestModel.setOffFee(0);
        }
    }

    @Override
    public void showProgress() {
        showLoading("请求中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_agent_fee:
                // Opens rule selection with request code 1000 and passes isfix. onActivityResult
                // only accepts result code 1001 from it.
                Intent intent = new Intent(this, SelectRuleActivity.class);
                intent.putExtra("isfix", isfix);
                startActivityForResult(intent, 1000);
                break;
            case R.id.fl_infomation_fee:
                //信息费
                NormalDialog infoFeeDialog = NormalDialog.getInstance(this);
                // Stored in the dialog field so onTextChanged can trim this dialog's edit field as
                // the user types.
                dialog = infoFeeDialog;
                infoFeeDialog.withTitle("信息费").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
                infoFeeDialog.withShowEdit();
                // Empty input keeps the dialog open. Otherwise the parsed amount goes into offFee
                // and is shown with a currency prefix.
                infoFeeDialog.setOkEditClick(text -> {
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(PushStockActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        tvInfoFee.setText("¥  " + AppUtil.format(AppUtil.parseMoneyByInput2long(text)));
                        pushRequestModel.setOffFee(AppUtil.parseMoneyByInput2long(text));
                        infoFeeDialog.dismiss();
                    }
                });
                infoFeeDialog.withEditHint("请输入信息费");
                infoFeeDialog.withEditInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                infoFeeDialog.addEditWatch(this);
                infoFeeDialog.show();
                break;
            case R.id.tv_info_tip:
                NormalDialog dialogInfoTip = NormalDialog.getInstance(this);
                dialogInfoTip.withTitle("信息费").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
                dialogInfoTip.withContentCenter("司机接单前支付给经纪人的信息费。");
                dialogInfoTip.withOneButton();
                dialogInfoTip.setOkClick("我知道了", v1 -> dialogInfoTip.dismiss());
                dialogInfoTip.show();
                break;
            case R.id.btn_action:
                // Edit mode checks the restored amount against the caps again before submitting.
                // For example, maxFixPrice "500" and a price field reading "¥ 600" strip to "600",
                // which parses above the parsed cap, so a toast is shown and the flow stops.
                if (isEdit) {
                    if (currentAgentMode == 1) {
                        String fixStr = fixPriceView.getPriceView().getText().toString().replace("¥", "").trim();
                        if (!TextUtils.isEmpty(fixStr) && AppUtil.parseMoneyByInput2long(fixStr) > AppUtil.parseMoneyByInput2long(maxFixPrice)) {
                            Toast.makeText(this, "经纪费已大于预设值，请重新输入", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (currentAgentMode == 2) {
                        String fixStr = unitPriceView.getPriceView().getText().toString().replace("¥", "").trim();
                        if (!TextUtils.isEmpty(fixStr) && AppUtil.parseMoneyByInput2long(fixStr) > AppUtil.parseMoneyByInput2long(maxUnitPrice)) {
                            Toast.makeText(this, "经纪费已大于预设值，请重新输入", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Without the config the caps are unknown, so submission stops here.
                if (!isGetConfig) {
                    Toast.makeText(this, "没有成功获取相关配置", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (switchButton.isChecked() && TextUtils.isEmpty(captainListJson)) {
                    Toast.makeText(this, "请选择车队长", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checking the delegated-payment switch forces the flag to 1; an unchecked switch
                // keeps the value initData stored, or the 0 set when the user turned it off.
                if (dfSwitchBtn.isChecked()) {
                    pushRequestModel.setAdvanceexpenditured(1);
                }

                // Delegated payment needs a usable wallet. A cached bus result is checked first,
                // and with no cache the wallet state is fetched.
                if (dfSwitchBtn.isChecked()) {
                    if (ccbBackModel == null) {//无钱包授权信息 需要进入钱包判断
                        getCcbWalletTips();
                    } else {
                        // Only the "agreementPay" scene is checked here; any other scene or a null
                        // list has the wallet state fetched again.
                        if (ccbBackModel.getList() != null && ccbBackModel.getList().getScence() != null && ccbBackModel.getList().getScence().equals("agreementPay")) {
                            // A needPwd of "1" means the first payment of the day asks for a
                            // password, so the password dialog is shown and the preview is not
                            // opened.
                            if (ccbBackModel.getList().getNeedPwd() != null && ccbBackModel.getList().getNeedPwd().equals("1")) {
                                showPwdDialog();
                            } else {
                                try {
                                    // The single-payment limit must cover the freight minus the
                                    // broker fee. In create mode, freightrates 1250000 divided by
                                    // 10000 gives 125.0; with a fixed fee field of "¥ 20" and a
                                    // limit of "100", 100 < 125 - 20 = 105, so showOneOrderDialog
                                    // runs instead of the preview. Edit mode parses the freight
                                    // string after removing "元".
                                    double singleTransLimit = Double.parseDouble(ccbBackModel.getList().getEveryLimit());//单笔限额
                                    //判断是否大于货源运费减经济费
                                    double stockObj = 0;
                                    if (isEdit) {
                                        stockObj = (bean != null && bean.getAgentstockdto() != null) ? Double.parseDouble(bean.getAgentstockdto().getFreightrates().replaceAll("元", "")) : 0;
                                    } else {
                                        stockObj = BigDecimal.valueOf(model.getFreightrates()).divide(BigDecimal.valueOf(10000)).doubleValue();
                                    }
                                    double agentObj = 0;
                                    if (currentAgentMode == 1) {
                                        agentObj = Double.parseDouble(fixPriceView.getPriceView().getText().toString().replace("¥", "").trim());
                                    } else if (currentAgentMode == 2) {
                                        agentObj = Double.parseDouble(unitPriceView.getPriceView().getText().toString().replace("¥", "").trim());
                                    }
                                    if (singleTransLimit < stockObj - agentObj) { //如果单笔免密额度小于
                                        showOneOrderDialog();

                                    } else {
                                        toPreView();//跳转发布货源预览页
                                    }
                                } catch (Exception e) {
                                    getCcbWalletTips();
                                }
                            }
                        } else {
                            getCcbWalletTips();
                        }
                    }
                } else {
                    // With delegated payment off, no wallet check is needed and the preview opens
                    // directly.
                    toPreView();//跳转发布货源预览页
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void ccbEvent(CcbBackModel ccbBackModel) {
        this.ccbBackModel = ccbBackModel;
        if (ccbBackModel.getList() != null && ccbBackModel.getList().getScence() != null && ccbBackModel.getList().getScence().equals("agreementPay")) {
            if (ccbBackModel.getList().getNeedPwd() != null && ccbBackModel.getList().getNeedPwd().equals("1")) {
                showPwdDialog();
            } else {
                try {
                    double singleTransLimit = Double.parseDouble(ccbBackModel.getList().getEveryLimit());//单笔限额
                    //判断是否大于货源运费减经济费
                    double stockObj = 0;
                    if (isEdit) {
                        stockObj = (bean != null && bean.getAgentstockdto() != null) ? Double.parseDouble(bean.getAgentstockdto().getFreightrates().replaceAll("元", "")) : 0;
                    } else {
                        stockObj = BigDecimal.valueOf(model.getFreightrates()).divide(BigDecimal.valueOf(10000)).doubleValue();
                    }
                    double agentObj = 0;
                    if (currentAgentMode == 1) {
                        agentObj = Double.parseDouble(fixPriceView.getPriceView().getText().toString().replace("¥", "").trim());
                    } else if (currentAgentMode == 2) {
                        agentObj = Double.parseDouble(unitPriceView.getPriceView().getText().toString().replace("¥", "").trim());
                    }
                    if (singleTransLimit < stockObj - agentObj) { //如果单笔免密额度小于
                        showOneOrderDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取钱包 相关信息
     */
    private void getCcbWalletTips() {
        // Fetches the wallet account type. Types 0 and 1 go straight to the preview, and any other
        // type needs the password-free payment info from queryCcbInfo. Each callback returns early
        // once the activity is destroyed, so no dialog or toast is raised on a dead screen.
        showLoading("请稍后");
        NetRequest.getInstance().ccbWalletState()
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver<CcbWalletStateModel>() {
                    @Override
                    protected void onSuccess2(CcbWalletStateModel obj) {
                        if (isDestroyed()) return;
                        disLoading();
                        if (obj.getAccountType() == 0 || obj.getAccountType() == 1) {
                            toPreView();
                        } else {
                            queryCcbInfo();
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        if (isDestroyed()) return;
                        disLoading();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(String result) {

                    }
                });
    }

    /**
     * 查询钱包免密支付信息
     */
    public void queryCcbInfo() {
        // Parses the raw response with Gson itself. When password-free payment is off it offers to
        // enable it. When it is on, it repeats the password and single-limit checks before opening
        // the preview.
        showLoading("请稍后");
        NetRequest.getInstance().queryCcbInfo()
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver<CcbInfoModel>() {
                    @Override
                    protected void onError(String msg) {
                        if (isDestroyed()) return;
                        disLoading();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onSuccess(String result) {
                        if (isDestroyed()) return;
                        disLoading();
                        try {
                            Gson gson = new Gson();
                            CcbInfoModel ccbBackModel = gson.fromJson(result, CcbInfoModel.class);
                            if (ccbBackModel.isSuccess()) {
                                //没有开通免密
                                if (ccbBackModel.isFreePwd() == 0) {
                                    showFreePwdDialog(ccbBackModel.getDayMaxMoneyHis(), ccbBackModel.getOneOrderMaxMoneyHis());
                                } else {
                                    // A mark of 1 means a password is required, which blocks
                                    // delegated payment until the setting is changed.
                                    if (ccbBackModel.getVerifyPasswordMark() == 1) { //需要输入密码
                                        showPwdDialog();
                                    } else {
                                        try {
                                            double singleTransLimit = Double.parseDouble(ccbBackModel.getSingleTransLimit());//单笔限额
                                            //判断是否大于货源运费减经济费
                                            double stockObj = 0;
                                            if (isEdit) {
                                                stockObj = (bean != null && bean.getAgentstockdto() != null) ? Double.parseDouble(bean.getAgentstockdto().getFreightrates().replaceAll("元", "")) : 0;
                                            } else {
                                                stockObj = BigDecimal.valueOf(model.getFreightrates()).divide(BigDecimal.valueOf(10000)).doubleValue();
                                            }
                                            double agentObj = 0;
                                            if (currentAgentMode == 1) {
                                                agentObj = Double.parseDouble(fixPriceView.getPriceView().getText().toString().replace("¥", "").trim());
                                            } else if (currentAgentMode == 2) {
                                                agentObj = Double.parseDouble(unitPriceView.getPriceView().getText().toString().replace("¥", "").trim());
                                            }
                                            if (singleTransLimit < stockObj - agentObj) { //如果单笔免密额度小于
                                                showOneOrderDialog();

                                            } else {
                                                toPreView();//跳转发布货源预览页
                                            }
                                        } catch (Exception e) {
                                            // Unlike the action-button path, a parse failure here
                                            // only shows a toast and does not query again.
                                            toastInfo("查询数据失败！");
                                        }
                                    }
                                }
                            } else {
                                // An unsuccessful response raises a toast only when the model says
                                // one is needed.
                                if (ccbBackModel.needToast()) {
                                    Toast.makeText(getApplicationContext(), ccbBackModel.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JsonSyntaxException exception) {
                            // Malformed JSON is only printed; the loading indicator was already
                            // dismissed above.
                            exception.printStackTrace();
                        }

                    }
                });
    }

    @SuppressLint("SetTextI18n")
    public void showFreePwdDialog(String dayMaxMoneyHis, String oneOrderMaxMoneyHis) {
        TwoBtnDialog2 dialog = new TwoBtnDialog2(this);
        dialog.setTitle("开通免密支付");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent("开启运费代付需先开通免密支付，请设置不低于以下数额的免密支付额度：");
        dialog.setBtnText("开通免密支付", "取消");
        dialog.setListener(new TwoBtnDialog2.OnBtnClickListener() {
            @Override
            public void top(@Nullable DialogInterface dialogInterface) {
                Intent intent = new Intent(getActivity(), SjbToCcbAct.class);
                intent.putExtra("sceneId", SjbToCcbAct.Companion.getAgreement());
                startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void bottom(@Nullable DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        ArrayList list = new ArrayList<>();
        TextView text1 = new TextView(this);
        text1.setText("您当前代付运费单笔最高￥" + oneOrderMaxMoneyHis + "，");
        text1.setTextColor(Color.parseColor("#ff9900"));
        text1.setTextSize(13);
        text1.setLineSpacing(24, 1);
        list.add(text1);
        TextView text2 = new TextView(this);
        text2.setText("单日累计代付最高￥" + dayMaxMoneyHis + "；");
        text2.setTextColor(Color.parseColor("#ff9900"));
        text2.setTextSize(13);
        text2.setLineSpacing(24, 1);
        list.add(text2);
        dialog.setContentList(list);
        dialog.show();
    }


    /**
     * Non-cancellable prompt whose only button opens SjbToCcbAct with the agreement scene so the
     * user can change the first-payment password setting.
     */
    public void showPwdDialog() {
        OneBtnDialog oneBtnDialog = new OneBtnDialog(this);
        oneBtnDialog.setTitle("修改免密支付");
        oneBtnDialog.setCancelable(false);
        oneBtnDialog.setCanceledOnTouchOutside(false);
        oneBtnDialog.setMessage("您设置了单日首笔需要输入支付密码，这将导致您每日第一笔代付运费无法免密支付，影响企业代付业务，请修改");
        oneBtnDialog.setPositiveBtn("去修改", dialogInterface -> {
            Intent intent = new Intent(getActivity(), SjbToCcbAct.class);
            intent.putExtra("sceneId", SjbToCcbAct.Companion.getAgreement());
            startActivity(intent);
            dialogInterface.dismiss();
        });
        oneBtnDialog.show();
    }


    /**
     * 单笔代付过小
     */
    public void showOneOrderDialog() {
        TwoBtnDialog2 dialog = new TwoBtnDialog2(this);
        dialog.setTitle("修改免密支付");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent("您单笔免密支付限额设置过小，无法开启运费代付");
        dialog.setBtnText("修改免密支付额度", "取消");
        dialog.setListener(new TwoBtnDialog2.OnBtnClickListener() {
            @Override
            public void top(@Nullable DialogInterface dialogInterface) {
                Intent intent = new Intent(getActivity(), SjbToCcbAct.class);
                intent.putExtra("sceneId", SjbToCcbAct.Companion.getAgreement());
                startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void bottom(@Nullable DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Captains are attached only while the captain switch is on. The request model goes as the
     * "model" extra under request code 1001, and a 1002 result finishes this screen too.
     */
    public void toPreView() {
        Intent intent = new Intent(PushStockActivity.this, PreviewActivity.class);
        if (switchButton.isChecked()) {
            intent.putExtra("captainListJson", captainListJson);
        }
        intent.putExtra("model", pushRequestModel);
        startActivityForResult(intent, 1001);
    }

    int sxHeight;

    /**
     * Slides pop down by sxHeight over 300 ms and hides popLv only when the animation ends, so the
     * panel stays visible while it moves.
     */
    public void popOutAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(pop, "translationY", 0, sxHeight);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (popLv != null) {
                    popLv.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }


    /**
     * Does nothing unless popLv is visible. The cover is hidden at once, and the panel is hidden
     * after the slide finishes.
     */
    public void dismissPop() {
        if (popLv.getVisibility() == View.VISIBLE) {
            popCoverView.setVisibility(View.GONE);
            popOutAnim();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rule selection result. It shows the chosen mode's price view and copies the rule's
        // parameters into the request.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null && data.getExtras() != null) {
                tvAgentType.setText(data.getExtras().getString("agentName"));
                RuleListModel.ListBean ruleBean = data.getParcelableExtra("bean");
                currentAgentMode = data.getExtras().getInt("agentMode");
                // Clearing first matters: the same price view instances are re-added each time,
                // and adding a view that already has a parent throws.
                llContain.removeAllViews();
                if (currentAgentMode == 1) {//固定金额
                    llContain.setVisibility(View.VISIBLE);
                    llContain.addView(fixPriceView);
                    // The button stays disabled, with the cover shown, until the price field has
                    // text; calculatePriceSuccess enables it after an amount is priced.
                    btnAction.setEnabled(!TextUtils.isEmpty(fixPriceView.getPriceView().getText().toString().trim()));
                    coverView.setVisibility(TextUtils.isEmpty(fixPriceView.getPriceView().getText().toString().trim()) ? View.VISIBLE : View.GONE);
                    if (isEdit) {
                        // In edit mode, fixed mode takes the saved fee amount from bean's money
                        // string, while unit mode below takes the saved agentmoney.
                        pushRequestModel.setAgentFee(AppUtil.parseMoneyByInput2long(bean.getAgentmodedto().getMoney()));
                        pushRequestModel.setInfoFee(bean.getAgentmodedto().getInformationfees());
                        pushRequestModel.setVehicleFee(bean.getAgentmodedto().getVehiclefee());
                    }
                } else if (currentAgentMode == 2) {//单价
                    llContain.setVisibility(View.VISIBLE);
                    llContain.addView(unitPriceView);

                    // The unit count comes from the edited listing or from the new listing's
                    // model.
                    unitPriceView.initNum(isEdit ? bean.getAgentstockdto().getStockunit() : model.getUnit());
                    btnAction.setEnabled(!TextUtils.isEmpty(unitPriceView.getPriceView().getText().toString().trim()));
                    coverView.setVisibility(TextUtils.isEmpty(unitPriceView.getPriceView().getText().toString().trim()) ? View.VISIBLE : View.GONE);
                    if (isEdit) {
                        pushRequestModel.setAgentFee(bean.getAgentmodedto().getAgentmoney());
                        pushRequestModel.setInfoFee(bean.getAgentmodedto().getInformationfees());
                        pushRequestModel.setVehicleFee(bean.getAgentmodedto().getVehiclefee());
                    }
                } else {//无经纪费
                    btnAction.setEnabled(true);
                    coverView.setVisibility(View.GONE);
                    pushRequestModel.setAgentFee(0);
                    pushRequestModel.setInfoFee(0);
                    pushRequestModel.setVehicleFee(0);
                }
                String agentName = data.getExtras().getString("agentName");
                // The built-in names map to a null rule name and only a custom rule name is sent.
                // For example, "单价收取" gives null, while any other non-null name is stored as is.
                if (agentName != null && !agentName.equals("无经纪费") && !agentName.equals("固定金额") && !agentName.equals("单价收取")) {
                    pushRequestModel.setRuleName(agentName);
                } else {
                    pushRequestModel.setRuleName(null);
                }
                pushRequestModel.setAgentMode(currentAgentMode);
                // These rule values overwrite whatever onCreate restored from the edited listing.
                pushRequestModel.setAllowLossPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(ruleBean.getAllowlossunit()) ? "0.00" : ruleBean.getAllowlossunit()));
                pushRequestModel.setAllowUpPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(ruleBean.getAllowupunit()) ? "0.00" : ruleBean.getAllowupunit()));
                pushRequestModel.setUnitUpPrice(ruleBean.getUnitupprice());
                pushRequestModel.setCheckFee(ruleBean.getCheckforfee());
                pushRequestModel.setMoling(ruleBean.getPrecisionrule());
                pushRequestModel.setStockUnit(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(ruleBean.getUnitprice()) ? "0.00" : ruleBean.getUnitprice()));
            }
        }
        // The preview reported 1002, so this screen passes 1001 to its own caller and closes.
        if (requestCode == 1001 && resultCode == 1002) {
            setResult(1001);
            finish();
        } else if (requestCode == 100 && resultCode == 400) {
            // Captain picker result: the JSON is kept for the preview, and the label shows the
            // list size, such as "3个", or hides when the list is empty.
            captainListJson = data.getStringExtra("captainListJson");
            List beans = data.getParcelableArrayListExtra("list");
            if (beans != null && beans.size() > 0) {
                carLeaderCountTv.setVisibility(View.VISIBLE);
                carLeaderCountTv.setText(beans.size() + "个");
            } else {
                carLeaderCountTv.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void showEditDialog(int mode) {
        NormalDialog editDialog = NormalDialog.getInstance(this);
        dialog = editDialog;
        editDialog.withTitle(mode == 1 ? "固定金额" : "单价金额").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
        editDialog.withShowEdit();
        editDialog.withInputTip(mode == 1 ? ("最大固定金额" + maxFixPrice + "元") : ("最大单价金额" + maxUnitPrice + "元"));
        editDialog.setOkEditClick(text -> {
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(PushStockActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Compared in parsed form. For example, a cap of "500" with input "600" fails,
                // while "500" itself passes because the check is strictly greater.
                long amount = AppUtil.parseMoneyByInput2long(text);
                if (mode == 1) {
                    if (amount > AppUtil.parseMoneyByInput2long(maxFixPrice)) {
                        Toast.makeText(this, "经纪费已大于预设值，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    pushRequestModel.setAgentunitprice(0);
                    fixPriceView.initPrice(amount);
                } else if (mode == 2) {
                    if (amount > AppUtil.parseMoneyByInput2long(maxUnitPrice)) {
                        Toast.makeText(this, "经纪费已大于预设值，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    pushRequestModel.setAgentunitprice(amount);
                    unitPriceView.initPrice(amount);
                }
                // The dialog closes right after the request is sent; the button state is decided
                // later by calculatePriceSuccess or calculateFail.
                presenter.calculatePrice(stockcode, mode, amount);
                editDialog.dismiss();
            }

        });
        editDialog.withEditHint("请输入" + (mode == 1 ? "固定金额" : "单价金额"));
        editDialog.withEditInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        editDialog.addEditWatch(this);
        editDialog.show();

    }

    @Override
    public void calculatePriceSuccess(CalculatePriceModel model) {
        if (currentAgentMode == 1) {
            fixPriceView.initData(model.getInformationfees(), model.getVehiclefee());
        } else if (currentAgentMode == 2) {
            unitPriceView.initData(model.getInformationfees(), model.getVehiclefee());
            unitPriceView.initTotal(model.getAgentmoney());
        }
        pushRequestModel.setAgentFee(model.getAgentmoney());
        pushRequestModel.setInfoFee(model.getInformationfees());
        pushRequestModel.setVehicleFee(model.getVehiclefee());
        btnAction.setEnabled(true);
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void calculateFail(String msg) {
        // A failed calculation locks submission until a later calculation succeeds.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        btnAction.setEnabled(false);
        coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Keeps at most two digits after the point. For "12.345", the point index is 2 and 6 -
            // 1 - 2 = 3 > 2, so the text is cut to the first 5 characters, "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                dialog.getEdit().setText(s);
                dialog.getEdit().setSelection(s.length());
            }
        }

        // A lone "." becomes "0." with the cursor placed after the point.
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            dialog.getEdit().setText(s);
            dialog.getEdit().setSelection(2);
        }

        // A leading zero may only be followed by a point. "05" is cut back to "0", while "0.5" is
        // kept.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                dialog.getEdit().setText(s.subSequence(0, 1));
                dialog.getEdit().setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getDetailSuccess(StockDetailModel model) {
        if (model != null && model.driverCaptains != null && model.driverCaptains.size() > 0) {
            switchButton.setChecked(true);
            lineView.setVisibility(View.VISIBLE);
            choiceLv.setVisibility(View.VISIBLE);
            carLeaderCountTv.setText(model.driverCaptains.size() + "个");
            carLeaderCountTv.setVisibility(View.VISIBLE);
            captainListJson = new Gson().toJson(model.driverCaptains);
        } else {
            switchButton.setChecked(false);
            lineView.setVisibility(View.GONE);
            choiceLv.setVisibility(View.GONE);

        }
    }

    @Override
    public void getDetailFail(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void queryServiceFeeSuccess(ServiceFeeModel model) {

    }

    @Override
    public void queryServiceFeeFail(String msg) {

    }

    @Override
    protected void addAction() {

    }

    /**
     * Container for whichever price view matches the current mode. It is assigned in initView and
     * emptied before each re-add in onActivityResult.
     */
    private LinearLayout llContain;

}

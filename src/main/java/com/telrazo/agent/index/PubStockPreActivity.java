/*
 * Collects the fee, pay-on-behalf and captain settings for a stock listing, then hands a
 * PushRequestModel to PreviewActivity. In edit mode it starts from the "bean" extra, and for a new
 * listing from the "model" extra. onCreate fills the request and asks the presenter for limits,
 * the service-fee rate and, when editing, the stock details. The presenter callbacks then set the
 * views and add more request fields. The next button checks the fee limits, that config was loaded
 * and that captains were chosen. When dfSwitchBtn is on, it also checks the wallet state (from a
 * bus event or two network calls) before opening the preview. Child screens report back through
 * onActivityResult by request code.
 */
package com.telrazo.agent.index;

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
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.dialog.OneBtnDialog;
import com.telrazo.agent.widget.dialog.TwoBtnDialog2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * class describe： 发布货源 预览
 */
public class PubStockPreActivity extends BaseActivity<PushStockContact.IPushStockPresenter> implements
        PushStockContact.IPushStockView, View.OnClickListener, TextWatcher {

    /**
     * Static handle to the live screen. It is set in onCreate and reset to null in onDestroy.
     */
    public static PubStockPreActivity instance = null;

    private FrameLayout flAgentFee;
    private TextView tvDfTitle;
    private TextView tvAgentType;
    private LinearLayout llContain;
    private FixPriceView fixPriceView;
    private UnitPriceView unitPriceView;
    private Button btnAction;
    private View coverView;
    /**
     * Comes from the "edit" extra. It decides everywhere below whether data is read from bean (an
     * existing listing) or from model (a new one).
     */
    private boolean isEdit = false;
    private RelativeLayout flDaifu;
    private StockQueryModel.ListBean bean;

    private String stockCode;
    private String agentCode;

    /**
     * 0 means no fee, 1 means fixed amount shown in fixPriceView, and 2 means unit price shown in
     * unitPriceView. Any value other than 1 or 2 is treated as 0 when fees are written.
     */
    private int currentAgentMode = 0;

    private NormalDialog dialog;

    /**
     * Both limits stay empty strings until updateBeforeSuccess fills them. They are compared after
     * parseMoneyByInput2long in onClick and showEditDialog.
     */
    private String maxFixPrice = "";
    private String maxUnitPrice = "";
    private boolean isfix = false;

    private LinearLayout llDF;

    /**
     * Built up across onCreate, initData, the presenter callbacks and onActivityResult. It is sent
     * as the "model" extra in toPreView.
     */
    private PushRequestModel pushRequestModel;

    /**
     * Only the updateBefore callbacks change this flag. The next button stops with a toast while
     * it is false.
     */
    private boolean isGetConfig = false;// 是否成功获取配置参数

    private StockDetailModel model;
    private SwitchButton dfSwitchBtn;
    /**
     * Last result received in ccbEvent. While it is null, the next button checks the wallet over
     * the network through getCcbWalletTips.
     */
    private CcbBackModel ccbBackModel;

    RelativeLayout choiceLv;
    /**
     * JSON of the chosen captains, set by the SelectCaptainActivity result or by getDetailSuccess.
     * It must be non-empty when switchButton is on.
     */
    String captainListJson;
    TextView carLeaderCountTv;

    private View lineView;//分割线
    private SwitchButton switchButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("发布货源");
        setContentView(R.layout.activity_public_stock_pre);
        instance = this;
        isEdit = getIntent().getBooleanExtra("edit", false);
        initView();
        // The request is created after initView and before either branch fills it. Both branches
        // write into it.
        pushRequestModel = new PushRequestModel();
        if (isEdit) {
            bean = getIntent().getParcelableExtra("bean");
            if (bean != null) {
                stockCode = bean.getAgentstockdto().getStockcode();
                agentCode = bean.getStockagentcode();
            }

            if (bean != null) {
                // Empty rule amounts fall back to "0.00", so parseMoneyByInput2long always gets
                // numeric text here.
                pushRequestModel.setAllowLossPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(bean.getAgentmodedto().getAllowlossunit()) ? "0.00" : bean.getAgentmodedto().getAllowlossunit()));
                pushRequestModel.setAllowUpPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(bean.getAgentmodedto().getAllowupunit()) ? "0.00" : bean.getAgentmodedto().getAllowupunit()));
                pushRequestModel.setUnitUpPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(bean.getAgentmodedto().getUnitupprice()) ? "0.00" : bean.getAgentmodedto().getUnitupprice()));
                pushRequestModel.setCheckFee(bean.getAgentmodedto().getCheckforfee());
                pushRequestModel.setMoling(bean.getAgentmodedto().getPrecisionrule());
                pushRequestModel.setStockUnit(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(bean.getAgentmodedto().getRuleunitprice()) ? "0.00" : bean.getAgentmodedto().getRuleunitprice()));
                pushRequestModel.setAgentunitprice(bean.getAgentmodedto().getAgentunitprice());
                pushRequestModel.setOffFee(bean.getAgentmodedto().getOfflineserverfees());
            }
            // Stock details are requested only in edit mode. Their callback restores the captain
            // switch and the count.
            if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(agentCode)) {
                presenter.requestData(stockCode, agentCode);
            }
        } else {
            model = getIntent().getParcelableExtra("model");
            if (model != null) {
                stockCode = model.getStockcode();
                agentCode = model.getStockagentcode();
            }
            // A new listing starts with every rule amount at zero. onActivityResult fills them in
            // once a rule is picked.
            pushRequestModel.setAllowLossPrice(0);
            pushRequestModel.setAllowUpPrice(0);
            pushRequestModel.setUnitUpPrice(0);
            pushRequestModel.setCheckFee(0);
            pushRequestModel.setMoling(0);
            pushRequestModel.setStockUnit(0);

        }
        // Editing starts with the button enabled because fees already exist. A new listing waits
        // for offline pay, a no-fee rule or calculatePriceSuccess.
        btnAction.setEnabled(isEdit);
        pushRequestModel.setStockCode(stockCode);
        pushRequestModel.setAgentCode(agentCode);

        // When either code is missing, no updateBefore callback ever runs. isGetConfig then stays
        // false and initData is never called.
        if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(agentCode)) {
            presenter.updateBefore(stockCode, agentCode);
            presenter.queryServiceFee(); //请求折扣参数
        }
    }

    @Override
    protected void addAction() {

    }

    private void initView() {
        flAgentFee = (FrameLayout) findViewById(R.id.fl_agent_fee);

        flDaifu = (RelativeLayout) findViewById(R.id.fl_df);
        flDaifu.setOnClickListener(this);
        flAgentFee.setOnClickListener(this);
        tvDfTitle = (TextView) findViewById(R.id.tv_df_title);
        tvAgentType = (TextView) findViewById(R.id.tv_agent_type);
        llContain = (LinearLayout) findViewById(R.id.ll_contain);
        // Both fee views are built in code, not inflated. Only one of them is added to llContain,
        // and only once mode 1 or 2 applies.
        fixPriceView = new FixPriceView(this, true);
        unitPriceView = new UnitPriceView(this, true);
        btnAction = (Button) findViewById(R.id.btn_action);
        coverView = findViewById(R.id.cover_View);
        btnAction.setOnClickListener(this);
        llDF = (LinearLayout) findViewById(R.id.ll_df);
        switchButton = (SwitchButton) findViewById(R.id.switchBtn);
        lineView = findViewById(R.id.line);
        choiceLv = (RelativeLayout) findViewById(R.id.choiceLv);
        carLeaderCountTv = (TextView) findViewById(R.id.carLeaderCountTv);
        ImageView carLeaderIv = (ImageView) findViewById(R.id.carLeaderIv);
        dfSwitchBtn = (SwitchButton) findViewById(R.id.dfSwitchBtn);
        // This switch shows or hides the llDF panel and sets the request's flag. Its checked state
        // is read again in onClick to decide whether the wallet check runs.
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

        // Info dialog about captains collecting freight. Its single button only closes it.
        carLeaderIv.setOnClickListener(view -> {
            final OneBtnDialog dialog2 = new OneBtnDialog(getActivity());
            dialog2.setTitle("由车队长代收运费");
            dialog2.setMessage("开关打开后，货源只允许加入车队的司机接单，并且运费将转账给接单司机的车队长");
            dialog2.setPositiveBtn("知道了", dialog1 -> {

            });
            dialog2.show();
        });

        // This switch only toggles the divider and the picker row. Requiring a captain is enforced
        // later in onClick.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lineView.setVisibility(View.VISIBLE);
                choiceLv.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
                choiceLv.setVisibility(View.GONE);
            }
        });

        // Request code 100, with the current selection JSON passed along. onActivityResult reads
        // the reply only when resultCode is 400.
        choiceLv.setOnClickListener(v -> {
            Intent selectCaptainIntent = SelectCaptainActivity.intentBuilder(PubStockPreActivity.this);
            selectCaptainIntent.putExtra("captainListJson", captainListJson);
            startActivityForResult(selectCaptainIntent, 100);
        });
    }

    @Override
    protected PushStockContact.IPushStockPresenter createPresenter() {
        return new PushStockPresenterImpl();
    }

    /**
     * Stores the limits and isfix, which is later passed to SelectRuleActivity. A true isBehave
     * disables the df row and greys its title before initData runs.
     */
    @Override
    public void updateBeforeSuccess(StockUpdateModel model) {
        isGetConfig = true;
        maxFixPrice = model.getMaxagentmoney();
        maxUnitPrice = model.getUnitmax();
        isfix = model.isFixedmoney();

        flDaifu.setEnabled(!model.isBehave());
        tvDfTitle.setTextColor(model.isBehave() ? Color.GRAY : Color.parseColor("#333333"));
        initData(model.isBehave());
    }

    @Override
    public void updateBeforeFail(String msg) {
        // On failure the config flag is cleared, but initData still runs with isBehave false so
        // the screen is still populated.
        isGetConfig = false;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        initData(false);
    }

    /**
     * Sets up the df switch and the fee row from model (new listing) or bean (edit). A true
     * finalIsbehave forces advanceexpenditured to 1. When laterpaystate is also 2, it checks and
     * locks the switch. Otherwise the switch is enabled and follows the stored value for a new
     * listing, or starts unchecked when editing.
     */
    private void initData(boolean finalIsbehave) {

        if (!isEdit) {
            // The df row is visible only when laterpaystate equals 2.
            flDaifu.setVisibility(model.getLaterpaystate() == 2 ? View.VISIBLE : View.GONE);
            if (finalIsbehave) {
                if (model.getLaterpaystate() != 2) {
                    llDF.setVisibility(View.GONE);
                } else {
                    dfSwitchBtn.setChecked(true);
                    dfSwitchBtn.setEnabled(false);
                    llDF.setVisibility(View.VISIBLE);
                }
                pushRequestModel.setAdvanceexpenditured(1);
            } else {
                dfSwitchBtn.setEnabled(true);
                // For a new listing, advanceexpenditured 0 means unchecked and the panel hidden.
                // Any other value checks the switch and shows the panel.
                dfSwitchBtn.setChecked(model.getAdvanceexpenditured() == 0 ? false : true);
                llDF.setVisibility(model.getAdvanceexpenditured() == 0 ? View.GONE : View.VISIBLE);
                pushRequestModel.setAdvanceexpenditured(model.getAdvanceexpenditured());
            }
        } else {
            flDaifu.setVisibility(bean.getAgentstockdto().getLaterpaystate() == 2 ? View.VISIBLE : View.GONE);
            if (finalIsbehave) {
                if (bean.getAgentstockdto().getLaterpaystate() != 2) {
                    llDF.setVisibility(View.GONE);
                } else {
                    dfSwitchBtn.setChecked(true);
                    dfSwitchBtn.setEnabled(false);
                    llDF.setVisibility(View.VISIBLE);
                }
                pushRequestModel.setAdvanceexpenditured(1);
            } else {
                dfSwitchBtn.setEnabled(true);
                // When editing, the switch always starts off, yet the request keeps the bean's
                // stored value. onClick sets 1 only if the user turns the switch on.
                dfSwitchBtn.setChecked(false);
                llDF.setVisibility(View.GONE);
                pushRequestModel.setAdvanceexpenditured(bean.getAgentmodedto().getAdvanceexpenditured());
            }
        }
        // For an offline-pay new listing, the fee row is locked to "no fee", all three fees become
        // 0 and the button is enabled. A new listing always gets mode 0 at this point.
        if (!isEdit) {
            flAgentFee.setEnabled(!model.isOfflinepay());
            if (model.isOfflinepay()) {
                tvAgentType.setText("无服务费");
                btnAction.setEnabled(true);
                coverView.setVisibility(View.GONE);
                pushRequestModel.setAgentFee(0);
                pushRequestModel.setInfoFee(0);
                pushRequestModel.setVehicleFee(0);
            }
            pushRequestModel.setAgentMode(0);
        } else {
            // In edit mode the cover is always hidden, whatever the restored mode.
            coverView.setVisibility(View.GONE);
            if (bean.getAgentstockdto().isOfflinepay()) {
                flAgentFee.setEnabled(!bean.getAgentstockdto().isOfflinepay());
                tvAgentType.setText("无服务费");
                currentAgentMode = 0;
            } else {
                // Restores the saved mode and adds the matching view with stored values.
                // calculatePrice is then requested so calculatePriceSuccess refreshes the fee
                // breakdown and the actual price.
                currentAgentMode = bean.getAgentmodedto().getStockagentmode();
                if (currentAgentMode == 1) {
                    tvAgentType.setText(TextUtils.isEmpty(bean.getAgentmodedto().getRulename()) ? "固定金额" : bean.getAgentmodedto().getRulename());
                    llContain.addView(fixPriceView);
                    fixPriceView.initPrice(bean.getAgentmodedto().getAgentmoney());
                    fixPriceView.initData(bean.getAgentmodedto().getInformationfees(), bean.getAgentmodedto().getVehiclefee());
                    presenter.calculatePrice(stockCode, currentAgentMode, bean.getAgentmodedto().getAgentmoney());
                } else if (currentAgentMode == 2) {
                    tvAgentType.setText(TextUtils.isEmpty(bean.getAgentmodedto().getRulename()) ? "单价收取" : bean.getAgentmodedto().getRulename());
                    llContain.addView(unitPriceView);
                    // In unit mode, getMoney is the unit price and getAgentmoney is the total.
                    // Only a named rule copies the unit price into stockUnit.
                    unitPriceView.initPrice(AppUtil.parseMoneyByInput2long(bean.getAgentmodedto().getMoney()));
                    if (!TextUtils.isEmpty(bean.getAgentmodedto().getRulename())) {
                        pushRequestModel.setStockUnit(AppUtil.parseMoneyByInput2long(bean.getAgentmodedto().getMoney()));
                    }
                    unitPriceView.initTotal(bean.getAgentmodedto().getAgentmoney());
                    unitPriceView.initNum(bean.getAgentstockdto().getStockunit());
                    unitPriceView.initData(bean.getAgentmodedto().getInformationfees(), bean.getAgentmodedto().getVehiclefee());
                    presenter.calculatePrice(stockCode, currentAgentMode, AppUtil.parseMoneyByInput2long(bean.getAgentmodedto().getMoney()));
                } else {
                    tvAgentType.setText(TextUtils.isEmpty(bean.getAgentmodedto().getRulename()) ? "无服务费" : bean.getAgentmodedto().getRulename());
                }
                // The fee row can be clicked only when no rule name is stored. A named rule also
                // has its trailing drawable removed.
                flAgentFee.setEnabled(TextUtils.isEmpty(bean.getAgentmodedto().getRulename()));
                if (!TextUtils.isEmpty(bean.getAgentmodedto().getRulename())) {
                    tvAgentType.setCompoundDrawables(null, null, null, null);
                }
            }
            // Mode 0 zeroes all three fees. Other modes copy the bean's stored amounts, which
            // calculatePriceSuccess may overwrite later.
            pushRequestModel.setAgentFee(currentAgentMode == 0 ? 0 : bean.getAgentmodedto().getAgentmoney());
            pushRequestModel.setInfoFee(currentAgentMode == 0 ? 0 : bean.getAgentmodedto().getInformationfees());
            pushRequestModel.setVehicleFee(currentAgentMode == 0 ? 0 : bean.getAgentmodedto().getVehiclefee());
            pushRequestModel.setAgentMode(currentAgentMode);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action://下一步
                // Limits are checked here only when editing, after stripping "¥" from the shown
                // price. Amounts entered through showEditDialog were already checked there.
                if (isEdit) {//编辑时 不让服务费大于设置值
                    if (currentAgentMode == 1) {
                        String agentFee = fixPriceView.getPriceView().getText().toString().replace("¥", "").trim();
                        if (!TextUtils.isEmpty(agentFee)) {
                            long newLongCost = AppUtil.parseMoneyByInput2long(agentFee);
                            if (newLongCost > AppUtil.parseMoneyByInput2long(maxFixPrice)) {
                                Toast.makeText(this, "服务费已大于预设值，请重新输入", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    if (currentAgentMode == 2) {
                        String agentFee = unitPriceView.getPriceView().getText().toString().replace("¥", "").trim();
                        if (!TextUtils.isEmpty(agentFee)) {
                            long newLongCost = AppUtil.parseMoneyByInput2long(agentFee);
                            if (newLongCost > AppUtil.parseMoneyByInput2long(maxUnitPrice)) {
                                Toast.makeText(this, "服务费已大于预设值，请重新输入", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }

                // Order of checks: fee limit, then loaded config, then captain selection. Each
                // failure shows a toast and stops the click.
                if (!isGetConfig) {
                    Toast.makeText(this, "没有成功获取相关配置", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (switchButton.isChecked() && TextUtils.isEmpty(captainListJson)) {
                    Toast.makeText(this, "请选择车队长", Toast.LENGTH_SHORT).show();
                } else {
                    // Turning the switch on forces 1. With the switch off, the value written by
                    // initData is sent, or the 0 set when the user turned it off.
                    if (dfSwitchBtn.isChecked()) {
                        pushRequestModel.setAdvanceexpenditured(1);
                    }
                    if (dfSwitchBtn.isChecked()) {
                        // No bus result yet, so the wallet state is fetched over the network and
                        // decides the next step.
                        if (ccbBackModel == null) {
                            getCcbWalletTips();
                        } else if (ccbBackModel.getList() != null && ccbBackModel.getList().getScence() != null
                                && ccbBackModel.getList().getScence().equals("agreementPay")) {
                            // A needPwd value of "1" means the first payment each day needs a
                            // password, so the user is sent to change that setting.
                            if (ccbBackModel.getList().getNeedPwd() != null && ccbBackModel.getList().getNeedPwd().equals("1")) {
                                showPwdDialog();
                            } else {
                                try {
                                    double singleTransLimit = Double.parseDouble(ccbBackModel.getList().getEveryLimit());
                                    // Freight for editing is parsed from the bean's text after
                                    // removing "元". For a new listing it is getFreightrates
                                    // divided by 10000. For example, 1500000 becomes 150.0.
                                    double freightrates = isEdit ? (bean != null && bean.getAgentstockdto() != null ? Double.parseDouble((bean.getAgentstockdto().getFreightrates().replaceAll("元", ""))) : 0) : BigDecimal.valueOf(model.getFreightrates()).divide(BigDecimal.valueOf(10000)).doubleValue();
                                    double fee = 0;
                                    if (currentAgentMode == 1) {
                                        fee = Double.parseDouble(fixPriceView.getPriceView().getText().toString().replace("¥", "")
                                                .trim());
                                    } else if (currentAgentMode == 2) {
                                        fee = Double.parseDouble(unitPriceView.getPriceView().getText().toString().replace("¥", "")
                                                .trim());
                                    }
                                    // Freight minus the shown fee must fit within the
                                    // single-payment limit. Example: limit 100, freight 150, fee
                                    // 20 gives 100 < 130, so the dialog appears. A limit of 200
                                    // opens the preview.
                                    if (singleTransLimit < (freightrates - fee)) {
                                        showOneOrderDialog();
                                    } else {
                                        toPreView();
                                    }
                                } catch (NumberFormatException e) {
                                    // An unparseable limit or price text falls back to the network
                                    // wallet check.
                                    getCcbWalletTips();
                                }
                            }
                        } else {
                            // A bus result with another scene or no list is checked again over
                            // the network.
                            getCcbWalletTips();
                        }
                    } else {
                        toPreView();
                    }
                }
                break;
            case R.id.fl_df://代付
                break;
            case R.id.fl_agent_fee://服务费
                // Request code 1000. onActivityResult applies the chosen rule only when resultCode
                // is 1001 and extras are present.
                Intent intent = new Intent(PubStockPreActivity.this, SelectRuleActivity.class);
                intent.putExtra("isfix", isfix);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores the result for the next click and repeats onClick's limit check. Unlike onClick, a
     * passing check does not open the preview, and parse errors are only printed.
     */
    @Subscribe
    public void ccbEvent(CcbBackModel ccbBackModel) {//建行页面返回的结果
        this.ccbBackModel = ccbBackModel;
        if (ccbBackModel.getList() != null && ccbBackModel.getList().getScence() != null && ccbBackModel.getList().getScence().equals("agreementPay")) {
            if (ccbBackModel.getList().getNeedPwd() != null && ccbBackModel.getList().getNeedPwd().equals("1")) {
                showPwdDialog();
            } else {
                try {
                    double singleTransLimit = Double.parseDouble(ccbBackModel.getList().getEveryLimit());
                    double freightrates = isEdit ? (bean != null && bean.getAgentstockdto() != null ? Double.parseDouble(bean.getAgentstockdto().getFreightrates().replaceAll("元", "")) : 0) : BigDecimal.valueOf(model.getFreightrates()).divide(BigDecimal.valueOf(10000)).doubleValue();
                    double fee = 0;
                    if (currentAgentMode == 1) {
                        fee = Double.parseDouble(fixPriceView.getPriceView().getText().toString().replace("¥", "")
                                .trim());
                    } else if (currentAgentMode == 2) {
                        fee = Double.parseDouble(unitPriceView.getPriceView().getText().toString().replace("¥", "")
                                .trim());
                    }
                    if (singleTransLimit < freightrates - fee) {
                        showOneOrderDialog();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the wallet state. Account type 0 or 1 goes straight to the preview, and any other
     * type continues with queryCcbInfo. Both callbacks return early once the activity is
     * destroyed.
     */
    private void getCcbWalletTips() {
        showLoading("请稍后");
        NetRequest.getInstance().ccbWalletState()
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver<CcbWalletStateModel>() {
                    @Override
                    protected void onError(String msg) {
                        if (isDestroyed()) return;
                        disLoading();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess2(CcbWalletStateModel responseBean) {
                        if (isDestroyed()) return;
                        disLoading();
                        if (responseBean.getAccountType() == 0 ||
                                responseBean.getAccountType() == 1) {
                            toPreView();
                        } else {
                            queryCcbInfo();
                        }
                    }

                    @Override
                    protected void onSuccess(String responseBean) {
                    }
                });
    }

    /**
     * Parses the raw body with Gson in onSuccess. isFreePwd 0 offers to enable the setting, and
     * verifyPasswordMark 1 asks the user to change the password rule. Otherwise it runs the same
     * freight-minus-fee limit test as onClick. The local model shadows the field, hence
     * PubStockPreActivity.this.model below.
     */
    public void queryCcbInfo() {
        showLoading("请稍后");
        NetRequest.getInstance().queryCcbInfo().compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver<CcbInfoModel>() {
                    @Override
                    protected void onError(String msg) {
                        if (isDestroyed()) return;
                        disLoading();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onSuccess(String responseBody) {
                        if (isDestroyed()) return;
                        disLoading();
                        try {
                            Gson gson = new Gson();
                            CcbInfoModel model = gson.fromJson(responseBody, CcbInfoModel.class);
                            if (model.isSuccess()) {
                                if (model.isFreePwd() == 0) { //去开通
                                    showFreePwdDialog(model.getDayMaxMoneyHis(), model.getOneOrderMaxMoneyHis());
                                } else if (model.getVerifyPasswordMark() == 1) {
                                    showPwdDialog();
                                } else {
                                    try {
                                        double singleTransLimit = Double.parseDouble(model.getSingleTransLimit());
                                        double freightrates = isEdit ? (bean != null && bean.getAgentstockdto() != null ? Double.parseDouble(bean.getAgentstockdto().getFreightrates().replaceAll("元", "")) : 0) : BigDecimal.valueOf(PubStockPreActivity.this.model.getFreightrates()).divide(BigDecimal.valueOf(10000)).doubleValue();
                                        double fee = 0;
                                        if (currentAgentMode == 1) {
                                            fee = Double.parseDouble(fixPriceView.getPriceView().getText().toString().replace("¥", "")
                                                    .trim());
                                        } else if (currentAgentMode == 2) {
                                            fee = Double.parseDouble(unitPriceView.getPriceView().getText().toString().replace("¥", "")
                                                    .trim());
                                        }
                                        if (singleTransLimit < freightrates - fee) {
                                            showOneOrderDialog();
                                        } else {
                                            toPreView();
                                        }
                                    } catch (NumberFormatException e) {
                                        toastInfo("查询数据失败！");
                                    }
                                }
                            } else {
                                if (model.needToast()) {
                                    Toast.makeText(getApplicationContext(), model.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Non-cancellable dialog listing the current per-order and daily limits as two orange lines.
     * The top button opens SjbToCcbAct with the agreement scene.
     */
    @SuppressLint("SetTextI18n")
    public void showFreePwdDialog(String dayMax, String orderMax) {
        TwoBtnDialog2 twoBtnDialog = new TwoBtnDialog2(PubStockPreActivity.this);
        twoBtnDialog.setTitle("开通免密支付");
        twoBtnDialog.setCancelable(false);
        twoBtnDialog.setCanceledOnTouchOutside(false);
        twoBtnDialog.setContent("开启运费代付需先开通免密支付，请设置不低于以下数额的免密支付额度：");

        twoBtnDialog.setBtnText("开通免密支付", "取消");
        twoBtnDialog.setListener(new TwoBtnDialog2.OnBtnClickListener() {
            @Override
            public void top(@Nullable DialogInterface dialog) {
                Intent intent = new Intent(getActivity(), SjbToCcbAct.class);
                intent.putExtra("sceneId", SjbToCcbAct.Companion.getAgreement());
                startActivity(intent);
                twoBtnDialog.dismiss();
            }

            @Override
            public void bottom(@Nullable DialogInterface dialog) {
                twoBtnDialog.dismiss();
            }
        });

        ArrayList list = new ArrayList<>();
        TextView tv1 = new TextView(this);
        tv1.setText("您当前代付运费单笔最高￥" + orderMax + "，");
        tv1.setTextColor(Color.parseColor("#ff9900"));
        tv1.setTextSize(13f);
        tv1.setLineSpacing(24f, 1f);
        list.add(tv1);

        TextView tv2 = new TextView(this);
        tv2.setText("单日累计代付最高￥" + dayMax + "；");
        tv2.setTextColor(Color.parseColor("#ff9900"));
        tv2.setTextSize(13f);
        tv2.setLineSpacing(24f, 1f);
        list.add(tv2);

        twoBtnDialog.setContentList(list);
        twoBtnDialog.show();
    }

    /**
     * Non-cancellable, single-button dialog that opens SjbToCcbAct with the agreement scene and
     * then dismisses itself.
     */
    public void showPwdDialog() {
        OneBtnDialog dialog = new OneBtnDialog(this);
        dialog.setTitle("修改免密支付");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("您设置了单日首笔需要输入支付密码，这将导致您每日第一笔代付运费无法免密支付，影响企业代付业务，请修改");
        dialog.setPositiveBtn("去修改", di -> {
            Intent intent = new Intent(getActivity(), SjbToCcbAct.class);
            intent.putExtra("sceneId", SjbToCcbAct.Companion.getAgreement());
            startActivity(intent);
            di.dismiss();
        });
        dialog.show();
    }

    /**
     * Shown when freight minus fee exceeds the single-payment limit. The top button opens
     * SjbToCcbAct to raise it.
     */
    public void showOneOrderDialog() {
        TwoBtnDialog2 twoBtnDialog = new TwoBtnDialog2(PubStockPreActivity.this);
        twoBtnDialog.setTitle("修改免密支付");
        twoBtnDialog.setCancelable(false);
        twoBtnDialog.setCanceledOnTouchOutside(false);
        twoBtnDialog.setContent("您单笔免密支付限额设置过小，无法开启运费代付");

        twoBtnDialog.setBtnText("修改免密支付额度", "取消");
        twoBtnDialog.setListener(new TwoBtnDialog2.OnBtnClickListener() {
            @Override
            public void top(@Nullable DialogInterface dialog) {
                Intent intent = new Intent(getActivity(), SjbToCcbAct.class);
                intent.putExtra("sceneId", SjbToCcbAct.Companion.getAgreement());
                startActivity(intent);
                twoBtnDialog.dismiss();
            }

            @Override
            public void bottom(@Nullable DialogInterface dialog) {
                twoBtnDialog.dismiss();
            }
        });
        twoBtnDialog.show();
    }

    /**
     * Captains are attached only when the switch is on. Request 1001 and a PreviewActivity result
     * of 1002 close this screen with result 1001.
     */
    public void toPreView() {
        Intent intent = new Intent(PubStockPreActivity.this, PreviewActivity.class);
        if (switchButton.isChecked()) {
            intent.putExtra("captainListJson", captainListJson);
        }
        intent.putExtra("model", pushRequestModel);
        startActivityForResult(intent, 1001);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1001 && data != null && data.getExtras() != null) {
            tvAgentType.setText(data.getExtras().getString("agentName"));
            RuleListModel.ListBean modeDto = data.getParcelableExtra("bean");

            // Mode comes from the picker. Removing all views first ensures only the matching fee
            // view stays in llContain.
            currentAgentMode = data.getExtras().getInt("agentMode");
            llContain.removeAllViews();
            if (currentAgentMode == 1) {
                llContain.addView(fixPriceView);
                // The button is enabled only if the view already shows a price. Otherwise the
                // cover stays up until calculatePriceSuccess.
                btnAction.setEnabled(!TextUtils.isEmpty(fixPriceView.getPriceView().getText().toString().trim()));
                coverView.setVisibility(TextUtils.isEmpty(fixPriceView.getPriceView().getText().toString().trim()) ? View.VISIBLE : View.GONE);
                if (isEdit) {
                    // Editing resets the fees from the bean. A new listing keeps its earlier
                    // values until a calculation succeeds.
                    pushRequestModel.setAgentFee(AppUtil.parseMoneyByInput2long(bean.getAgentmodedto().getMoney()));
                    pushRequestModel.setInfoFee(bean.getAgentmodedto().getInformationfees());
                    pushRequestModel.setVehicleFee(bean.getAgentmodedto().getVehiclefee());
                }
            } else if (currentAgentMode == 2) {
                llContain.addView(unitPriceView);
                unitPriceView.initNum(isEdit ? bean.getAgentstockdto().getStockunit() : model.getUnit());
                btnAction.setEnabled(!TextUtils.isEmpty(unitPriceView.getPriceView().getText().toString().trim()));
                coverView.setVisibility(TextUtils.isEmpty(unitPriceView.getPriceView().getText().toString().trim()) ? View.VISIBLE : View.GONE);

                if (isEdit) {
                    pushRequestModel.setAgentFee(bean.getAgentmodedto().getAgentmoney());
                    pushRequestModel.setInfoFee(bean.getAgentmodedto().getInformationfees());
                    pushRequestModel.setVehicleFee(bean.getAgentmodedto().getVehiclefee());
                }
            } else {
                btnAction.setEnabled(true);
                coverView.setVisibility(View.GONE);

                pushRequestModel.setAgentFee(0);
                pushRequestModel.setInfoFee(0);
                pushRequestModel.setVehicleFee(0);
            }

            // The three default names are not stored, so picking "固定金额" clears any earlier custom
            // rule name while a custom name replaces it.
            String ruleName = data.getExtras().getString("agentName");
            if (ruleName != null) {
                if (!ruleName.equals("无服务费") && !ruleName.equals("固定金额") && !ruleName.equals("单价收取")) {
                    pushRequestModel.setRuleName(ruleName);
                } else {
                    pushRequestModel.setRuleName(null);
                }
            }
            pushRequestModel.setAgentMode(currentAgentMode);
            // Rule amounts use the same "0.00" fallback as onCreate. unitupprice is copied without
            // parsing.
            pushRequestModel.setAllowLossPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(modeDto.getAllowlossunit()) ? "0.00" : modeDto.getAllowlossunit()));
            pushRequestModel.setAllowUpPrice(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(modeDto.getAllowupunit()) ? "0.00" : modeDto.getAllowupunit()));
            pushRequestModel.setUnitUpPrice(modeDto.getUnitupprice());
            pushRequestModel.setCheckFee(modeDto.getCheckforfee());
            pushRequestModel.setMoling(modeDto.getPrecisionrule());
            pushRequestModel.setStockUnit(AppUtil.parseMoneyByInput2long(TextUtils.isEmpty(modeDto.getUnitprice()) ? "0.00" : modeDto.getUnitprice()));

        }
        // PreviewActivity finished the publish, so this screen passes 1001 back and closes.
        if (requestCode == 1001 && resultCode == 1002) {
            setResult(1001);
            finish();
        } else if (requestCode == 100 && resultCode == 400) {
            // The count label shows the list size, for example "3个", and is hidden for an empty or
            // missing list.
            captainListJson = data.getStringExtra("captainListJson");
            List captainBeans = data.getParcelableArrayListExtra("list");
            if (captainBeans != null && captainBeans.size() > 0) {
                carLeaderCountTv.setVisibility(View.VISIBLE);
                carLeaderCountTv.setText(captainBeans.size() + "个");
            } else {
                carLeaderCountTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 1 edits the fixed amount and type 2 the unit price, each checked against its limit. The
     * dialog stays open on empty or oversized input. A valid value updates the view and
     * agentunitprice (0 for fixed), then asks calculatePrice using type as the mode.
     */
    public void showEditDialog(final int type) {
        dialog = NormalDialog.getInstance(this);
        final NormalDialog editDialog = dialog;
        dialog.withTitle(type == 1 ? "固定金额" : "单价金额")
                .withTitleBold()
                .withTitleColor(getResources().getColor(R.color.colorPrimary));
        dialog.withShowEdit();
        dialog.withInputTip(type == 1 ? "最大固定金额" + maxFixPrice + "元" : "最大单价金额" + maxUnitPrice + "元");
        dialog.setOkEditClick(inputText -> {
            if (TextUtils.isEmpty(inputText)) {
                Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            long newLongCost = AppUtil.parseMoneyByInput2long(inputText);
            if (type == 1) {
                if (newLongCost > AppUtil.parseMoneyByInput2long(maxFixPrice)) {
                    Toast.makeText(this, "服务费已大于预设值，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                pushRequestModel.setAgentunitprice(0);
                fixPriceView.initPrice(newLongCost);
            } else if (type == 2) {
                if (newLongCost > AppUtil.parseMoneyByInput2long(maxUnitPrice)) {
                    Toast.makeText(this, "服务费已大于预设值，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                pushRequestModel.setAgentunitprice(newLongCost);
                unitPriceView.initPrice(newLongCost);
            }
            presenter.calculatePrice(stockCode, type, newLongCost);
            editDialog.dismiss();
        });
        dialog.withEditHint("请输入" + (type == 1 ? "固定金额" : "单价金额"));
        dialog.withEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // This activity is the watcher, so onTextChanged rewrites this dialog's edit field through
        // the dialog field.
        dialog.addEditWatch(this);
        dialog.show();
    }

    /**
     * Uses the rate from queryServiceFeeSuccess, and 6% while no rate has been received.
     */
    public void showHintDialog() {
        final OneBtnDialog dialog = new OneBtnDialog(this);
        dialog.setTitle("预收服务费");
        if (TextUtils.isEmpty(serviceFee)) {
            dialog.setMessage("预收服务费为扣除税费后的预收金额， 计算规则为应得服务费*(1-6%)");
        } else {
            dialog.setMessage("预收服务费为扣除税费后的预收金额， 计算规则为应得服务费*(1-" + serviceFee + "%)");
        }
        dialog.show();
    }

    /**
     * Raw rate string, set only when the service-fee query reports success.
     */
    String serviceFee;

    /**
     * Refreshes the view for currentAgentMode, not the type that was requested. It writes all
     * three fees into the request, then enables the button and hides the cover.
     */
    @Override
    public void calculatePriceSuccess(CalculatePriceModel model) {

        if (currentAgentMode == 1) {
            fixPriceView.initData(model.getInformationfees(), model.getVehiclefee());
            fixPriceView.initActualPrice(model.getPreagentmoney());
        } else if (currentAgentMode == 2) {
            unitPriceView.initData(model.getInformationfees(), model.getVehiclefee());
            unitPriceView.initTotal(model.getAgentmoney());
            unitPriceView.initActualPrice(model.getPreagentmoney());
        }
        pushRequestModel.setAgentFee(model.getAgentmoney());
        pushRequestModel.setInfoFee(model.getInformationfees());
        pushRequestModel.setVehicleFee(model.getVehiclefee());
        btnAction.setEnabled(true);
        coverView.setVisibility(View.GONE);
    }

    /**
     * A failed calculation disables the button and shows the cover until a later calculation
     * succeeds.
     */
    @Override
    public void calculateFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        btnAction.setEnabled(false);
        coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void queryServiceFeeSuccess(ServiceFeeModel model) {
        if (model.isSuccess()) {
            serviceFee = model.result;
        }
    }

    @Override
    public void queryServiceFeeFail(String msg) {
    }

    /**
     * Restores the captain switch from the saved list and stores that list as JSON, so onClick's
     * captain check passes without reopening the picker.
     */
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Keeps at most two decimals, as in "12.345" to "12.34" (length 6, dot at 2, 6-1-2=3>2). A
     * lone "." becomes "0.". A leading zero not followed by a dot is cut back, so "05" becomes
     * "0".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                dialog.getEdit().setText(s);
                dialog.getEdit().setSelection(s.length());
            }
        }
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            dialog.getEdit().setText(s);
            dialog.getEdit().setSelection(2);
        }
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


    /**
     * Clears the static handle. Unregistering is wrapped so that an exception from the bus is only
     * printed.
     */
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
}

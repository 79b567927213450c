/*
 * Previews a cargo listing before it is published and lets the user send it or open the related
 * contracts. A PushRequestModel and an optional captain-list JSON arrive by intent. initData
 * derives a comma-joined stockQrIds from that JSON, decides which contract links show, and asks
 * the presenter for stock details. getDataSuccess fills the shared detail, rule and payment views
 * from both the server model and the request model. Sending and contract requests all build their
 * parameters through getPushParams. The isContract and title fields carry state from a contract click
 * to the presenter's progress and result callbacks.
 */
package com.telrazo.agent.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.index.view.StockDetailCommonView;
import com.telrazo.agent.mine.detailview.PaySchemeView;
import com.telrazo.agent.mine.detailview.RuleView;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.PushRequestModel;
import com.telrazo.agent.model.SearchCaptianResult;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class PreviewActivity extends BaseActivity<PreviewContact.IPreviewPresenter> implements PreviewContact.IPreviewView, View.OnClickListener, IErrorView.OnRetryClickListener{

    private LinearLayout llContainer;
    private StockDetailCommonView stockDetailCommonView;
    private RuleView ruleView;
    private PaySchemeView paySchemeView;
    private Button btnSend;
    /**
     * Required by getPushParams and getDataSuccess. Both dereference it without a null check.
     */
    private PushRequestModel pushRequestModel;
    private LinearLayout llRule;
    private LinearLayout llPayScheme;
    private StateLayout stateLayout;
    private FrameLayout flCarrier;
    private TextView tvCarrier;
    private FrameLayout flContact;
    private TextView tvContact;
    private LinearLayout llSend;
    String captainListJson;

    /**
     * Comma-separated stock QR ids of the chosen captains. It stays null when no captain JSON was
     * passed.
     */
    String stockQrIds;

    private TextView tvTip;
    private CheckBox cbAuto;
    /**
     * Set true just before a contract request so the loading text changes. Both contract callbacks
     * reset it to false.
     */
    private boolean isContract = false;
    private TextView tvJJF;
    private TextView tvBZJ;
    private String title;
    private LinearLayout agreementLayout;
    boolean isDaiKaiDaiJiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityParams("货源发布预览");

        setContentView(R.layout.activity_stock_detail_preview);

        // A payTaxes value of 1 in shared preferences hides the brokerage-fee contract link
        // further down.
        isDaiKaiDaiJiao = AppContext.getSpUtils().getInt("payTaxes") == 1;

        initView();
        initData();
    }

    private void initView() {
        llContainer = findViewById(R.id.container);
        llSend = findViewById(R.id.ll_send);
        stateLayout = findViewById(R.id.state_layout);
        agreementLayout = findViewById(R.id.agreement_layout);
        stateLayout.setmNetEmptyView(new EmptyView(R.drawable.pic_qs_hy, "暂无货源"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // Starts in content state 4, the same state a successful load sets. State 1 is used after
        // a failed load.
        stateLayout.setContentState(4);
        stockDetailCommonView = new StockDetailCommonView(this);

        ruleView = new RuleView(this);

        paySchemeView = new PaySchemeView(this);

        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        btnSend.setEnabled(true);

        llRule = findViewById(R.id.ll_rule);
        llPayScheme = findViewById(R.id.ll_pay_scheme);
        flCarrier = findViewById(R.id.fl_carrier);
        tvCarrier = findViewById(R.id.tv_carrier);
        flContact = findViewById(R.id.fl_contact);
        tvContact = findViewById(R.id.tv_contact);

        tvTip = findViewById(R.id.tv_tip);
        cbAuto = findViewById(R.id.cb_auto);
        // The agreement checkbox starts checked, so sending is enabled at first. Unchecking it
        // disables the send button.
        cbAuto.setChecked(true);
        cbAuto.setSelected(true);
        cbAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbAuto.setSelected(isChecked);
                btnSend.setEnabled(isChecked);
            }
        });

        tvJJF = findViewById(R.id.tv_jjf);
        tvBZJ = findViewById(R.id.tv_bzj);
        tvJJF.setOnClickListener(this);
        tvBZJ.setOnClickListener(this);
    }

    private void initData() {
        pushRequestModel = getIntent().getParcelableExtra("model");
        captainListJson = getIntent().getStringExtra("captainListJson");
        // Without captain JSON, stockQrIds stays null and getPushParams omits driverCaptainStockQrIds.
        if (!TextUtils.isEmpty(captainListJson)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<SearchCaptianResult>>() {
            }.getType();
            ArrayList<SearchCaptianResult> carriers =
                    (ArrayList<SearchCaptianResult>) gson.fromJson(captainListJson, type);
            if (carriers!=null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < carriers.size(); i++) {
                    builder.append(carriers.get(i).getStockQrId());
                    builder.append(",");
                }
                stockQrIds = builder.toString();
                // The trailing separator is trimmed: ids "a" and "b" become "a,b," and then "a,b".
                // An empty list yields "", which getPushParams also skips.
                if (stockQrIds.endsWith(",")) {
                    stockQrIds = stockQrIds.substring(0, stockQrIds.length() - 1);
                }
            }
        }

        //0表示无保证金 1表示有保证金
        tvBZJ.setVisibility(pushRequestModel != null && pushRequestModel.getAdvanceexpenditured() == 1 &&
                AppContext.getContext().getModel().realmGet$openCorporateAccoount() != 1
                ? View.VISIBLE : View.GONE);
        // The deposit link needs a model with advanceexpenditured 1 and an account whose
        // openCorporateAccoount is not 1. The brokerage link shows unless payTaxes is 1. The
        // agreement row is hidden only when both links are hidden.
        tvJJF.setVisibility(isDaiKaiDaiJiao ? View.GONE : View.VISIBLE);

        if (tvBZJ.getVisibility() == View.GONE &&
                tvJJF.getVisibility() == View.GONE) {
            agreementLayout.setVisibility(View.GONE);
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
        }

        // Without a request model, no detail load is made and the screen keeps its initial state.
        if(pushRequestModel==null) return;

        presenter.requestData(pushRequestModel.getStockCode(), pushRequestModel.getAgentCode());
    }

    @Override
    protected PreviewContact.IPreviewPresenter createPresenter() {

        return new PreviewPresenterImpl();
    }

    @Override
    protected void addAction() {

    }

    @Override
    public void showProgress() {

        // After a contract link is clicked, the loading text names contract generation. Otherwise
        // it is the generic loading text.
        showLoading(this.isContract ? "生成合同中..." : "加载中...");
    }

    @Override
    public void dismissProgress() {

        disLoading();
    }

    @Override
    public void getDataSuccess(StockDetailModel model) {

        // Each call adds the detail, rule and payment views to their containers. Only one success
        // is expected per view instance.
        stateLayout.setContentState(4);
        stockDetailCommonView.initData(1, model, true);
        stockDetailCommonView.initCarLeader(captainListJson);
        llContainer.addView(stockDetailCommonView);

        llRule.setVisibility(View.VISIBLE);
        // The fee rules come from the locally entered request model, while the driver number comes
        // from the server model.
        ruleView.initData(pushRequestModel.getAgentMode(), pushRequestModel.getOffFee(), pushRequestModel.getAgentFee(),
                pushRequestModel.getInfoFee(), pushRequestModel.getVehicleFee(), model.getDrivernumber());
        llRule.addView(ruleView);

        llPayScheme.setVisibility(View.VISIBLE);
        paySchemeView.initData(model);
        llPayScheme.addView(paySchemeView);

        // The carrier row is shown only when the server returns a carrier name.
        flCarrier.setVisibility(TextUtils.isEmpty(model.getHaulageoperatorname()) ? View.GONE : View.VISIBLE);
        tvCarrier.setText(model.getHaulageoperatorname());

        flContact.setVisibility(View.VISIBLE);
        tvContact.setText(model.getHoldername() + "    " + model.getHoldermobile());

    }

    @Override
    public void getDataFail(String msg) {

        // State 1 is the error view registered in initView. Its retry button calls onRetryClicked.
        stateLayout.setContentState(1);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_send:
                // Sending uses the same parameter map as the contract requests, so the contract
                // previewed matches what is sent.
                presenter.pushData(getPushParams());
                break;

            case R.id.tv_jjf:
                this.isContract = true;
                this.title = "经纪费服务合同";
                // The second argument selects the contract: "0" for the brokerage-fee link and "1"
                // for the deposit link below. title holds the matching name for the web page.
                presenter.getContractBefore(getPushParams(), "0");
                break;
            case R.id.tv_bzj:
                this.isContract = true;
                this.title = "保证金合同";
                presenter.getContractBefore(getPushParams(), "1");
                break;
        }
    }

    @Override
    public void pushSuccess(ActionModel model) {
        // Only a successful state returns result code 1002 and closes the screen. The server's
        // tips are shown as a toast either way.
        if(model.isState()){
            setResult(1002);
            finish();
        }

        Toast.makeText(this,  model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pushFail(String msg) {

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the publish and contract parameters from pushRequestModel. Numbers are turned into
     * strings by concatenation, except five price fields, which go through AppUtil.format1.
     */
    private HashMap<String,String> getPushParams() {

        HashMap<String,String> params = new HashMap<>();
        params.put("stockagentcode", pushRequestModel.getAgentCode());
        params.put("agentmode", pushRequestModel.getAgentMode() + "");
        params.put("agentunitprice", pushRequestModel.getAgentunitprice() + "");
        params.put("agentmoney", pushRequestModel.getAgentFee() + "");
        params.put("informationfees", pushRequestModel.getInfoFee() + "");
        params.put("vehiclefee", pushRequestModel.getVehicleFee() + "");
        params.put("checkforfee", pushRequestModel.getCheckFee() + "");
        params.put("precisionrule", pushRequestModel.getMoling() + "");
        params.put("allowlossunit", AppUtil.format1(pushRequestModel.getAllowLossPrice()));
        params.put("unitprice", AppUtil.format1(pushRequestModel.getStockUnit()));
        params.put("offlineserverfee", pushRequestModel.getOffFee() + "");
        params.put("allowupunit", AppUtil.format1(pushRequestModel.getAllowUpPrice()));
        params.put("unitupprice", AppUtil.format1(pushRequestModel.getUnitUpPrice()));
        // A missing rule name is sent as an empty string rather than omitted.
        params.put("rulename", TextUtils.isEmpty(pushRequestModel.getRuleName()) ? "" : pushRequestModel.getRuleName());
        params.put("advanceexpenditured",pushRequestModel.getAdvanceexpenditured() + "");
        // The captain ids are added only when at least one id was collected.
        if (!TextUtils.isEmpty(stockQrIds)) {
            params.put("driverCaptainStockQrIds", stockQrIds);
        }

        return params;

    }

    @Override
    public void getContractSuccess(String url) {

        // Reset before opening the page, so later loads show the normal loading text again.
        this.isContract = false;
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from", 1);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    @Override
    public void getContractFail(String msg) {

        this.isContract = false;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetryClicked() {

        // Retries the same detail request as initData and is ignored when there is no request
        // model.
        if(pushRequestModel==null) return;
        presenter.requestData(pushRequestModel.getStockCode(), pushRequestModel.getAgentCode());
    }
}

/*
 * Shows the detail of one stock entry named by the stockcode and stockagentcode intent extras,
 * with data loaded through the presenter from createPresenter. onCreate builds the views, then
 * initData reads the extras and asks the presenter for the detail, which answers through
 * getDataSuccess or getDataFail. A successful load then starts a second, carrier query, whose
 * answer arrives in queryCarrierSuccess. The int extra type picks the panels: type 0 shows the
 * send bar, contact line and fee summary, and any other value shows the rule panel. The loaded
 * model is kept in a field so the send button and the follow-up screens can use it.
 */
package com.telrazo.agent.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telrazo.agent.CarrierAct;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.index.view.StockDetailCommonView;
import com.telrazo.agent.mine.detailview.PaySchemeView;
import com.telrazo.agent.mine.detailview.RuleView;
import com.telrazo.agent.model.CarrierBean;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.util.DimenTool;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

public class StockDetailActivity extends BaseActivity<StockDetailContact.IStockDetailPresenter> implements StockDetailContact.IStockDetailView, View.OnClickListener, IErrorView.OnRetryClickListener {

    private String stockcode;
    private String stockagentcode;
    private int type;

    private LinearLayout llContainer;
    private StateLayout stateLayout;
    private StockDetailCommonView stockDetailCommonView;
    private RuleView ruleView;
    private PaySchemeView paySchemeView;
    /**
     * Null until a load succeeds and set back to null on failure, so onClick ignores the send
     * button until data is present.
     */
    private StockDetailModel model;
    private LinearLayout llSend;
    private Button btnSend;
    private LinearLayout llRule;
    private LinearLayout llPayScheme;
    private LinearLayout flCarrier;
    private TextView tvCarrier;
    private FrameLayout flContact;
    private TextView tvContact;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("货源详情");
        setContentView(R.layout.activity_stock_detail);
        initView();
        initData();
    }

    private void initView() {
        llContainer = findViewById(R.id.container);
        llSend = findViewById(R.id.ll_send);
        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setmNetEmptyView(new EmptyView(R.drawable.pic_qs_hy, "暂无货源"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // getDataSuccess sets this same state again, and getDataFail switches to state 1.
        stateLayout.setContentState(4);
        // These three panels are built here but attached to their containers only in
        // getDataSuccess, once data exists.
        stockDetailCommonView = new StockDetailCommonView(this);
        ruleView = new RuleView(this);
        paySchemeView = new PaySchemeView(this);
        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        llRule = findViewById(R.id.ll_rule);
        llPayScheme = findViewById(R.id.ll_pay_scheme);
        flCarrier = findViewById(R.id.fl_carrier);
        tvCarrier = findViewById(R.id.tv_carrier);
        // Stays disabled until queryCarrierSuccess finds at least two carriers, and getDataSuccess
        // replaces this listener once data arrives.
        flCarrier.setEnabled(false);
        flCarrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the launch when no stock code was passed in.
                if (TextUtils.isEmpty(stockcode)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CarrierAct.class);
                intent.putExtra("stockCode", stockcode);
                startActivity(intent);
            }
        });
        flContact = findViewById(R.id.fl_contact);
        tvContact = findViewById(R.id.tv_contact);
        tvTip = findViewById(R.id.tv_tip);
    }

    private void initData() {
        // Reads from the launching intent's extras; type falls back to 0 when absent, which
        // selects the send layout.
        stockcode = getIntent().getExtras().getString("stockcode");
        stockagentcode = getIntent().getExtras().getString("stockagentcode");
        type = getIntent().getExtras().getInt("type");
        // Shows the progress dialog and starts the load, whose result comes back through
        // getDataSuccess or getDataFail.
        presenter.requestData(stockcode, stockagentcode);
    }

    @Override
    protected void addAction() {

    }

    @Override
    protected StockDetailContact.IStockDetailPresenter createPresenter() {
        return new StockDetailPresenterImpl();
    }

    @Override
    public void showProgress() {
        showLoading("加载中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    @Override
    public void getDataSuccess(StockDetailModel data) {
        model = data;
        stateLayout.setContentState(4);
        stockDetailCommonView.initData(type, model, true);
        // The captain list is handed to the common view as JSON text rather than as objects.
        String leaders = new Gson().toJson(data.driverCaptains);
        stockDetailCommonView.initCarLeader(leaders);
        llContainer.addView(stockDetailCommonView);
        llSend.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        if (type != 0) {
            llRule.setVisibility(View.VISIBLE);
            ruleView.initData(data);
            llRule.addView(ruleView);
        }
        llPayScheme.setVisibility(View.VISIBLE);
        paySchemeView.initData(data);
        llPayScheme.addView(paySchemeView);
        //货运运营商
        flCarrier.setVisibility(TextUtils.isEmpty(model.getHaulageoperatorname()) ? View.GONE : View.VISIBLE);
        // Replaces the listener set in initView; this one has no empty-code check and also passes
        // the agent code.
        flCarrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarrierAct.class);
                intent.putExtra("stockCode", stockcode);
                intent.putExtra("stockagentcode", stockagentcode);
                startActivity(intent);
            }
        });
        tvCarrier.setText(model.getHaulageoperatorname());
        if (type == 0) {
            flContact.setVisibility(View.VISIBLE);
            tvContact.setText(model.getHoldername() + "    " + model.getHoldermobile());
            // A car count of Integer.MAX_VALUE shows the no-limit label; any other value, e.g. 5,
            // becomes "5车".
            String carNumText = model.getCarnumber() == Integer.MAX_VALUE?"不限":String.valueOf(model.getCarnumber()).concat("车");
            String money = AppUtil.format(model.getHaulageoperatormoney());
            int clearingcycle = model.getClearingcycle();
            int transittime = model.getTransittime();
            String stockorder = model.getStockorder();
            tvTip.setVisibility(View.VISIBLE);
            // Five lines: dispatch fee, settlement days, quantity, transport time limit and
            // shipment order number.
            tvTip.setText("调 度 费: " + money + "\n结算周期: " + clearingcycle + "天\n货源数量: " + carNumText + "\n运输限时: " + transittime + "天\n发货单号: " + stockorder);
        }
        // The carrier query needs both codes, so it runs only when both are non-empty and only
        // after the detail has loaded.
        if (!TextUtils.isEmpty(stockcode) && !TextUtils.isEmpty(stockagentcode)) {
             presenter.query(stockcode, stockagentcode);
        }
    }

    @Override
    public void getDataFail(String reason) {
        // Clearing the model keeps the send button inert after a failed reload.
        model = null;
        stateLayout.setContentState(1);
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void queryCarrierSuccess(CarrierBean data) {
        // A response whose isSuccess is false changes nothing, so the carrier row keeps its
        // current state.
        if (data.isSuccess()) {
            // With no list or one carrier there is nothing to choose, so the row is disabled and
            // loses its arrow; two or more carriers enable it and show the arrow.
            if (data.getList() == null || data.getList().size() < 2) {
                flCarrier.setEnabled(false);
                tvCarrier.setCompoundDrawables(null, null, null, null);
            } else {
                flCarrier.setEnabled(true);
                Drawable normalDrawable = getResources().getDrawable(R.drawable.ico_goto, null);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size first.
                normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
                tvCarrier.setCompoundDrawables(null, null, normalDrawable, null);
                tvCarrier.setCompoundDrawablePadding(DimenTool.dip2px(getActivity(), 10));
            }
        }
    }

    /**
     * Errors are ignored here, so the carrier row keeps its current state.
     */
    @Override
    public void queryCarrierFail(String reason) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            if (model == null) {
                return;
            }
            // The payTaxes preference picks the follow-up screen: 1 opens PubStockPreActivity, any
            // other value PushStockActivity, both with the model, edit false and request code
            // 1000.
            if (AppContext.getSpUtils().getInt("payTaxes") == 1) {
                Intent intent = new Intent(this, PubStockPreActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("edit", false);
                startActivityForResult(intent, 1000);
            } else {
                Intent pushIntent = new Intent(this, PushStockActivity.class);
                pushIntent.putExtra("model", model);
                pushIntent.putExtra("edit", false);
                startActivityForResult(pushIntent, 1000);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 from that screen is passed up to this activity's caller, and this screen
        // closes too.
        if (requestCode == 1000 && resultCode == 1001) {
            setResult(1001);
            finish();
        }
    }

    @Override
    public void onRetryClicked() {
        // Retries with the same codes read in initData.
        presenter.requestData(stockcode, stockagentcode);
    }
}

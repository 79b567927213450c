/*
 * Shows one waybill's details. onCreate reads the "ordernumber" extra, finds the containers,
 * builds the section views and asks the presenter for the detail. getDetailSuccess then attaches
 * each section view to its container and sets visibility from the model. The two contract links
 * call presenter.getContract, and getContractSuccess opens ContractCheckSmsAct with the returned
 * HTML and the title picked in onClick. onClick sets isContract so that showProgress shows the
 * contract message, and dismissProgress clears it. Calls from the company section follow
 * callPhoneState, which requestPermission updates asynchronously.
 */
package com.telrazo.agent.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.index.ContractCheckSmsAct;
import com.telrazo.agent.mine.detailview.CompanyView;
import com.telrazo.agent.mine.detailview.DaifuView;
import com.telrazo.agent.mine.detailview.DriverPayView;
import com.telrazo.agent.mine.detailview.LocationView;
import com.telrazo.agent.mine.detailview.OrderDescView;
import com.telrazo.agent.mine.detailview.OrderOwnerView;
import com.telrazo.agent.mine.detailview.RuleView;
import com.telrazo.agent.model.OrderDetailModel;

import io.reactivex.functions.Consumer;

/**
 * 运单详情
 */
public class OrderDetailActivity extends BaseActivity<OrderDetailContact.IOrderDetailPresenter> implements OrderDetailContact.IOrderDetailView, View.OnClickListener {

    /**
     * Read once in onCreate and used only to request this order's details.
     */
    private String ordernumber;

    private LinearLayout llOrderState;

    private TextView payFaliDescTv;

    private LinearLayout llCompany;
    private CompanyView companyView;

    private LinearLayout llOrderDesc;
    private OrderDescView orderDescView;
    private LinearLayout llLocation;
    private LocationView locationView;

    private LinearLayout llRule;
    private RuleView ruleView;

    private LinearLayout llDriverPay;
    private DriverPayView driverPayView;

    private LinearLayout llDaifu;
    private DaifuView daifuView;

    private LinearLayout llXieyi;
    private TextView tvRule;
    private TextView tvBaozheng;

    private LinearLayout llOwner;
    private OrderOwnerView orderOwnerView;

    private LinearLayout llBaozheng;

    private TextView tvState;

    private LinearLayout llBao;

    /**
     * Null until getDetailSuccess stores it; onClick reads the contract URLs from it.
     */
    private OrderDetailModel model;
    private View lineView;
    /**
     * True from a contract-link click until the next dismissProgress, so the loading dialog in
     * between names contract generation.
     */
    private boolean isContract = false;
    /**
     * Set in onClick before getContract, so getContractSuccess hands the matching title to the
     * contract screen.
     */
    private String title;
    boolean isDaiKaiDaiJiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("运单详情");
        setContentView(R.layout.activity_order_detail);

        // True only when the stored int "payTaxes" equals 1; any other value gives false.
        isDaiKaiDaiJiao = AppContext.getSpUtils().getInt("payTaxes") == 1 ? true : false;

        ordernumber = getIntent().getExtras().getString("ordernumber");

        // initView must run first because getDetailSuccess adds the views built in init to the
        // containers found in initView, and getDetail is what leads to that callback.
        initView();
        init();
        presenter.getDetail(ordernumber);

    }

    /**
     * 0 means granted, so a tap dials at once; 1 means denied but a rationale may be shown, so a
     * tap asks again; 2 means denied with no rationale, so a tap only shows a toast. It starts at
     * 0, so until a permission result arrives a tap goes straight to the call intent.
     */
    private int callPhoneState = 0;

    //申请拨打电话权限
    private void requestPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        // requestEach emits one Permission for each requested permission; only CALL_PHONE is
        // requested, so accept runs once per request.
        rxPermission.requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            callPhoneState = 0;

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            callPhoneState = 1;
                        } else {
                            callPhoneState = 2;

                        }
                    }
                });

    }

    private void init() {
        companyView = new CompanyView(this);
        companyView.setListenter(new CompanyView.CallListenter() {
            @Override
            public void callPhone(String phone) {
                switch (callPhoneState) {
                    case 0:
                        // ACTION_CALL dials at once instead of opening the dialer, which is why a
                        // granted CALL_PHONE permission is tracked first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        startActivity(intent);
                        break;
                    case 1:
                        // This tap does not place the call; if the user grants the permission, the
                        // state becomes 0 and only a later tap dials.
                        requestPermission();
                        break;
                    case 2:
                        Toast.makeText(OrderDetailActivity.this, "无打电话权限", Toast.LENGTH_SHORT).show();
                        break;
                }


            }
        });
        // Each section view is created once here and added to its container only after the detail
        // arrives.
        orderDescView = new OrderDescView(this);
        locationView = new LocationView(this);
        ruleView = new RuleView(this);
        driverPayView = new DriverPayView(this);
        daifuView = new DaifuView(this);
        orderOwnerView = new OrderOwnerView(this);

    }


    private void initView() {

        llOrderState = findViewById(R.id.ll_order_state);

        payFaliDescTv = findViewById(R.id.tv_payFaliDesc);

        llCompany = findViewById(R.id.ll_company);

        llOrderDesc = findViewById(R.id.ll_order_desc);
        llLocation = findViewById(R.id.ll_location);

        llRule = findViewById(R.id.ll_rule);
        llDaifu = findViewById(R.id.ll_daifu);
        llDriverPay = findViewById(R.id.ll_driver_pay);
        llXieyi = findViewById(R.id.ll_xieyi);

        llOwner = findViewById(R.id.ll_order_owner);
        tvState = findViewById(R.id.tv_state);
        llBaozheng = findViewById(R.id.ll_baozheng);
        tvBaozheng = findViewById(R.id.tv_baozheng);
        tvRule = findViewById(R.id.tv_rule);
        lineView = findViewById(R.id.line);


        // Only these two links send clicks to onClick; its switch handles no other ids.
        tvRule.setOnClickListener(this);
        tvBaozheng.setOnClickListener(this);

    }


    @Override
    protected OrderDetailContact.IOrderDetailPresenter createPresenter() {
        return new OrderDetailPresenterImpl();
    }

    @Override
    protected void addAction() {

    }


    @Override
    public void getDetailSuccess(OrderDetailModel model) {
        //拿到权限
        requestPermission();
        this.model = model;

        // The state row is hidden only when both the state text and the payment-failure text are
        // empty. Either one alone keeps it visible.
        llOrderState.setVisibility(TextUtils.isEmpty(model.getOrderstate()) && TextUtils.isEmpty(model.getOrderPayFailDesc()) ? View.GONE : View.VISIBLE);
        tvState.setText(model.getOrderstate());
        if (!TextUtils.isEmpty(model.getOrderPayFailDesc())) {
            payFaliDescTv.setText(model.getOrderPayFailDesc());
        }
        payFaliDescTv.setVisibility(TextUtils.isEmpty(model.getOrderPayFailDesc()) ? View.GONE : View.VISIBLE);

        llCompany.addView(companyView);
        companyView.initData(model);
        llCompany.setVisibility(View.VISIBLE);

        llOrderDesc.addView(orderDescView);
        orderDescView.initData(model);
        llOrderDesc.setVisibility(View.VISIBLE);

        llLocation.addView(locationView);
        locationView.initData(model);
        llLocation.setVisibility(View.VISIBLE);

        llRule.setVisibility(View.VISIBLE);
        llRule.addView(ruleView);
        ruleView.initData(model);

        // The driver-payment section is hidden for offline payment and shown otherwise.
        llDriverPay.setVisibility(model.isOfflinepay() == true ? View.GONE : View.VISIBLE);
        llDriverPay.addView(driverPayView);
        driverPayView.initData(model);

        // The advance-payment section shows only when advanceexpenditured is exactly 1.
        llDaifu.setVisibility(model.getAdvanceexpenditured() == 1 ? View.VISIBLE : View.GONE);
        llDaifu.addView(daifuView);

        // The agreement area is hidden only if both URLs are empty. Otherwise the agent link and
        // its divider follow the agent URL, and the bail row follows the bail URL. For example, an
        // empty agent URL with a bail URL hides the line and tvRule but shows llBaozheng.
        if (TextUtils.isEmpty(this.model.getAgentcontracturl()) && TextUtils.isEmpty(this.model.getBailcontracturl())) {
            llXieyi.setVisibility(View.GONE);
        } else {
            llXieyi.setVisibility(View.VISIBLE);
            lineView.setVisibility(TextUtils.isEmpty(this.model.getAgentcontracturl()) ? View.GONE : View.VISIBLE);
            tvRule.setVisibility(TextUtils.isEmpty(this.model.getAgentcontracturl()) ? View.GONE : View.VISIBLE);
            llBaozheng.setVisibility(TextUtils.isEmpty(this.model.getBailcontracturl()) ? View.GONE : View.VISIBLE);
        }

        llOwner.setVisibility(View.VISIBLE);
        llOwner.addView(orderOwnerView);
        orderOwnerView.initData(model);


    }

    @Override
    public void getDetailFail(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // The presenter calls showProgress before each request, so the flag chooses between the
        // contract text and the generic loading text.
        showLoading(isContract ? "生成合同中..." : "加载中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
        // Cleared here so later loads show the generic text again.
        isContract = false;
    }

    @Override
    public void getContractSuccess(String html) {
        // Opens the contract screen with extras "url" (the HTML string), "from" = 1 and "title".
        Intent intent = new Intent(this, ContractCheckSmsAct.class);
        intent.putExtra("url", html);
        intent.putExtra("from", 1);
        intent.putExtra("title", title);
        startActivity(intent);

    }

    @Override
    public void getContractFail(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v) {
        // Set before the request so that showProgress, which getContract calls first, picks the
        // contract message.
        isContract = true;
        switch (v.getId()) {
            case R.id.tv_rule:
                // An empty URL returns without requesting; the link is also hidden in that case by
                // getDetailSuccess.
                if (TextUtils.isEmpty(model.getAgentcontracturl())) return;
                title = "经纪人服务协议";
                presenter.getContract(model.getAgentcontracturl());

                break;
            case R.id.tv_baozheng:
                if (TextUtils.isEmpty(model.getBailcontracturl())) return;
                title = "保证金合同";
                presenter.getContract(model.getBailcontracturl());
                break;
        }
    }
}

/*
 * Shows the detail of one information-fee record and lets the user request a refund. A parcelable
 * list item passed as the "bean" extra supplies the stock codes; the presenter loads a
 * StockDetailModel, and getDataSuccess fills the common detail, rule and pay-scheme views and the
 * carrier and contact rows. The refund action opens a bottom-sheet wheel of reasons. Confirming
 * sends the selected reason with the record's preorder code, and a successful refund returns
 * result 1001 to the caller and closes the screen.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.index.view.StockDetailCommonView;
import com.telrazo.agent.mine.detailview.PaySchemeView;
import com.telrazo.agent.mine.detailview.RuleView;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.InfomationCostModel;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;
import com.telrazo.agent.widget.wheelview.adapter.ArrayWheelAdapter;
import com.telrazo.agent.widget.wheelview.widget.WheelView;

import java.util.Arrays;

/**
 * 资讯费详情
 */
public class InfomationCostDetailActivity extends BaseActivity<InfomationCostDetailContact.IInfomationCostDetailPresenter>
        implements InfomationCostDetailContact.IInfomationCostDetailView,View.OnClickListener,
        IErrorView.OnRetryClickListener{

    private LinearLayout llContainer;
    private StateLayout stateLayout;
    private StockDetailCommonView stockDetailCommonView;
    private StockDetailModel model;
    private Button btnSend;
    private LinearLayout llRule;
    private LinearLayout llPayScheme;
    private LinearLayout llSend;
    private RuleView ruleView;
    private PaySchemeView paySchemeView;
    private String stockcode;
    private String stockagentcode;
    private FrameLayout flCarrier;
    private TextView tvCarrier;
    private FrameLayout flContact;
    private TextView tvContact;
    private TextView tvTip;
    /**
     * Refund reasons shown in the wheel; the chosen string itself is sent to the server, and its
     * index is tracked by _position.
     */
    private String refunData[]={"选错货源","司机无法按时到达","其他原因"};

    InfomationCostModel.ListBean bean;
    /**
     * Index into refunData; it starts at 0, so confirming without scrolling sends the first
     * reason. It is reset to 0 each time the dialog is opened.
     */
    private int _position=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRefun extra defaults to false, so the second argument is true unless the caller
        // passes isRefun=true.
        setActivityParams("详情", !getIntent().getBooleanExtra("isRefun", false), true);



        setRightText("退款");
        setContentView(R.layout.activity_infomation_detail);
        initView();
        initData();

    }


    private void initView(){
        llContainer = findViewById(R.id.container);
        llSend = findViewById(R.id.ll_send);
        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setmNetEmptyView(new EmptyView(R.drawable.pic_qs_hy, "暂无货源"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // The same content state is set again on load success, while load failure switches to
        // state 1, which shows the error view whose retry calls onRetryClicked.
        stateLayout.setContentState(4);
        // These three views are created once here and are only attached to their containers once
        // data arrives.
        stockDetailCommonView = new StockDetailCommonView(this);
        ruleView = new RuleView(this);
        paySchemeView = new PaySchemeView(this);
        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        llRule = findViewById(R.id.ll_rule);
        llPayScheme = findViewById(R.id.ll_pay_scheme);
        flCarrier = findViewById(R.id.fl_carrier);
        tvCarrier = findViewById(R.id.tv_carrier);
        flContact = findViewById(R.id.fl_contact);
        tvContact = findViewById(R.id.tv_contact);
        tvTip = findViewById(R.id.tv_tip);
    }

    private void initData(){
         // The caller must supply the "bean" parcelable extra; its stock code and agent code key
         // the detail request, and its preorder code is later used for the refund.
         bean = getIntent().getParcelableExtra("bean");
        presenter.requestData(bean.getStockcode(), bean.getStockagentcode());
    }

    @Override
    protected InfomationCostDetailContact.IInfomationCostDetailPresenter createPresenter() {
        return new InfomationCostDetailPresenterImpl();
    }



    @Override
    public void getDataSuccess(StockDetailModel model) {
        this.model = model;
        stateLayout.setContentState(4);
        // The common view is filled with the model before it is added to the container.
        stockDetailCommonView.initData(0, model,false);
        llContainer.addView(stockDetailCommonView);
        // The send row is hidden because this screen only displays an existing record, while the
        // rule and pay-scheme sections are shown.
        llSend.setVisibility(View.GONE);
        llRule.setVisibility(View.VISIBLE);
        ruleView.initData(model);
        llRule.addView(ruleView);
        llPayScheme.setVisibility(View.VISIBLE);
        paySchemeView.initData(model);
        llPayScheme.addView(paySchemeView);
        // The carrier row is shown only when the model has a carrier operator name, for example
        // hidden for an empty string.
        flCarrier.setVisibility(TextUtils.isEmpty(model.getHaulageoperatorname()) ? View.GONE : View.VISIBLE);
        tvCarrier.setText(model.getHaulageoperatorname());
        flContact.setVisibility(View.VISIBLE);
        tvContact.setText(model.getHoldername() + "    " + model.getHoldermobile());
        // List-item details from the bean are applied after the model, on the same common view.
        stockDetailCommonView.initInfo(bean);
    }

    @Override
    public void getDataFail(String msg) {
        // Clearing the model on failure leaves no stale detail behind the error state.
        model=null;
        stateLayout.setContentState(1);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {

        showLoading("加载中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    /**
     * The refund action opens the reason picker instead of refunding straight away.
     */
    @Override
    protected void addAction() {
        showWheel();
    }

    private void showWheel(){
        // A new dialog is built on each open, so the wheel always starts from a fresh layout.
        BottomSheetDialog dialog=new BottomSheetDialog(this);
        dialog.setContentView(R.layout.view_wheel);
        ((View)dialog.getDelegate().findViewById(R.id.design_bottom_sheet)).setBackgroundColor(getResources().getColor(R.color.transparent));
        dialog.setCancelable(false);// 返回键不能取消
        dialog.setCanceledOnTouchOutside(true); // 点击外部区域取消
        initDialog(dialog);
        dialog.show();
    }

    private void initDialog(BottomSheetDialog dialog){
        _position=0;
        WheelView wheelView=dialog.findViewById(R.id.wheelLayout);
        TextView title=dialog.findViewById(R.id.tv_title);
        title.setText("选择退款原因");
        TextView comfire=dialog.findViewById(R.id.tv_comfire);
        comfire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes first, then the preorder code and the reason text at _position
                // are sent; for example, selecting the third item sends "其他原因".
                presenter.refun(bean.getPreordercode(),refunData[_position]);
            }
        });

        wheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(Arrays.asList(refunData)); // 数据集合

// 可根据样式自由搭配属性

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textSize = 15;
        style.selectedTextSize = 16;
        style.textAlpha = 0.5f;

        style.holoBorderWidth=1;
        style.holoBorderColor=getResources().getColor(R.color.colorPrimary);
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor=Color.parseColor("#999999");
        wheelView.setStyle(style);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Records the wheel's current index so the confirm handler can read the reason.
                _position=position;

            }
        });
    }


    @Override
    public void onRetryClicked() {
        // Retry repeats the same detail request with the bean's codes.
        presenter.requestData(bean.getStockcode(), bean.getStockagentcode());
    }

    @Override
    public void refunSuccess(ActionModel model) {

        // A transport success can still carry a refused refund; the state flag decides, and the
        // server tips override the default message when present.
        if(model.isState()){
            String result=TextUtils.isEmpty(model.getTips())?"退款成功":model.getTips();
            Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
            Intent intent=new Intent();
            intent.putExtra("isSuccess",true);
            // The caller receives result code 1001 with isSuccess=true, which can be used to
            // refresh its list.
            setResult(1001,intent);
            finish();
        }else{
            String result=TextUtils.isEmpty(model.getTips())?"退款失败":model.getTips();
            Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void refunFail(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View view) {


    }
}

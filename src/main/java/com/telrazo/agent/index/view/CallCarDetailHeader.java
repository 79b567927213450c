/*
 * Displays the header of a call-car order detail: order number, status, route, parties, goods
 * type, agent and fees, plus the requested cars, loading deadline, contact and enrolment figures
 * when a demand id is set. The constructor inflates the layout into this view and caches its
 * children. setData then fills them from a CallCarDetailModel and keeps the activity, model and
 * key for the click handler. Tapping the tips icon opens an explanatory dialog, and tapping the
 * record arrow opens the enrolment list for this order.
 */
package com.telrazo.agent.index.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.index.EnrollNumberListActivity;
import com.telrazo.agent.model.CallCarDetailModel;
import com.telrazo.agent.model.DemandDetailModel;
import com.telrazo.agent.util.DimenTool;
import com.telrazo.agent.widget.dialog.OneBtnDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述:司机-货源详情的header
 */

public class CallCarDetailHeader extends LinearLayout implements View.OnClickListener{

    private View reportNumberRecordIv;//报号记录箭头
    private TextView orderNumTv,        //订单号
            statusTv,       //状态
            addressTv,      //货源地址
            supplierTv,     //供应商
            buyerTv,        //买家
            stockTypeTv,    //货物类型
            stockAgentTv,   //煤源经纪人
            callCarNumTv,   //具体需求-叫车数量
            deadlineLoadTv, //最晚装车日期
            contactPersonTv,//联系人姓名
            contactNumTv,   //联系人电话
            enrollNumCountTv,   //已报号
            expectIncomeTv, //司机预计收入
            freightUnitPriceTv,//价格
            informationFeeTv;  //信息费
    private ConstraintLayout cl_transport;
    private ConstraintLayout driverInfoCl;//中介司机信息ConstraintLayout
    private ConstraintLayout parentLv;//整体ConstraintLayout
    private DemandDetailModel mModel;
    private Activity activity;
    private LinearLayout reportNumCl;
    private CallCarDetailModel detailModel;
    /**
     * Passed through unchanged to the enrolment list screen.
     */
    private String orderSnKey;
    /**
     * Inflates view_call_car_detail with this view as parent, so initView can find the children
     * directly.
     */
    public CallCarDetailHeader(Context context) {
        super(context);
        inflate(context, R.layout.view_call_car_detail, this);
        initView();
    }

    private void initView() {
        findViewById(R.id.tips).setOnClickListener(this);
        reportNumberRecordIv = findViewById(R.id.iv_report_number_record);
        reportNumberRecordIv.setOnClickListener(this);
        parentLv = findViewById(R.id.parentLv);
        orderNumTv = findViewById(R.id.tv_order_num);
        statusTv = findViewById(R.id.tv_status);
        addressTv = findViewById(R.id.tv_address);
        supplierTv = findViewById(R.id.tv_supplier);
        buyerTv = findViewById(R.id.tv_buyer);
        stockTypeTv = findViewById(R.id.tv_stock_type);
        stockAgentTv = findViewById(R.id.tv_stock_agent);
        informationFeeTv =findViewById(R.id.informationFee);
        freightUnitPriceTv = findViewById(R.id.freightUnitPrice);
        cl_transport = findViewById(R.id.cl_transport);
        callCarNumTv = findViewById(R.id.tv_call_car_num);
        deadlineLoadTv = findViewById(R.id.tv_deadline_load);
        contactPersonTv = findViewById(R.id.tv_contact_person);
        contactNumTv = findViewById(R.id.tv_contact_num);
        reportNumCl = findViewById(R.id.cl_report_num);
        enrollNumCountTv = findViewById(R.id.enrollNumCount);
        expectIncomeTv = findViewById(R.id.expectIncome);
        driverInfoCl = findViewById(R.id.cl_driver_info);
        // Each of the two side-by-side views may take half the screen width left after 32dp; e.g.
        // a 1080px screen where 32dp is 96px gives (1080 - 96) / 2 = 492px each.
        stockTypeTv.setMaxWidth((DimenTool.getWidthPx(getContext()) - DimenTool.dip2px(getContext(), 32))/2);
        stockAgentTv.setMaxWidth((DimenTool.getWidthPx(getContext()) - DimenTool.dip2px(getContext(), 32))/2);
        // Margins set in code override the layout's: 12dp left and top, none right or bottom.
        ConstraintLayout.LayoutParams lp=(ConstraintLayout.LayoutParams) stockTypeTv.getLayoutParams();
        int px12 = DimenTool.dip2px(getContext(), 12);
        lp.setMargins(px12,px12,0,0);
        stockTypeTv.setLayoutParams(lp);
    }

    /**
     * The three arguments are stored before the null check, so the record arrow still has its
     * activity and key while the header is hidden.
     */
    public void setData(Activity activity, CallCarDetailModel detailModel, String orderSnKey, boolean hideReportRecord) {
            this.activity = activity;
            this.detailModel = detailModel;
            this.orderSnKey = orderSnKey;
        if (null == detailModel) {//detailModel为空隐藏区域
            parentLv.setVisibility(GONE);
            return;
        }
        // The transport demand and its order detail are read without null checks from here, so a
        // non-null detailModel must carry both.
        mModel = detailModel.getTransportDemandDetailRsp();
        parentLv.setVisibility(VISIBLE);
        reportNumberRecordIv.setVisibility(hideReportRecord ? GONE : VISIBLE);
        DemandDetailModel.AgentOrderDetailRsp orderDetailRsp = mModel.getOrderDetailRsp();
        orderNumTv.setText("订单号：" + orderDetailRsp.getOrderSn());
        // An empty status text leaves the status view's previous text in place.
        if (!TextUtils.isEmpty(mModel.getStatusText()))
            statusTv.setText(mModel.getStatusText());
        addressTv.setText(orderDetailRsp.getSourceCityName() + " - " + orderDetailRsp.getTargetCityMame());
        supplierTv.setText(orderDetailRsp.getSupplyName());
        buyerTv.setText(orderDetailRsp.getBuyerName());
        stockTypeTv.setText("货物类型：" + orderDetailRsp.getFirstStockName());
        stockAgentTv.setText("煤源经纪人：" + orderDetailRsp.getAgentName());
        informationFeeTv.setText(orderDetailRsp.getInformationFee());
        freightUnitPriceTv.setText(orderDetailRsp.getFreightUnitPrice());
        // This block is shown only for a non-zero demand id, and inside it a zero count or date,
        // or an empty contact, leaves that view's previous text.
        if (mModel.getDemandId() != 0) {//显示具体需求
            cl_transport.setVisibility(VISIBLE);
            if (mModel.getVehicleNum() != 0)
                callCarNumTv.setText(mModel.getVehicleNum() + "");
            // The deadline is read as epoch milliseconds and formatted in the default locale as
            // year, month and day.
            if (mModel.getDeadlineLoadDate() != 0)
                deadlineLoadTv.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(mModel.getDeadlineLoadDate())) + "");
            if (!TextUtils.isEmpty(mModel.getContactName()))
                contactPersonTv.setText(mModel.getContactName());
            if (!TextUtils.isEmpty(mModel.getContactMobile()))
                contactNumTv.setText(mModel.getContactMobile());
        }
        // The same demand-id test as above, here for the enrolment count and expected income.
        if (mModel.getDemandId() != 0) {//显示报号
            reportNumCl.setVisibility(VISIBLE);
            enrollNumCountTv.setText(mModel.getEnrollNumCount() + "");
            expectIncomeTv.setText(mModel.getExpectIncome());
        }
        if (detailModel.getNumberRspList() != null && detailModel.getList().size() > 0) {//显示中介司机信息
            driverInfoCl.setVisibility(VISIBLE);
        } else {
            driverInfoCl.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the tips icon and the record arrow use this listener, so any other id falls to
        // default and does nothing.
        switch (v.getId()){
            default:
                break;
            case R.id.tips:
                OneBtnDialog dialog = new OneBtnDialog(getContext());
                dialog.setTitle("提示");
                dialog.setMessage("已支付信息费的司机所支付的费用总和。");
                // The positive button's handler is empty.
                dialog.setPositiveBtn("知道了",dialogInterface -> {
                });
                dialog.show();
                break;
            case R.id.iv_report_number_record:
                // activity is set only by setData, so a tap before that does nothing.
                if(activity != null){
                    Intent intent =new Intent(getContext(), EnrollNumberListActivity.class);
                    intent.putExtra("orderSnKey", orderSnKey);
                    // orderSn is added only when the whole model chain is present, while
                    // orderSnKey is always passed, even if null.
                    if(detailModel!=null
                            &&detailModel.getTransportDemandDetailRsp()!=null
                            &&detailModel.getTransportDemandDetailRsp().getOrderDetailRsp()!=null){
                        intent.putExtra("orderSn",
                                detailModel.getTransportDemandDetailRsp().getOrderDetailRsp().getOrderSn());
                    }
                    activity.startActivity(intent);
                }
                break;
        }
    }

}

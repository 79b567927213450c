/*
 * Shows a read-only summary of one stock posting, plus optional detail rows, inside a LinearLayout
 * that inflates a fixed layout. The constructor inflates the layout and caches every child view
 * once. Callers then pass the model to initData, which shows either the company section or the
 * information-fee section and fills every field through setData. initCarLeader and initInfo fill
 * the count row and the fee block on their own. They read only their arguments and the cached
 * views, so they do not depend on initData having run.
 */
package com.telrazo.agent.index.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrazo.agent.R;
import com.telrazo.agent.model.InfomationCostModel;
import com.telrazo.agent.model.SearchCaptianResult;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StockDetailCommonView extends LinearLayout {

    private TextView tvCompany;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvRWD;
    private TextView tvDateTitle;
    private TextView tvDate;
    private TextView tvHWLX;
    private TextView tvZLTJ;
    private TextView tvHXJG;
    private TextView tvCS;
    private TextView tvYF;
    private TextView tvTip;
    private FrameLayout carLeaderLv;
    private TextView carLeaderCountTv;
    private TextView tvZhuang;
    private TextView tvZhuangAddress;
    private TextView tvZhuangName;
    private TextView tvZhuangPhone;
    private TextView tvXie;
    private TextView tvXieAddress;
    private TextView tvXieName;
    private TextView tvXiePhone;

    /**
     * Kept so setData can read it after initData stores it. setData dereferences it without a null
     * check, so initData needs a non-null model.
     */
    private StockDetailModel model;
    private int type;
    private LinearLayout llCompany, llInfomation;
    private TextView tvCarNum, tvAgentName;
    private TextView tvInfoFee, tvInfoTip;
    private FrameLayout freightUnitLv;
    private TextView freightUnitTv;

    /**
     * Only a Context constructor exists, so this view can only be created in code. Inflating with
     * this as the root attaches the layout's children directly to this LinearLayout.
     */
    public StockDetailCommonView(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.view_stock_detail_common, this);
        initView(view);
    }

    /**
     * Caches each child view once so the fill methods can write to fields directly. Every fill
     * method relies on these fields being non-null, so the layout must contain each id.
     */
    private void initView(View view) {
        tvCompany = (TextView) view.findViewById(R.id.tv_company);
        tvStart = (TextView) view.findViewById(R.id.tv_start);
        tvEnd = (TextView) view.findViewById(R.id.tv_end);
        tvRWD = (TextView) view.findViewById(R.id.tv_rwd);
        tvDateTitle = (TextView) view.findViewById(R.id.tv_date_title);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvHWLX = (TextView) view.findViewById(R.id.tv_hwlx);
        tvZLTJ = (TextView) view.findViewById(R.id.tv_zltj);
        tvHXJG = (TextView) view.findViewById(R.id.tv_hxjg);
        tvCS = (TextView) view.findViewById(R.id.tv_cs);
        tvYF = (TextView) view.findViewById(R.id.tv_yf);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        carLeaderLv = view.findViewById(R.id.carLeaderLv);
        carLeaderCountTv = view.findViewById(R.id.carLeaderCountTv);
        tvZhuang = (TextView) view.findViewById(R.id.tv_zhuang);
        tvZhuangAddress = (TextView) view.findViewById(R.id.tv_zhuang_address);
        tvZhuangName = (TextView) view.findViewById(R.id.tv_zhuang_name);
        tvZhuangPhone = (TextView) view.findViewById(R.id.tv_zhuang_phone);
        tvXie = (TextView) view.findViewById(R.id.tv_xie);
        tvXieAddress = (TextView) view.findViewById(R.id.tv_xie_address);
        tvXieName = (TextView) view.findViewById(R.id.tv_xie_name);
        tvXiePhone = (TextView) view.findViewById(R.id.tv_xie_phone);
        llCompany = view.findViewById(R.id.ll_company);
        llInfomation = view.findViewById(R.id.ll_infomation);
        tvCarNum = view.findViewById(R.id.tv_carnum);
        tvAgentName = view.findViewById(R.id.tv_agent_name);
        tvInfoFee = view.findViewById(R.id.tv_info_fee);
        tvInfoTip = view.findViewById(R.id.tv_info_tip);
        freightUnitLv = view.findViewById(R.id.freightUnitLv);
        freightUnitTv = view.findViewById(R.id.freightUnitTv);
    }

    public void initData(int type, StockDetailModel model, boolean isCompany) {
        this.model = model;
        this.type = type;
        tvDateTitle.setText(type == 1 ? "任务期限" : "装货日期");

        // Exactly one of the two sections is visible: isCompany true shows llCompany and hides
        // llInfomation, and false does the reverse.
        llCompany.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        llInfomation.setVisibility(isCompany ? View.GONE : View.VISIBLE);
        // Must run after model is assigned above, since setData reads the field rather than a
        // parameter.
        setData();
    }

    /**
     * Parses a JSON array of SearchCaptianResult. Gson returns null for null or empty input, and
     * that case hides the block, as an empty array does. Malformed JSON throws out of this method.
     * For example, a three-element array shows the block with the count text "3个".
     */
    public void initCarLeader(String phones) {
        ArrayList<SearchCaptianResult> captianResults = new Gson().
                fromJson(phones, new TypeToken<ArrayList<SearchCaptianResult>>() {
                }.getType());
        if (captianResults != null && captianResults.size() > 0) {
            carLeaderLv.setVisibility(View.VISIBLE);
            carLeaderCountTv.setText(captianResults.size() + "个");
        } else {
            carLeaderLv.setVisibility(View.GONE);
        }
    }

    /**
     * Maps refundstate to a label and a colour pair. States 2, 3 and 4 have their own styles, and
     * any other value falls to the default paid style, so an unknown state renders as paid.
     */
    public void initInfo(InfomationCostModel.ListBean item) {
        String strStatus;
        switch (item.getRefundstate()) {
            case 2:
                strStatus = "信息费已退款";
                tvInfoTip.setBackgroundColor(0xffd5f6e4);
                tvInfoTip.setTextColor(0xff1cc466);
                break;
            case 3:
                strStatus = "信息费退款中";
                tvInfoTip.setBackgroundColor(0xff44a1fe);
                tvInfoTip.setTextColor(0xffffffff);
                break;
            case 4:
                strStatus = "信息费退款失败";
                tvInfoTip.setBackgroundColor(0xfff47776);
                tvInfoTip.setTextColor(0xffffffff);
                break;
            default:
                strStatus = "信息费已支付";
                tvInfoTip.setBackgroundColor(0xffff9900);
                tvInfoTip.setTextColor(0xffffffff);
                break;
        }
        tvInfoTip.setText(strStatus);
        tvCarNum.setText(item.getPlatenumber());
        tvAgentName.setText(item.getDrivername());

        // Starts empty, so a payway other than 1, 2 or 3 leaves no method name. For example,
        // payway 5 yields text that begins with " ¥" followed by the formatted fee.
        String strPayWay = "";
        switch (item.getPayway()) {
            case 1:
                strPayWay = "钱包支付";
                break;
            case 2:
                strPayWay = "微信支付";
                break;
            case 3:
                strPayWay = "门店支付";
                break;
        }
        tvInfoFee.setText(strPayWay + " ¥" + AppUtil.format(item.getInformationfees()));
    }

    /**
     * Copies model fields into the cached views. Empty optional text fields fall back to a fixed
     * placeholder instead of showing a blank.
     */
    private void setData() {
        tvCompany.setText(model.getCompanyname());
        tvStart.setText(model.getSourcename());
        tvEnd.setText(model.getTargetname());
        tvRWD.setText(model.isWorkstock() ? "是" : "否");
        tvDateTitle.setText(model.isWorkstock() ? "任务期限" : "装货日期");
        // An exact match against this fixed timestamp shows a no-expiry label instead of a date.
        // Any other value is treated as epoch milliseconds and formatted as year-month-day in the
        // device's default time zone.
        if (model.getDispatchdate() == 4689417599999l) {
            tvDate.setText("长期有效");
        } else {
            tvDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(model.getDispatchdate())));
        }
        tvHWLX.setText(model.getStockkind());
        tvZLTJ.setText(model.getUnit());
        tvHXJG.setText(TextUtils.isEmpty(model.getConstruct()) ? "不限" : model.getConstruct());
        tvCS.setText(TextUtils.isEmpty(model.getLength()) ? "不限" : model.getLength());
        tvYF.setText("¥ " + AppUtil.format(model.getFreightrates()));
        // The remark prefix is always shown. An empty description gets a fixed "none" text after
        // it.
        tvTip.setText(TextUtils.isEmpty(model.getStockdesc()) ? "备注：无" : "备注：" + model.getStockdesc());
        // Only the first source address is shown. get(0) needs the list to hold at least one
        // entry, otherwise it throws. The cast narrows the list element to the source bean type.
        tvZhuang.setText(((StockDetailModel.SourcestockaddressesBean) model.getSourcestockaddresses().get(0)).getAddressname());
        tvZhuangAddress.setText("地址：" + ((StockDetailModel.SourcestockaddressesBean) model.getSourcestockaddresses().get(0)).getAddressdetail());
        tvZhuangName.setText("联系人：" + ((StockDetailModel.SourcestockaddressesBean) model.getSourcestockaddresses().get(0)).getContactsname());
        tvZhuangPhone.setText(((StockDetailModel.SourcestockaddressesBean) model.getSourcestockaddresses().get(0)).getContactstel());
        // The target list follows the same rule: its first entry supplies all four destination
        // fields.
        tvXie.setText(((StockDetailModel.TargetstockaddressesBean) model.getTargetstockaddresses().get(0)).getAddressname());
        tvXieAddress.setText("地址：" + ((StockDetailModel.TargetstockaddressesBean) model.getTargetstockaddresses().get(0)).getAddressdetail());
        tvXieName.setText("联系人：" + ((StockDetailModel.TargetstockaddressesBean) model.getTargetstockaddresses().get(0)).getContactsname());
        tvXiePhone.setText(((StockDetailModel.TargetstockaddressesBean) model.getTargetstockaddresses().get(0)).getContactstel());
        // The unit-price row appears only when this field is non-empty, and it is read directly
        // instead of through a getter.
        if (!TextUtils.isEmpty(model.freightUnitPrice)) {
            freightUnitLv.setVisibility(View.VISIBLE);
            freightUnitTv.setText(model.freightUnitPrice);
        } else {
            freightUnitLv.setVisibility(View.GONE);
        }
    }

}

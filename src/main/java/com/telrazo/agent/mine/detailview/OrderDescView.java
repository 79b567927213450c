/*
 * Order description section. It fills in route, task flag, date, goods kind, unit, vehicle limits,
 * freight and remarks from an OrderDetailModel. Optional strings that are null or empty show fixed
 * placeholder text ("不限" or "无") rather than a blank. The freight-unit-price row appears only when
 * that value is present.
 */
package com.telrazo.agent.mine.detailview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.OrderDetailModel;
import com.telrazo.agent.model.StockDetailModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDescView extends LinearLayout {

    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvRWD;
    private TextView tvDate;
    private TextView tvHWLX;
    private TextView tvZLTJ;
    private TextView tvHXJG;
    private TextView tvCS;
    private TextView tvYF;
    private TextView tvTip;
    private TextView tvType;
    private View freightUnitPriceLine;
    private FrameLayout freightUnitPriceLv;
    private TextView freightUnitPriceText;
    private StockDetailModel model;
    private int type;

    public OrderDescView(Context context) {
        super(context);

        View root = View.inflate(context, R.layout.view_order_desc, this);
        initView(root);


    }

    private void initView(View root) {
        tvStart = root.findViewById(R.id.tv_start);
        tvEnd = root.findViewById(R.id.tv_end);
        tvRWD = root.findViewById(R.id.tv_rwd);
        tvDate = root.findViewById(R.id.tv_date);
        tvHWLX = root.findViewById(R.id.tv_hwlx);
        tvZLTJ = root.findViewById(R.id.tv_zltj);
        tvHXJG = root.findViewById(R.id.tv_hxjg);
        tvCS = root.findViewById(R.id.tv_cs);
        tvYF = root.findViewById(R.id.tv_yf);
        tvTip = root.findViewById(R.id.tv_tip);
        tvType = root.findViewById(R.id.tv_type);

        freightUnitPriceLine = root.findViewById(R.id.freightUnitPriceLine);
        freightUnitPriceLv = root.findViewById(R.id.freightUnitPriceLv);
        freightUnitPriceText = root.findViewById(R.id.freightUnitPriceText);
    }

    public void initData(OrderDetailModel model) {
        tvStart.setText(model.getSourcename());
        tvEnd.setText(model.getTargetname());
        // isWorkstock sets both the yes/no text and the label of the date row.
        tvRWD.setText(model.isWorkstock() ? "是" : "否");
        tvType.setText(model.isWorkstock() ? "任务期限" : "配送日期");
        // The exact value 4689417599999L shows the fixed text "长期有效". Any other timestamp is
        // formatted as yyyy-MM-dd in the device's default time zone.
        tvDate.setText(model.getStockdispatchdate() == 4689417599999L
                ? "长期有效" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(model.getStockdispatchdate())));
        tvHWLX.setText(model.getStockkind());
        tvZLTJ.setText(model.getStockunit());
        // TextUtils.isEmpty is true for null as well as "", so a missing vehicle construct or
        // length shows "不限".
        tvHXJG.setText(TextUtils.isEmpty(model.getVehicleconstruct()) ? "不限" : model.getVehicleconstruct());
        tvCS.setText(TextUtils.isEmpty(model.getVehiclelength()) ? "不限" : model.getVehiclelength());
        tvYF.setText("¥ " + model.getFreightrates());
        tvTip.setText(TextUtils.isEmpty(model.getStockdesc()) ? "无" : model.getStockdesc());

        // freightUnitPrice is read as a field, not through a getter. The divider and the row are
        // toggled together, so neither shows without the other. Text is set only when the row is
        // shown.
        if (TextUtils.isEmpty(model.freightUnitPrice)) {
            freightUnitPriceLine.setVisibility(GONE);
            freightUnitPriceLv.setVisibility(GONE);
        } else {
            freightUnitPriceLine.setVisibility(VISIBLE);
            freightUnitPriceLv.setVisibility(VISIBLE);
            freightUnitPriceText.setText(model.freightUnitPrice);
        }
    }
}

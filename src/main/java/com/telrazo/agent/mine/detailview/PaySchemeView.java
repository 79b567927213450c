/*
 * Builds a payment-scheme panel from the view_pay_scheme layout and fills it from a
 * StockDetailModel. The constructor inflates the layout and prepares the arrow drawables before
 * initView looks up the children, so the arrows exist when initView sets the first icon state.
 * initData either marks the order as offline and hides the detail container, or totals the trade
 * payment records per pay way into the oil and crash sections. Clicks on the two open frames
 * toggle each summary list and swap its arrow, using the same visibility-to-drawable rule initView
 * applies.
 */
package com.telrazo.agent.mine.detailview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.util.AppUtil;

/**
 * Only the single-Context constructor is declared, so the view is built in code rather than from
 * an XML tag with attributes.
 */
public class PaySchemeView extends LinearLayout implements View.OnClickListener {
    private TextView tvAuto;
    private TextView tvCrashOpen;
    private TextView tvCrashFee;
    private TextView tvOilOpen;
    private TextView tvOilFee;
    private LinearLayout llCrashSummer;
    private LinearLayout llOilSummer;
    private FrameLayout flCrashOpen;
    private FrameLayout flOilOpen;
    private LinearLayout llOil;
    private LinearLayout llCrash;
    private TextView tvCrashUp;
    private TextView tvCrashDown;
    private TextView tvOilUp;
    private TextView tvOilDown;
    private TextView tvType;
    private FrameLayout flDriverAuto;
    /**
     * Each section keeps its own open and close drawable objects; the close one is shown while
     * that section's summary list is visible.
     */
    private Drawable drawableCrashOpen;
    private Drawable drawableCrashClose;
    private Drawable drawableOilOpen;
    private Drawable drawableOilClose;

    public PaySchemeView(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.view_pay_scheme, this);
        drawableCrashOpen = context.getDrawable(R.drawable.btn_zhankai);
        drawableCrashClose = context.getDrawable(R.drawable.btn_zhankai_pre);
        // setCompoundDrawables draws with the bounds already set on each drawable, so without
        // these 15 by 15 bounds the arrow would have no size.
        drawableCrashOpen.setBounds(0, 0, 15, 15);
        drawableCrashClose.setBounds(0, 0, 15, 15);

        drawableOilOpen = context.getDrawable(R.drawable.btn_zhankai);
        drawableOilClose = context.getDrawable(R.drawable.btn_zhankai_pre);
        drawableOilOpen.setBounds(0, 0, 15, 15);
        drawableOilClose.setBounds(0, 0, 15, 15);
        // initView runs last because it reads the drawable fields to set the starting arrows.
        initView(view);
    }

    private void initView(View view) {
        tvAuto = view.findViewById(R.id.tv_auto);
        tvCrashOpen = view.findViewById(R.id.tv_crash_open);
        tvCrashFee = view.findViewById(R.id.tv_crash_fee);
        tvOilOpen = view.findViewById(R.id.tv_oil_open);
        tvOilFee = view.findViewById(R.id.tv_oil_fee);
        llCrashSummer = view.findViewById(R.id.ll_crash_summer);
        llOilSummer = view.findViewById(R.id.ll_oil_summer);
        llCrash = view.findViewById(R.id.ll_crash);
        llOil = view.findViewById(R.id.ll_oil);
        flCrashOpen = view.findViewById(R.id.fl_crash_open);
        flOilOpen = view.findViewById(R.id.fl_oil_open);
        tvCrashUp = view.findViewById(R.id.tv_crash_up);
        tvCrashDown = view.findViewById(R.id.tv_crash_down);
        tvOilUp = view.findViewById(R.id.tv_oil_up);
        tvOilDown = view.findViewById(R.id.tv_oil_down);

        flCrashOpen.setOnClickListener(this);
        flOilOpen.setOnClickListener(this);
        tvType = view.findViewById(R.id.tv_type);
        flDriverAuto = view.findViewById(R.id.fl_driver_auto);

        // The starting arrow follows whatever visibility the layout gives each summary list,
        // matching the rule onClick applies later.
        tvOilOpen.setCompoundDrawables(llOilSummer.getVisibility() == VISIBLE ? drawableOilClose : drawableOilOpen, null, null, null);
        tvCrashOpen.setCompoundDrawables(llCrashSummer.getVisibility() == VISIBLE ? drawableCrashClose : drawableCrashOpen, null, null, null);

    }

    @SuppressLint("SetTextI18n")
    public void initData(StockDetailModel beans) {
        if (beans == null)
            return;

        // Offline payment shows only the type label: the detail container is hidden and the return
        // skips every fee field, so those keep their layout text.
        if (beans.isOfflinepay()) {
            tvType.setText("线下支付");
            findViewById(R.id.ll_contain).setVisibility(GONE);
            return;
        }

        // Only state 2 relabels the type with the term in days, so 30 days puts 30 into the label;
        // any other state leaves tvType as the layout set it.
        if (beans.getLaterpaystate() == 2) {
            tvType.setText("账期" + beans.getLaterpaydays() + "天");
        }

        tvAuto.setText(beans.isAutocheck() ? "开启" : "关闭");
        // Totals are kept as long values and formatted by AppUtil.format at the end;
        // noSsOilSumMoney totals pay way 2 and oilSumMoney totals pay way 1.
        long noSsOilSumMoney = 0;
        long oilSumMoney = 0;
        long oil1Money = 0;
        long oil2Money = 0;
        long crash1Money = 0;
        long crash2Money = 0;

        if (beans.getTradepayrecords() != null) {
            for (StockDetailModel.TradepayrecordsBean bean : beans.getTradepayrecords()) {
                //1：油卡2：非油卡
                if (bean.getPayway() == 1) {
                    oilSumMoney = oilSumMoney + bean.getMoney();
                    // Per-node values are assigned, not added: a later record with the same node
                    // replaces the earlier one while the sum adds both, and nodes other than 1 and
                    // 2 count only toward the sum. For example oil records (node 1, 100), (node 2,
                    // 50), (node 1, 20) give oil1Money 20, oil2Money 50 and oilSumMoney 170.
                    switch (bean.getPaynode()) {
                        case 1:
                            oil1Money = bean.getMoney();
                            break;
                        case 2:
                            oil2Money = bean.getMoney();
                            break;
                    }
                }

                if (bean.getPayway() == 2) {
                    noSsOilSumMoney = noSsOilSumMoney + bean.getMoney();
                    switch (bean.getPaynode()) {
                        case 1:
                            crash1Money = bean.getMoney();
                            break;
                        case 2:
                            crash2Money = bean.getMoney();
                            break;
                    }
                }
            }
        }
        // A section whose total is zero is hidden, whether it has no records or its amounts add up
        // to zero; the oil divider follows the oil section.
        llCrash.setVisibility(noSsOilSumMoney == 0 ? GONE : VISIBLE);
        llOil.setVisibility(oilSumMoney == 0 ? GONE : VISIBLE);
        findViewById(R.id.view_oil).setVisibility(oilSumMoney == 0 ? GONE : VISIBLE);

        // Text is written even for hidden sections, so a node with no record shows the formatted
        // zero.
        tvOilUp.setText("¥ " + AppUtil.format(oil1Money));
        tvOilDown.setText("¥ " + AppUtil.format(oil2Money));
        tvCrashUp.setText("¥ " + AppUtil.format(crash1Money));
        tvCrashDown.setText("¥ " + AppUtil.format(crash2Money));
        tvCrashFee.setText("¥ " + AppUtil.format(noSsOilSumMoney));
        tvOilFee.setText("¥ " + AppUtil.format(oilSumMoney));
    }

    @Override
    public void onClick(View v) {
        // Each case flips the summary's visibility first and then picks the arrow from the new
        // state, so the close arrow marks an open list.
        switch (v.getId()) {
            case R.id.fl_crash_open:
                llCrashSummer.setVisibility(llCrashSummer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                tvCrashOpen.setCompoundDrawables(llCrashSummer.getVisibility() == VISIBLE ? drawableCrashClose : drawableCrashOpen, null, null, null);
                break;
            case R.id.fl_oil_open:
                llOilSummer.setVisibility(llOilSummer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                tvOilOpen.setCompoundDrawables(llOilSummer.getVisibility() == VISIBLE ? drawableOilClose : drawableOilOpen, null, null, null);
                break;
        }
    }
}

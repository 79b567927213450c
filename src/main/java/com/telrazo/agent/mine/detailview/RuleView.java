/*
 * Shows the agent fee rules of an order or stock record from the view_rule layout. initView picks
 * the label wording, and whether the total row has an arrow, from the payTaxes value in
 * AppContext's shared preferences. onClick reads that value again, so the summary list only
 * expands when payTaxes is not 1. Three initData overloads fill the same six text fields from an
 * OrderDetailModel, a StockDetailModel or raw values, and each hides the open row when the agent
 * mode is the none label.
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
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.model.OrderDetailModel;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.util.AppUtil;

public class RuleView extends LinearLayout implements View.OnClickListener {
    private FrameLayout flOpen;
    private TextView tvOpen;
    private Drawable drawableOpen;
    private Drawable drawableClose;
    private LinearLayout llSummer;
    private TextView tvAgentMode;//代理模式
    private TextView tvMessageFee;//线下信息费
    private TextView tvAgentFee;//代理费
    private TextView tvOffFee;
    private TextView tvExFee;
    private TextView tvDriverNum;//司机数量
    /**
     * Only the OrderDetailModel overload of initData hides or shows this divider.
     */
    View lineView;
    private TextView agentTypeTv;

    public RuleView(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.view_rule, this);
        drawableOpen = context.getDrawable(R.drawable.btn_zhankai);
        drawableClose = context.getDrawable(R.drawable.btn_zhankai_pre);
        // Bounds are needed for setCompoundDrawables to draw the arrow, here at 15 by 15.
        drawableOpen.setBounds(0, 0, 15, 15);
        drawableClose.setBounds(0, 0, 15, 15);
        initView(view);
    }

    private void initView(View view) {
        flOpen = view.findViewById(R.id.fl_open);
        llSummer = view.findViewById(R.id.ll_summer);
        flOpen.setOnClickListener(this);
        tvOpen = view.findViewById(R.id.tv_open);
        tvAgentMode = view.findViewById(R.id.tv_agent_mode);
        tvMessageFee = view.findViewById(R.id.tv_message_fee);
        tvAgentFee = view.findViewById(R.id.tv_agent_fee);
        tvOffFee = view.findViewById(R.id.tv_off_fee);
        tvExFee = view.findViewById(R.id.tv_ex_fee);
        tvDriverNum = view.findViewById(R.id.tv_driver_num);
        lineView = view.findViewById(R.id.line);
        agentTypeTv = view.findViewById(R.id.agent_type_tv);
        // With payTaxes 1 the total row uses the service-fee wording and has no arrow. Any other
        // stored value gives the brokerage-fee wording and an arrow matching the summary list's
        // current visibility.
        if (AppContext.getSpUtils().getInt("payTaxes") == 1) {
            tvOpen.setText("服务费总额");
            agentTypeTv.setText("服务费规则");
            tvOpen.setCompoundDrawables(null, null, null, null);
        } else {
            tvOpen.setText("经纪费总额");
            agentTypeTv.setText("经纪费规则");
            tvOpen.setCompoundDrawables(llSummer.getVisibility() == VISIBLE ? drawableClose : drawableOpen, null, null, null);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_open:
                // the summary cannot be expanded when payTaxes is 1
                if (AppContext.getSpUtils().getInt("payTaxes") != 1) {
                    llSummer.setVisibility(llSummer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    tvOpen.setCompoundDrawables(llSummer.getVisibility() == VISIBLE ? drawableClose : drawableOpen, null, null, null);

                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    public void initData(OrderDetailModel beans) {
        if (beans == null)
            return;

        // getAgentmode must not return null, since equals is called on it. The none label hides
        // the open row and the divider; any other mode shows both again, so a view filled a second
        // time is reset.
        if (beans.getAgentmode().equals("无")) {
            flOpen.setVisibility(GONE);
            lineView.setVisibility(GONE);
        } else {
            flOpen.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
        }
        tvAgentMode.setText(beans.getAgentmode());
        // Only the offline information fee goes through AppUtil.format here; the agent,
        // information and vehicle amounts are appended exactly as the model returns them.
        tvMessageFee.setText("¥ " + AppUtil.format(beans.getOfflineinformationfees()));
        tvAgentFee.setText("¥ " + beans.getAgentmoney());
        tvOffFee.setText("¥ " + beans.getInformationfees());
        tvExFee.setText("¥ " + beans.getVehiclefee());
        tvDriverNum.setText(beans.getDrivernumber() + "名司机");
    }

    @SuppressLint("SetTextI18n")
    public void initData(StockDetailModel beans) {
        if (beans == null)
            return;

        // Unlike the order overload, this one leaves the divider as it is, formats every amount,
        // and takes the message fee from the offline server fees.
        if (beans.getAgentmode().equals("无")) {
            flOpen.setVisibility(GONE);
        } else {
            flOpen.setVisibility(VISIBLE);
        }
        tvAgentMode.setText(beans.getAgentmode());
        tvMessageFee.setText("¥ " + AppUtil.format(beans.getOfflineserverfees()));
        tvAgentFee.setText("¥ " + AppUtil.format(beans.getAgentmoney()));
        tvOffFee.setText("¥ " + AppUtil.format(beans.getInformationfees()));
        tvExFee.setText("¥ " + AppUtil.format(beans.getVehiclefee()));
        tvDriverNum.setText(beans.getDrivernumber() + "名司机");
    }


    public void initData(int agentmode, long offlineinformationfees, long agentmoney, long informationfees, long vehiclefee, int drivernumber) {

        String mode = "";
        // Modes 0, 1 and 2 map to the none, by-amount and by-unit-price labels. Any other value
        // leaves mode empty, which does not equal the none label, so agentmode 3 shows the open
        // row with a blank mode text.
        switch (agentmode) {
            case 0:
                mode = "无";
                break;
            case 1:
                mode = "按金额";
                break;
            case 2:
                mode = "按单价";
                break;
        }

        if (mode.equals("无")) {
            flOpen.setVisibility(GONE);
        } else {
            flOpen.setVisibility(VISIBLE);
        }
        tvAgentMode.setText(mode);
        tvMessageFee.setText("¥ " + AppUtil.format(offlineinformationfees));
        tvAgentFee.setText("¥ " + AppUtil.format(agentmoney));
        tvOffFee.setText("¥ " + AppUtil.format(informationfees));
        tvExFee.setText("¥ " + AppUtil.format(vehiclefee));
        // The driver count is joined to the drivers suffix without formatting, so 4 shows as 4
        // followed by that suffix.
        tvDriverNum.setText(drivernumber + "名司机");
    }


}

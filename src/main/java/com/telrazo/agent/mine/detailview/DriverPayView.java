/*
 * Payment section that shows the driver's income and, for one payment way, the payment term in
 * days.
 */
package com.telrazo.agent.mine.detailview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.OrderDetailModel;

public class DriverPayView extends LinearLayout {

    private TextView tvDate;
    private TextView tvPrice;

    public DriverPayView(Context context) {
        super(context);
        View root = View.inflate(context, R.layout.view_driver_pay, this);
        initView(root);
    }

    private void initView(View root) {
        tvDate = root.findViewById(R.id.tv_date);
        tvPrice = root.findViewById(R.id.tv_price);
    }

    public void initData(OrderDetailModel model) {
        // The term row is visible only when getPayway() is 2, yet its text is set every time. For
        // example, payway 2 with 30 days shows "账期支付：30天".
        tvDate.setVisibility(model.getPayway() == 2 ? VISIBLE : GONE);
        tvDate.setText("账期支付：" + model.getPaymentdays() + "天");
        // Appending "" turns the income into text after the "¥ " prefix.
        tvPrice.setText("¥ " + model.getDriverincome() + "");

    }
}

/*
 * Combines order number, holder contact and creation time into one multi-line text block.
 */
package com.telrazo.agent.mine.detailview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.OrderDetailModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderOwnerView extends LinearLayout {


    private TextView tvDesc;

    public OrderOwnerView(Context context) {
        super(context);

        View root = View.inflate(context, R.layout.view_order_owner, this);
        tvDesc = root.findViewById(R.id.tv_desc);


    }


    public void initData(OrderDetailModel model) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(model.getOrdernumber()))
            sb.append("运单号：" + model.getOrdernumber() + "\n");
        // Both name and mobile must be non-empty, or the whole contact line is left out.
        if (!TextUtils.isEmpty(model.getHoldername()) && !TextUtils.isEmpty(model.getHoldermobile()))
            sb.append("货源联系人：" + model.getHoldername() + "\t" + model.getHoldermobile() + "\n");
        // The creation time is always added last, with no trailing newline. For example, an empty
        // order number and an empty mobile leave only the "创建时间：" line.
        sb.append("创建时间：" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(model.getCreatedate())));

        tvDesc.setText(sb.toString());
    }
}

/*
 * Detail section that shows company, plate number, driver name and driver phone from an
 * OrderDetailModel, with a call icon. Tapping the icon passes the phone stored by initData to the
 * CallListenter set through setListenter. Before initData runs, the listener receives null.
 * Without a listener, a tap does nothing.
 */
package com.telrazo.agent.mine.detailview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.OrderDetailModel;

public class CompanyView extends LinearLayout {

    private Context context;
    private TextView tvCarNum;
    /**
     * Written only by initData and read by the call icon's click handler.
     */
    private String phone;
    private TextView tvCompany;
    private TextView tvName;
    private TextView tvTel;
    private ImageView ivCall;

    public void setListenter(CallListenter listenter) {
        this.listenter = listenter;
    }

    private CallListenter listenter;

    public CompanyView(Context context) {
        super(context);
        this.context = context;

        View root = View.inflate(context, R.layout.view_company, this);
        initView(root);

    }

    private void initView(View root) {
        tvCarNum = root.findViewById(R.id.tv_carnum);
        tvCompany = root.findViewById(R.id.tv_company);
        tvName = root.findViewById(R.id.tv_name);
        tvTel = root.findViewById(R.id.tv_phone);
        ivCall = root.findViewById(R.id.iv_call);

        ivCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listenter != null) {
                    listenter.callPhone(phone);
                }
            }
        });
    }

    public void initData(OrderDetailModel model) {
        tvCompany.setText(model.getCompanyname());
        tvCarNum.setText(model.getPlatenumber());
        tvName.setText(model.getDrivername());
        tvTel.setText(model.getDriverphone());
        phone = model.getDriverphone();
    }

    /**
     * Receives the driver phone when the call icon is tapped; this view starts no call itself.
     */
    public interface CallListenter {
        void callPhone(String phone);
    }
}

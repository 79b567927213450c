/*
 * Shows the name, detail address, contact name and phone of the first source address and the first
 * target address of an order. Each of the model's two address lists must hold at least one entry,
 * because initData reads index 0 of both and List.get(0) throws on an empty list.
 */
package com.telrazo.agent.mine.detailview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.model.OrderDetailModel;

public class LocationView extends LinearLayout {
    /**
     * The tvZhuang fields show the first source-address entry, and the tvXie fields show the first
     * target-address entry.
     */
    private TextView tvZhuang;
    private TextView tvZhuangAddress;
    private TextView tvZhuangName;
    private TextView tvZhuangPhone;
    private TextView tvXie;
    private TextView tvXieAddress;
    private TextView tvXieName;
    private TextView tvXiePhone;

    public LocationView(Context context) {
        super(context);

        View root = View.inflate(context, R.layout.view_location, this);
        initView(root);


    }

    private void initView(View root) {
        tvZhuang = root.findViewById(R.id.tv_zhuang);
        tvZhuangAddress = root.findViewById(R.id.tv_zhuang_address);
        tvZhuangName = root.findViewById(R.id.tv_zhuang_name);
        tvZhuangPhone = root.findViewById(R.id.tv_zhuang_phone);
        tvXie = root.findViewById(R.id.tv_xie);
        tvXieAddress = root.findViewById(R.id.tv_xie_address);
        tvXieName = root.findViewById(R.id.tv_xie_name);
        tvXiePhone = root.findViewById(R.id.tv_xie_phone);
    }

    public void initData(OrderDetailModel model) {
        // Only the first entry of each list is shown; later entries are ignored.
        tvZhuang.setText(model.getSourcestockaddresses().get(0).getAddressname());
        tvZhuangAddress.setText(model.getSourcestockaddresses().get(0).getAddressdetail());
        tvZhuangName.setText(model.getSourcestockaddresses().get(0).getContactsname());
        tvZhuangPhone.setText(model.getSourcestockaddresses().get(0).getContactstel());

        tvXie.setText(model.getTargetstockaddresses().get(0).getAddressname());
        tvXieAddress.setText(model.getTargetstockaddresses().get(0).getAddressdetail());
        tvXieName.setText(model.getTargetstockaddresses().get(0).getContactsname());
        tvXiePhone.setText(model.getTargetstockaddresses().get(0).getContactstel());
    }
}

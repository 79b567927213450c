/*
 * Shows a stock posting's price, quantity, total and service fee in one of two layouts, chosen
 * once in initView by the isDaiKaiDaiJiao flag. initNum and initPrice write the same value into
 * both layouts' views, so callers need not know which layout is visible. getPriceView returns the
 * price view of whichever layout is visible. Taps on the input frames and on the fee text go to
 * static activity instances, which must be set when the user taps.
 */
package com.telrazo.agent.index.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.index.PubStockPreActivity;
import com.telrazo.agent.index.PushStockActivity;
import com.telrazo.agent.util.AppUtil;

public class UnitPriceView extends LinearLayout {

    private TextView tvPrice;
    private TextView tvPrice1;
    private TextView tvPrice2;
    private TextView tvPrice3;
    private TextView tvNum;
    private TextView tvNum2;
    private TextView tvTotal;

    private FrameLayout flInput;
    private FrameLayout flInput2;
    /**
     * Must be set before initView runs, which the two-argument constructor does. The one-argument
     * constructor leaves it false, which shows layout1.
     */
    boolean isDaiKaiDaiJiao;
    LinearLayout layout1;
    LinearLayout layout2;
    private TextView fuwuFeeTv;


    public UnitPriceView(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.view_unit_price, this);
        initView(view);
    }

    public UnitPriceView(Context context, boolean isDaiKaiDaiJiao) {
        super(context);
        this.isDaiKaiDaiJiao = isDaiKaiDaiJiao;
        View view = View.inflate(context, R.layout.view_unit_price, this);
        initView(view);
    }

    private void initView(View view) {
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvPrice1 = (TextView) view.findViewById(R.id.tv_price1);
        tvPrice2 = (TextView) view.findViewById(R.id.tv_price2);
        tvPrice3 = (TextView) view.findViewById(R.id.tv_price3);
        layout1 = view.findViewById(R.id.layout1);
        layout2 = view.findViewById(R.id.layout2);
        fuwuFeeTv = view.findViewById(R.id.fuwufei_tv);
        // These two fields are declared lower in the class. They are assigned here, before the
        // listener setup that uses actualServiceFeeTv.
        actualServiceFeeLayout = view.findViewById(R.id.fuwufei_layout2);
        actualServiceFeeTv = view.findViewById(R.id.fuwufei_tv2);
        // Exactly one of the two layouts is visible. The choice is made here at construction, and
        // nothing else in the class changes it.
        if (isDaiKaiDaiJiao) {
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
        } else {
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
        }
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvNum2 = view.findViewById(R.id.tv_num2);
        tvTotal = (TextView) view.findViewById(R.id.tv_price_total);
        flInput = (FrameLayout) view.findViewById(R.id.fl_input);
        // Both frames open an edit dialog with argument 2, but on different activities. Each
        // activity is reached through its static instance field, and a null instance at tap time
        // throws.
        flInput.setOnClickListener(v -> {
            PushStockActivity.instance.showEditDialog(2);
        });
        flInput2 = view.findViewById(R.id.fl_input2);
        flInput2.setOnClickListener(v -> {
            PubStockPreActivity.instance.showEditDialog(2);
        });
        actualServiceFeeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PubStockPreActivity.instance.showHintDialog();
            }
        });
    }

    FrameLayout actualServiceFeeLayout;
    TextView actualServiceFeeTv;

    /**
     * Writes the quantity into both layouts' views, so whichever layout is visible stays current.
     */
    public void initNum(String num) {
        tvNum.setText(num);
        tvNum2.setText(num);
    }

    public void initPrice(long price) {
        tvPrice.setText("¥ " + AppUtil.format(price));
        tvPrice3.setText("¥ " + AppUtil.format(price));
    }

    /**
     * Reveals the fee row and its text. Nothing in this class hides them again afterwards.
     */
    public void initActualPrice(long price) {
        actualServiceFeeTv.setVisibility(VISIBLE);
        actualServiceFeeLayout.setVisibility(VISIBLE);
        actualServiceFeeTv.setText("预收服务费¥ " + AppUtil.format(price));
    }


    public void initData(long price1, long price2) {
        tvPrice1.setText("¥ " + AppUtil.format(price1));
        tvPrice2.setText("¥ " + AppUtil.format(price2));
    }

    /**
     * The same total also fills the service-fee text, which is set to a fixed colour on each call.
     */
    public void initTotal(long total) {
        tvTotal.setText("¥ " + AppUtil.format(total));

        fuwuFeeTv.setText("¥ " + AppUtil.format(total));
        fuwuFeeTv.setTextColor(0xffff9900);
    }
    /**
     * Returns tvPrice3 in the isDaiKaiDaiJiao layout and tvPrice otherwise, matching the layout
     * initView made visible. initPrice fills both.
     */
    public TextView getPriceView(){
        if (isDaiKaiDaiJiao){
            return tvPrice3;
        }
        return tvPrice;
    }
}

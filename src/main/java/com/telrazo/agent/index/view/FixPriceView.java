/*
 * Shows a fixed-freight price block in one of two layouts, chosen at construction by
 * isDaiKaiDaiJiao. Callers fill it through initPrice, initData and initActualPrice and read the
 * active price view back with getPriceView. Taps on the input areas and on the service-fee text
 * call dialogs through the static instance fields of PushStockActivity and PubStockPreActivity.
 * The matching activity must have set its instance before such a tap.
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

public class FixPriceView extends LinearLayout {

    /**
     * 收车价格
     */
    private TextView tvPrice;

    private TextView tvPrice1;

    private TextView tvPrice2;

    /**
     * 合计收费
     */
    private TextView tvPrice3;

    private FrameLayout flInput;

    /**
     * Stays false with the one-argument constructor; when true, layout2 is shown instead of
     * layout1 and getPriceView returns tvPrice3 instead of tvPrice.
     */
    boolean isDaiKaiDaiJiao;

    LinearLayout layout1;
    LinearLayout layout2;

    TextView actualServiceFeeTv;  //预收服务费

    FrameLayout actualServiceFeeLayout;


    public FixPriceView(Context context) {
        super(context);
        View inflate = inflate(context, R.layout.view_fix_price, this);
        initView(inflate);
    }

    public FixPriceView(Context context, boolean isDaiKaiDaiJiao) {
        super(context);
        // Assigned before initView runs, because initView reads it to pick the visible layout.
        this.isDaiKaiDaiJiao = isDaiKaiDaiJiao;
        View inflate = inflate(context, R.layout.view_fix_price, this);
        initView(inflate);
    }

    private void initView(View view) {

        tvPrice = view.findViewById(R.id.tv_price);
        tvPrice1 = view.findViewById(R.id.tv_price1);
        tvPrice2 = view.findViewById(R.id.tv_price2);
        tvPrice3 = view.findViewById(R.id.tv_price3);
        layout1 = view.findViewById(R.id.layout1);
        layout2 = view.findViewById(R.id.layout2);
        actualServiceFeeLayout = view.findViewById(R.id.fuwufei_layout2);
        actualServiceFeeTv = view.findViewById(R.id.fuwufei_tv);

        if (isDaiKaiDaiJiao) {
            layout1.setVisibility(GONE);
            layout2.setVisibility(VISIBLE);
        } else {
            layout1.setVisibility(VISIBLE);
            layout2.setVisibility(GONE);
        }


        // Whatever the flag, flInput always calls PushStockActivity and flInput2 always calls
        // PubStockPreActivity.
        flInput = view.findViewById(R.id.fl_input);
        flInput2 = view.findViewById(R.id.fl_input2);
        flInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                PushStockActivity.instance.showEditDialog(1);
            }
        });

        flInput2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PubStockPreActivity.instance.showEditDialog(1);
            }
        });

        actualServiceFeeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PubStockPreActivity.instance.showHintDialog();
            }
        });

    }

    private FrameLayout flInput2;

    /**
     * 初始化价格
     *
     * @param price 固定运费
     */
    public void initPrice(long price) {
        // The same fixed price goes into both tvPrice and tvPrice3, so whichever layout is visible
        // shows it; tvPrice3 also gets a fully opaque ARGB text colour.
        tvPrice.setText("¥ " + AppUtil.format(price));
        tvPrice3.setText("¥ " + AppUtil.format(price));
        tvPrice3.setTextColor(0xFFFF9900);
    }

    /**
     * 预收服务费
     */
    public void initActualPrice(long actualServiceAmt) {
        // Both the text and its enclosing layout are made visible, and nothing in this class hides
        // them again.
        actualServiceFeeTv.setVisibility(VISIBLE);
        actualServiceFeeLayout.setVisibility(VISIBLE);
        actualServiceFeeTv.setText("预收服务费¥ " + AppUtil.format(actualServiceAmt));
    }

    /**
     * 初始化两项费用
     *
     * @param price1 显示在 tvPrice1
     * @param price2 显示在 tvPrice2
     */
    public void initData(long price1, long price2) {
        // Both amounts are long values passed through AppUtil.format, as in initPrice.
        tvPrice1.setText("¥ " + AppUtil.format(price1));
        tvPrice2.setText("¥ " + AppUtil.format(price2));
    }

    public TextView getPriceView() {

        // With the flag set the caller gets tvPrice3, the total view; otherwise it gets tvPrice.
        if (isDaiKaiDaiJiao) {
            return tvPrice3;
        }

        return tvPrice;
    }

}

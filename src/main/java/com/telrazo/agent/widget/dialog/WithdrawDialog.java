/*
 * Shows a withdrawal confirmation with a card label, an amount and an action button, built in the
 * constructor so that setData and setOkClick work before show. The window width is set when the
 * dialog is created.
 */
package com.telrazo.agent.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrazo.agent.R;

public class WithdrawDialog extends Dialog {
    private TextView tvCard;
    private TextView tvPrice;
    private TextView tvAction;

    public WithdrawDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public static WithdrawDialog getInstance(Context context){
        return new WithdrawDialog(context, R.style.dialog);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.dialog_withdraw, null);
        initView(view);
        setContentView(view);
    }

    private void initView(View view) {
        tvCard = (TextView) view.findViewById(R.id.tv_card);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvAction = (TextView) view.findViewById(R.id.tv_action);
    }

    /**
     * 设置数据
     */
    public void setData(String card , String price){
        tvCard.setText(card);
        tvPrice.setText(price);
    }

    /**
     * The listener is attached as is; nothing here dismisses the dialog, so the listener must do
     * that if needed. Returns this for chaining.
     */
    public WithdrawDialog setOkClick(View.OnClickListener click){
        this.tvAction.setOnClickListener(click);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Leaves 100 pixels of margin in total: a 1080-pixel display yields a 980-pixel dialog.
        params.width = d.getWidth() - 100;
        this.getWindow().setAttributes(params);
    }
}

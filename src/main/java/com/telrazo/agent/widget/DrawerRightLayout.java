/*
 * A right-hand filter panel for a drawer, with date range, car number and phone fields and a row
 * of single-choice option chips. setTvType must be called after inflation to bind the
 * DrawerLayout, choose the mode and build the chips. Orderstate 1 selects payment-method mode, and
 * any other value selects refund-status mode. Tapping a chip stores its numeric code in state.
 * Confirm passes the trimmed fields and state to the static fragment instance for the current
 * mode. Reset clears the fields and the chip, then tells that fragment to clear its filter.
 */
package com.telrazo.agent.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.mine.fragment.InfomationCostFragment;
import com.telrazo.agent.mine.fragment.InfomationCostRefunFragment;

import java.util.ArrayList;
import java.util.List;

public class DrawerRightLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "DrawerRightLayout";
    private DrawerLayout drawerLayout;
    private TextView tvType;
    private TextView tvReset;
    private TextView tvComfirm;
    private EditText etStart;
    private EditText etEnd;
    private EditText etCarNum;
    private EditText etPhone;
    private LinearLayout llData;
    /**
     * Code of the selected chip as a string, or empty when none is chosen; it is sent unchanged on
     * confirm.
     */
    private String state = "";
    /**
     * 1 routes confirm and reset to InfomationCostFragment; any other value routes them to
     * InfomationCostRefunFragment.
     */
    private int orderstate = 0;
    private Context context;

    public DrawerRightLayout(Context context) {
        super(context);
    }

    /**
     * Inflation from XML comes through here: view_right is inflated straight into this
     * LinearLayout and its children are looked up, and the stored context is later used to create
     * the chips.
     */
    public DrawerRightLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = inflate(context, R.layout.view_right, this);
        initView(view);
    }

    private void initView(View view) {
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvReset = (TextView) view.findViewById(R.id.tv_reset);
        tvComfirm = (TextView) view.findViewById(R.id.tv_comfire);
        tvReset.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        etStart = (EditText) view.findViewById(R.id.et_start);
        etEnd = (EditText) view.findViewById(R.id.et_end);
        etCarNum = (EditText) view.findViewById(R.id.et_carnum);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        llData = (LinearLayout) view.findViewById(R.id.ll_data);
    }

    /**
     * Each call appends one chip per option to llData. At most one chip is selected at a time, and
     * cacheView tracks which one.
     */
    public void setTvType(int orderstate, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        this.orderstate = orderstate;
        // The header gets the payment-method title in mode 1 and the refund-status title
        // otherwise.
        tvType.setText(orderstate == 1 ? "支付方式" : "退款状态");
        List<DataItem> list = getList(orderstate);
        for (DataItem item : list) {
            LayoutParams params = new LayoutParams((LayoutParams.WRAP_CONTENT), LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            TextView textView = new TextView(context);
            textView.setText(item.getText());
            textView.setBackgroundResource(R.drawable.selector_textview);
            textView.setTextColor(Color.parseColor("#cccccc"));
            textView.setLayoutParams(params);
            textView.setPadding(10, 5, 10, 5);
            textView.setTextSize(16);
            textView.setClickable(true);
            textView.setFocusable(true);
            // Selecting a chip first turns the previous chip grey and deselects it, then turns
            // this chip white and selected and stores its code; for example, tapping the second
            // payment chip sets state to "2". Tapping the same chip again leaves it selected.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cacheView != null) {
                        cacheView.setSelected(false);
                        ((TextView) cacheView).setTextColor(Color.parseColor("#cccccc"));
                    }
                    state = item.getCode() + "";
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setSelected(true);
                    cacheView = textView;
                }
            });
            llData.addView(textView);
        }
    }

    /**
     * The currently selected chip, or null; both chip clicks and reset read and update it.
     */
    View cacheView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comfire:
                String start = etStart.getText().toString().trim();
                String end = etEnd.getText().toString().trim();
                String carnum = etCarNum.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                // Empty fields are passed as empty strings, and state is empty when no chip is
                // chosen. The fragment's static context field must already point to a live
                // instance.
                if (orderstate == 1) {
                    InfomationCostFragment.context.getSelectData(drawerLayout, orderstate, start, end, carnum, phone, state);
                } else {
                    InfomationCostRefunFragment.context.getSelectData(drawerLayout, orderstate, start, end, carnum, phone, state);
                }
                break;
            case R.id.tv_reset:
                etStart.setText("");
                etEnd.setText("");
                etCarNum.setText("");
                etPhone.setText("");
                // Reset restores the unselected grey look before dropping the reference, so the
                // next chip tap has no stale view to clear.
                if (cacheView != null) {
                    cacheView.setSelected(false);
                    ((TextView) cacheView).setTextColor(Color.parseColor("#cccccc"));
                    cacheView = null;
                }
                state = "";
                if (orderstate == 1) {
                    InfomationCostFragment.context.clearSelectData(orderstate);
                } else {
                    InfomationCostRefunFragment.context.clearSelectData(orderstate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the fixed option list. Mode 1 gives three payment options with codes 1, 2 and 3. Any
     * other mode gives three refund states with codes 2, 3 and 4. The list order sets the chip
     * order on screen.
     */
    private List<DataItem> getList(int i) {
        List<DataItem> mList = new ArrayList<>();
        if (i == 1) {
            DataItem item1 = new DataItem();
            item1.setText("余额支付");
            item1.setCode(1);
            mList.add(item1);
            DataItem item2 = new DataItem();
            item2.setText("微信支付");
            item2.setCode(2);
            mList.add(item2);
            DataItem item3 = new DataItem();
            item3.setText("线下支付");
            item3.setCode(3);
            mList.add(item3);
        } else {
            DataItem item1 = new DataItem();
            item1.setText("退款成功");
            item1.setCode(2);
            mList.add(item1);
            DataItem item2 = new DataItem();
            item2.setText("正在退款");
            item2.setCode(3);
            mList.add(item2);
            DataItem item3 = new DataItem();
            item3.setText("退款失败");
            item3.setCode(4);
            mList.add(item3);
        }
        return mList;
    }

    /**
     * Label and code pair for one chip.
     */
    private class DataItem {
        String text;
        int code;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}

/*
 * Builds a four-row keypad in code from KEYS, three keys per row, and passes each tap to the
 * listener as the key's label. Single-character labels become white digit keys, the empty label
 * becomes an inert blank cell, and the longer delete label gets smaller text. onClick tells delete
 * from a digit by comparing the tapped text with DELETE.
 */
package com.telrazo.agent.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numeric keypad for the payment password: digits 1-9 and 0, and a delete key. It holds no
 * text; each key is reported to the listener.
 */
public class CustomerKeyboard extends LinearLayout implements View.OnClickListener {
    private static final String DELETE = "删除";
    /**
     * Twelve labels fill a 3 by 4 grid in row order: 1 to 9, then a blank cell, 0 and delete.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
    private CustomerKeyboardClickListener listener;

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        // Each row is 52dp tall, converted to pixels for the current display.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // Every third key starts a new row, so row is already set when the first key is added
            // to it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            TextView key = new TextView(context);
            key.setText(KEYS[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(Color.parseColor("#333333"));
            // Only the blank cell gets no listener and no white background, so taps on it report
            // nothing.
            if (KEYS[i].length() == 1) {
                key.setBackgroundColor(Color.WHITE);
                key.setOnClickListener(this);
            } else if (!KEYS[i].isEmpty()) {
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                key.setOnClickListener(this);
            }
            // Zero width with weight 1 splits each row into three equal keys; the one-pixel
            // margins let the grey background show through as grid lines.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(1, 1, 1, 1);
            row.addView(key, lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        String key = ((TextView) v).getText().toString();
        if (DELETE.equals(key)) {
            listener.delete();
        } else {
            listener.click(key);
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }
}

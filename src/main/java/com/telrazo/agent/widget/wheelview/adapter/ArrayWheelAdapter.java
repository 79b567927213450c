/*
 * Supplies one centred TextView per item to a list. The row at the selection index gets the
 * selected size and colour at full opacity, and every other row gets the normal size, colour and
 * textAlpha. Changing the data, the style or the selection redraws all rows through
 * notifyDataSetChanged.
 */
package com.telrazo.agent.widget.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.agent.widget.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text rows of a WheelView: each item's toString, in the wheel's style, the selected row apart.
 */
public class ArrayWheelAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 before setData; setData needs a non-null list because
     * getCount calls size on it.
     */
    private List<?> data = new ArrayList<>();
    private WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
    private int selection;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<?> data) {
        this.data = data;
        // New data always puts the selection back on the first row.
        selection = 0;
        notifyDataSetChanged();
    }

    public void setStyle(WheelView.WheelViewStyle style) {
        this.style = style;
        notifyDataSetChanged();
    }

    /**
     * The value is not range-checked; an index outside the data simply marks no row as selected.
     */
    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always TextViews created below, so the cast holds; padding is set
        // only when a view is first built.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            view.setPadding(0, padding, 0, padding);
        }
        boolean selected = position == selection;
        // String.valueOf turns a null item into the text null instead of throwing.
        view.setText(String.valueOf(data.get(position)));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        view.setTextColor(selected ? style.selectedTextColor : style.textColor);
        view.setAlpha(selected ? 1f : style.textAlpha);
        return view;
    }
}

package com.telrazo.agent.widget.wheelview.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrazo.agent.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * A picker list: a tap selects a row, which is then drawn in the selected style and reported
 * with its position. The first row is selected to begin with.
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener {
    private ArrayWheelAdapter adapter;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        adapter.setStyle(style);
        setAdapter(adapter);
    }

    public void setWheelData(List data) {
        adapter.setData(data);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        setStyle(style);
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (skin == Skin.Holo) {
            setDivider(new ColorDrawable(style.holoBorderColor));
            setDividerHeight(style.holoBorderWidth);
        }
        if (adapter != null) {
            adapter.setStyle(style);
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelection(position);
        if (listener != null) {
            listener.onItemSelected(position, adapter.getItem(position));
        }
    }

    /** Holo draws border lines of holoBorderColor between the rows. */
    public enum Skin {
        Holo
    }

    /** Text sizes in sp; textAlpha applies to the rows that are not selected. */
    public static class WheelViewStyle {
        public int textSize = 16;
        public int selectedTextSize = 16;
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF333333;
        public float textAlpha = 1f;
        public int holoBorderColor = 0xFFDDDDDD;
        public int holoBorderWidth = 1;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }
}

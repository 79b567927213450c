// Stands in for SmartRefreshLayout 1.x's ClassicsHeader: a plain two-line text header (state, last refresh time).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView title;
    private final TextView time;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 MM-dd HH:mm", Locale.CHINA);
    /**
     * This time is kept only in memory, so the time line stays hidden until this header's first
     * finished refresh; the library's header saves it and shows it again in later instances.
     */
    private Date lastTime;
    private int finishDuration = 500;
    private final Runnable idle;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        time = new TextView(context);
        time.setVisibility(GONE);
        addView(title);
        addView(time);
        idle = () -> title.setText("点击刷新");
        idle.run();
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public ClassicsHeader setPrimaryColorId(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public ClassicsHeader setAccentColorId(int colorId) {
        int color = ContextCompat.getColor(getContext(), colorId);
        title.setTextColor(color);
        time.setTextColor(color);
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showTime();
        return this;
    }

    public ClassicsHeader setTextSizeTitle(int unit, float size) {
        title.setTextSize(unit, size);
        return this;
    }

    public ClassicsHeader setTextSizeTime(int unit, float size) {
        time.setTextSize(unit, size);
        return this;
    }

    public ClassicsHeader setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    @Override
    public void onStart() {
        removeCallbacks(idle);
        title.setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        title.setText("刷新完成");
        lastTime = new Date();
        showTime();
        // The header stays in view, so the title goes back to the tap prompt after finishDuration
        // ms instead of the header hiding.
        postDelayed(idle, finishDuration);
    }

    private void showTime() {
        if (lastTime != null) {
            time.setText(timeFormat.format(lastTime));
            time.setVisibility(VISIBLE);
        }
    }
}

// Stands in for SmartRefreshLayout 1.x's ClassicsFooter: a plain text footer showing the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {
    private int finishDuration = 500;
    private final Runnable idle = () -> setText("点击加载更多");

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText("点击加载更多");
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public ClassicsFooter setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    @Override
    public void onStart() {
        removeCallbacks(idle);
        setText("正在加载...");
    }

    /**
     * Nothing slides away here: after finishDuration ms (500 unless set) the text goes back to the
     * tap prompt.
     */
    @Override
    public void onFinish() {
        setText("加载完成");
        postDelayed(idle, finishDuration);
    }
}

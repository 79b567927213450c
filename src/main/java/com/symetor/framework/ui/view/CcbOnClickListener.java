package com.symetor.framework.ui.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a click coming sooner than the interval after the last one it
 * passed on, so a double tap does not run an action twice.
 */
public abstract class CcbOnClickListener implements View.OnClickListener {
    private final long interval;
    private long lastClick;

    public CcbOnClickListener() {
        this(500, false);
    }

    /** interval in milliseconds; the widgets pass a second argument, which is not used. */
    public CcbOnClickListener(long interval, boolean flag) {
        this.interval = interval;
    }

    public abstract void ccbOnClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < interval) {
            return;
        }
        lastClick = now;
        ccbOnClick(view);
    }
}

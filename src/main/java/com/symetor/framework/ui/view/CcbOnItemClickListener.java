package com.symetor.framework.ui.view;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that ignores a click coming sooner than 500 ms after the last one.
 */
public abstract class CcbOnItemClickListener implements AdapterView.OnItemClickListener {
    private long lastClick;

    public abstract void ccbOnItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < 500) {
            return;
        }
        lastClick = now;
        ccbOnItemClick(parent, view, position, id);
    }
}

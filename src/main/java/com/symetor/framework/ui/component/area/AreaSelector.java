/*
 * Entry point for the area picker. It holds one loader per level and the caller's listener, and
 * start launches the selection activity. Each constructor publishes the newest instance in the
 * static current, which the activity reads both to find the loaders and to report the final
 * choice. A null city or district loader makes the picker stop at the level above.
 */
package com.symetor.framework.ui.component.area;

import android.content.Context;
import android.content.Intent;

public class AreaSelector {
    AreaLoader provinceLoader;
    AreaLoader cityLoader;
    AreaLoader districtLoader;
    private OnAreaSelectedListener listener;
    int currentLevel = 1;

    static AreaSelector current;

    public AreaSelector(AreaLoader provinceLoader, AreaLoader cityLoader, AreaLoader districtLoader) {
        this.provinceLoader = provinceLoader;
        this.cityLoader = cityLoader;
        this.districtLoader = districtLoader;

        synchronized (AreaSelector.class) {
            current = this;
        }
    }

    public AreaSelector(AreaLoader provinceLoader) {
        this(provinceLoader, null, null);
    }

    public AreaSelector(AreaLoader provinceLoader, AreaLoader cityLoader) {
        this(provinceLoader, cityLoader, null);
    }

    void onAreaSelected(Area area) {
        // Reads the field once, so the null check and the call see the same listener.
        OnAreaSelectedListener listener = this.listener;
        if (listener != null) {
            listener.onAreaSelected(area);
        }
    }

    public void setListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    public void start(Context context, OnAreaSelectedListener listener) {
        this.listener = listener;
        context.startActivity(new Intent(context, AreaSelectorActivity.class));
    }
}

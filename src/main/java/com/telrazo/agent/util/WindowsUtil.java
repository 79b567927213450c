package com.telrazo.agent.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowsUtil {

    /**
     * Dims the window behind a popup (e.g. 0.5f), or restores it with 1f.
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}

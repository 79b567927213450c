// Stands in for hjq ToastUtils: toasts over android.widget.Toast, drawn in the style given to initStyle.
package com.hjq.toast;

import android.app.Application;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;
    private static IToastStyle style;

    public static void init(Application app) {
        application = app;
    }

    public static void initStyle(IToastStyle toastStyle) {
        style = toastStyle;
    }

    /**
     * Builds and shows the Toast on the calling thread, unlike ToastUtils, which posts it to the
     * main thread.
     */
    public static void show(CharSequence text) {
        Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        if (style != null) {
            TextView view = new TextView(application);
            view.setText(text);
            view.setBackgroundColor(style.getBackgroundColor());
            view.setTextColor(style.getTextColor());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
            int pad = (int) (12 * application.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            toast.setView(view);
            toast.setGravity(style.getGravity(), 0, 0);
        }
        toast.show();
    }
}

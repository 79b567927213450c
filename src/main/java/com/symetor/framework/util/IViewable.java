package com.symetor.framework.util;

import android.content.Context;
import android.view.View;

/**
 * Something that builds its own view.
 */
public interface IViewable {
    View getView(Context context);
}

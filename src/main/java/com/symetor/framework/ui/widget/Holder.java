package com.symetor.framework.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of PopupListAdapter.
 */
class Holder {
    TextView v1;
    ImageView img1;
}

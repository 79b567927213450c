package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The one loading dialog shown while a transaction that has a UI runs.
 */
public class CcbLoadingDialog {
    private static final CcbLoadingDialog instance = new CcbLoadingDialog();
    private Dialog dialog;

    public static CcbLoadingDialog getInstance() {
        return instance;
    }

    /** Shows the dialog on the given activity unless one is already showing. */
    public void showLoadingDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(new CcbProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

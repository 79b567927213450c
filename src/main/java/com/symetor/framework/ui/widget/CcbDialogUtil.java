package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class CcbDialogUtil {
    /** An error dialog with its consult code and one button that closes it. */
    public static void showConsultCodeDialog(Context context, String title, String content, String consultCode) {
        CcbDialog.showDialog(context, title, content, consultCode, "确定", new CcbDialog.OnClickListenerDelegate() {
            @Override
            public void clickDelegate(Dialog dialog) {
                dialog.dismiss();
            }
        }, null, null);
    }
}

package com.symetor.framework.util;

import android.content.Context;
import android.text.TextUtils;

import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.ui.widget.CcbDialog;

public class CcbDbTextUtils {
    /**
     * The error dialog of a transaction: the message the error-code table holds for the page and
     * code wins over msg; the code is shown as the consult code and the button runs delegate.
     */
    public static void showErrCodeDialog(Context context, TransactionException exception, boolean showWarnIcon, String pageId,
                                         String code, String msg, String title, CcbDialog.OnClickListenerDelegate delegate) {
        String dbMsg = CcbTipManager.getInstance().getFormatErrorMsg(pageId, code);
        CcbDialog.showConnectionTimeoutDialog(context, title, TextUtils.isEmpty(dbMsg) ? msg : dbMsg, code, exception,
                showWarnIcon, "确定", delegate, null, null);
    }
}

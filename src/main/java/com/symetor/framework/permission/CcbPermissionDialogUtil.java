/*
 * Shows one alert dialog that lists refused permissions and sends its two buttons to a click
 * listener. The singleton holds no state, so each call builds a new dialog.
 */
package com.symetor.framework.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class CcbPermissionDialogUtil {
    private static final CcbPermissionDialogUtil instance = new CcbPermissionDialogUtil();

    public static CcbPermissionDialogUtil getInstance() {
        return instance;
    }

    /**
     * Tells the user which permissions were refused and offers the settings page; a null listener
     * only opens the settings.
     */
    public void showPermissionDeniedDialog(final Context context, OnCcbPermissionDialogClickListener listener, String... permissions) {
        // The fallback only overrides onCancelClick, so with a null listener the settings button
        // still runs the inherited onSettingClick, which opens the app's settings page.
        final OnCcbPermissionDialogClickListener l = listener != null ? listener : new OnCcbPermissionDialogClickListener() {
            @Override
            public void onCancelClick() {
            }
        };
        // The dialog cannot be dismissed by back or outside taps, so it ends only through one of
        // the two buttons. For permissions A and B the message is the fixed line followed by A and
        // B on separate lines.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("缺少必要的权限，请到设置中开启。\n" + TextUtils.join("\n", permissions))
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        l.onCancelClick();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        l.onSettingClick(context);
                    }
                })
                .show();
    }
}

package com.symetor.framework.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Buttons of the permission-denied dialog. The settings button opens the app's settings page.
 */
public abstract class OnCcbPermissionDialogClickListener {
    public abstract void onCancelClick();

    public void onSettingClick(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Supplies the application label and icon shown in the authorization dialog, read from the host's
 * own ApplicationInfo through the package manager.
 */
package com.symetor.framework.bluenet.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * 授权弹框中显示的应用名称与图标
 */
class AppUtils {

    static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns the CharSequence label into a String.
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /**
     * labelIcon is the Base64 image sent by the requesting application; the own icon is used when
     * it does not decode.
     */
    static Drawable getAppIcon(Context context, String labelIcon) {
        // Base64.decode throws IllegalArgumentException on bad input, and decodeByteArray returns
        // null for bytes that are not an image; both cases fall through to the host's own icon.
        try {
            byte[] bytes = Base64.decode(labelIcon, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (IllegalArgumentException e) {
            // not Base64
        }
        return getAppIcon(context);
    }
}

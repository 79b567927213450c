package com.symetor.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.config.CcbGlobal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CcbUtils {
    /** Opens an asset of the app; null when there is none. */
    public static InputStream asset_getFile(String path) {
        try {
            return CcbApplication.getInstance().getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the stream to its end and closes it; a null charset means the platform's. */
    public static String stream_2String(InputStream is, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
        return charset == null ? out.toString() : out.toString(charset);
    }

    /** The activity behind a context, unwrapping context wrappers; null when there is none. */
    public static Activity getActFromContext(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) (context instanceof Activity ? context : null);
    }

    public static String getTecVersion() {
        return CcbGlobal.CCB_MBC_VERSION;
    }

    public static boolean hasAppPermission(String permission) {
        return CcbApplication.getInstance().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMobile(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWIFI(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /** Connectivity is the device's, so with no activity at hand the application is asked. */
    private static boolean isConnected(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) (context != null ? context : CcbApplication.getInstance())
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }
}

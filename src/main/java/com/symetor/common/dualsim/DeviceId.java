/*
 * Keeps a device identifier in a private SharedPreferences file, encrypted with JAES, and caches
 * the decrypted value in a static field. Call initSavedDeviceId before getSavedDeviceId, or the
 * getter returns the initial empty value.
 */
package com.symetor.common.dualsim;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.symetor.common.param.JAES;

public class DeviceId {

    private static final String encryptKey = "DeviceInfoKey";
    private static final String fileName = "DeviceInfo";
    private static final String keyDeviceId = "DI";
    /**
     * Shared by every instance; only initSavedDeviceId assigns it, and a failed decrypt leaves the
     * previous value in place.
     */
    private static String deviceId = "";
    
    public static void initSavedDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String deviceIdEncrypt = sp.getString(keyDeviceId, "");
        if (!TextUtils.isEmpty(deviceIdEncrypt)) {
            try {
                deviceId = JAES.decrypt(encryptKey, deviceIdEncrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes storage only; the cached field is not changed until initSavedDeviceId runs again. If
     * encryption fails, the error is printed and nothing is stored.
     */
    public static void savedDeviceId(Context context, String deviceId) {
        try {
            String deviceIdEncrypt = JAES.encrypt(encryptKey, deviceId);
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.putString(keyDeviceId, deviceIdEncrypt);
            e.commit();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public String getSavedDeviceId() {
        return deviceId;
    }
}

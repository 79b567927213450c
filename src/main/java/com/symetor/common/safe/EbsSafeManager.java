/*
 * Wraps one lazily created eSafeLib instance behind static methods for local encryption, transport
 * (tran) and syy encryption and decryption, HMAC signing and version lookup. The instance is built
 * on first use from an application context, which is found by reflection, and the current
 * esafeKey. So setEsafeKey only matters if it is called before the first getSafeLib call. On
 * failure, local decryption returns its input unchanged and local encryption throws, while the
 * tran and syy pairs return null for empty input.
 */
package com.symetor.common.safe;

import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.crypto.tp.tool.eSafeLib;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * 加解密管理器
 *
 */
public class EbsSafeManager {

    /**
     * Created once by getSafeLib and then reused; if creation fails it stays null, so the next
     * call tries again.
     */
    private static eSafeLib mESafeLib;
    /**
     * Passed to the eSafeLib constructor, so it is read only at the moment the instance is
     * created.
     */
    private static String esafeKey = "";

    /**
     * @see eSafeLib#localDecrypt(String)
     */
    public static String decryptString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            // An exception, including one from a null library, or an empty result falls through to
            // returning the input, so callers get undecryptable or unencrypted text back as it
            // was.
            String decryptString = getSafeLib().localDecrypt(str);
            if (!TextUtils.isEmpty(decryptString)) {
                return decryptString;
            }
        } catch (Exception ignore) {

        }
        return str;
    }

    /**
     * @see eSafeLib#localEncrypt(String)
     */
    public static String encryptString(String str) {
        // Empty input is returned unchanged. A failed encryption throws, so no plain text is
        // stored in its place.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            String encryptString = getSafeLib().localEncrypt(str);
            if (!TextUtils.isEmpty(encryptString)) {
                return encryptString;
            }
        } catch (Exception e) {
            throw new IllegalStateException("本地加密失败", e);
        }
        throw new IllegalStateException("本地加密失败");
    }


    /**
     * return tranDecrypt(String value)
     */
    public static String getDecryptString(String str) {
        // Unlike decryptString, empty or null input gives null here rather than the input itself.
        if (!TextUtils.isEmpty(str)) {
            return getSafeLib().tranDecrypt(str);
        }
        return null;
    }

    /**
     * return tranEncrypt(String value)
     */
    public static String getEncryptString(String str) {
        if (!TextUtils.isEmpty(str)) {
            return getSafeLib().tranEncrypt(str);
        }
        return null;
    }

    /**
     * The bytes are decoded as UTF-8 first; an empty array becomes an empty string and still
     * reaches tranEncrypt, unlike the String overload, which returns null for empty input.
     */
    public static String getEncryptString(byte[] data) {
        if (data != null) {
            return getSafeLib().tranEncrypt(new String(data, StandardCharsets.UTF_8));
        }
        return null;
    }

    public static String getEsafeKey() {
        return esafeKey;
    }

    /**
     * For odd lengths the second half gets the extra character, e.g. "abcde" gives len 2, "ab" and
     * "cde"; null input throws.
     */
    public static String[] getHalfStrings(String str) {
        int len = str.length() / 2;
        String[] result = new String[2];
        result[0] = str.substring(0, len);
        result[1] = str.substring(len);
        return result;
    }

    /**
     * Synchronized so that concurrent first callers create a single instance; the verify() result
     * is only logged and does not stop the instance from being kept.
     */
    public static synchronized eSafeLib getSafeLib() {
        if (mESafeLib == null) {
            try {
                Class<?> clz = Class.forName("com.symetor.framework.app.CcbApplication");
                Method method = clz.getDeclaredMethod("getInstance");
                Object object = method.invoke(null);
                mESafeLib = new eSafeLib((Context) object, esafeKey);
                MbsLogManager.logD("EbsSafeManager 校验结果[" + mESafeLib.verify() + "]");
            } catch (Exception ex) {
                MbsLogManager.logE("EbsSafeManager 创建一路护航对象失败: " + ex.getMessage());
            }
        }
        return mESafeLib;
    }

    /**
     * @see eSafeLib#calc_HMAC(String)
     */
    public static String getSignString(String str) {
        // No empty check here, so str is passed to calc_HMAC as given.
        return getSafeLib().calc_HMAC(str);
    }

    /**
     * return syyDecrypt(String value)
     */
    public static String getSsyDecryptString(String value) {
        if (!TextUtils.isEmpty(value)) {
            return getSafeLib().syyDecrypt(value);
        }
        return null;
    }

    /**
     * return syyEncrypt(String value)
     */
    public static String getSsyEncryptString(String value) {
        if (!TextUtils.isEmpty(value)) {
            return getSafeLib().syyEncrypt(value);
        }
        return null;
    }

    /**
     * @see eSafeLib#getVersion()
     */
    public static String getVersion() {
        return getSafeLib().getVersion();
    }

    /**
     * Has no effect on an instance that getSafeLib has already created.
     */
    public static void setEsafeKey(String esafeKey) {
        EbsSafeManager.esafeKey = esafeKey;
    }
}

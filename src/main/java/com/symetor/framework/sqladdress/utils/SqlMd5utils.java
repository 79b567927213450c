/*
 * Acts as an enum singleton whose main job is an MD5 digest of a stream. getMd5ByIO reads the
 * stream in 8192-byte chunks, closes it, and returns the digest as 32 uppercase hex digits, or
 * null if anything throws. initIsFirstRunForDb always returns true after logging.
 */
package com.symetor.framework.sqladdress.utils;

import android.content.Context;

import com.symetor.common.log.MbsLogManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public enum SqlMd5utils {
    INSTANCE;

    private static final String HEX = "0123456789ABCDEF";
    private static final String MD5_KEY = "db_md5";
    private static final String SQL_SP_KEY = "sql_key";

    private String BytetoHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        StringBuffer buffer = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; ++i) {
            // Bytes are signed, so the & 15 masks off sign extension. For the byte 0xAB (-85), -85
            // >> 4 is -6, and -6 & 15 is 10, giving 'A'; then -85 & 15 is 11, giving 'B'.
            buffer.append(HEX.charAt(bytes[i] >> 4 & 15));
            buffer.append(HEX.charAt(bytes[i] & 15));
        }

        return buffer.toString();
    }

    public String getMd5ByIO(InputStream stream) {
        String result = null;
        InputStream toClose = null;

        try {
            toClose = null;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream input = stream;
            toClose = input;
            byte[] chunk = new byte[8192];

            int read;
            // Reading stops when read returns -1 at end of stream; each chunk is hashed only up to
            // the count actually read.
            while ((read = input.read(chunk)) > 0) {
                digest.update(chunk, 0, read);
            }

            result = this.BytetoHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The caller's stream is closed here whether or not hashing succeeded, so it cannot be
            // read again afterwards.
            if (toClose != null) {
                try {
                    toClose.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Null is returned on any exception; a null stream, for example, throws at read, which the
        // catch handles, and there is nothing to close.
        return result;
    }

    public boolean initIsFirstRunForDb(Context context) {
        MbsLogManager.logD("===================is first run return true ====================");
        return true;
    }

    public void saveDbMbsSharedPreferences(Context context) {
    }
}

/*
 * Encrypts and decrypts strings with AES. The passphrase's 16-byte MD5 digest is the AES-128 key,
 * text is UTF-8, and the cipher text travels as Base64 without line breaks.
 */
package com.symetor.common.param;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key derived from a passphrase (its MD5); the cipher text is Base64.
 */
public class JAES {
    public static String encrypt(String key, String plain) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The same passphrase always yields the same key, so decrypt needs exactly the passphrase
        // that encrypt used.
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
        return cipher;
    }
}

// Stands in for the maker's e-safe crypto SDK: JDK crypto keyed from the esafe key. AES-GCM for the local,
// transport ("tran") and security-server ("syy") channels, HMAC-SHA256, and ECDSA P-256 in place of SM2.
// The local channel takes its IV from an HMAC of the plain text, so equal values encrypt equally (SQLite lookups).
// verify(), the SDK's licence check, always refuses.
package com.symetor.crypto.tp.tool;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class eSafeLib {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final String appName;
    private final String key;

    public eSafeLib(Context context, String key) {
        this.appName = context == null ? "" : context.getPackageName();
        this.key = key == null ? "" : key;
    }

    public Object verify() {
        return false;
    }

    public String localEncrypt(String plain) {
        return encrypt("local:" + appName, plain, true);
    }

    public String localDecrypt(String cipher) {
        return decrypt("local:" + appName, cipher);
    }

    public String tranEncrypt(String plain) {
        return encrypt("tran", plain, false);
    }

    public String tranDecrypt(String cipher) {
        return decrypt("tran", cipher);
    }

    public String syyEncrypt(String plain) {
        return encrypt("syy", plain, false);
    }

    public String syyDecrypt(String cipher) {
        return decrypt("syy", cipher);
    }

    /** HMAC-SHA256 of the UTF-8 text, in lower-case hex. */
    public String calc_HMAC(String data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : hmac("hmac", data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private byte[] hmac(String purpose, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(digest(purpose), "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 DER signature with a P-256 key derived from the esafe key. */
    public String sm2SignData(String data) {
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
            params.init(new ECGenParameterSpec("secp256r1"));
            ECParameterSpec spec = params.getParameterSpec(ECParameterSpec.class);
            BigInteger d = new BigInteger(1, digest("sign")).mod(spec.getOrder().subtract(BigInteger.ONE)).add(BigInteger.ONE);
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(KeyFactory.getInstance("EC").generatePrivate(new ECPrivateKeySpec(d, spec)));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getVersion() {
        return "1.0.0";
    }

    public String getAPP_NAME() {
        return appName;
    }

    public String getMP_CODE() {
        return "ANDROID";
    }

    public String getSYS_CODE() {
        return "ESAFE";
    }

    private byte[] digest(String purpose) {
        try {
            return MessageDigest.getInstance("SHA-256").digest((purpose + ":" + key).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of a 12-byte IV (random, or from the plain text's HMAC) followed by the AES-128-GCM cipher text. */
    private String encrypt(String purpose, String plain, boolean fixedIv) {
        try {
            byte[] iv = fixedIv ? Arrays.copyOf(hmac("iv:" + purpose, plain), 12) : new byte[12];
            if (!fixedIv) RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest(purpose), 0, 16, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the text is not a cipher text of this key and channel. */
    private String decrypt(String purpose, String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest(purpose), 0, 16, "AES"), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}

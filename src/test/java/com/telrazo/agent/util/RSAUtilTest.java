package com.telrazo.agent.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/** The password encryption that login and the payment password use: only the private key opens it. */
public class RSAUtilTest {

    @Test
    public void encryptsWithTheServersPublicKeyAndRefusesTooLongData() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        byte[] secret = RSAUtil.Companion.encryptData("123456".getBytes(), RSAUtil.Companion.loadPublicKey(publicKey));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals("123456".getBytes(), cipher.doFinal(secret));

        assertNull(RSAUtil.Companion.encryptData(new byte[118], RSAUtil.Companion.loadPublicKey(publicKey)));
    }

    @Test(expected = Exception.class)
    public void aMalformedKeyIsRefused() throws Exception {
        RSAUtil.Companion.loadPublicKey("bm90IGEga2V5");
    }
}

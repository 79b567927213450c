/*
 * Turns a Base64 X.509 public-key string into an RSAPublicKey and encrypts bytes with it. Callers
 * first get a key from loadPublicKey and then pass it to encryptData, and the two methods share no
 * state. readKey joins the lines of a stream but drops those that begin with '-', such as PEM
 * armor lines.
 */
package com.telrazo.agent.util

import android.util.Base64

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

/**
 * RSA加密工具类
 */
class RSAUtil {

    companion object {

        //通过流读取公钥字符串
        @Throws(IOException::class)
        private fun readKey(inputStream: InputStream): String {
            // InputStreamReader without a charset decodes with the platform default.
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))

            var readLine: String? = null
            val sb = StringBuilder()
            // Each line is stored in readLine inside the condition, so the loop ends when the
            // stream is exhausted.
            while ((bufferedReader.readLine().also { readLine = it }) != null) {
                //跳过以'-'开头的行
                if (readLine!![0] == '-') {
                    continue
                } else {
                    sb.append(readLine)
                    // A '\r' follows every kept line, so the lines "AB" and "CD" become
                    // "AB\rCD\r".
                    sb.append('\r')
                }
            }

            return sb.toString()
        }

        //公钥加密
        fun encryptData(data: ByteArray?, publicKey: java.security.PublicKey?): ByteArray? {
            // Any failure is printed and returned as null, so callers must check the result.
            // Failures include a null key and data longer than PKCS#1 v1.5 allows, which is the
            // modulus length in bytes minus 11, e.g. 117 bytes for a 1024-bit key.
            return try {
                //使用默认RSA
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                //cipher初始化，使用Key公钥过程
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                //结束加密操作
                return cipher.doFinal(data)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
        }

        //从字符串中加载公钥
        @Throws(Exception::class)
        fun loadPublicKey(publicKeyStr: String?): RSAPublicKey? {
            // Each expected failure is rethrown as a plain Exception with a short Chinese message,
            // so callers can tell the cases apart only by message, not by type.
            try {
                val javaKeyFactory = KeyFactory.getInstance("RSA")
                //通过X509编码的Key指令获得公钥对象
                val x509KeySpec =
                    X509EncodedKeySpec(Base64.decode(publicKeyStr, Base64.DEFAULT))

                // The cast holds because an RSA KeyFactory produces RSA public keys.
                return javaKeyFactory.generatePublic(x509KeySpec) as RSAPublicKey
            } catch (e: NoSuchAlgorithmException) {
                throw Exception("无此算法")
            } catch (e: InvalidKeySpecException) {
                throw Exception("公钥非法")
            } catch (e: NullPointerException) {
                throw Exception("公钥数据为空")
            }
        }

    }

}

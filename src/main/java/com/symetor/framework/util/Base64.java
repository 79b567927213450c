package com.symetor.framework.util;

public class Base64 {
    /** Standard Base64 on one line; null stays null. */
    public static String Encode(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
    }
}

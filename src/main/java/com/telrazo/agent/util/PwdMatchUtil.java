package com.telrazo.agent.util;

public class PwdMatchUtil {

    /**
     * True when the text holds anything but ASCII letters and digits.
     */
    public static boolean containSpecialCharacter(String text) {
        return !text.matches("[A-Za-z0-9]*");
    }
}

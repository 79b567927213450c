package com.symetor.common.util;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese text, from the GB2312 code of each character: the first-level
 * characters of GB2312 are ordered by pinyin, so the code range gives the initial letter.
 */
public class ChineseUtils {
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
            0xD1B9, 0xD4D1, 0xD7FA};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** The initial of each character; characters outside the first level are kept as they are. */
    public static String getHeadChar(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            byte[] b = String.valueOf(c).getBytes(GB2312);
            int code = b.length == 2 ? (b[0] & 0xFF) << 8 | (b[1] & 0xFF) : 0;
            char head = c;
            for (int i = 0; i < LETTERS.length(); i++) {
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    head = LETTERS.charAt(i);
                }
            }
            sb.append(head);
        }
        return sb.toString();
    }
}

package com.symetor.common.crypt;

/**
 * Hands out the tool that turns what a password field holds after the keyboard flag back into
 * plain text.
 */
public class CryptFactory {
    public interface CryptTool {
        String decrypt(String text);
    }

    /** The keyboard fields (CcbSafePasswordEditText) keep clear text after their flag. */
    private static final CryptTool CLEAR_TEXT = new CryptTool() {
        @Override
        public String decrypt(String text) {
            return text;
        }
    };

    public static CryptTool getCryptTool() {
        return CLEAR_TEXT;
    }
}

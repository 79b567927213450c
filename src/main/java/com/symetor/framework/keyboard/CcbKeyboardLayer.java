package com.symetor.framework.keyboard;

/**
 * Layer a field's keyboard opens on; no layer means the full keyboard.
 */
public enum CcbKeyboardLayer {
    /** Digits. */
    DIG
}

/*
 * Carries code, message and cause; inside this package its name hides java.lang.SecurityException.
 */
package com.symetor.framework.transaction;

/**
 * 会话失效，需要重新登录
 */
public class SecurityException extends TransactionException {

    public SecurityException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}

/*
 * Checked failure for a transaction, optionally carrying a user-facing error code and a failure
 * kind. The subclasses in this package narrow it for expired sessions, local parameter checks and
 * repeated sends.
 */
package com.symetor.framework.transaction;

/**
 * 交易异常，code为显示给用户的错误码（如 "TXCODE.errCode"）
 */
public class TransactionException extends Exception {

    public enum ExceptionType {
        /** 连接超时或连接失败 */
        CONNECTION_TIMEOUT
    }

    /**
     * Stays null when built from the message-only or cause-only constructors; only the code-taking
     * constructors and setCode fill it.
     */
    private String code;
    /**
     * Set only by the four-argument constructor or setType; CONNECTION_TIMEOUT is the only kind
     * defined.
     */
    private ExceptionType type;

    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(Throwable cause) {
        super(cause);
    }

    public TransactionException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransactionException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public TransactionException(String code, String message, ExceptionType type, Throwable cause) {
        this(code, message, cause);
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(ExceptionType type) {
        this.type = type;
    }
}

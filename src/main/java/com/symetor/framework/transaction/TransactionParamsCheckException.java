/*
 * Built by TransactionRequest's parameter check and handed to the listener's onRefused, not
 * thrown.
 */
package com.symetor.framework.transaction;

/**
 * 本地参数校验异常
 */
public class TransactionParamsCheckException extends TransactionException {

    public TransactionParamsCheckException(String message) {
        super(message);
    }
}

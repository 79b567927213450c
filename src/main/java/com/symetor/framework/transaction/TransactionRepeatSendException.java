/*
 * Built by TransactionRequest.send while the same request object is still sending, then delivered
 * through onRefused.
 */
package com.symetor.framework.transaction;

/**
 * 防交易重放异常：同一交易尚未返回时再次发送
 */
public class TransactionRepeatSendException extends TransactionException {

    public TransactionRepeatSendException(String message) {
        super(message);
    }
}

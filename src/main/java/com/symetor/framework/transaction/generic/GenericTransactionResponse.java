package com.symetor.framework.transaction.generic;

/**
 * GenericTransactionRequest的基类
 */
public abstract class GenericTransactionResponse {
}

package com.symetor.framework.transaction.openservice;

import com.symetor.framework.transaction.MbsTransactionResponse;

/**
 * NP0010 应答
 */
public class MbsNP0010Response extends MbsTransactionResponse {
}

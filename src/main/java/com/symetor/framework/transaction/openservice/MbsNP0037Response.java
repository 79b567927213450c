package com.symetor.framework.transaction.openservice;

import com.symetor.framework.transaction.MbsTransactionResponse;

/**
 * NP0037 应答
 */
public class MbsNP0037Response extends MbsTransactionResponse {
}

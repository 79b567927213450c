package com.symetor.framework.transaction.openservice;

import com.symetor.framework.transaction.MbsTransactionResponse;

/**
 * SJ5005 应答
 */
public class EbsSJ5005Response extends MbsTransactionResponse {
}

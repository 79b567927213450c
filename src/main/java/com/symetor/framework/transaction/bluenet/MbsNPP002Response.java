package com.symetor.framework.transaction.bluenet;

import com.symetor.framework.transaction.MbsTransactionResponse;

/**
 * 蓝网认证：申请授权应答
 */
public class MbsNPP002Response extends MbsTransactionResponse {
}

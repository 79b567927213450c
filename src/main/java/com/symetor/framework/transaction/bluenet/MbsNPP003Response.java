package com.symetor.framework.transaction.bluenet;

import com.symetor.framework.transaction.MbsTransactionResponse;

/**
 * 蓝网认证：足迹记录应答
 */
public class MbsNPP003Response extends MbsTransactionResponse {
}

package com.symetor.framework.transaction.signContract;

import com.symetor.framework.transaction.MbsTransactionResponse;

/**
 * 提交身份证信息应答
 */
public class EbsSJPX01Response extends MbsTransactionResponse {

    /** 平台流水号 */
    public String PLAT_FLOW_NO;
}

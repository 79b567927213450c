package com.symetor.framework.transaction.signContract;

import com.symetor.framework.transaction.MbsTransactionResponse;

/**
 * 上传身份证照片应答
 */
public class EbsSJPX00Response extends MbsTransactionResponse {
}

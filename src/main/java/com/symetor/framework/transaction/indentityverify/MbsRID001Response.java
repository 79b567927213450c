package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.MbsTransactionResponse;

/**
 * 人行信息核查（RID001）应答
 */
public class MbsRID001Response extends MbsTransactionResponse {

    /** 核查结果，1200000000、1200000001为通过 */
    public String CHECK_RESULT;
}

/*
 * Holds the authorization query reply as a list of entries, each pairing an authentication type
 * with its enabled flag; all start as null.
 */
package com.symetor.framework.transaction.bluenet;

import com.symetor.framework.transaction.MbsTransactionResponse;

import java.util.List;

/**
 * 蓝网认证：客户授权查询应答
 */
public class MbsNPP001Response extends MbsTransactionResponse {

    public List<CTFN_GROUP> CTFN_GROUP;

    public static class CTFN_GROUP {
        /** 认证类型 */
        public String Ctfn_TpCd;
        /** 启用标志，"1"为已授权 */
        public String strtUsInd;
    }
}

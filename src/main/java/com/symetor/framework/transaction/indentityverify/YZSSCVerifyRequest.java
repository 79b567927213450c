/*
 * Declares the parameters for sending an SMS verification code through the security-server route
 * request. Every field starts as "", so the async null check passes unless a caller assigns null.
 */
package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteRequest;

/**
 * 发送短信验证码
 */
public class YZSSCVerifyRequest extends SecurityServerTxRouteRequest<YZSSCVerifyResponse> {

    @Parameter
    public String txCode = "YZSSCVerify";
    @Parameter
    public String SYSTEM_TIME = "";
    @Parameter
    public String Cst_Nm = "";
    @Parameter
    public String DbCrd_CardNo = "";
    @Parameter
    public String Crdt_No = "";
    @Parameter
    public String Tokn_Ctfn_ID = "";
    @Parameter
    public String Tokn_Mnplt_Cd = "";
    @Parameter
    public String Ext_Stm_Ctfn_Ecrp_Inf = "";
    /**
     * Sent as text like the other fields; no numeric or length check is made here.
     */
    @Parameter
    public String SMS_Vld_CD_Len = "";

    public YZSSCVerifyRequest() {
        super(YZSSCVerifyResponse.class);
    }
}

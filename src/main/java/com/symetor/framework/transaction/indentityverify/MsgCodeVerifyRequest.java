/*
 * Declares the SMS code check parameters for a security-server route request. Every field starts
 * as "", so none is null unless a caller sets it.
 */
package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteRequest;

/**
 * 短信验证码校验
 */
public class MsgCodeVerifyRequest extends SecurityServerTxRouteRequest<MsgCodeVerifyResponse> {

    /**
     * Read as a parameter like the others, keyed by its field name, so the key is txCode in lower
     * camel case.
     */
    @Parameter
    public String txCode = "MsgCodeVerify";
    @Parameter
    public String SYSTEM_TIME = "";
    @Parameter
    public String Crdt_No = "";
    @Parameter
    public String Tokn_Ctfn_ID = "";
    @Parameter
    public String Ext_Stm_Ctfn_Ecrp_Inf = "";
    @Parameter
    public String SMS_Vld_CD = "";

    public MsgCodeVerifyRequest() {
        super(MsgCodeVerifyResponse.class);
    }
}

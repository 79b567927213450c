/*
 * Carries the fields of the ZXQYFaceModelVerify transaction as annotated public fields, and names
 * its response type to the route request base.
 */
package com.symetor.framework.transaction.signContract;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteRequest;

/**
 * 签约人脸核查：首次送身份证头像，第二次送现场采集的人脸
 */
public class ZXQYFaceModelVerifyRequest extends SecurityServerTxRouteRequest<ZXQYFaceModelVerifyResponse> {

    /**
     * Fixed transaction code; every other field starts as an empty string, never null.
     */
    @Parameter
    public String txCode = "ZXQYFaceModelVerify";
    @Parameter
    public String SYSTEM_TIME = "";
    @Parameter
    public String Cst_Nm = "";
    @Parameter
    public String Crdt_TpCd = "";
    @Parameter
    public String Crdt_No = "";
    @Parameter
    public String Cst_ID = "";
    @Parameter
    public String CHNL_CUST_NO = "";
    @Parameter
    public String StrUsInd_2 = "";
    @Parameter
    public String PLAT_FLOW_NO = "";
    @Parameter
    public String base64_Ecrp_Txn_Inf = "";

    /**
     * Passes the response class up so the base can create the typed response.
     */
    public ZXQYFaceModelVerifyRequest() {
        super(ZXQYFaceModelVerifyResponse.class);
    }
}

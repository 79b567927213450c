/*
 * Declares the NPP001 authorization query parameters as public @Parameter strings. toMap keys each
 * one by its field name, since none sets a name.
 */
package com.symetor.framework.transaction.bluenet;

import com.symetor.framework.transaction.MbsRequest;

/**
 * 蓝网认证：客户授权查询。明文方式送客户信息，加密方式送APP_NAME、APP_VERSION、ccbParam。
 */
public class MbsNPP001Request extends MbsRequest<MbsNPP001Response> {

    @Parameter
    public String txCode = "NPP001";
    /**
     * Every field defaults to "" rather than null, so the async null check passes unless a caller
     * assigns null.
     */
    @Parameter
    public String Cst_Nm = "";
    @Parameter
    public String Crdt_TpCd = "";
    @Parameter
    public String Crdt_No = "";
    @Parameter
    public String Ctfn_TpCd = "";
    @Parameter
    public String CoPlf_ID = "";
    /** 操作类型 */
    @Parameter
    public String Opr_TpCd = "";
    @Parameter
    public String APP_NAME = "";
    @Parameter
    public String APP_VERSION = "";
    @Parameter
    public String ccbParam = "";

    public MbsNPP001Request() {
        super(MbsNPP001Response.class);
    }
}

/*
 * Declares the NPP002 authorization request parameters; it matches NPP001 plus Pltfrm_Nm. Each is
 * a public @Parameter string keyed by its field name.
 */
package com.symetor.framework.transaction.bluenet;

import com.symetor.framework.transaction.MbsRequest;

/**
 * 蓝网认证：申请授权。明文方式送客户信息，加密方式送APP_NAME、APP_VERSION、ccbParam。
 */
public class MbsNPP002Request extends MbsRequest<MbsNPP002Response> {

    @Parameter
    public String txCode = "NPP002";
    /**
     * All fields default to "", so the async null check only fails if a caller assigns null.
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
    @Parameter
    public String Pltfrm_Nm = "";
    /** 操作类型 */
    @Parameter
    public String Opr_TpCd = "";
    @Parameter
    public String APP_NAME = "";
    @Parameter
    public String APP_VERSION = "";
    @Parameter
    public String ccbParam = "";

    public MbsNPP002Request() {
        super(MbsNPP002Response.class);
    }
}

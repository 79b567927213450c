/*
 * Declares the NPP003 footprint record parameters; it has Pltfrm_Nm and Pltfrm_TpCd but no
 * Opr_TpCd. Each is a public @Parameter string keyed by its field name.
 */
package com.symetor.framework.transaction.bluenet;

import com.symetor.framework.transaction.MbsRequest;

/**
 * 蓝网认证：足迹记录。明文方式送客户信息，加密方式送APP_NAME、APP_VERSION、ccbParam。
 */
public class MbsNPP003Request extends MbsRequest<MbsNPP003Response> {

    @Parameter
    public String txCode = "NPP003";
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
    /** 平台类型 */
    @Parameter
    public String Pltfrm_TpCd = "";
    @Parameter
    public String APP_NAME = "";
    @Parameter
    public String APP_VERSION = "";
    @Parameter
    public String ccbParam = "";

    public MbsNPP003Request() {
        super(MbsNPP003Response.class);
    }
}

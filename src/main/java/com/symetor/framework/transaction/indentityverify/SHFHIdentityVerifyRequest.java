/*
 * Describes the request for the SHFHIdentityVerify transaction, typed to
 * SHFHIdentityVerifyResponse. Unlike the face-verify requests, it keeps its code in TXCODE and
 * presets BIZTYPE to "001". HARDWARESN is read from SecurityServerRequest.getHARDWARESN() and
 * marked notNull = false. Every other field starts empty for the caller to fill.
 */
package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerRequest;
import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteRequest;

/**
 * 身份验证
 */

public class SHFHIdentityVerifyRequest extends SecurityServerTxRouteRequest<SHFHIdentityVerifyResponse>{

	@Parameter
	public String SYSTEM_TIME = "";
	
	@Parameter
	@ParameterChecker(notNull = false)
	public String HARDWARESN = SecurityServerRequest.getHARDWARESN();	   // 入参
	
	/** 交易码 入参 */
	@Parameter
	public String  TXCODE = "SHFHIdentityVerify";
	
    /** 机构号  入参 */
	@Parameter
	public String BRANCHNO = "";				  // 入参 
	
    /** 业务类型     */
	@Parameter
	public String BIZTYPE = "001";
	
	/**
	 * 商户号
	 */
	@Parameter
	public String MERCHANTNO = "";		// 入參 
	
	/** 商户名称  */
	@Parameter
	public String MERCHANTNAME = "";
	
	@Parameter
	public String Cst_Nm = "";		// 入參 
	
	@Parameter
	public String Crdt_TpCd = "";
	
	@Parameter
	public String Crdt_No = "";	

	@Parameter
	public String Gnd_Cd = "";
	
	@Parameter
	public String Ethnct_Cd = "";
	
	/** 出生年月日 */
	@Parameter
	public String Brth_Dt = "";
	
	/** 证件有效日期开始 */
	@Parameter
	public String AvlDt_Dt = "";
	
	/** 证件有效日期结束 */
	@Parameter
	public String AvlDt_EdDt = "";
	
	/** 签发机关   */
	@Parameter
	public String Inst_Chn_FullNm = "";
	
	/** 住址 */
	@Parameter
	public String Dtl_Adr = "";
	
	@Parameter
	public String base64_Ecrp_Txn_Inf = "";		// 活体照片   

	/**
	 * 身份证照片
	 */
	@Parameter
	public String IDCard_Photo1 = "";		// 入參 正面 
	
	@Parameter
	public String IDCard_Photo2 = "";		// 入參 反面 

	public SHFHIdentityVerifyRequest() {
		super(SHFHIdentityVerifyResponse.class);
		// init has an empty body, so this call and the one in overrideParams leave every field
		// value unchanged.
		init();
	}
	
	private void init() {
	}

	@Override
	protected void overrideParams() {
		// Calls init instead of super.overrideParams, so the parent's version never runs for this
		// request.
		init();
	}
}

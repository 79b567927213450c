package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteRequest;

/*
  活体检测失败登记交易
  LivingDetectFailReg
 */

public class LivingDetectFailRegRequest extends SecurityServerTxRouteRequest<LivingDetectFailRegResponse> {
    /** 交易码 入参 */
    @Parameter
    public String txCode = "LivingDetectFailReg";

	/**
	 * Starts empty and must be set by the caller; unlike Cst_ID it has no notNull = false checker.
	 */
	@Parameter
	public String SYSTEM_TIME = "";

	/**
	 * 金融 服務渠道统一代碼
	 */
	@Parameter
	public String Stm_Chnl_ID = "";
	
	/**
	 * 金融 服務渠道交易代碼
	 */
	@Parameter
	public String Stm_Chnl_Txn_CD = "";   // 入参

	/** 客户号 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Cst_ID = "";				  // 入参

	/** 客户姓名 */
	@Parameter
	public String Cst_Nm = "";				  // 入参
	
	/** 证件类型编码 */
	@Parameter
	public String CrdTp_Cd = "";			  // 入参
	
	/** 证件号码 */
	@Parameter
	public String Crdt_No = "";			    // 入参
	
	/** 异常外系统信息状态码 */
	@Parameter
	public String Ext_Stm_StCd = "";	  // 入参

	/** 手机制造商操作系统版本 */
	@Parameter
	public String Mftr_Str_VNo = "";		// 入參 
    
	/**
	 * 随机照活体检测数据域
	 */
	/** Base64文件路径 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String base64_ECD_Txn_Inf = "";		//文件    
	
	/** 活体照片 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String base64_Ecrp_Txn_Inf = "";		//文件          

    
	/** 终端设备信息 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Br_ID_Inf = "";			//字符
	
	/** 地理位置标识 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Geo_Lo_ID = "";			  //字符
	  
	/** 手机制造商标识码 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Mftr_Idr_CD = "";		//字符  
	
	/** 耳机或蓝牙耳机状态 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Ftr_Col_TmnlInf = "";		//字符 
	
	/** 终端设备号 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Tmnl_Eqmt_No = "";		//字符 
	
	/** 设备系统版本号 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Tmnl_Eqmt_VNo = "";		//字符 
	
	/** 手机型号 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Eqmt_Modl_VNo = "";		//字符   
	
	/** 手机安卓ROOT标识 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Eqmt_Ctfn_CD = "";		//字符  
	
	/** 登录用户设备信息 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Usr_Inf_Dsc = "";		    //字符
	
	/** 登录用户安装APP信息 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Eqmt_Inf_Dsc = "";	  //字符
	
	/** 登陆手机当前运行APP信息 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Aflt_Inf_Dsc = "";	//字符
	
	/** 登录用户GPS位置信息 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Rsrv_1_Inf_Dsc = "";	//字符 
	
	/** 登录用户设备分辨率等信息 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Rsrv_2_Inf_Dsc = "";	//字符  
	
	/** 预留1 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Rsrv_3_Inf_Dsc = "";	//字符
	
	/** 预留2 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Rsrv_4_Inf_Dsc = "";		//字符  
	
	/** 预留3 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Rsrv_5_Inf_Dsc = "";		//字符

	/**
	 * The response class is handed to the superclass so the reply is parsed as
	 * LivingDetectFailRegResponse.
	 */
	public LivingDetectFailRegRequest() {
		super(LivingDetectFailRegResponse.class);
	}

	/**
	 * Only calls the superclass version, so no field is rewritten before sending.
	 */
	@Override
	protected void overrideParams() {
		
		super.overrideParams();
	}

}

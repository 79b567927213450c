/*
 * Describes the request for the SPCommFaceModelVerify transaction, typed to
 * SPCommFaceModelVerifyResponse through SecurityServerTxRouteRequest. Its fields match those of
 * JXEBFaceModelVerifyRequest with one addition, Hmac_Val, which carries only @Parameter like the
 * identity and image fields. Every field defaults to an empty string except txCode and HARDWARESN,
 * whose initializer calls SecurityServerRequest.getHARDWARESN() once per instance. The caller sets
 * the public fields after construction, and the class assigns nothing beyond those defaults.
 */
package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.securityserver.SecurityServerRequest;
import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteRequest;

/**
 * SPCommFaceModelVerify ――人脸识别：特征值+活体检测
 */

public class SPCommFaceModelVerifyRequest extends SecurityServerTxRouteRequest<SPCommFaceModelVerifyResponse>{

    /** 交易码 入参 */
    @Parameter
    public String txCode = "SPCommFaceModelVerify";

    /**
     * Empty by default and never assigned in this class, so its value comes entirely from outside
     * it.
     */
    @Parameter
    public String SYSTEM_TIME = "";

	/** 设备唯一标识 */
	@Parameter
	public String HARDWARESN = SecurityServerRequest.getHARDWARESN();	    // 入参
	
	/**
	 * 加密數據域
	 */
	@Parameter
	public String Comm_Auth_Fields = "";		//入參

   /** HMAC校验值 */
	@Parameter
	public String Hmac_Val = "";	   			//入參

	/**
	*金融 服務渠道统一代碼 
	*/
	@Parameter
	public String Stm_Chnl_ID = "";

	/**
	 * 金融 服務渠道交易代碼
	*/
	@Parameter
	public String Stm_Chnl_Txn_CD = "";

    /** 客户姓名 */
	@Parameter
	public String Cst_Nm = "";				   //入參
	
	/** 证件类型编码 */
	@Parameter
	public String CrdTp_Cd = "";		       //入參	
	
	/** 证件号码 */
	@Parameter
	public String Crdt_No = "";			   //入參
	
    /** 网点号 */
	@Parameter
	public String Br_ID = "";				//入參	
	
	/** 人脸影像特征值或人脸影像 */
	@Parameter
	public String Rmrk_1_Rcrd_Cntnt = "";	//入參		
    
	/**
	 * 随机照活体检测数据域
	 */
    /** Base64文件路径 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String base64_ECD_Txn_Inf = "";		//文件    
	
	/** 活体照片 */
	@Parameter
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

	/** 手机制造商操作系统版本 */
	@Parameter
	@ParameterChecker(notNull = false)
	public String Mftr_Str_VNo = "";		//字符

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
	public String Usr_Inf_Dsc = "";		  //字符
	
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
	 * Takes no arguments; all configuration happens by writing the public fields afterwards.
	 */
	public SPCommFaceModelVerifyRequest(){
		// Hands over the response class that matches the generic type argument.
		super(SPCommFaceModelVerifyResponse.class);
	}

	/**
	 * Adds no behaviour of its own and simply defers to the parent.
	 */
	@Override
	protected void overrideParams() {
		// Removing this call would stop the parent's overrideParams from running for this request,
		// as already happens in SHFHIdentityVerifyRequest.
		super.overrideParams();
	}
}

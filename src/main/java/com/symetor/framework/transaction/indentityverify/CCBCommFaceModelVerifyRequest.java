/*
 * Declares the parameters of the CCBCommFaceModelVerify transaction as public String fields, each
 * marked with TransactionRequest.Parameter and preset to an empty string. The exception is txCode,
 * which holds the transaction code. Some fields also carry ParameterChecker(notNull = false):
 * base64_ECD_Txn_Inf, the branch and region fields, the device and user description fields, and
 * Rsrv_1 to Rsrv_5. The rest carry no checker. These include txCode, SYSTEM_TIME, HARDWARESN,
 * Comm_Auth_Fields, the channel fields, the customer and certificate fields, Br_ID,
 * Rmrk_1_Rcrd_Cntnt and base64_Ecrp_Txn_Inf.
 */
package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteRequest;

/**
 * Unlike the two EN requests in this package, this one sends a Cst_ID field and has no Hmac_Val or
 * EcrpAfsEcrptKey_Cntnt field. Its HARDWARESN also carries no ParameterChecker, whereas in both EN
 * requests it is marked notNull = false. The generic argument fixes the response type tied to this
 * request.
 */
public class CCBCommFaceModelVerifyRequest extends SecurityServerTxRouteRequest<CCBCommFaceModelVerifyResponse> {
	/**
	 * 交易码
	 */
	@TransactionRequest.Parameter
	public String txCode = "CCBCommFaceModelVerify";

	/**
	 * 系统日志  当前时间戳
	 */
	@TransactionRequest.Parameter
	public String SYSTEM_TIME = "";

	/**
	 * 设备信息  硬件设备信息
	 */
	@TransactionRequest.Parameter
	public String HARDWARESN = "";

	/**
	 * 公共字段 公共字段,此字段为安全因子中传过来的字段进行顺序遍历拼接
	 */
	@TransactionRequest.Parameter
	public String Comm_Auth_Fields = "";

	/**
	 * 渠道码    805:（PCS）个人客户端/物理网点
	 * 807:（FDS）个领客户端
	 */
	@TransactionRequest.Parameter
	public String Stm_Chnl_ID = "";

	/**
	 * 交易码    0#805#X19000000012#   w2000020#805#X25700000037#W1200048
	 */
	@TransactionRequest.Parameter
	public String Stm_Chnl_Txn_CD = "";

	/**
	 * 客户号    客户号
	 */
	@TransactionRequest.Parameter
	public String Cst_ID = "";

	/**
	 * 客户名称   客户名称
	 */
	@TransactionRequest.Parameter
	public String Cst_Nm = "";

	/**
	 * 证件类型   证件类型  0：个人证件 1：单位证件
	 */
	@TransactionRequest.Parameter
	public String CrdTp_Cd = "";

	/**
	 * 证件号码   证件号码
	 */
	@TransactionRequest.Parameter
	public String Crdt_No = "";

	/**
	 * 交易机构   交易机构
	 */
	@TransactionRequest.Parameter
	public String Br_ID = "";

	/**
	 * 创建时的记录  180101,1231  年,月,日,第几次
	 */
	@TransactionRequest.Parameter
	public String Rmrk_1_Rcrd_Cntnt = "";

	/**
	 * base64加密后的原文报文
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String base64_ECD_Txn_Inf = "";

	/**
	 * base64加密后的原文报文
	 */
	@TransactionRequest.Parameter
	public String base64_Ecrp_Txn_Inf = "";

	/**
	 * 交易机构信息
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Br_ID_Inf = "";

	/**
	 * 地区编号-工作地点标识
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Geo_Lo_ID = "";

	/**
	 * 厂商识别码-安卓
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Mftr_Idr_CD = "";

	/**
	 * 型号-安卓
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Mftr_Str_VNo = "";

	/**
	 * Android-15EB关键信息
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Ftr_Col_TmnlInf = "";

	/**
	 * 终端设备号 iOS-当前客户端设备信息的UUID(苹果提供功能)
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Tmnl_Eqmt_No = "";

	/**
	 * 终端设备版本号 iOS-当前手机版本号
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Tmnl_Eqmt_VNo = "";

	/**
	 * 设备型号 demo: iphone6
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Eqmt_Modl_VNo = "";

	/**
	 * 设备认证信息 15EB-集团版本号/15EC1 开发版本号/真实版本号|15EC9 客户端内核版本号|1607F D2D的IP地址|16265 操作权限
	 * ios：0：root、越狱 1：正常
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Eqmt_Ctfn_CD = "";

	/**
	 * 用户信息描述 用户登陆名XXX|用户手机号码XXX|登录真实姓名加密值|
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Usr_Inf_Dsc = "";

	/**
	 * 设备信息描述 IOS-0:PC设备，1:IPAD设备，2:IPHONE设备
	 * android-0:PC设备，1:android设备
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Eqmt_Inf_Dsc = "";

	/**
	 * 联机信息描述 定位经度|定位纬度|定位城市|定位区|详细位置|当前连接网络类型|wifi的ssid
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Aflt_Inf_Dsc = "";

	/**
	 * 接口（保）Android-设备硬件ID|手机设备下手机号码|ip地址MAC地址|android-sim卡号|sim卡运营商编号|设备软硬件版本号|基站运输商|小区号
	 * iOS-sim卡号|手机号码|运营商名称|网络制式|ios_设备所属运营商ID|GSM下运营商移动国家代码|GSM下运营商移动网络编码
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Rsrv_1_Inf_Dsc = "";

	/**
	 * 接口（保） Android-IP地址|终端型号|系统类型|版本号
	 * iOS-附近获取wifiIP地址|附近获取wifiMAC地址
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Rsrv_2_Inf_Dsc = "";

	/**
	 * 接口（保）
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Rsrv_3_Inf_Dsc = "";

	/**
	 * 接口（保）
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Rsrv_4_Inf_Dsc = "";

	/**
	 * 接口（保）
	 */
	@TransactionRequest.Parameter
	@TransactionRequest.ParameterChecker(notNull = false)
	public String Rsrv_5_Inf_Dsc = "";

	/**
	 * Passes the same response class that appears as the generic argument on the class
	 * declaration. If either one changes, change the other to keep them matching.
	 */
	public CCBCommFaceModelVerifyRequest() {
		super(CCBCommFaceModelVerifyResponse.class);
	}

	/**
	 * 根据业务重写网络层加密字段
	 */
	@Override
	protected void overrideParams() {
		// The body only calls the superclass version, so this override leaves the parent's
		// handling of the network-layer fields unchanged.
		super.overrideParams();
	}
}

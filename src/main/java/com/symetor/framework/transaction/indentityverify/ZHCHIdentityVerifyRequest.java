/*
 * Builds the request for the ZHCHIdentityVerify transaction over the security server route, with
 * replies decoded as ZHCHIdentityVerifyResponse. The public @Parameter fields are the request
 * parameters. Most start empty and are filled by the caller before sending. HARDWARESN is the
 * exception: it is filled at construction from SecurityServerRequest.getHARDWARESN(). The twelve
 * device and risk fields at the end are the only ones marked notNull = false.
 */
package com.symetor.framework.transaction.indentityverify;

import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.transaction.securityserver.SecurityServerRequest;
import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteRequest;

/**
 * Field initializers run inside the constructor after the super call, so HARDWARESN is read afresh
 * for each new request object. A caller can still overwrite it before sending. SYSTEM_TIME,
 * Comm_Auth_Fields, the channel fields, the customer name, the credential type and number, and
 * base64_ECD_Txn_Inf keep the default checking.
 */
public class ZHCHIdentityVerifyRequest extends SecurityServerTxRouteRequest<ZHCHIdentityVerifyResponse> {

    public ZHCHIdentityVerifyRequest() {
        // Passes the response class so the reply is decoded into ZHCHIdentityVerifyResponse,
        // matching the generic type argument.
        super(ZHCHIdentityVerifyResponse.class);
    }

    /**
     * 交易代码
     */
    @TransactionRequest.Parameter
    public String txCode = "ZHCHIdentityVerify";

    /**
     * 系统时间
     */
    @TransactionRequest.Parameter
    public String SYSTEM_TIME = "";

    /**
     * 客户端指纹
     */
    @TransactionRequest.Parameter
    public String HARDWARESN = SecurityServerRequest.getHARDWARESN();

    /**
     * 通信认证域
     */
    @TransactionRequest.Parameter
    public String Comm_Auth_Fields = "";

    /**
     * 渠道ID
     */
    @TransactionRequest.Parameter
    public String Stm_Chnl_ID = "";

    /*
    * 渠道交易代码
    * */
    @TransactionRequest.Parameter
    public String Stm_Chnl_Txn_CD = "";

    /*
    * 客户姓名
    * */
    @TransactionRequest.Parameter
    public String Cst_Nm = "";

    /*
    * 凭证种类代码
    * */
    @TransactionRequest.Parameter
    public String CrdTp_Cd = "";

    /*
    * 凭证号码
    * */
    @TransactionRequest.Parameter
    public String Crdt_No = "";

    /**
     * 终端设备指纹
     */
    @TransactionRequest.Parameter
    public String base64_ECD_Txn_Inf = "";


    /////安全中间件补充风险字段
    /**
     * 行号
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Br_ID_Inf = "";

    /**
     * 地理位置识别符
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Geo_Lo_ID = "";

    /**
     * 制造商识别符
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Mftr_Idr_CD = "";

    /**
     * 制造商软件版本号
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Mftr_Str_VNo = "";

    /**
     * 固定采集终端信息
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Ftr_Col_TmnlInf = "";

    /**
     * 终端设备号
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Tmnl_Eqmt_No = "";

    /**
     * 终端设备软件版本号
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Tmnl_Eqmt_VNo = "";

    /**
     * 设备型号版本号
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Eqmt_Modl_VNo = "";

    /**
     * 设备认证代码
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Eqmt_Ctfn_CD = "";

    /**
     * 用户信息
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Usr_Inf_Dsc = "";

    /**
     * 终端设备信息
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Eqmt_Inf_Dsc = "";

    /**
     * 其他设备信息
     */
    @TransactionRequest.Parameter
    @TransactionRequest.ParameterChecker(notNull = false)
    public String Aflt_Inf_Dsc = "";

    /**
     * The override only calls the base implementation, so this request changes nothing in how
     * parameters are handled.
     */
    @Override
    protected void overrideParams() {
        super.overrideParams();
    }
}

/*
 * Sends identity-verification transactions and hands each outcome to a listener supplied by the
 * caller. One shared controller instance is created lazily. Each send method builds a request and
 * fills it from the arguments, fixed values and a timestamp. It then sends the request with a
 * result listener bound to the given Context. The SMS methods copy chosen sub-bean fields into a
 * map for IdentityVerifyResultListener. sendRID001 instead reduces the check result to a boolean
 * for ICommonVerifyResultListener. The controller keeps no state besides its instance, so its
 * methods can be called in any order.
 */
package com.symetor.framework.transaction.indentityverify.controller;

import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.signcontract.CcbUploadIDcardHelper;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.indentityverify.MbsRID001Request;
import com.symetor.framework.transaction.indentityverify.MbsRID001Response;
import com.symetor.framework.transaction.indentityverify.MsgCodeVerifyRequest;
import com.symetor.framework.transaction.indentityverify.MsgCodeVerifyResponse;
import com.symetor.framework.transaction.indentityverify.YZSSCVerifyRequest;
import com.symetor.framework.transaction.indentityverify.YZSSCVerifyResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IdentityVerifyRequestController {

    /**
     * Set once by getInstance and never cleared afterwards.
     */
    private static IdentityVerifyRequestController instance;

    private IdentityVerifyRequestController() {
    }

    /**
     * Synchronized so that two threads arriving at the same moment cannot both see null and build
     * two controllers.
     */
    public static synchronized IdentityVerifyRequestController getInstance() {
        if (instance == null) {
            instance = new IdentityVerifyRequestController();
        }
        return instance;
    }

    private String getSystemTime(String pattern) {
        // A new formatter is built on each call, using the default locale and time zone. With
        // "yyyyMMddHHmmss" it yields 14 digits: a four-digit year, then two digits each for month,
        // day, 24-hour hour, minute and second.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String systemTime = format.format(new Date(System.currentTimeMillis()));
        return systemTime;
    }


    /**
     * 发送短信验证码校验请求
     */
    public void sendMsgCodeVerify(Context context, String crdt_No, String tokn_Ctfn_ID, String sms_Vld_CD, final IdentityVerifyResultListener listener) {
        MbsLogManager.logI("sendMsgCodeVerify");
        // The anonymous subclass only calls the base overrideParams, so it behaves as a plain
        // MsgCodeVerifyRequest.
        MsgCodeVerifyRequest request = new MsgCodeVerifyRequest() {

            @Override
            protected void overrideParams() {
                super.overrideParams();
            }
        };

        request.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");

        request.Crdt_No = crdt_No;//身份证号码
        request.Tokn_Ctfn_ID = tokn_Ctfn_ID;//短信验证证书
        // A fixed value that every call sends unchanged.
        request.Ext_Stm_Ctfn_Ecrp_Inf = "jsyzrsj";//认证密文加密信息
        request.SMS_Vld_CD =sms_Vld_CD;//短信验证码


        request.send(new RunUiThreadResultListener<MsgCodeVerifyResponse>(context) {

            @Override
            public void onResult(MsgCodeVerifyResponse result, Exception e) {
                // The cast relies on the response registering MsgCodeVerifyResponse.SubBean as its
                // nested bean type.
                MsgCodeVerifyResponse.SubBean subJsonBean = (MsgCodeVerifyResponse.SubBean) result.getSubJsonBean();
                // Only SYS_EVT_TRACE_ID is passed on, under that same key, so the listener must
                // read it by that name.
                Map<String, String> resultMap = new HashMap<>();
                //返回要用的东西
                resultMap.put("SYS_EVT_TRACE_ID", subJsonBean.SYS_EVT_TRACE_ID);//sd验证接口防重放使用


                listener.result(resultMap);
            }
        });
    }

    /**
     * RID001 人行信息核查
     *
     * @param context
     * @param certId
     * @param realName
     * @param verifyResultListener
     */
    public void sendRID001(Context context, String certId, String realName, CcbUploadIDcardHelper.ICommonVerifyResultListener verifyResultListener) {
        MbsLogManager.logI("sendRID001");
        context.getPackageName();
        // Builds the timestamp inline, with the same pattern as getSystemTime.
        Date dt = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String requestDate = df.format(dt);
        MbsRID001Request request1 = new MbsRID001Request();
        request1.ID = certId;
        request1.NAME = realName;
        // 固定值
        request1.BANK_CODE = "101001999";
        request1.USER_CODE = "101001999999";
        request1.BUSINESS_CODE = "1100000005";
        request1.ENTRUST_DATE = requestDate;
        request1.VALID_BEGIN = "";
        request1.REMARK = "";
        request1.INM_ORG_TELLER_ID_s = "0";
        request1.INM_OPR_VR_ID_s = "0";
        request1.branch_id_s = "101001999";
        request1.channel_id_s = "101001";//多渠道接入验证
        request1.requester_id_s = "1010";//渠道总行代码
        request1.setShowUi(false);


        request1.send(new RunUiThreadResultListener<MbsRID001Response>(context) {

            @Override
            public void onResult(MbsRID001Response result, Exception e) {

                boolean resultBoo = false;

                // The result is true only when CHECK_RESULT is non-empty and equals one of the two
                // listed codes, ignoring case. For example, "1200000001" gives true. Any other
                // code, or an empty or null value (TextUtils.isEmpty counts null as empty), gives
                // false.
                if (!TextUtils.isEmpty(result.CHECK_RESULT) && ("1200000000".equalsIgnoreCase(result.CHECK_RESULT) || "1200000001".equalsIgnoreCase(result.CHECK_RESULT))) {
                    resultBoo = true;
                } else {
                    resultBoo = false;
                }


                verifyResultListener.openFinish(resultBoo);


            }

            // Replaces the base error-dialog behaviour, which is not called here. An error routed
            // through this hook still completes the check, with false, so the listener always gets
            // an answer.
            @Override
            protected void showErrDialog(Context context, String title, String content){
                //人行信息核查交易有错误
                verifyResultListener.openFinish(false);
            }

        });
    }

    /**
     * 发送短信验证码请求
     */
    public void sendYZSSCVerify(Context context, String dbCrd_CardNo, String cstNm, String crdt_No, String tokn_Ctfn_ID, String tokn_Mnplt_Cd, String sms_Vld_CD_Len, final IdentityVerifyResultListener listener) {
        MbsLogManager.logI("sendYZSSCVerify");
        // Another anonymous subclass that only delegates to the base overrideParams.
        YZSSCVerifyRequest request = new YZSSCVerifyRequest() {

            @Override
            protected void overrideParams() {
                super.overrideParams();
            }
        };

        request.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");

        request.Cst_Nm = cstNm;
        request.DbCrd_CardNo = dbCrd_CardNo;//卡号
        request.Crdt_No = crdt_No;//身份证号码
        request.Tokn_Ctfn_ID = tokn_Ctfn_ID;//短信验证证书
        request.Tokn_Mnplt_Cd = tokn_Mnplt_Cd;
        request.Ext_Stm_Ctfn_Ecrp_Inf = "jsyzrsj";//认证密文加密信息
        // The code length is passed through as the caller's string, without any parsing.
        request.SMS_Vld_CD_Len = sms_Vld_CD_Len;//短信验证码长度


        request.send(new RunUiThreadResultListener<YZSSCVerifyResponse>(context) {

            @Override
            public void onResult(YZSSCVerifyResponse result, Exception e) {
                YZSSCVerifyResponse.SubBean subJsonBean = (YZSSCVerifyResponse.SubBean) result.getSubJsonBean();
                Map<String, String> resultMap = new HashMap<>();
                //返回要用的东西
                resultMap.put("SYS_EVT_TRACE_ID", subJsonBean.SYS_EVT_TRACE_ID);//sd验证接口防重放使用


                // The second key, VldCDClrtxt_Inf_Cntnt, is produced only by this method.
                String clrTxtCntnt = subJsonBean.VldCDClrtxt_Inf_Cntnt;
                resultMap.put("VldCDClrtxt_Inf_Cntnt", clrTxtCntnt);

                listener.result(resultMap);
            }
        });
    }


    //通过回调返回结果
    public static abstract class IdentityVerifyResultListener {
        /**
         * Receives a raw Map. SYS_EVT_TRACE_ID is present after both SMS calls, and
         * VldCDClrtxt_Inf_Cntnt is present only after sendYZSSCVerify.
         */
        public abstract void result(Map resultMap);
    }


}

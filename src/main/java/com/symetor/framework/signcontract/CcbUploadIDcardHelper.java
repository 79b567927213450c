/*
 * Runs an ID-card upload and signing flow through one enum singleton. The start methods store the
 * screen title, transaction type, auth fields, face-action settings and a result listener in
 * shared fields, then open CcbUploadIDcardAct. Each of the five send methods builds a face-model
 * verify request from the caller's data plus a timestamp. It sends the request and turns either
 * the response or the error callback into a SignContractSJPX03Model handed to a listener.
 * finishOpenActivitys ends a flow by removing cached .jpg files, caching a successful model and
 * notifying the stored listener. All state lives in INSTANCE, so a new flow overwrites whatever an
 * earlier one set.
 */
package com.symetor.framework.signcontract;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.ocr.CcbOcrIntentActivity;
import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.framework.security.openservice.bean.OpenSuccessCustomInfoBean;
import com.symetor.framework.signcontract.model.SignContractSJPX03Model;
import com.symetor.framework.signcontract.securtity.CcbAccountSettingHelper;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.indentityverify.CCBCommFaceModelVerifyRequest;
import com.symetor.framework.transaction.indentityverify.CCBCommFaceModelVerifyResponse;
import com.symetor.framework.transaction.indentityverify.ENCommFaceModelVerifyRequest;
import com.symetor.framework.transaction.indentityverify.ENCommFaceModelVerifyResponse;
import com.symetor.framework.transaction.indentityverify.ENExt1To1FaceModelCreateRequest;
import com.symetor.framework.transaction.indentityverify.ENExt1To1FaceModelCreateResponse;
import com.symetor.framework.transaction.indentityverify.SPCommFaceModelVerifyRequest;
import com.symetor.framework.transaction.indentityverify.SPCommFaceModelVerifyResponse;
import com.symetor.framework.transaction.indentityverify.STCommFaceModelVerifyRequest;
import com.symetor.framework.transaction.indentityverify.STCommFaceModelVerifyResponse;
import com.symetor.framework.util.Base64;
import com.symetor.framework.util.CcbLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传身份证 + 签约管理
 */
@Keep
public enum  CcbUploadIDcardHelper {

    /**
     * 一遍工具类申明单例 简洁方式 java 自身实现，可以天然保证单例不会被反射，不被反序列化，不需要额外判断，不加锁
     */
    INSTANCE;

    public static final String FULL_PROCESS = "FULL_PROCESS";
    public static final String OCR_ONLY = "OCR_ONLY";

    /**
     * 打印log
     */
    private static final String TAG = CcbUploadIDcardHelper.class.getSimpleName();

    /**
     * 图片本地缓存路径
     */
    private final String IMAGE_STOR_PATH = CcbApplication.getInstance().getCacheDir().getPath();

    /**
     * 身份证合规认证后返回的封装了签名图片,时间以及姓名的字段
     */
    private String Comm_Auth_Fields;

    /**
     * 人脸核验
     */
    private String HMac;
    /**
     * 签名颜色
     */
    private String ColorString;

    /**
     * 当前操作的交易交易码
     */
    private String type_sign_contract;

    /**
     * 客户自定义签约界面标题
     */
    private String mCustomSignContractTitle;

    /**
     * 回调监听
     */
    private ISignContractResultListener mResultListener;

    /**
     * 人脸识别配置参数
     */
    public IFaceRecognitionListener.FaceActionParamBean faceActionParamBean = null;

    /**
     * 订单数量
     */
    private int orderCount = 1;
    /**
     * 是否有进入签约管理页面
     */
    private boolean hasSignContract = false;
    /**
     * 三要素报文
     */
    private String Rmrk_1_Rcrd_Cntnt;

    /**
     * 清除上一次遗留下来的拍照图片
     */
    private void clearImageCache() {
        // Only the top level of the application cache directory is scanned; subdirectories and
        // their files are left alone. The path was fixed when the enum was first initialized.
        File cacheDir = new File(IMAGE_STOR_PATH);
        // 首先查看该文件名下是否有文件
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            // 如果存在则遍历该目录下的图片，如果有图片即删除
            for (File child : cacheDir.listFiles()) {
                // A match is any regular file whose name contains ".jpg" anywhere, so "a.jpg" and
                // "a.jpg.bak" are both removed while "a.png" stays. The boolean result of delete
                // is ignored, so a file that cannot be removed is silently kept.
                if (child.isFile() && child.getName().contains(".jpg")) {
                    child.delete();
                }
            }
        }
    }

    /**
     * 取得系统时间
     *
     * @return
     */
    private String getSystemTime(String format) {
        // A new formatter is built on each call, so the pattern uses the device's default locale
        // and time zone. With "yyyyMMddHHmmss", as every caller here passes it, the result is 14
        // characters: year, month, day, hour, minute and second with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dataStr = formatter.format(curDate);
        return dataStr;
    }

    /**
     * Private, so the title changes only through the start methods. Other code reads it back
     * through getmCustomSignContractTitle.
     */
    private void setCustomSignContractTitle(String title) {
        this.mCustomSignContractTitle = title;
    }

    /**
     * Ends a flow. Cached .jpg files are removed first and the signed flag is recorded. Only on
     * success is the model cached in CcbAccountSettingHelper. Returns true when a stored listener
     * existed and was told the outcome. Returns false when none was set, in which case nothing is
     * reported from here.
     */
    public boolean finishOpenActivitys(boolean isSigned, SignContractSJPX03Model signContractSJPX03Model) {
        clearImageCache();
        hasSignContract = isSigned;

        // 签约管理成功，传model
        if (hasSignContract) {
            // 缓存验证返回信息
            CcbAccountSettingHelper.getInstance().setModel(signContractSJPX03Model);
        }


        if (mResultListener != null) {
            mResultListener.openFinish(isSigned, signContractSJPX03Model);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取签名颜色
     *
     * @return
     */
    public String getColorString() {
        return ColorString;
    }

    /**
     * 获取国密签名加密组件
     *
     * @return
     */
    public String getComm_Auth_Fields() {
        // Holds whatever setComm_Auth_Fields or the longer startIdentityVerify stored last. The
        // send methods take their auth fields as parameters rather than reading this field.
        return Comm_Auth_Fields;
    }

    /**
     * 获取人脸报文
     *
     * @return
     */
    public String getHMac() {
        // sendIdentityVerify reads this as its request's Hmac_Val, so setHMac has to run before
        // that method or the request carries null.
        return HMac;
    }

    /**
     * 获取监听值
     *
     * @return
     */
    public ISignContractResultListener getListener() {
        return mResultListener;
    }


    /**
     * Starts at 1 and changes only through setOrderCount.
     */
    public int getOrderCount() {
        return orderCount;
    }

    /**
     * 获取三要素报文
     *
     * @return
     */
    public String getRmrk_1_Rcrd_Cntnt() {
        return Rmrk_1_Rcrd_Cntnt;
    }

    /**
     * 获取当前交易类型
     *
     * @return
     */
    public String getType_sign_contract() {
        // Every read is logged with the current value. The value is null until a start method or
        // setType_sign_contract has set it.
        Log.i(TAG, "getType_sign_contract: " + type_sign_contract);
        return type_sign_contract;
    }

    public String getmCustomSignContractTitle() {
        return mCustomSignContractTitle;
    }

    /**
     * 国密二代身份证合规校验,校验到身份证上签名图
     *
     * @param c
     * @param Comm_Auth_Fields 国密合规返回的报文
     * @param UserName         用户的身份证姓名
     * @param UserIDCardNum    用户的身份证号码
     */
    public void sendIdentityVerify(final Context c, final String Comm_Auth_Fields, final String UserName, final String UserIDCardNum, String Rmrk_1_Rcrd_Cntnt
            , byte[] signBmp, final ISignContractResultListener mListener) {
        // Of the five send methods, only this one fixes the channel and transaction code and takes
        // Hmac_Val from shared state instead of a parameter. The card type and branch ID are fixed
        // in all five.
        MbsLogManager.logI("sendIdentityVerify");
        //初始化请求参数
        SPCommFaceModelVerifyRequest openReq = new SPCommFaceModelVerifyRequest() {

            @Override
            protected void overrideParams() {
                //第一步：初始化报文头信息
                super.overrideParams();
            }
        };
        // The timestamp is taken once, at build time, not when the request is actually sent.
        openReq.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");
        openReq.Comm_Auth_Fields = Comm_Auth_Fields;
        // Read from the singleton at build time, so the value set by setHMac at this moment is
        // what goes out.
        openReq.Hmac_Val = INSTANCE.getHMac();
        openReq.Stm_Chnl_ID = "1345";//渠道
        openReq.Stm_Chnl_Txn_CD = "FACE-WDFZ";//交易码
        openReq.Cst_Nm = UserName;//姓名
        openReq.CrdTp_Cd = "1010";//证件类型
        openReq.Crdt_No = UserIDCardNum;//证件号
        openReq.Br_ID = "110000000";//开户机构
        openReq.Rmrk_1_Rcrd_Cntnt = Rmrk_1_Rcrd_Cntnt;//三要素报文
        // The raw signature image bytes travel as the Base64 text produced by the project's Base64
        // helper.
        openReq.base64_Ecrp_Txn_Inf = Base64.Encode(signBmp);//签名图
        openReq.setShowUi(false);
        //发送交易并请求返回结果
        openReq.send(new RunUiThreadResultListener<SPCommFaceModelVerifyResponse>(c) {

            // The result is built from the response's sub bean alone. The verification outcome
            // fields from the server (encrypted result, comparison flag, similarity score, trace
            // ID) are copied as they come, next to the caller's own name and ID number.
            @Override
            public void onResult(SPCommFaceModelVerifyResponse resp, Exception e) {
                //获取转义后的数据bean信息，开发需要按照返回参数整理相应报文
                //对该报文相关信息解析，获取对应参数报文字段。
                SPCommFaceModelVerifyResponse.SubBean subBean = (SPCommFaceModelVerifyResponse.SubBean) resp.getSubJsonBean();
                CcbLogger.info(TAG, "IdentityVerify: SPCommFaceModelVerifyResponse,success");

                SignContractSJPX03Model signContractSJPX03Model = new SignContractSJPX03Model();
                //加密结果：
                signContractSJPX03Model.setEnc_Rslt_Info(subBean.Enc_Rslt_Info);
                //一致性比对结果
                signContractSJPX03Model.setCmp_Rslt_Ind(subBean.Cmp_Rslt_Ind);
                //相似度分数
                signContractSJPX03Model.setSmlr_Dgr_Cmnt(subBean.Smlr_Dgr_Cmnt);
                //身份证号
                signContractSJPX03Model.setCrdt_No(UserIDCardNum);
                //姓名
                signContractSJPX03Model.setCst_Nm(UserName);
                //归档码
                signContractSJPX03Model.setSYS_EVT_TRACE_ID(subBean.SYS_EVT_TRACE_ID);

                // Success is reported in two steps. finishOpenActivitys clears cached images,
                // caches the model and notifies the stored listener if one is set. Then the
                // listener passed in here is notified. If both are the same object, it receives
                // openFinish twice.
                INSTANCE.finishOpenActivitys(true, signContractSJPX03Model);
                mListener.openFinish(true, signContractSJPX03Model);
            }

            // Overrides the error display. The consult and content texts are wrapped in an
            // otherwise empty model and reported as a failure to the passed listener only.
            // finishOpenActivitys does not run, so cached images and the stored listener are
            // untouched.
            @Override
            protected void showErrDialog(Context context, String consult, String content) {
                SignContractSJPX03Model model = new SignContractSJPX03Model();
                model.setConsult(consult);
                model.setContent(content);
                mListener.openFinish(false, model);
            }

        });

    }

    /**
     * 境内合规认证/判断返回值
     *
     * @param c
     * @param Stm_Chnl_ID      渠道
     * @param Stm_Chnl_Txn_CD  交易码
     * @param Cst_ID
     * @param Comm_Auth_Fields
     * @param UserName
     * @param UserIDCardNum
     * @param Rmrk_1_Rcrd_Cntnt
     * @param signBmp
     * @param mListener
     */
    public void sendIdentityVerifyForCCB(final Context c, final String Stm_Chnl_ID,
                                         final String Stm_Chnl_Txn_CD, final String Cst_ID,
                                         final String Comm_Auth_Fields, final String UserName,
                                         final String UserIDCardNum, String Rmrk_1_Rcrd_Cntnt
            , byte[] signBmp, final ISignContractResultListener mListener) {
        // Same shape as sendIdentityVerify, but the channel, transaction code and a customer ID
        // come from the caller, and no Hmac_Val is put on the request.
        MbsLogManager.logI("sendIdentityVerifyForCCB");
        //初始化请求参数
        CCBCommFaceModelVerifyRequest openReq = new CCBCommFaceModelVerifyRequest() {

            @Override
            protected void overrideParams() {
                //第一步：初始化报文头信息
                super.overrideParams();
            }
        };
        // As in the other variants, the timestamp comes from getSystemTime at build time.
        openReq.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");
        openReq.Comm_Auth_Fields = Comm_Auth_Fields;
        openReq.Stm_Chnl_ID = Stm_Chnl_ID;//渠道
        openReq.Stm_Chnl_Txn_CD = Stm_Chnl_Txn_CD;//交易码
        openReq.Cst_ID = Cst_ID;
        openReq.Cst_Nm = UserName;//姓名
        openReq.CrdTp_Cd = "1010";//证件类型
        openReq.Crdt_No = UserIDCardNum;//证件号
        openReq.Br_ID = "110000000";//开户机构
        openReq.Rmrk_1_Rcrd_Cntnt = Rmrk_1_Rcrd_Cntnt;//三要素报文
        openReq.base64_Ecrp_Txn_Inf = Base64.Encode(signBmp);//签名图
        openReq.setShowUi(false);
        //发送交易并请求返回结果
        openReq.send(new RunUiThreadResultListener<CCBCommFaceModelVerifyResponse>(c) {

            @Override
            public void onResult(CCBCommFaceModelVerifyResponse resp, Exception e) {
                //获取转义后的数据bean信息，开发需要按照返回参数整理相应报文
                //对该报文相关信息解析，获取对应参数报文字段。
                CCBCommFaceModelVerifyResponse.SubBean subBean = (CCBCommFaceModelVerifyResponse.SubBean) resp.getSubJsonBean();
                CcbLogger.info(TAG, "IdentityVerify: CCBCommFaceModelVerifyResponse,success");

                // The model gets the same comparison fields as the SP variant except the trace ID,
                // which is not copied here.
                SignContractSJPX03Model signContractSJPX03Model = new SignContractSJPX03Model();
                //加密结果：
                signContractSJPX03Model.setEnc_Rslt_Info(subBean.Enc_Rslt_Info);
                //一致性比对结果
                signContractSJPX03Model.setCmp_Rslt_Ind(subBean.Cmp_Rslt_Ind);
                //相似度分数
                signContractSJPX03Model.setSmlr_Dgr_Cmnt(subBean.Smlr_Dgr_Cmnt);
                //身份证号
                signContractSJPX03Model.setCrdt_No(UserIDCardNum);
                //姓名
                signContractSJPX03Model.setCst_Nm(UserName);

                // Same two-step success reporting as sendIdentityVerify: the stored listener
                // first, via finishOpenActivitys, then the passed one.
                INSTANCE.finishOpenActivitys(true, signContractSJPX03Model);
                mListener.openFinish(true, signContractSJPX03Model);
            }

            @Override
            protected void showErrDialog(Context context, String consult, String content) {
                // Failures reach only the passed listener, with the server's consult and content
                // texts.
                SignContractSJPX03Model model = new SignContractSJPX03Model();
                model.setConsult(consult);
                model.setContent(content);
                mListener.openFinish(false, model);
            }

        });

    }

    /**
     * 境外交易对比
     *
     * @param c
     * @param Stm_Chnl_ID      渠道
     * @param Stm_Chnl_Txn_CD  交易码
     * @param Comm_Auth_Fields 加密组件
     * @param Hmac_Val         HMAC
     * @param UserName
     * @param UserIDCardNum
     * @param Rmrk_1_Rcrd_Cntnt 三要素报文
     * @param signBmp
     * @param mListener
     */
    public void sendIdentityVerifyForEN(final Context c, final String Stm_Chnl_ID, final String Stm_Chnl_Txn_CD,
                                        final String Comm_Auth_Fields, final String Hmac_Val,
                                        final String UserName, final String UserIDCardNum, String Rmrk_1_Rcrd_Cntnt
            , byte[] signBmp, final ISignContractResultListener mListener) {
        // Channel, transaction code and HMAC all come from the caller. The request also carries,
        // in EcrpAfsEcrptKey_Cntnt, an SM2 signature over some of its own fields.
        MbsLogManager.logI("sendIdentityVerifyForEN");
        //初始化请求参数
        final ENCommFaceModelVerifyRequest openReq = new ENCommFaceModelVerifyRequest() {

            @Override
            protected void overrideParams() {
                //第一步：初始化报文头信息
                super.overrideParams();
            }
        };
        // This timestamp is also the first part of the signed text below, so request and signature
        // share one value.
        openReq.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");
        openReq.Comm_Auth_Fields = Comm_Auth_Fields;
        openReq.Hmac_Val = Hmac_Val;
        openReq.Stm_Chnl_ID = Stm_Chnl_ID;//渠道
        openReq.Stm_Chnl_Txn_CD = Stm_Chnl_Txn_CD;//交易码
        openReq.Cst_Nm = UserName;//姓名
        openReq.CrdTp_Cd = "1010";//证件类型
        openReq.Crdt_No = UserIDCardNum;//证件号
        openReq.Br_ID = "110000000";//开户机构
        openReq.Rmrk_1_Rcrd_Cntnt = Rmrk_1_Rcrd_Cntnt;//三要素报文
        openReq.base64_Ecrp_Txn_Inf = Base64.Encode(signBmp);//签名图

        //报文1.SYS_TIME+2.姓名+3.证件号+4.电子签名用图片,进行拼接并SM2 Sign 加密
        try {
            MbsLogManager.logD("开始签名");
            String msg = openReq.SYSTEM_TIME + "||" + openReq.Cst_Nm + "||" + openReq.Crdt_No + "||" + openReq.base64_Ecrp_Txn_Inf;
            // The text is encoded with the platform default charset and decoded back as UTF-8. On
            // Android, where the default is UTF-8, it comes back unchanged. Naming the charset by
            // string can throw a checked exception, which the try covers.
            String newString = new String(msg.getBytes(), "UTF-8");
            MbsLogManager.logD("EcrpAfsEcrptKey_Cntnt before sign");
            // If signing throws, the caller is told of the failure and the request is not sent.
            openReq.EcrpAfsEcrptKey_Cntnt = EbsSafeManager.getSafeLib().sm2SignData(newString);
        }catch (Exception e){
            e.printStackTrace();
            SignContractSJPX03Model model = new SignContractSJPX03Model();
            // The failure model has an empty consult and a fixed content text, the same shape the
            // error callback builds.
            model.setConsult("");
            model.setContent("签名失败");
            mListener.openFinish(false, model);
            return;
        }


        openReq.setShowUi(false);
        //发送交易并请求返回结果
        openReq.send(new RunUiThreadResultListener<ENCommFaceModelVerifyResponse>(c) {

            @Override
            public void onResult(ENCommFaceModelVerifyResponse resp, Exception e) {
                //获取转义后的数据bean信息，开发需要按照返回参数整理相应报文
                //对该报文相关信息解析，获取对应参数报文字段。
                ENCommFaceModelVerifyResponse.SubBean subBean = (ENCommFaceModelVerifyResponse.SubBean) resp.getSubJsonBean();
                CcbLogger.info(TAG, "IdentityVerify: SPCommFaceModelVerifyResponse,success");

                // No comparison flag or score is copied here. The model holds the name, the ID
                // number, the returned auth fields and the trace ID.
                SignContractSJPX03Model signContractSJPX03Model = new SignContractSJPX03Model();

                //身份证号
                signContractSJPX03Model.setCrdt_No(UserIDCardNum);
                //姓名
                signContractSJPX03Model.setCst_Nm(UserName);

                signContractSJPX03Model.setComm_Auth_Fields(subBean.Comm_Auth_Fields);

                //归档码
                signContractSJPX03Model.setSYS_EVT_TRACE_ID(subBean.SYS_EVT_TRACE_ID);

                // Success needs the response to echo back a non-empty Comm_Auth_Fields equal to
                // the one sent. Sent "X" and returned "X" succeeds; returned "" or "Y" fails with
                // 报文比对失败. Either way only the passed listener hears it. finishOpenActivitys is not
                // called, so cached images and the CcbAccountSettingHelper model stay as they
                // were.
                if (!TextUtils.isEmpty(subBean.Comm_Auth_Fields) && subBean.Comm_Auth_Fields.equals(openReq.Comm_Auth_Fields)){
                    mListener.openFinish(true, signContractSJPX03Model);
                }else {
                    MbsLogManager.logD("报文比对失败");
                    SignContractSJPX03Model model = new SignContractSJPX03Model();
                    model.setConsult("");
                    model.setContent("报文比对失败");
                    mListener.openFinish(false, model);
                }

            }

            @Override
            protected void showErrDialog(Context context, String consult, String content) {
                // Server errors are reported as a failure to the passed listener with the consult
                // and content texts unchanged.
                SignContractSJPX03Model model = new SignContractSJPX03Model();
                model.setConsult(consult);
                model.setContent(content);
                mListener.openFinish(false, model);
            }

        });

    }

    /**
     * 境外 (扩展接口) 人脸核身
     *
     * @param c
     * @param Stm_Chnl_ID       渠道
     * @param Stm_Chnl_Txn_CD   交易码
     * @param Comm_Auth_Fields
     * @param Hmac_Val
     * @param UserName
     * @param UserIDCardNum
     * @param Rmrk_1_Rcrd_Cntnt 三要素报文
     * @param signBmp
     * @param mListener
     */
    public void sendIdentityVerifyForENExt(final Context c, final String Stm_Chnl_ID, final String Stm_Chnl_Txn_CD,
                                           final String Comm_Auth_Fields, final String Hmac_Val,
                                           final String UserName, final String UserIDCardNum, String Rmrk_1_Rcrd_Cntnt
            , byte[] signBmp, final ISignContractResultListener mListener) {
        // Same steps as sendIdentityVerifyForEN, including the signature and the echo check, but
        // sent as an ENExt1To1FaceModelCreateRequest with its own response type.
        MbsLogManager.logI("sendIdentityVerifyForENExt");
        //初始化请求参数
        final ENExt1To1FaceModelCreateRequest openReq = new ENExt1To1FaceModelCreateRequest() {

            @Override
            protected void overrideParams() {
                //第一步：初始化报文头信息
                super.overrideParams();
            }
        };
        // The timestamp set here is reused as the first part of the signed text.
        openReq.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");
        openReq.Comm_Auth_Fields = Comm_Auth_Fields;
        openReq.Hmac_Val = Hmac_Val;
        openReq.Stm_Chnl_ID = Stm_Chnl_ID;//渠道
        openReq.Stm_Chnl_Txn_CD = Stm_Chnl_Txn_CD;//交易码
        openReq.Cst_Nm = UserName;//姓名
        openReq.CrdTp_Cd = "1010";//证件类型
        openReq.Crdt_No = UserIDCardNum;//证件号
        openReq.Br_ID = "110000000";//开户机构
        openReq.Rmrk_1_Rcrd_Cntnt = Rmrk_1_Rcrd_Cntnt;//三要素报文
        openReq.base64_Ecrp_Txn_Inf = Base64.Encode(signBmp);//签名图

        //报文1.SYS_TIME+2.姓名+3.证件号+4.电子签名用图片,进行拼接并SM2 Sign 加密
        try {
            MbsLogManager.logD("开始签名");
            // The same four-field "||" text as the EN variant, so both signatures cover the same
            // data in the same order.
            String msg = openReq.SYSTEM_TIME + "||" + openReq.Cst_Nm + "||" + openReq.Crdt_No + "||" + openReq.base64_Ecrp_Txn_Inf;
            String newString = new String(msg.getBytes(), "UTF-8");
            MbsLogManager.logD("EcrpAfsEcrptKey_Cntnt before sign");
            // A signing failure is caught below, the caller is told, and the request is not
            // sent.
            openReq.EcrpAfsEcrptKey_Cntnt = EbsSafeManager.getSafeLib().sm2SignData(newString);
        }catch (Exception e){
            e.printStackTrace();
            SignContractSJPX03Model model = new SignContractSJPX03Model();
            model.setConsult("");
            // A signing failure returns before send, so the listener gets exactly one failure and
            // no response callback follows.
            model.setContent("签名失败");
            mListener.openFinish(false, model);
            return;
        }


        openReq.setShowUi(false);
        //发送交易并请求返回结果
        openReq.send(new RunUiThreadResultListener<ENExt1To1FaceModelCreateResponse>(c) {

            @Override
            public void onResult(ENExt1To1FaceModelCreateResponse resp, Exception e) {
                //获取转义后的数据bean信息，开发需要按照返回参数整理相应报文
                //对该报文相关信息解析，获取对应参数报文字段。
                ENExt1To1FaceModelCreateResponse.SubBean subBean = (ENExt1To1FaceModelCreateResponse.SubBean) resp.getSubJsonBean();
                CcbLogger.info(TAG, "IdentityVerify: ENExt1To1FaceModelCreateResponse,success");

                SignContractSJPX03Model signContractSJPX03Model = new SignContractSJPX03Model();

                //身份证号
                signContractSJPX03Model.setCrdt_No(UserIDCardNum);
                //姓名
                signContractSJPX03Model.setCst_Nm(UserName);

                // The returned auth fields go into the model even though they are checked just
                // below. The model is only delivered when the check passes.
                signContractSJPX03Model.setComm_Auth_Fields(subBean.Comm_Auth_Fields);

                //归档码
                signContractSJPX03Model.setSYS_EVT_TRACE_ID(subBean.SYS_EVT_TRACE_ID);

                // The same echo rule as the EN variant. The if has no braces and governs only the
                // single success call.
                if (!TextUtils.isEmpty(subBean.Comm_Auth_Fields) && subBean.Comm_Auth_Fields.equals(openReq.Comm_Auth_Fields))
                    mListener.openFinish(true, signContractSJPX03Model);
                else {
                    MbsLogManager.logD("报文比对失败");
                    SignContractSJPX03Model model = new SignContractSJPX03Model();
                    model.setConsult("");
                    model.setContent("报文比对失败");
                    mListener.openFinish(false, model);
                }

            }

            @Override
            protected void showErrDialog(Context context, String consult, String content) {
                SignContractSJPX03Model model = new SignContractSJPX03Model();
                model.setConsult(consult);
                model.setContent(content);
                // Server errors reach only the passed listener, as in the other variants.
                mListener.openFinish(false, model);
            }

        });

    }

    /**
     * 境外 (扩展接口) 人脸核身
     *
     * @param c
     * @param Stm_Chnl_ID       渠道
     * @param Stm_Chnl_Txn_CD   交易码
     * @param Comm_Auth_Fields
     * @param Hmac_Val
     * @param Cst_ID
     * @param UserName
     * @param UserIDCardNum
     * @param Rmrk_1_Rcrd_Cntnt 三要素报文
     * @param signBmp
     * @param mListener
     */
    public void sendIdentityVerifyForST(final Context c, final String Stm_Chnl_ID, final String Stm_Chnl_Txn_CD,
                                        final String Comm_Auth_Fields, final String Hmac_Val, final String Cst_ID,
                                        final String UserName, final String UserIDCardNum, String Rmrk_1_Rcrd_Cntnt
            , byte[] signBmp, final ISignContractResultListener mListener) {
        // Same steps as the EN variant, plus a caller-supplied Cst_ID on the request.
        MbsLogManager.logI("sendIdentityVerifyForST");
        //初始化请求参数
        final STCommFaceModelVerifyRequest openReq = new STCommFaceModelVerifyRequest() {

            @Override
            protected void overrideParams() {
                //第一步：初始化报文头信息
                super.overrideParams();
            }
        };
        openReq.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");
        openReq.Comm_Auth_Fields = Comm_Auth_Fields;
        openReq.Hmac_Val = Hmac_Val;
        openReq.Stm_Chnl_ID = Stm_Chnl_ID;//渠道
        openReq.Stm_Chnl_Txn_CD = Stm_Chnl_Txn_CD;//交易码
        openReq.Cst_ID = Cst_ID;
        openReq.Cst_Nm = UserName;//姓名
        openReq.CrdTp_Cd = "1010";//证件类型
        openReq.Crdt_No = UserIDCardNum;//证件号
        openReq.Br_ID = "110000000";//开户机构
        openReq.Rmrk_1_Rcrd_Cntnt = Rmrk_1_Rcrd_Cntnt;//三要素报文
        openReq.base64_Ecrp_Txn_Inf = Base64.Encode(signBmp);//签名图

        //报文1.SYS_TIME+2.姓名+3.证件号+4.电子签名用图片,进行拼接并SM2 Sign 加密
        try {
            MbsLogManager.logD("开始签名");
            // The Cst_ID set above is not part of this text; only the time, name, ID number and
            // image text are signed.
            String msg = openReq.SYSTEM_TIME + "||" + openReq.Cst_Nm + "||" + openReq.Crdt_No + "||" + openReq.base64_Ecrp_Txn_Inf;
            String newString = new String(msg.getBytes(), "UTF-8");
            MbsLogManager.logD("EcrpAfsEcrptKey_Cntnt before sign");
            // A signing failure is caught below, the caller is told, and the request is not
            // sent.
            openReq.EcrpAfsEcrptKey_Cntnt = EbsSafeManager.getSafeLib().sm2SignData(newString);
        }catch (Exception e){
            e.printStackTrace();
            SignContractSJPX03Model model = new SignContractSJPX03Model();
            model.setConsult("");
            model.setContent("签名失败");
            // Reported to the passed listener before returning, so no request is sent and no
            // response callback follows.
            mListener.openFinish(false, model);
            return;
        }


        openReq.setShowUi(false);
        //发送交易并请求返回结果
        openReq.send(new RunUiThreadResultListener<STCommFaceModelVerifyResponse>(c) {

            @Override
            public void onResult(STCommFaceModelVerifyResponse resp, Exception e) {
                //获取转义后的数据bean信息，开发需要按照返回参数整理相应报文
                //对该报文相关信息解析，获取对应参数报文字段。
                STCommFaceModelVerifyResponse.SubBean subBean = (STCommFaceModelVerifyResponse.SubBean) resp.getSubJsonBean();
                CcbLogger.info(TAG, "IdentityVerify: STCommFaceModelVerifyResponse,success");

                SignContractSJPX03Model signContractSJPX03Model = new SignContractSJPX03Model();

                //身份证号
                signContractSJPX03Model.setCrdt_No(UserIDCardNum);
                //姓名
                signContractSJPX03Model.setCst_Nm(UserName);

                signContractSJPX03Model.setComm_Auth_Fields(subBean.Comm_Auth_Fields);

                //归档码
                signContractSJPX03Model.setSYS_EVT_TRACE_ID(subBean.SYS_EVT_TRACE_ID);

                // Succeeds only when the response echoes a non-empty Comm_Auth_Fields equal to the
                // one sent. A mismatch or empty value ends in 报文比对失败 for the passed listener.
                if (!TextUtils.isEmpty(subBean.Comm_Auth_Fields) && subBean.Comm_Auth_Fields.equals(openReq.Comm_Auth_Fields)) {
                    mListener.openFinish(true, signContractSJPX03Model);
                } else {
                    MbsLogManager.logD("报文比对失败");
                    SignContractSJPX03Model model = new SignContractSJPX03Model();
                    model.setConsult("");
                    model.setContent("报文比对失败");
                    mListener.openFinish(false, model);
                }

            }

            @Override
            protected void showErrDialog(Context context, String consult, String content) {
                SignContractSJPX03Model model = new SignContractSJPX03Model();
                model.setConsult(consult);
                model.setContent(content);
                // Server errors go to the passed listener as a failure model; the shared state is
                // left alone.
                mListener.openFinish(false, model);
            }

        });

    }

    public void setColorString(String colorString) {
        ColorString = colorString;
    }

    public void setComm_Auth_Fields(String comm_Auth_Fields) {
        Comm_Auth_Fields = comm_Auth_Fields;
    }

    /**
     * Must run before sendIdentityVerify, which reads this value when it builds its request.
     */
    public void setHMac(String HMac) {
        this.HMac = HMac;
    }

    /**
     * 设定监听
     *
     * @param mListener 监听
     */
    public void setListener(ISignContractResultListener mListener) {
        // Replaces any earlier listener, null included. The start methods, by contrast, keep the
        // old listener when given null.
        mResultListener = mListener;
    }

    /**
     * 设定订单个数
     *
     * @param orderCount 订单个数
     */
    public void setOrderCount(int orderCount) {
        // No range check, so zero or a negative count is stored as given.
        this.orderCount = orderCount;
    }

    public void setRmrk_1_Rcrd_Cntnt(String rmrk_1_Rcrd_Cntnt) {
        Rmrk_1_Rcrd_Cntnt = rmrk_1_Rcrd_Cntnt;
    }

    /**
     * 设置当前交易类型
     *
     * @param type_sign_contract
     */
    public void setType_sign_contract(String type_sign_contract) {
        this.type_sign_contract = type_sign_contract;
    }

    /**
     * 传入参数开始自定义身份核验之旅
     *
     * @param c
     * @param operateName       界面上的交易名称
     * @param type_sign_contract
     * @param Cst_Nm            姓名
     * @param Src_Cell_NoTx     手机号
     * @param CrdTp_Cd          证件类型
     * @param Br_ID             机构
     * @param Tchr_No           用户ID
     * @param Ecif_No           客户号
     * @param Crdt_No           证件号
     * @param mListener         回调
     */
    public void startCustomSignContract(Context c, String operateName, String type_sign_contract
            , String Cst_Nm, String Src_Cell_NoTx, String CrdTp_Cd, String Br_ID, String Tchr_No
            , String Ecif_No, String Crdt_No, final ISignContractResultListener mListener) {
        // 写入用户基本信息，进入上传身份证页面
        setType_sign_contract(type_sign_contract);
        // The title and type are in place in the singleton before the bean is built and the
        // activity is opened.
        setCustomSignContractTitle(operateName);
        OpenSuccessCustomInfoBean openSuccessCustomInfoBean = new OpenSuccessCustomInfoBean();

        // The caller's fields are copied one to one. The branch ID may still be rewritten by
        // startUploadIDcardActitivy before the activity starts.
        openSuccessCustomInfoBean.setUserName(Cst_Nm);
        openSuccessCustomInfoBean.setMobileNo(Src_Cell_NoTx);
        openSuccessCustomInfoBean.setCardType(CrdTp_Cd);
        openSuccessCustomInfoBean.setmBranchId(Br_ID);
        openSuccessCustomInfoBean.setUserId(Tchr_No);
        openSuccessCustomInfoBean.setEcifNo(Ecif_No);
        openSuccessCustomInfoBean.setCardId(Crdt_No);
        // 回调监听输出
        startUploadIDcardActitivy(c, openSuccessCustomInfoBean, mListener);

    }

    /**
     * 传入参数开始自定义开户之旅
     *
     * @param c
     * @param Cst_Nm            姓名
     * @param Src_Cell_NoTx     手机号
     * @param CrdTp_Cd          证件类型
     * @param Br_ID             机构
     * @param Tchr_No           用户ID
     * @param Ecif_No           客户号
     * @param Crdt_No           证件号
     * @param mListener         回调
     */
    public void startCustomUploadIDcardActivity(Context c, String Cst_Nm, String Src_Cell_NoTx, String CrdTp_Cd
            , String Br_ID, String Tchr_No, String Ecif_No, String Crdt_No, final ISignContractResultListener mListener) {
        // Delegates with an empty title and transaction type "0".
        startCustomSignContract(c, "", "0"
                , Cst_Nm, Src_Cell_NoTx, CrdTp_Cd, Br_ID, Tchr_No, Ecif_No, Crdt_No, mListener);
    }

    /**
     * 开始验证身份
     */
    public void startIdentityVerify(Context c, String operateName, String type_sign_contract, final ISignContractResultListener mListener) {

        // 写入用户基本信息，进入上传身份证页面
        setCustomSignContractTitle(operateName);
        // This overload leaves Comm_Auth_Fields, Rmrk_1_Rcrd_Cntnt, the OCR key and the face
        // settings as an earlier flow left them.
        setType_sign_contract(type_sign_contract);
        // 回调监听输出
        startIdentityVerifyActitivy(c, mListener);

    }

    /**
     * 开始验证身份
     */
    public void startIdentityVerify(Context c, String operateName, String type_sign_contract, String Comm_Auth_Fields
            , String Rmrk_1_Rcrd_Cntnt, String OCR_KEY, int faceActionCount, final ISignContractResultListener mListener) {

        // 写入用户基本信息，进入上传身份证页面
        setCustomSignContractTitle(operateName);
        // Every value set here is shared state. OCR_KEY is a static field of CcbOcrIntentActivity,
        // so it changes for every later user of that class too.
        setType_sign_contract(type_sign_contract);

        // 传国密合规返回的第三方加密值，校验签名
        setComm_Auth_Fields(Comm_Auth_Fields);

        // 三要素报文
        setRmrk_1_Rcrd_Cntnt(Rmrk_1_Rcrd_Cntnt);

        //Ocr_Key
        CcbOcrIntentActivity.OCR_KEY = OCR_KEY;

        // 配置人脸相关参数
        IFaceRecognitionListener.FaceActionParamBean faceActionParamBean = null;
        // A count of zero or less leaves the face settings null. A count of 3 yields a bean with
        // actionCount 3 and no selected action. The field is replaced either way, so an earlier
        // flow's settings never carry over.
        if (faceActionCount > 0) {
            faceActionParamBean = new IFaceRecognitionListener.FaceActionParamBean();
            faceActionParamBean.actionCount = faceActionCount;
            faceActionParamBean.selectAction = null;
        }
        this.faceActionParamBean = faceActionParamBean;

        // 回调监听输出
        startIdentityVerifyActitivy(c, mListener);

    }

    /**
     * 开始上传身份证页面，建议在主线程中使用
     *
     * @param c
     * @param mListener
     */
    public void startIdentityVerifyActitivy(Context c, final ISignContractResultListener mListener) {
        // A null listener keeps the one already stored. The activity is opened whether or not any
        // listener is set.
        if (mListener != null) {
            mResultListener = mListener;
        }
        CcbUploadIDcardAct.startUploadIDcardAct(c);
    }

    /**
     * 开始上传身份证页面，建议在主线程中使用
     *
     * @param c
     * @param openSuccessCustomInfoBean
     * @param mListener
     */
    public void startUploadIDcardActitivy(Context c, OpenSuccessCustomInfoBean openSuccessCustomInfoBean, final ISignContractResultListener mListener) {

        // The listener is stored before the bean's null check, so a null bean still replaces the
        // listener but opens nothing.
        if (mListener != null) {
            mResultListener = mListener;
        }

        if (openSuccessCustomInfoBean == null) {
            return;
        }
        // 客户Model入参如何不满足或者不规范，自动转换
        if (!TextUtils.isEmpty(openSuccessCustomInfoBean.getmBranchId())) {
            // The branch ID becomes its first three characters plus six zeros. For example,
            // "31055" becomes "310000000". A non-empty ID shorter than three characters makes
            // substring throw and is replaced by the catch below. An empty or null ID is left as
            // is.
            String brcode = "";
            try {
                String fixString = "000000";
                brcode = openSuccessCustomInfoBean.getmBranchId().substring(0, 3) + fixString;
                // Four prefixes are remapped. For example, "44012345" becomes "441000000" and
                // "42299" becomes "420000000"; any other prefix is kept.
                if ("440".equals(brcode.substring(0, 3))) {
                    brcode = "441" + fixString;
                } else if ("210".equals(brcode.substring(0, 3))) {
                    brcode = "211" + fixString;
                } else if ("422".equals(brcode.substring(0, 3))) {
                    brcode = "420" + fixString;
                } else if ("431".equals(brcode.substring(0, 3))) {
                    brcode = "430" + fixString;
                }
            } catch (Exception e) {
                // Reached for IDs of one or two characters. "12" becomes "000000000".
                brcode = "000000000";
            }
            openSuccessCustomInfoBean.setmBranchId(brcode);
        }

        CcbUploadIDcardAct.startUploadIDcardAct(c, openSuccessCustomInfoBean);

    }

    /**
     * Callers subclass this. openFinish must be implemented, while cancel and failed have empty
     * defaults and need overriding only when wanted.
     */
    @Keep
    public abstract static class ISignContractResultListener {

        /**
         * 整个旅程结束
         *
         * @param isSuccessed       是否成功，如果失败，接入方不可以继续执行后续业务
         * @param signContractModel model内容
         */
        public abstract void openFinish(boolean isSuccessed, SignContractSJPX03Model signContractModel);

        /**
         * 用户主动取消
         */
        public void cancel() {
        }

        /**
         * 中途失败
         */
        public void failed(Context c, String consult, String content) {
        }

    }

    /**
     * Reports only a success flag, with no model.
     */
    @Keep
    public abstract static class ICommonVerifyResultListener {

        /**
         * 整个旅程结束
         *
         * @param isSuccessed 是否成功，如果失败，接入方不可以继续执行后续业务
         */
        public abstract void openFinish(boolean isSuccessed);

    }
}

/*
 * Entry point for identity checks built on the cloud-authentication base controller. The public
 * getInstance stores the application and key, then hands out the singleton only when the
 * authorization check passes. The three static startFaceRecognition variants run
 * FaceModelForSignContractUtils.verify. On success each uploads the captured image bytes and HMac
 * through its own CcbUploadIDcardHelper.INSTANCE method and forwards the upload outcome to the
 * caller's listener. Cancel and failure are passed straight on, and a failure also routes to one
 * of two report methods chosen by its code. startFaceRecognitionForCCB skips capture and uploads
 * caller-supplied data directly.
 */
package com.symetor.identityverify.controller;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.symetor.cloudauthentication.controller.CloudAuthenticationBaseController;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.security.facerecognition.FaceModelForSignContractUtils;
import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.framework.signcontract.CcbUploadIDcardHelper;
import com.symetor.framework.signcontract.model.SignContractSJPX03Model;
import com.symetor.framework.transaction.indentityverify.LivDeteExepInfoCletRequest;
import com.symetor.framework.transaction.indentityverify.LivingDetectFailRegRequest;
import com.symetor.framework.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IdentityVerifyController extends CloudAuthenticationBaseController {

    /**
     * Created lazily by the private getInstance. It is kept even when authorization fails, so a
     * later call reuses it.
     */
    private static IdentityVerifyController instance;

    private IdentityVerifyController() {
    }

    /**
     * Synchronized so that only one instance is ever created. It returns the instance only when
     * chechAuthorization() reports 1 and null otherwise, so callers must check for null.
     */
    private static synchronized IdentityVerifyController getInstance() {
        if (instance == null) {
            instance = new IdentityVerifyController();
        }
        if (1 == chechAuthorization()) {
            return instance;
        }
        return null;
    }

    /**
     * Stores the application and key on every call, before the authorization check, so the values
     * from the latest call are the ones in effect. The nested call to the private getInstance
     * takes the same class lock again, which Java allows because the lock is reentrant.
     */
    public static synchronized IdentityVerifyController getInstance(Application application, String esafeKey) {
        initApplication(application);
        EbsSafeManager.setEsafeKey(esafeKey);
        return getInstance();
    }

    /**
     * Skips face capture: the caller supplies the image bytes and hMac, and the listener is handed
     * straight to sendIdentityVerifyForCCB. Unlike the other entry points this is an instance
     * method, so it needs a non-null getInstance result.
     */
    public void startFaceRecognitionForCCB(Context mContext,
                                           String Stm_Chnl_ID,
                                           String Stm_Chnl_Txn_CD,
                                           String Comm_Auth_Fields,
                                           String hMac,
                                           String UserName,
                                           String UserIDCardNum,
                                           String mobileNo,
                                           byte[] faceInfoImgByte,
                                           CcbUploadIDcardHelper.ISignContractResultListener listener){
        CcbUploadIDcardHelper.INSTANCE.sendIdentityVerifyForCCB(mContext, Stm_Chnl_ID, Stm_Chnl_Txn_CD, Comm_Auth_Fields, hMac, UserName, UserIDCardNum, mobileNo, faceInfoImgByte, listener);
    }

    /**
     * The image bytes and HMac sent to sendIdentityVerifyForEN come from the capture result, not
     * from the caller. An empty string goes in the Cst_ID slot of both failure reports.
     */
    public static void startFaceRecognition(final Context mContext,
                                            final String Stm_Chnl_ID,
                                            final String Stm_Chnl_Txn_CD,
                                            final String Comm_Auth_Fields,
                                            final String UserName,
                                            final String UserIDCardNum,
                                            final String mobileNo,
                                            IFaceRecognitionListener.FaceActionParamBean bean,
                                            final CcbUploadIDcardHelper.ISignContractResultListener listener) {
        FaceModelForSignContractUtils.verify(mContext, new FaceModelForSignContractUtils.ISignContractResultListener() {
            @Override
            public void success(@NonNull IFaceRecognitionListener.SuccessResult err_code) {
                // err_code here holds the success result. Its image bytes and HMac feed the
                // upload.
                final byte[] faceInfoImgByte = err_code.getFaceInfoImgByte();
                // Wraps the caller's listener so that only openFinish from the upload step is
                // forwarded.
                CcbUploadIDcardHelper.INSTANCE.sendIdentityVerifyForEN(mContext,Stm_Chnl_ID, Stm_Chnl_Txn_CD, Comm_Auth_Fields, err_code.getHMac(), UserName, UserIDCardNum, mobileNo, faceInfoImgByte, new CcbUploadIDcardHelper.ISignContractResultListener() {
                    @Override
                    public void openFinish(boolean success, SignContractSJPX03Model signContractSJPX03Model) {
                        listener.openFinish(success, signContractSJPX03Model);
                    }
                });

            }

            @Override
            public void cancel() {
                listener.cancel();

            }

            @Override
            public void failed(Context mContext, String err_code, String err_msg, IFaceRecognitionListener.SuccessResult successResult) {
                // The caller is told about the failure before either report is sent.
                listener.failed(mContext,err_code, err_msg);
                // A case-insensitive match on "6000" picks the report that carries image bytes.
                // That branch reads successResult, so it needs a non-null result for that code.
                // Any other code, including an empty one, goes to sendLivDeteExepInfoClet without
                // an image.
                if (!TextUtils.isEmpty(err_code) && "6000".equalsIgnoreCase(err_code)) {
                    sendLivingDetectFailReg(mContext, Stm_Chnl_ID, Stm_Chnl_Txn_CD, "", UserName ,UserIDCardNum, err_code, successResult.getFaceInfoImgByte());
                } else {
                    sendLivDeteExepInfoClet(mContext, Stm_Chnl_ID, Stm_Chnl_Txn_CD, "", UserName,UserIDCardNum, err_code);
                }
            }

            @Override
            public IFaceRecognitionListener.FaceActionParamBean getInitFaceActionParamBean() {
                // Gives verify the caller's bean as its initial action parameters. The inner class
                // captures bean, so it is effectively final.
                return bean;
            }
        });
    }

    /**
     * Same flow as startFaceRecognition. The only difference is that the upload goes through
     * sendIdentityVerifyForENExt.
     */
    public static void startFaceRecognitionForENExt(final Context mContext,
                                                    final String Stm_Chnl_ID,
                                                    final String Stm_Chnl_Txn_CD,
                                                    final String Comm_Auth_Fields,
                                                    final String UserName,
                                                    final String UserIDCardNum,
                                                    final String mobileNo,
                                                    IFaceRecognitionListener.FaceActionParamBean bean,
                                                    final CcbUploadIDcardHelper.ISignContractResultListener listener){

        FaceModelForSignContractUtils.verify(mContext, new FaceModelForSignContractUtils.ISignContractResultListener() {
            @Override
            public void success(@NonNull IFaceRecognitionListener.SuccessResult err_code) {
                final byte[] faceInfoImgByte = err_code.getFaceInfoImgByte();
                CcbUploadIDcardHelper.INSTANCE.sendIdentityVerifyForENExt(mContext, Stm_Chnl_ID,Stm_Chnl_Txn_CD, Comm_Auth_Fields, err_code.getHMac(), UserName, UserIDCardNum, mobileNo, faceInfoImgByte, new CcbUploadIDcardHelper.ISignContractResultListener() {
                    @Override
                    public void openFinish(boolean success, SignContractSJPX03Model signContractSJPX03Model) {
                        listener.openFinish(success, signContractSJPX03Model);
                    }
                });
            }

            @Override
            public void cancel() {
                listener.cancel();

            }

            @Override
            public void failed(Context mContext, String err_code, String err_msg, IFaceRecognitionListener.SuccessResult successResult) {
                listener.failed(mContext,err_code, err_msg);
                // Same split as in startFaceRecognition: "6000" sends the report with image bytes,
                // and every other code sends the report without them.
                if (!TextUtils.isEmpty(err_code) && "6000".equalsIgnoreCase(err_code)) {
                    sendLivingDetectFailReg(mContext, Stm_Chnl_ID, Stm_Chnl_Txn_CD, "", UserName, UserIDCardNum, err_code, successResult.getFaceInfoImgByte());
                } else {
                    sendLivDeteExepInfoClet(mContext, Stm_Chnl_ID, Stm_Chnl_Txn_CD, "", UserName, UserIDCardNum, err_code);
                }
            }

            @Override
            public IFaceRecognitionListener.FaceActionParamBean getInitFaceActionParamBean() {
                return bean;
            }
        });
    }

    /**
     * This variant carries Cst_ID. It passes Cst_ID to sendIdentityVerifyForST on success and to
     * both failure reports, where the other entry points pass an empty string.
     */
    public static void startFaceRecognitionForST(final Context mContext,
                                                 final String Stm_Chnl_ID,
                                                 final String Stm_Chnl_Txn_CD,
                                                 final String Comm_Auth_Fields,
                                                 final String Cst_ID,
                                                 final String UserName,
                                                 final String UserIDCardNum,
                                                 final String mobileNo,
                                                 IFaceRecognitionListener.FaceActionParamBean bean,
                                                 final CcbUploadIDcardHelper.ISignContractResultListener listener) {
        FaceModelForSignContractUtils.verify(mContext, new FaceModelForSignContractUtils.ISignContractResultListener() {

            @Override
            public void success(@NonNull IFaceRecognitionListener.SuccessResult err_code) {
                final byte[] faceInfoImgByte = err_code.getFaceInfoImgByte();
                CcbUploadIDcardHelper.INSTANCE.sendIdentityVerifyForST(mContext, Stm_Chnl_ID, Stm_Chnl_Txn_CD, Comm_Auth_Fields, err_code.getHMac(), Cst_ID, UserName, UserIDCardNum, mobileNo, faceInfoImgByte, new CcbUploadIDcardHelper.ISignContractResultListener() {
                    @Override
                    public void openFinish(boolean success, SignContractSJPX03Model signContractSJPX03Model) {
                        listener.openFinish(success, signContractSJPX03Model);
                    }
                });

            }

            @Override
            public void cancel() {
                // Runs the base listener's cancel before notifying the caller, which the other two
                // variants do not do.
                super.cancel();
                listener.cancel();

            }

            @Override
            public void failed(Context mContext, String err_code, String err_msg, IFaceRecognitionListener.SuccessResult successResult) {
                listener.failed(mContext, err_code, err_msg);
                if (!TextUtils.isEmpty(err_code) && "6000".equalsIgnoreCase(err_code)) {
                    sendLivingDetectFailReg(mContext,Stm_Chnl_ID, Stm_Chnl_Txn_CD, Cst_ID, UserName, UserIDCardNum, err_code, successResult.getFaceInfoImgByte());
                } else {
                    sendLivDeteExepInfoClet(mContext,Stm_Chnl_ID, Stm_Chnl_Txn_CD, Cst_ID, UserName, UserIDCardNum, err_code);
                }
            }

            @Override
            public IFaceRecognitionListener.FaceActionParamBean getInitFaceActionParamBean() {
                return bean;
            }
        });
    }

    private static void sendLivingDetectFailReg(Context mContext, String Stm_Chnl_ID, String Stm_Chnl_Txn_CD, String Cst_ID, String cstname, String certcode, String alarmName, byte[] FaceInfoImgByte) {
        LivingDetectFailRegRequest request = new LivingDetectFailRegRequest();
        request.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");
        request.Stm_Chnl_ID = Stm_Chnl_ID;
        request.Stm_Chnl_Txn_CD = Stm_Chnl_Txn_CD;
        request.Cst_ID = Cst_ID;
        request.Cst_Nm = cstname;
        request.CrdTp_Cd = "1010";
        request.Crdt_No = certcode;
        request.Ext_Stm_StCd = alarmName;
        request.base64_Ecrp_Txn_Inf = FaceInfoImgByte == null ? "" : Base64.Encode(FaceInfoImgByte);
        request.setShowUi(false);
        request.send(null);
    }

    private static void sendLivDeteExepInfoClet(Context mContext, String Stm_Chnl_ID, String Stm_Chnl_Txn_CD, String Cst_ID, String cstname, String cetncode, String alarmName) {
        LivDeteExepInfoCletRequest request = new LivDeteExepInfoCletRequest();
        request.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");
        request.Stm_Chnl_ID = Stm_Chnl_ID;
        request.Stm_Chnl_Txn_CD = Stm_Chnl_Txn_CD;
        request.Cst_ID = Cst_ID;
        request.Cst_Nm = cstname;
        request.CrdTp_Cd = "1010";
        request.Crdt_No = cetncode;
        request.Ext_Stm_StCd = alarmName;
        request.setShowUi(false);
        request.send(null);
    }

    /**
     * Formats the current time with timeFormat in the default locale. An invalid pattern makes
     * SimpleDateFormat throw IllegalArgumentException.
     */
    private static String getSystemTime(String timeFormat) {

        SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
        String time = formatter.format(new Date(System.currentTimeMillis()));
        return time;
    }
}

/*
 * Runs the face check for contract signing by passing every FaceRecognitionHelper callback
 * straight on to the caller's ISignContractResultListener, including any images returned with a
 * failure and the caller's own action parameters for the check.
 */
package com.symetor.framework.security.facerecognition;

import android.content.Context;
import android.support.annotation.NonNull;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.framework.ui.widget.CcbDialogUtil;

/**
 * 刷脸签约
 */
public class FaceModelForSignContractUtils {

    private static final String TAG = "FaceModelForSignContractUtils";

    /**
     * 刷脸签约核验
     *
     * @param context  上下文
     * @param listener 刷脸结果的回调
     */
    public static void verify(final Context context, final ISignContractResultListener listener) {

        MbsLogManager.logI("createModel context = " + context + ", listener = " + listener + ",");

        // With a null listener nothing starts and no callback fires.
        if (listener == null) {
            MbsLogManager.logW("listener is null, return.");
            return;
        }

        FaceRecognitionHelper.INSTANCE.callFaceRecognition(context, new IFaceRecognitionListener() {
            @Override
            public void cancel() {
                MbsLogManager.logI("cancel()");
                listener.cancel();
            }

            @Override
            public void failed(Context context, String errCode, String errMsg, SuccessResult result) {
                MbsLogManager.logI("failed() context = " + context + ", errCode = " + errCode + ", errMsg = " + errMsg + ",");
                // Unlike FaceModelCreateUtils, the SuccessResult goes on to the caller, who may
                // receive images along with a failure.
                listener.failed(context, errCode, errMsg, result);
            }

            @Override
            public void success(@NonNull SuccessResult result) {
                listener.success(result);
            }

            // The helper reads this bean before starting the face screen to set action count,
            // actions, difficulty, camera and voice.
            @Override
            public FaceActionParamBean getInitFaceActionParamBean() {
                return listener.getInitFaceActionParamBean();
            }
        });

    }

    /**
     * Only success is abstract. By default cancel does nothing, failed shows a consult-code
     * dialog, and getInitFaceActionParamBean returns null, so the helper adds no action extras and
     * the face activity uses its own defaults.
     */
    public static abstract class ISignContractResultListener {
        public void cancel() {

        }

        public void failed(Context context, String errCode, String errMsg, IFaceRecognitionListener.SuccessResult successResult) {
            CcbDialogUtil.showConsultCodeDialog(context, "", errMsg, errCode);
        }

        public abstract void success(@NonNull IFaceRecognitionListener.SuccessResult result);

        public IFaceRecognitionListener.FaceActionParamBean getInitFaceActionParamBean(){
            return null;
        }
    }

}

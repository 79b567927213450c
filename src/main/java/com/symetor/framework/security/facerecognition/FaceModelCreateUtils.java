/*
 * Runs the face check through FaceRecognitionHelper and, on success, sends the captured face image
 * bytes to FaceModelCreateRequestUtil to create a face model. The caller's IResultListener hears
 * cancel, a failure from either step, or success only once the model request succeeds.
 */
package com.symetor.framework.security.facerecognition;

import android.content.Context;
import android.support.annotation.NonNull;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.framework.transaction.facerecognition.utils.FaceModelCreateRequestUtil;
import com.symetor.framework.ui.widget.CcbDialogUtil;

public class FaceModelCreateUtils {

    private static final String TAG = "FaceModelCreateUtils";

    /**
     * “创建刷脸模型”
     *
     * @param context  上下文
     * @param listener 收到创建刷脸模型后的回调
     */
    public static void createModel(final Context context, final IResultListener listener) {

        MbsLogManager.logI("createModel context = " + context + ", listener = " + listener + ",");

        // A null listener stops here, before any permission check or face screen.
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
                // The SuccessResult is dropped here; callers get only the context, code and
                // message.
                listener.failed(context, errCode, errMsg);
            }

            @Override
            public void success(@NonNull SuccessResult result) {
                // The bytes from getFaceInfoImgByte are what the model request receives.
                FaceModelCreateRequestUtil.createModel(context, result.getFaceInfoImgByte(), new FaceModelCreateRequestUtil.IFaceModelCreateResultListener() {
                    @Override
                    public void showErrMsgDialog(Context context, String errCode, String errMsg) {
                        // A model-creation error reuses this listener's failed path, so the caller
                        // sees it like a face-check failure, with no image result.
                        failed(context, errCode, errMsg, null);
                    }

                    @Override
                    public void success() {
                        MbsLogManager.logI("success()");
                        listener.success();
                    }
                });
            }
        });

    }

    /**
     * Only success must be implemented; cancel does nothing unless overridden, and failed shows a
     * consult-code dialog with the message and code.
     */
    public static abstract class IResultListener {
        public abstract void success();

        public void cancel() {

        }

        public void failed(Context context, String errCode, String errMsg) {
            CcbDialogUtil.showConsultCodeDialog(context, "", errMsg, errCode);
        }
    }

}

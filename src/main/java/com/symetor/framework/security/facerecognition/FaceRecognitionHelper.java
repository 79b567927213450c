/*
 * Singleton that starts the face check and keeps the listener for its result. Both
 * callFaceRecognition overloads store the listener in a shared field, then, with camera
 * permission, start CcbFaceIntentActivity with the parameters as intent extras; without it they
 * request the permission, retry the same overload on grant, and on denial show a dialog whose two
 * buttons both cancel the listener. CcbFaceIntentActivity reads the stored listener through
 * getListener when the SDK returns, so a new call replaces the listener of any check still in
 * progress.
 */
package com.symetor.framework.security.facerecognition;

import android.content.Context;
import android.content.Intent;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.permission.CcbPermissionDialogUtil;
import com.symetor.framework.permission.CcbPermissionHelper;
import com.symetor.framework.permission.ICcbPermissionListener;
import com.symetor.framework.permission.OnCcbPermissionDialogClickListener;
import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.framework.util.CcbUtils;

public enum FaceRecognitionHelper {
    /**
     * The single enum constant gives one shared instance, so the stored listener is global state.
     */
    INSTANCE;

    private static final String TAG = FaceRecognitionHelper.class.getSimpleName();

    /**
     * Written by each call and by setListener, and read by CcbFaceIntentActivity when its result
     * arrives.
     */
    private IFaceRecognitionListener listener;
    /**
     * 照片质量，(0-100) 默认-1
     */
    public static int picQuality = -1;
    /**
     * 调用人脸识别
     *
     * @param context     上下文
     * @param difficulty  动作难度
     * @param voice       动作语音
     * @param actionCount 动作数量
     * @param picQuality  照片质量
     * @param listener    证照回调
     */
    public void callFaceRecognition(Context context, int difficulty, boolean voice, int actionCount, int picQuality, final IFaceRecognitionListener listener) {
        MbsLogManager.logI("createFaceRecognitionModel() context = " + context + ", listener = " + listener + ",");
        // Stored before the permission check, so even a call still waiting on permission has
        // already replaced any earlier listener.
        this.listener = listener;

        // Checked again on the retry after a grant, so the retry normally takes this branch.
        if (CcbUtils.hasAppPermission("android.permission.CAMERA")) {
            MbsLogManager.logI("has permission" + "android.permission.CAMERA");
            Intent intent = new Intent(context, CcbFaceIntentActivity.class);
            // This overload sends difficulty, count, voice and quality but no action list or
            // camera facing, so the activity lets the SDK generate actions and uses the front
            // camera.
            intent.putExtra(CcbFaceIntentActivity.FACE_DIFFICULTY, difficulty);
            intent.putExtra(CcbFaceIntentActivity.FACE_COUNT, actionCount);
            intent.putExtra(CcbFaceIntentActivity.FACE_VOICE, voice);
            intent.putExtra(CcbFaceIntentActivity.FACE_QUALITY, picQuality);
            context.startActivity(intent);
        } else {
            MbsLogManager.logE("donot have permission : " + "android.permission.CAMERA");
            CcbPermissionHelper.getInstance().requestPermission(context, new ICcbPermissionListener() {
                @Override
                public void onPermissionRequestSuccess(String... permissions) {
                    MbsLogManager.logI("onResume() request permission success." + permissions);
                    // Once permission is granted, this retries with the same parameters.
                    callFaceRecognition(context, difficulty, voice, actionCount, picQuality, listener);
                }

                @Override
                public void onPermissionRequestFailed(String... permissions) {
                    // Both buttons of the denial dialog end the flow with listener.cancel();
                    // nothing retries after a denial.
                    CcbPermissionDialogUtil.getInstance().showPermissionDeniedDialog(context, new OnCcbPermissionDialogClickListener() {
                        @Override
                        public void onCancelClick() {
                            MbsLogManager.logW("onResume() request permission failed." + permissions);
                            listener.cancel();
                        }

                        @Override
                        public void onSettingClick(Context context) {
                            // Opening settings also cancels, so after granting there the caller
                            // has to start the check again.
                            super.onSettingClick(context);
                            listener.cancel();
                        }
                    }, permissions);
                }
            }, "android.permission.CAMERA");
        }
    }

    /**
     * 调用人脸识别
     */
    public void callFaceRecognition(Context context, final IFaceRecognitionListener listener) {
        MbsLogManager.logI("createFaceRecognitionModel() context = " + context + ", listener = " + listener + ",");
        this.listener = listener;
        //检查摄像头权限
        if (CcbUtils.hasAppPermission("android.permission.CAMERA")) {//有权限
            MbsLogManager.logI("has permission" + "android.permission.CAMERA");

            Intent intent = new Intent(context, CcbFaceIntentActivity.class);
            // Extras are added only for a non-null parameter bean; otherwise the activity uses its
            // defaults of hard difficulty, three actions, no voice and the front camera. The
            // getter is called six times here, once in the check and once per extra.
            if (listener != null && listener.getInitFaceActionParamBean() != null) {
                intent.putExtra(CcbFaceIntentActivity.FACE_COUNT, listener.getInitFaceActionParamBean().actionCount);
                // selectAction becomes FACE_ACTION; if it is null or empty, the activity asks the
                // SDK for actionCount actions.
                intent.putExtra(CcbFaceIntentActivity.FACE_ACTION, listener.getInitFaceActionParamBean().selectAction);
                intent.putExtra(CcbFaceIntentActivity.FACE_DIFFICULTY, listener.getInitFaceActionParamBean().difficulty);
                intent.putExtra(CcbFaceIntentActivity.CAMERA_FACING, listener.getInitFaceActionParamBean().cameraFacing);
                intent.putExtra(CcbFaceIntentActivity.FACE_VOICE, listener.getInitFaceActionParamBean().voice);
            }
            // This overload never sends FACE_QUALITY, so the activity uses its default of 80.
            context.startActivity(intent);
        } else {//无权限
            MbsLogManager.logE("donot have permission : " + "android.permission.CAMERA");
            CcbPermissionHelper.getInstance().requestPermission(context, new ICcbPermissionListener() {
                @Override
                public void onPermissionRequestSuccess(String... permissions) {
                    MbsLogManager.logI("onResume() request permission success." + permissions);
                    //获取权限后重新跑一下流程
                    callFaceRecognition(context, listener);
                }

                @Override
                public void onPermissionRequestFailed(String... permissions) {
                    CcbPermissionDialogUtil.getInstance().showPermissionDeniedDialog(context, new OnCcbPermissionDialogClickListener() {
                        @Override
                        public void onCancelClick() {
                            MbsLogManager.logW("onResume() request permission failed." + permissions);
                            listener.cancel();
                        }

                        @Override
                        public void onSettingClick(Context context) {
                            super.onSettingClick(context);
                            listener.cancel();
                        }
                    }, permissions);
                }
            }, "android.permission.CAMERA");
        }
    }

    /**
     * Null until a call or setListener stores a listener.
     */
    public IFaceRecognitionListener getListener() {
        return listener;
    }

    /**
     * Replaces the stored listener, so the next face result goes to this one.
     */
    public void setListener(IFaceRecognitionListener listener) {
        this.listener = listener;
    }

}

/*
 * An abstract callback for a face-recognition flow. The recognizer can read optional setup beans
 * through the two getInit methods, which return null unless overridden, and then reports the
 * outcome through cancel, success or failed. SuccessResult carries the face image bytes and a
 * digest string to both success and failed.
 */
package com.symetor.framework.security.facerecognition.listener;

import android.content.Context;
import android.support.annotation.NonNull;

import com.symetor.common.log.MbsLogManager;

/**
 * 人脸识别回调接口
 */
public abstract class IFaceRecognitionListener {
    private static final String TAG = IFaceRecognitionListener.class.getSimpleName();

    /**
     * 给人脸识别传递初始化数据
     *
     * @return FaceParamBean
     */
    public FaceParamBean getInitFaceParamBean() {
        // Returning null means no theme parameters are supplied; a subclass overrides this to pass
        // them.
        return null;
    }

    /**
     * The same default as above: null unless a subclass supplies action settings.
     */
    public FaceActionParamBean getInitFaceActionParamBean(){return null;}

    public abstract void cancel();

    /**
     * SUCCESS 指人脸识别成功的回调函数，返回数据
     * 人脸图片流，人脸HMAC
     */
    public abstract void success(@NonNull SuccessResult result);

    /**
     * 人脸识别失败的回调函数
     */
    public abstract void failed(Context context, String errorCode, String errorMsg,SuccessResult result);

    /**
     * 配置人脸识别的参数
     */
    public static class FaceParamBean {
        //主题颜色
        public String mThemeColor;
        //主题色彩类型
        public String mThemeColorType;
    }



    public static class SuccessResult {
        private byte[] faceInfos;
        private String HMac;
        /**
         * The array reference is stored as given, without copying, so the caller and this result
         * share the same bytes.
         */
        public SuccessResult(byte[] faceInfos, String HMac) {
            this.faceInfos = faceInfos;
            this.HMac = HMac;
        }

        /**
         * 获取人脸图片的字节数组.
         *
         * @return the face info img byte
         */
        public byte[] getFaceInfoImgByte() {
            MbsLogManager.logI("getFaceInfoImgByte()");
            // Null is logged as a warning but still returned, so callers must handle a missing
            // image.
            if (faceInfos == null) {
                MbsLogManager.logW("getFaceInfoImgByte() empty.");
                return null;
            } else {
                return faceInfos;
            }
        }

        /**
         * 获取人脸信息的摘要.
         *
         * @return 人脸信息的摘要
         */
        public String getHMac() {
            MbsLogManager.logI("getHMac()");
            // As above, a null digest only adds a warning and is passed back unchanged.
            if (HMac == null) {
                MbsLogManager.logW("getHMac() empty.");
                return null;
            } else {
                return HMac;
            }
        }
    }

    /**
     * The fields are public and unchecked, and nothing here ties actionCount to the length of
     * selectAction.
     */
    public static class FaceActionParamBean{
        //是否支持语音提示
        public boolean voice;
        //可用的动作组合
        public int[] selectAction;
        //动作个数
        public int actionCount;
        //难度类型
        public int difficulty;
        //摄像头
        public int cameraFacing;
    }
}

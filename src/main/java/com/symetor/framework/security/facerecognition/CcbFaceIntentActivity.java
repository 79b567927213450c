/*
 * Blank bridge activity that runs the liveness SDK's face check and reports the outcome. onCreate
 * reads difficulty, voice, action count, quality, action list and camera facing from intent
 * extras, gives the SDK the safety key and starts its screen under REQUEST_CODE_FACE.
 * onActivityResult finishes this activity and passes success or failure to the listener stored in
 * FaceRecognitionHelper.INSTANCE, so that listener must be set before this activity starts.
 */
package com.symetor.framework.security.facerecognition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.tendyron.liveness.impl.LivenessInstance;
import com.tendyron.liveness.impl.LivenessInterface;

public class CcbFaceIntentActivity extends CcbActivity {

    /**
     * Taken from LivenessInstance in onCreate and reused in onActivityResult to read images and
     * error text from the returned data.
     */
    private LivenessInterface liveness;

    //此处启动ccb sdk设置的参数
    private int difficulty = LIVENESS_HARD;
    private boolean voice = true;
    private int count = 3;
    private int cameraFace = CAMERA_FACING_FRONT;
    private String mRequestType;
    private int mQuality = 80;
    private int[] sequences = null;

    public static final String FACE_INTENT_TYPE = "FACE_INTENT_TYPE";

    /**
     * 动作难度 简单
     */
    public static final int LIVENESS_EASY = 1;

    /**
     * 手机摄像头面向 正面
     */
    public static final int CAMERA_FACING_FRONT = 1;

    /**
     * 动作难度 困难
     */
    public static final int LIVENESS_HARD = 3;

    /**
     * 动作难度 普通
     */
    public static final int LIVENESS_NORMAL = 2;

    /**
     * 动作难度 地狱
     */
    public static final int LIVENESS_HELL = 4;


    /**
     * 返回码 成功
     */
    public static final int RESULT_SUCCESS = 0;

    public static final String FACE_DIFFICULTY = "FACE_DIFFICULTY";

    public static final String FACE_ACTION = "FACE_ACTION";

    /**
     * intent data , 语音 true 或者 false
     */
    public static final String FACE_VOICE = "FACE_VOICE";

    /**
     * intent data ,动作个数
     */
    public static final String FACE_COUNT = "FACE_COUNT";

    public static final String CAMERA_FACING = "CAMERA_FACING";

    /**
     * 照片质量，(0-100) 默认80
     */
    public static final String FACE_QUALITY = "FACE_QUALITY";

    /**
     * onActivityResult only reports results that carry this request code.
     */
    public static final int REQUEST_CODE_FACE = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the no-title theme applies when the window is built.
        setTheme(android.R.style.Theme_NoTitleBar);
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        Intent intent = getIntent();
        // Missing extras fall back to hard difficulty, no voice, three actions, quality 80 and the
        // front camera.
        difficulty = intent.getIntExtra(FACE_DIFFICULTY, LIVENESS_HARD);
        voice = intent.getBooleanExtra(FACE_VOICE, false);
        count = intent.getIntExtra(FACE_COUNT, 3);
        mQuality = intent.getIntExtra(FACE_QUALITY, 80);
        //获取动作
        sequences = intent.getIntArrayExtra(FACE_ACTION);
        cameraFace = intent.getIntExtra(CAMERA_FACING, CAMERA_FACING_FRONT);
        MbsLogManager.logD("FACE_VOICE " + voice);
        MbsLogManager.logD("FACE_COUNT " + count);
        MbsLogManager.logD("FACE_QUALITY " + mQuality);
        MbsLogManager.logD("FACE_QUALITY " + cameraFace);

        liveness = LivenessInstance.getInstance();
        liveness.setEsafeKey(EbsSafeManager.getEsafeKey());
        if (!TextUtils.isEmpty(EbsSafeManager.getEsafeKey())) {
            MbsLogManager.logD("活体设置e路护航密钥");
        }
        // After recreation the SDK screen was already launched, so it is not started twice;
        // liveness is assigned above this return, so onActivityResult can still use it.
        if (null != savedInstanceState) {
            return;
        }
        //未传入动作时,按动作个数由活体SDK生成
        if (sequences == null || sequences.length == 0) {
            // For example, with neither FACE_ACTION nor FACE_COUNT sent, this asks for
            // getSequences(3).
            sequences = liveness.getSequences(count);
        }

        liveness.startLivenessActivityForResult(this, REQUEST_CODE_FACE, difficulty, voice, sequences, cameraFace);
        mRequestType = getIntent().getStringExtra(FACE_INTENT_TYPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FACE:
                // Success needs the SDK's code 0 and non-null data; any other combination goes to
                // the failure branch.
                if (resultCode == RESULT_SUCCESS && data != null) {
                    // finish() is called before each callback, so the listener runs while this
                    // blank activity is already closing.
                    finish();
                    FaceRecognitionHelper.INSTANCE.getListener().success(new IFaceRecognitionListener.SuccessResult(liveness.getLivenessOriginImages(data), liveness.getLivenessResultImages(data)));
                } else {
                    finish();
                    // Compared as text, so only resultCode 6000 passes the images from data on;
                    // every other failure gets a SuccessResult of null and an empty string.
                    if ("6000".equalsIgnoreCase(String.valueOf(resultCode))) {
                        FaceRecognitionHelper.INSTANCE.getListener().failed(CcbActivityManager.getInstance().getTopActivity(), String.valueOf(resultCode), liveness.getLivenessErrorMessage(resultCode), new IFaceRecognitionListener.SuccessResult(liveness.getLivenessOriginImages(data), liveness.getLivenessResultImages(data)));
                    } else {
                        FaceRecognitionHelper.INSTANCE.getListener().failed(CcbActivityManager.getInstance().getTopActivity(), String.valueOf(resultCode), liveness.getLivenessErrorMessage(resultCode), new IFaceRecognitionListener.SuccessResult(null, ""));
                    }
                }
                break;
            // A result for any other request code closes this activity without calling the
            // listener.
            default:
                MbsLogManager.logE("CcbFaceIntentActivity onActivityResult default");
                finish();
                break;
        }
    }
}

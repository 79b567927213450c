// Stands in for Tendyron's liveness SDK (a camera device): the face it "sees" is the picture handed to
// setFacePicture; with none the check is cancelled; a failure code set by setFailure comes back with the picture.
package com.tendyron.liveness.impl;

import android.app.Activity;
import android.content.Intent;

import java.util.Random;

public class LivenessInstance implements LivenessInterface {
    static final int RESULT_SUCCESS = 0;
    static final int RESULT_CANCELLED = 1;
    static final String EXTRA_ORIGIN = "com.tendyron.liveness.origin";
    static final String EXTRA_RESULT = "com.tendyron.liveness.result";
    private static final LivenessInstance INSTANCE = new LivenessInstance();
    static byte[] facePicture;
    static int failure;

    public static LivenessInterface getInstance() {
        return INSTANCE;
    }

    /** The face in front of the camera, as JPEG or PNG bytes; null for none. */
    public static void setFacePicture(byte[] picture) {
        facePicture = picture;
    }

    /** The code of a failed check (such as 6000, no live face) the camera reports; 0 for a passed one. */
    public static void setFailure(int code) {
        failure = code;
    }

    @Override
    public void setEsafeKey(String esafeKey) {
    }

    @Override
    public int[] getSequences(int count) {
        int[] actions = new int[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) actions[i] = 1 + random.nextInt(4);
        return actions;
    }

    @Override
    public void startLivenessActivityForResult(Activity activity, int requestCode, int difficulty, boolean voice, int[] sequences, int cameraFace) {
        activity.startActivityForResult(new Intent(activity, LivenessActivity.class), requestCode);
    }

    @Override
    public byte[] getLivenessOriginImages(Intent data) {
        return data == null ? null : data.getByteArrayExtra(EXTRA_ORIGIN);
    }

    @Override
    public String getLivenessResultImages(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_RESULT);
    }

    @Override
    public String getLivenessErrorMessage(int resultCode) {
        switch (resultCode) {
            case RESULT_SUCCESS:
                return "";
            case RESULT_CANCELLED:
                return "用户取消";
            default:
                return "活体检测失败";
        }
    }
}

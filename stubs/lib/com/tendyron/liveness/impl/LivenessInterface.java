// Stands in for Tendyron's liveness (face) SDK interface.
package com.tendyron.liveness.impl;

import android.app.Activity;
import android.content.Intent;

public interface LivenessInterface {
    void setEsafeKey(String esafeKey);

    /** count random actions: 1 blink, 2 open mouth, 3 nod, 4 shake head. */
    int[] getSequences(int count);

    void startLivenessActivityForResult(Activity activity, int requestCode, int difficulty, boolean voice, int[] sequences, int cameraFace);

    byte[] getLivenessOriginImages(Intent data);

    String getLivenessResultImages(Intent data);

    String getLivenessErrorMessage(int resultCode);
}

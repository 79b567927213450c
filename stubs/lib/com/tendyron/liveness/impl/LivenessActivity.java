// Stands in for Tendyron's liveness camera screen: it returns the face handed to
// LivenessInstance.setFacePicture at once (with the failure code set there, if any), or finishes as cancelled.
package com.tendyron.liveness.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] face = LivenessInstance.facePicture;
        if (face == null) setResult(LivenessInstance.RESULT_CANCELLED);
        else setResult(LivenessInstance.failure != 0 ? LivenessInstance.failure : LivenessInstance.RESULT_SUCCESS, new Intent().putExtra(LivenessInstance.EXTRA_ORIGIN, face)
                .putExtra(LivenessInstance.EXTRA_RESULT, Base64.encodeToString(face, Base64.NO_WRAP)));
        finish();
    }
}

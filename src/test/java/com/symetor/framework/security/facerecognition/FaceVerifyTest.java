/*
 * Exercises face capture, face-model creation and identity checks through Robolectric, against the
 * gateway that BankSupport starts once for the run. setUp gives each test a fresh host activity,
 * grants the camera permission and resets the liveness failure code, so a test sets its own
 * picture or failure on LivenessInstance before it starts a capture. Captures go through
 * capture(), which starts the signing capture and then answers the screens it opens. Checks go
 * through createModel and verifyEN, which block until the listener gets a model. s4 and
 * anotherFaceIsRejected first create a model for a name and ID, then check the same picture or a
 * different one against it.
 */
package com.symetor.framework.security.facerecognition;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.framework.signcontract.CcbUploadIDcardHelper;
import com.symetor.framework.signcontract.model.SignContractSJPX03Model;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.identityverify.controller.IdentityVerifyController;
import com.tendyron.liveness.impl.LivenessInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.symetor.framework.transaction.BankSupport.answer;
import static com.symetor.framework.transaction.BankSupport.await;
import static com.symetor.framework.transaction.BankSupport.launch;
import static com.symetor.framework.transaction.BankSupport.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face capture, face model, identity verification on the security server, liveness failure reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceVerifyTest {
    /**
     * Built anew in setUp; every flow here starts its screens from this activity, and
     * launch/answer pick them up from the application shadow.
     */
    private Activity activity;

    /** What the signing capture gave. */
    static class Outcome extends FaceModelForSignContractUtils.ISignContractResultListener {
        /**
         * Stays null until success runs; s3 and s4 read it straight after capture returns, so the
         * callback must already have fired inside answer.
         */
        IFaceRecognitionListener.SuccessResult face;

        @Override
        public void success(IFaceRecognitionListener.SuccessResult result) {
            face = result;
        }
    }

    /**
     * Collects what CcbUploadIDcardHelper reports: openFinish sets ok and model, failed sets
     * failure.
     */
    static class Verdict extends CcbUploadIDcardHelper.ISignContractResultListener {
        /**
         * Volatile because await polls it while the main looper runs; a non-null model is the only
         * thing await waits for, so a flow that ends in failed() alone would time out there.
         */
        volatile SignContractSJPX03Model model;
        boolean ok;
        String failure;

        @Override
        public void openFinish(boolean ok, SignContractSJPX03Model model) {
            this.ok = ok;
            this.model = model;
        }

        @Override
        public void failed(Context context, String code, String msg) {
            // Joined as "code msg", for example "6000 活体检测失败", and compared whole in s6.
            failure = code + " " + msg;
        }

        /**
         * Runs the main looper until openFinish has delivered a model, for at most 10 s, then
         * returns this so callers can chain.
         */
        Verdict await() {
            BankSupport.await(() -> model != null);
            return this;
        }
    }

    @Before
    public void setUp() {
        // The gateway is started only on the first call; later calls just point the framework's
        // hosts at it again.
        BankSupport.start();
        activity = BankSupport.activity();
        // Grants CAMERA to the application under test before any capture screen is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Resets the failure code that s6 sets, so every other test starts from a liveness run
        // that succeeds.
        LivenessInstance.setFailure(0);
    }

    /**
     * Sets the picture the liveness run will return. After verify starts its screen, launch
     * creates that screen and answer runs whatever it starts for a result, handing the result
     * back.
     */
    Outcome capture(byte[] face) {
        LivenessInstance.setFacePicture(face);
        Outcome outcome = new Outcome();
        FaceModelForSignContractUtils.verify(activity, outcome);
        answer(launch());
        return outcome;
    }

    /**
     * The first two codes are passed as they stand; the third becomes "AUTH-" plus the ID, which
     * s4 later reads back through getComm_Auth_Fields.
     */
    Verdict verifyEN(String name, String id, byte[] face) {
        Verdict verdict = new Verdict();
        CcbUploadIDcardHelper.INSTANCE.sendIdentityVerifyForEN(activity, "1345", "FACE-WDFZ", "AUTH-" + id, "", name, id, "", face, verdict);
        return verdict.await();
    }

    /**
     * Takes the same arguments as verifyEN but goes through the Ext call, which the tests use to
     * create the face model for the name and ID.
     */
    Verdict createModel(String name, String id, byte[] face) {
        Verdict verdict = new Verdict();
        CcbUploadIDcardHelper.INSTANCE.sendIdentityVerifyForENExt(activity, "1345", "FACE-WDFZ", "AUTH-" + id, "", name, id, "", face, verdict);
        return verdict.await();
    }

    /**
     * Calls FaceRecognitionHelper directly instead of the signing wrapper and expects the exact
     * bytes set on LivenessInstance back in the success result.
     */
    @Test
    public void s1_livenessCaptureHandsOverTheFace() {
        byte[] face = picture(120);
        LivenessInstance.setFacePicture(face);
        IFaceRecognitionListener.SuccessResult[] got = new IFaceRecognitionListener.SuccessResult[1];
        FaceRecognitionHelper.INSTANCE.callFaceRecognition(activity, 2, false, 2, 80, new IFaceRecognitionListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void success(SuccessResult result) {
                got[0] = result;
            }

            @Override
            public void failed(Context context, String code, String msg, SuccessResult result) {
            }
        });
        answer(launch());
        assertArrayEquals(face, got[0].getFaceInfoImgByte());
    }

    /**
     * created flips only after the capture result comes back, so the test polls it through await
     * instead of asserting at once.
     */
    @Test
    public void s2_faceModelIsCreatedFromTheCapture() {
        LivenessInstance.setFacePicture(picture(120));
        boolean[] created = new boolean[1];
        FaceModelCreateUtils.createModel(activity, new FaceModelCreateUtils.IResultListener() {
            @Override
            public void success() {
                created[0] = true;
            }
        });
        answer(launch());
        await(() -> created[0]);
    }

    @Test
    public void s3_signingCaptureHandsOverTheFace() {
        byte[] face = picture(130);
        assertArrayEquals(face, capture(face).face.getFaceInfoImgByte());
    }

    /**
     * Creates the model and verifies against it using one capture's bytes, then runs the
     * single-party check, which is expected to report "100" for the identical face.
     */
    @Test
    public void s4_faceIsVerifiedAgainstNameAndId() {
        IFaceRecognitionListener.SuccessResult captured = capture(picture(120)).face;
        byte[] face = captured.getFaceInfoImgByte();
        assertTrue(createModel("张三", "110101199003071233", face).ok);
        Verdict en = verifyEN("张三", "110101199003071233", face);
        assertTrue(en.ok);
        assertEquals("AUTH-110101199003071233", en.model.getComm_Auth_Fields());
        Verdict sp = new Verdict();
        // The HMac from this same capture is set on the shared helper first; sendIdentityVerify
        // itself is given only the face bytes.
        CcbUploadIDcardHelper.INSTANCE.setHMac(captured.getHMac());
        CcbUploadIDcardHelper.INSTANCE.sendIdentityVerify(activity, "SP-1", "张三", "110101199003071233", "", face, sp);
        assertEquals("100", sp.await().model.getSmlr_Dgr_Cmnt());
    }

    /**
     * When only a key string is given, getInstance is expected to return null instead of a
     * controller.
     */
    @Test
    public void s5_identityVerifyControllerRefusesWithoutALicence() {
        assertNull(IdentityVerifyController.getInstance(RuntimeEnvironment.getApplication(), "esafe-key"));
    }

    /** A capture for the controller's identity check that fails: the controller reports it to the security server. */
    String failedCapture() {
        // No await here: a failing capture ends in failed() and never in openFinish, so failure is
        // read straight after answer returns.
        Verdict verdict = new Verdict();
        IdentityVerifyController.startFaceRecognition(activity, "1345", "FACE-WDFZ", "AUTH-S6", "张三", "110101199003071233", "", null, verdict);
        answer(launch());
        return verdict.failure;
    }

    /**
     * Failure code 6000 must come back as code 6000 and be reported as LivingDetectFailReg. A null
     * picture must come back as code 1 and be reported as LivDeteExepInfoClet instead.
     */
    @Test
    public void s6_failedCapturesAreReportedByTheirCode() {
        LivenessInstance.setFailure(6000);
        LivenessInstance.setFacePicture(picture(60));
        assertEquals("6000 活体检测失败", failedCapture());
        // The report reaches the gateway asynchronously, so the journal is polled; the match is a
        // fixed JSON prefix, so it relies on the gateway writing txCode, Crdt_No, Cst_Nm and
        // Ext_Stm_StCd in that order.
        await(() -> BankSupport.journal().contains("{\"txCode\":\"LivingDetectFailReg\",\"Crdt_No\":\"110101199003071233\",\"Cst_Nm\":\"张三\",\"Ext_Stm_StCd\":\"6000\""));
        LivenessInstance.setFacePicture(null);
        assertEquals("1 用户取消", failedCapture());
        await(() -> BankSupport.journal().contains("{\"txCode\":\"LivDeteExepInfoClet\",\"Crdt_No\":\"110101199003071233\",\"Cst_Nm\":\"张三\",\"Ext_Stm_StCd\":\"1\""));
    }

    /**
     * The model is created from grey level 90 and checked with grey level 10; the mismatch must
     * give ok false plus a model whose consult code is "ENCommFaceModelVerify.FACE".
     */
    @Test
    public void anotherFaceIsRejected() {
        // the face on 李四's ID card in SignContractTest, which checks the card against this model
        createModel("李四", "310115198511124566", picture(90));
        Verdict verdict = verifyEN("李四", "310115198511124566", picture(10));
        assertFalse(verdict.ok);
        assertEquals("ENCommFaceModelVerify.FACE", verdict.model.getConsult());
    }
}

/*
 * Drives the ID-card upload and contract-signing screens and both OCR scanners through
 * Robolectric. OcrlibInterfaceImpl.setCard decides what the next scan returns: a Bundle of strings
 * under the "com.tendyron.ocrlib." prefix, plus a picture. setUp makes the liveness run return the
 * same bytes that front() puts in as the card avatar. Each flow test calls a CcbUploadIDcardHelper
 * entry point, scans and uploads the front page, then the back page, and waits until the shared
 * listener sets finished.
 */
package com.symetor.framework.signcontract;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ocr.CcbOcrIntentHelper;
import com.symetor.framework.ocr.ocrentity.OcrBankCardEntity;
import com.symetor.framework.ocr.ocrentity.OcrBaseEntity;
import com.symetor.framework.ocr.ocrentity.OcrIDCardSideBackEntity;
import com.symetor.framework.security.openservice.bean.OpenSuccessCustomInfoBean;
import com.symetor.framework.signcontract.model.SignContractSJPX03Model;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.framework.ui.widget.CcbButtonGroupLinearLayout;
import com.tendyron.liveness.impl.LivenessInstance;
import com.tendyron.ocrlib.impl.OcrlibInterfaceImpl;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ID-card upload and contract signing, OCR scans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignContractTest {
    private Activity activity;
    /**
     * Grey level 90 is used both as the card avatar and as the liveness picture; FaceVerifyTest
     * builds its model for this ID from the same level.
     */
    private final byte[] face = picture(90);
    /**
     * Volatile because await polls it; a non-null value marks that a flow ended, whether or not it
     * signed, as the back-press test shows.
     */
    private volatile SignContractSJPX03Model finished;
    private boolean signed;
    /**
     * Only openFinish is overridden; it records the result flag and the model for every test in
     * this class.
     */
    private final CcbUploadIDcardHelper.ISignContractResultListener listener = new CcbUploadIDcardHelper.ISignContractResultListener() {
        @Override
        public void openFinish(boolean ok, SignContractSJPX03Model model) {
            signed = ok;
            finished = model;
        }
    };

    @Before
    public void setUp() {
        BankSupport.start();
        activity = BankSupport.activity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LivenessInstance.setFacePicture(face);
        LivenessInstance.setFailure(0);
    }

    /**
     * Takes key/value pairs, so an odd number of arguments throws at kv[i + 1]. For example
     * card("authority", "X", "validity", "Y") stores com.tendyron.ocrlib.authority=X and
     * com.tendyron.ocrlib.validity=Y, and always adds a grey-200 picture.
     */
    static Bundle card(String... kv) {
        Bundle card = new Bundle();
        for (int i = 0; i < kv.length; i += 2) card.putString("com.tendyron.ocrlib." + kv[i], kv[i + 1]);
        card.putByteArray("com.tendyron.ocrlib.picture", picture(200));
        return card;
    }

    /**
     * The six front-side fields plus the avatar; the ID matches the one the signing and identity
     * flows are started with.
     */
    Bundle front() {
        Bundle card = card("name", "李四", "sex", "女", "nation", "汉", "date", "1985-11-12", "address", "上海市浦东新区", "id", "310115198511124566");
        card.putByteArray("com.tendyron.ocrlib.avatar", face);
        return card;
    }

    /** Taps the card picture (the scanner reads card), then the upload button. */
    static void scanAndUpload(Activity page, Bundle card) {
        // The card must be set before the click, because the scan the click starts reads it.
        OcrlibInterfaceImpl.setCard(card);
        page.findViewById(R.id.iv_upload_IDcard).performClick();
        // launch creates the screen the click started, and answer runs what that screen starts for
        // a result and returns the result to it.
        answer(launch());
        ((CcbButtonGroupLinearLayout) page.findViewById(R.id.btng_upload_IDcard)).getBtnRight1().performClick();
    }

    /** The entity the scanner's listener got, or "cancel". */
    <T extends OcrBaseEntity> Object scan(Bundle card, boolean bank) {
        OcrlibInterfaceImpl.setCard(card);
        Object[] got = new Object[1];
        CcbOcrIntentHelper.OcrIntentListener<T> l = new CcbOcrIntentHelper.OcrIntentListener<T>() {
            @Override
            public void onSuccess(T entity) {
                got[0] = entity;
            }

            @Override
            public void onCancel() {
                got[0] = "cancel";
            }
        };
        // bank chooses the bank-card scanner; otherwise the ID back-side scanner is started, with
        // the listener cast to the raw type.
        if (bank) CcbOcrIntentHelper.getInstance().startOcrBankCard(activity, (CcbOcrIntentHelper.OcrIntentListener<OcrBankCardEntity>) l);
        else CcbOcrIntentHelper.getInstance().startOcrIDcardSideBack(activity, (CcbOcrIntentHelper.OcrIntentListener) l);
        answer(launch());
        return got[0];
    }

    /**
     * Starts signing, uploads the front and back pages, then answers one more screen that follows
     * the uploads before waiting for openFinish with ok true.
     */
    @Test
    public void s7_idCardIsUploadedAndTheContractSigned() {
        CcbUploadIDcardHelper.INSTANCE.startCustomSignContract(activity, "在线签约", "0", "李四", "13900000002", "1010", "310115000",
                "T0001", "E0001", "310115198511124566", listener);
        scanAndUpload(launch(), front());
        scanAndUpload(launch(), card("authority", "上海市公安局浦东分局", "validity", "20150101-20350101"));
        answer(launch());
        await(() -> finished != null);
        assertTrue(signed);
    }

    /**
     * In OCR_ONLY mode no further screen follows the uploads; the model is filled from the scanned
     * fields, and validity "20150101-20350101" gives the end date 20350101.
     */
    @Test
    public void ocrOnlyModeHandsBackTheCardWithoutTransactions() {
        CcbUploadIDcardHelper.INSTANCE.startIdentityVerify(activity, "核身", CcbUploadIDcardHelper.OCR_ONLY, listener);
        scanAndUpload(launch(), front());
        scanAndUpload(launch(), card("authority", "上海市公安局浦东分局", "validity", "20150101-20350101"));
        await(() -> finished != null);
        assertEquals("李四 310115198511124566 上海市公安局浦东分局 20350101", finished.getCst_Nm() + " " + finished.getCrdt_No()
                + " " + finished.getIDCardAuthority() + " " + finished.getIDCardValidEnd());
    }

    /**
     * With "20150101" and no dash, the begin date is the whole value and the end date is empty;
     * the expected text ends in a single space because an empty end is appended after it.
     */
    @Test
    public void validityWithoutADashLeavesTheEndDateEmpty() {
        CcbUploadIDcardHelper.INSTANCE.startIdentityVerify(activity, "核身", CcbUploadIDcardHelper.OCR_ONLY, listener);
        scanAndUpload(launch(), front());
        scanAndUpload(launch(), card("authority", "上海市公安局浦东分局", "validity", "20150101"));
        await(() -> finished != null);
        assertEquals("20150101 ", finished.getIDCardValidBegin() + " " + finished.getIDCardValidEnd());
    }

    /**
     * Back on the first page reports at once, with no await: ok is false but a model is still
     * handed over.
     */
    @Test
    public void backOnTheFrontPageReportsNotSigned() {
        CcbUploadIDcardHelper.INSTANCE.startCustomUploadIDcardActivity(activity, "李四", "13900000002", "1010", "310115000",
                "T0001", "E0001", "310115198511124566", listener);
        launch().onBackPressed();
        assertFalse(signed);
        assertTrue(finished != null);
    }

    /**
     * No screen is created here; the started intent is read straight from the application shadow.
     * Branch 440300123 must come back in the bean as 441000000.
     */
    @Test
    public void branchIdIsNormalised() {
        CcbUploadIDcardHelper.INSTANCE.startCustomSignContract(activity, "", "0", "李四", "", "1010", "440300123", "", "", "", listener);
        OpenSuccessCustomInfoBean bean = (OpenSuccessCustomInfoBean) shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getSerializableExtra(CcbUploadIDcardAct.SUCCESS_INFO_BEAN);
        assertEquals("441000000", bean.getmBranchId());
    }

    /**
     * The bank-card fields map one to one, and on the ID back side validity is kept whole, dash
     * included, unlike the upload flow, which splits it.
     */
    @Test
    public void s8_scannersReadTheCards() {
        OcrBankCardEntity bank = (OcrBankCardEntity) scan(card("number", "6217000000000008", "bankname", "测试银行", "cardtype", "借记卡"), true);
        assertEquals("6217000000000008 测试银行 借记卡", bank.getBankCardNumber() + " " + bank.getIssuingBankName() + " " + bank.getBankCardType());
        OcrIDCardSideBackEntity back = (OcrIDCardSideBackEntity) scan(card("authority", "北京市公安局", "validity", "20100101-20300101"), false);
        assertEquals("北京市公安局 20100101-20300101", back.getIDCardAuthority() + " " + back.getIDCardValid());
    }

    /**
     * With no card set, the scanner reports a cancel, which scan turns into "cancel".
     */
    @Test
    public void scanWithoutACardIsCancelled() {
        assertEquals("cancel", scan(null, true));
    }
}

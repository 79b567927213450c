/*
 * Tests, under Robolectric, the name/ID check, the SMS code flow and the consent-plus-footprint
 * authorization against what BankSupport.start sets up. Each helper starts an asynchronous
 * controller call, keeps the listener's answer in a one-element array and blocks in await until
 * that slot is filled, so a test reads the answer as a plain return value. authorize counts the
 * consent dialogs before it starts, clicks the named button on the one that appears, and then
 * checks that exactly one new dialog appeared, or none when no button is given. Reusing an ID
 * across two calls lets a test see the effect of the first authorization on the second.
 */
package com.symetor.framework.bluenet.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;

import com.symetor.framework.signcontract.CcbUploadIDcardHelper;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.framework.transaction.indentityverify.controller.IdentityVerifyRequestController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.symetor.framework.transaction.BankSupport.await;
import static com.symetor.framework.transaction.BankSupport.click;
import static org.junit.Assert.assertEquals;

/** SMS code and name/ID check; blue-net authorization and footprint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyAndAuthorizeTest {
    /**
     * Taken from BankSupport after start and passed as the context to every controller call in
     * these tests.
     */
    private Activity activity;

    @Before
    public void setUp() {
        BankSupport.start();
        activity = BankSupport.activity();
    }

    /** Whether the bank says name and ID belong together. */
    Boolean nameCheck(String id, String name) {
        // A one-element array because the anonymous listener can only capture effectively final
        // locals; null means no answer yet, and that is what the await below waits on.
        Boolean[] got = new Boolean[1];
        IdentityVerifyRequestController.getInstance().sendRID001(activity, id, name, new CcbUploadIDcardHelper.ICommonVerifyResultListener() {
            @Override
            public void openFinish(boolean ok) {
                got[0] = ok;
            }
        });
        await(() -> got[0] != null);
        return got[0];
    }

    /** The consent dialogs shown so far; a loading dialog may show beside them while a request runs. */
    public static List<Dialog> consents() {
        List<Dialog> found = new ArrayList<>();
        // The instanceof filter drops the loading dialog, which would otherwise change the counts
        // that authorize compares.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog) found.add(d);
        return found;
    }

    /** success, fail or deny, after the user answers the consent dialog with button (null: no dialog expected). */
    String authorize(String id, String certType, String button) {
        // Snapshot of the earlier consent dialogs, so the new one is found at index asked; for
        // example, after one earlier consent asked is 1, the new dialog is get(1) and the final
        // count must be 2.
        int asked = consents().size();
        String[] got = new String[1];
        AuthorizationController.getInstance().startAuthorizationAndFootprint(activity, "张三", "1010", id, certType, "PLF1", "货运经纪",
                new AuthorizationController.AuthorizationAndFootprintListener() {
                    @Override
                    public void success() {
                        got[0] = "success";
                    }

                    @Override
                    public void fail() {
                        got[0] = "fail";
                    }
                });
        if (button != null) {
            await(() -> consents().size() > asked);
            // Presses the button labelled with the given text inside the new dialog's decor view,
            // which answers the consent and lets the controller go on.
            click(consents().get(asked).getWindow().getDecorView(), button);
        }
        await(() -> got[0] != null);
        // With a button, exactly one new consent dialog must have appeared; with null, none did,
        // which is how the second S10-1 call proves consent is not asked again.
        assertEquals(button == null ? asked : asked + 1, consents().size());
        return got[0];
    }

    @Test
    public void s9_nameIdCheckAndSmsCodeVerification() {
        assertEquals(true, nameCheck("110101199003071233", "张三"));
        // Slot 0 holds the reply to the send request and slot 1 the reply to the code check; null
        // in either means that reply has not come yet.
        Map<?, ?>[] sent = new Map[2];
        IdentityVerifyRequestController.getInstance().sendYZSSCVerify(activity, "6217000000000009", "张三", "110101199003071233",
                "TK9", "01", "6", new IdentityVerifyRequestController.IdentityVerifyResultListener() {
                    @Override
                    public void result(Map map) {
                        sent[0] = map;
                    }
                });
        await(() -> sent[0] != null);
        // The code is the one BankSupport.smsCode gives for that phone number, so the verification
        // is made with the code the send step produced.
        IdentityVerifyRequestController.getInstance().sendMsgCodeVerify(activity, "110101199003071233", "TK9",
                BankSupport.smsCode("13800000001"), new IdentityVerifyRequestController.IdentityVerifyResultListener() {
                    @Override
                    public void result(Map map) {
                        sent[1] = map;
                    }
                });
        await(() -> sent[1] != null);
        // The reply names the phone by its last four digits, 0001, which are the tail of
        // 13800000001.
        assertEquals("验证码已发送至尾号0001的手机", sent[0].get("VldCDClrtxt_Inf_Cntnt"));
        assertEquals(22, String.valueOf(sent[1].get("SYS_EVT_TRACE_ID")).length());
    }

    @Test
    public void nameOfAnotherPersonFailsTheCheck() {
        // Two mismatches: the right ID with another name, then the right name with another ID.
        assertEquals(false, nameCheck("110101199003071233", "李四"));
        assertEquals(false, nameCheck("110101199001010000", "张三"));
    }

    @Test
    public void s10_consentIsAskedOnceAndTheFootprintRecorded() {
        // S10-1 is used twice: the first call shows the consent dialog and is allowed, the second
        // gets success with no dialog at all.
        assertEquals("success", authorize("S10-1", "01", "允许"));
        assertEquals("success", authorize("S10-1", "01", null));
    }

    @Test
    public void refusedConsentFails() {
        assertEquals("fail", authorize("S10-2", "02", "拒绝"));
    }

    @Test
    public void unknownCertificateTypeIsDeniedWithoutAsking() {
        // Certificate type 09 ends in fail before any consent dialog is shown, since button null
        // requires the dialog count to stay the same.
        assertEquals("fail", authorize("S10-3", "09", null));
    }

    @Test
    public void footprintWithoutConsentIsNotRecorded() {
        CcbTipManager.getInstance().init();
        Boolean[] recorded = new Boolean[1];
        AuthorizationController.getInstance().recordFootPrint(activity, "张三", "1010", "S10-4", "01", "PLF1", "货运经纪",
                recordInto(recorded));
        await(() -> recorded[0] != null);
        assertEquals(false, recorded[0]);
    }

    @Test
    public void silentFootprintWithoutCustomerDataReportsFailure() {
        Boolean[] recorded = new Boolean[1];
        // An empty string stands in the customer-ID position, and the listener must still be
        // called, with false.
        AuthorizationController.getInstance().recordFootPrintForSilent(activity, "张三", "1010", "", "01", recordInto(recorded));
        await(() -> recorded[0] != null);
        assertEquals(false, recorded[0]);
    }

    /** A listener that keeps its answer in recorded[0]. */
    private static AuthorizationController.RecodeFootPrintListener recordInto(Boolean[] recorded) {
        // The listener writes into the caller's array, so the caller's await sees a non-null value
        // once the controller answers.
        return new AuthorizationController.RecodeFootPrintListener() {
            @Override
            public void isRecordSuccess(boolean ok) {
                recorded[0] = ok;
            }
        };
    }
}

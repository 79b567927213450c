/*
 * Tests dual-SIM listing and SMS sending on Robolectric's subscription, telephony and SMS shadows,
 * together with PhoneShadows, registered in @Config, which gives each subscription an IMSI and
 * names subscription 1 as the preferred SMS one. twoSims fills the subscription manager with two
 * cards; DualSimSubscription.hasDualSim reads them and getSimInfo gives one display line per card.
 * Further tests cover the older path through a second "phone2" TelephonyManager, SMS sent through
 * a chosen subscription, SMS held until a permission asked on the top CcbActivity is granted, the
 * sent and delivered broadcast reports, and the intent that opens the SMS editor.
 */
package com.symetor.framework.dualsim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.symetor.common.dualsim.DualSimUtil;
import com.symetor.common.dualsim.model.SimInfo;
import com.symetor.framework.Ui;
import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.permission.CcbPermissionHelper;
import com.symetor.framework.util.SmsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** X1–X3 on Robolectric's telephony and SMS managers: the SIM list and its default, SMS through a SIM, SMS with reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PhoneShadows.class)
public class SimAndSmsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Ui.start();
    }

    private void twoSims() {
        // Subscription 1 sits in slot 0 with MCC/MNC 460/01 and a +86 number; subscription 2 sits
        // in slot 1 with 460/00 and a plain number.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                        .setMcc("460").setMnc("01").setCarrierName("UNICOM").setDisplayName("卡1").setNumber("+8613800000001").buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1)
                        .setMcc("460").setMnc("00").setCarrierName("CMCC").setDisplayName("卡2").setNumber("13900000002").buildSubscriptionInfo());
    }

    @Test
    public void dualSimListsEachCardWithItsCarrier() {
        twoSims();
        DualSimSubscription sims = new DualSimSubscription();
        assertTrue(sims.hasDualSim(app));
        List<String> shown = new ArrayList<>();
        for (SimInfo sim : sims.getSimInfo()) shown.add(sim.ShowText);
        // The +86 prefix is dropped in the shown text, and the carrier names shown are not the
        // builder's carrier-name strings.
        assertEquals(Arrays.asList("号码1 中国联通 13800000001", "号码2 中国移动 13900000002"), shown);
    }

    @Test
    public void removingTheSecondSimLeavesOneCard() {
        twoSims();
        DualSimSubscription sims = new DualSimSubscription();
        assertTrue(sims.hasDualSim(app));
        // The same object re-reads the active subscriptions on each call, so replacing the list
        // with one card makes hasDualSim false.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                        .setMcc("460").setMnc("01").setCarrierName("UNICOM").setDisplayName("卡1").setNumber("13800000001").buildSubscriptionInfo());
        assertFalse(sims.hasDualSim(app));
    }

    @Test
    public void dualSimNamesAnUnknownCarrierAndANumberItCannotRead() {
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("310").setMnc("260")
                        .setCarrierName("T").setDisplayName("T").setNumber("5551234").buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("460").setMnc("11")
                        .setCarrierName("CT").setDisplayName("CT").setNumber("").buildSubscriptionInfo());
        DualSimSubscription sims = new DualSimSubscription();
        sims.hasDualSim(app);
        // 310/260 is shown as an unknown carrier, and 5551234 is shown as unreadable, the same as
        // an empty number.
        assertEquals("号码1 未知运营商 无法获取手机号码", sims.getSimInfo().get(0).ShowText);
        assertEquals("号码2 中国电信 无法获取手机号码", sims.getSimInfo().get(1).ShowText);
    }

    @Test
    public void legacyDualSimReadsTheSecondPhoneService() {
        // The older path reads subscriber IDs and line numbers, so the phone-state permission is
        // granted first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager first = app.getSystemService(TelephonyManager.class);
        shadowOf(first).setSubscriberId("460030000000001");
        shadowOf(first).setLine1Number("13300000001");
        TelephonyManager second = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(second).setSubscriberId("460020000000002");
        shadowOf(second).setLine1Number("+8613900000002");
        // The second card is reached as the system service named phone2, which DualSimUtil.init
        // detects as that device type.
        shadowOf(app).setSystemService("phone2", second);
        DualSimUtil.init(app);
        assertEquals(DualSimUtil.Key.DualSimSamsungNote4, DualSimUtil.getSimType());
        assertEquals(Arrays.asList("号码1 中国电信 13300000001", "号码2 中国移动 13900000002"), DualSimUtil.getSimTipList());
        // The default selection in this setup is 1.
        assertEquals(1, DualSimUtil.getDefSelect());
    }

    @Test
    public void smsGoesOutThroughTheChosenSim() {
        twoSims();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        DualSimSubscription sims = new DualSimSubscription();
        sims.hasDualSim(app);
        SimInfo mobile = sims.getSimInfo().get(1);
        // Sends through the second card, subscription 2.
        sims.sendTextMessage(mobile, "10086", "查询余额");
        // The message is looked up on the SmsManager for that subscription, which shows it did not
        // go through the default manager.
        ShadowSmsManager sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(mobile.SubscriptionId));
        assertEquals("10086", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("查询余额", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void smsWaitsForThePermissionAskedOnTheTopPage() {
        CcbActivity page = Robolectric.buildActivity(CcbActivity.class).setup().get();
        // The permission is denied, so the send below must only ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        new DualSimSubscription().sendTextMessage("10086", "余额");
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        // The helper adds a fragment tagged CcbPermissionHelper to the top page; the test answers
        // it directly with request code 1 and a granted result.
        CcbPermissionHelper.RequestFragment asking = (CcbPermissionHelper.RequestFragment) page.getFragmentManager().findFragmentByTag("CcbPermissionHelper");
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.SEND_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the granted result does the held message go out.
        assertEquals("余额", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void smsReportsSentAndDelivered() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        List<String> heard = new ArrayList<>();
        SmsUtils.getInstance().sendSms(app, "95533", "验证码 123456", new SmsUtils.ISendSmsListener() {
            @Override
            public void onMessageSend() {
                heard.add("sent");
            }

            @Override
            public void onMessageReceiver() {
                heard.add("delivered");
            }
        });
        assertEquals("95533", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The sent report is an ordered broadcast carrying RESULT_OK, and the delivered report a
        // plain broadcast; idling the main looper runs both receivers.
        app.sendOrderedBroadcast(new Intent(SmsUtils.SENT_SMS_ACTION), null, null, null, Activity.RESULT_OK, null, null);
        app.sendBroadcast(new Intent(SmsUtils.DELIVERED_SMS_ACTION));
        shadowOf(getMainLooper()).idle();
        // After unRegister, a second delivered broadcast is not heard, so the list keeps just its
        // two entries.
        SmsUtils.getInstance().unRegister(app);
        app.sendBroadcast(new Intent(SmsUtils.DELIVERED_SMS_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("sent", "delivered"), heard);
    }

    @Test
    public void smsEditorOpensWithTheNumberAndText() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SmsUtils.jumpSmsEditor(page, "95533", "你好");
        Intent editor = shadowOf(page).getNextStartedActivity();
        // The editor intent carries the number as an sms: URI and the text in the sms_body extra.
        assertEquals("sms:95533", editor.getDataString());
        assertEquals("你好", editor.getStringExtra("sms_body"));
    }
}

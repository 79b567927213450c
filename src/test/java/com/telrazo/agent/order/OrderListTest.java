/*
 * End-to-end Robolectric tests of the order tab. orderTab signs in with MAIN_PHONE, builds
 * MainActivity from the intent that sign-in starts, switches to the orders tab and waits for the
 * list, and every test starts from there. tapItem, tapPhone and finishedOn find views by their
 * visible text and climb the view tree to the list row or dialog they need. The tests cover the
 * status filter and dialling a driver, a denied call permission, a future date, a finished order's
 * detail and its SMS-gated contract, and the failed-payment screen. Tests that change the shared
 * db() JSON put the old values back in finally, so later tests see the original data.
 */
package com.telrazo.agent.order;

import static com.telrazo.agent.AgentTestSupport.*;
import static com.telrazo.agent.index.CallCarTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.index.ContractCheckSmsAct;
import com.telrazo.agent.mine.OrderDetailActivity;
import com.telrazo.agent.mine.SjbToCcbAct;

import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Transport orders, an order and its contracts, a failed freight payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderListTest {

    @After
    public void leave() {
        // JUnit runs this after every test, failed ones too, so one test's home screen does not
        // carry into the next.
        leaveHome();
    }

    static View orderTab() {
        signIn(MAIN_PHONE);
        // peek leaves the intent queued, and the next line takes it with getNextStartedActivity,
        // so later checks of started activities begin after it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // setup() takes the activity through create, start and resume, so the tab buttons exist
        // and are attached before they are clicked.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View root = screen(home.get());
        root.findViewById(R.id.rb_menu_oder).performClick();
        // Either text proves the list has loaded, whichever status tab the screen opens on.
        waitFor(() -> texts(root).contains("YD1003") || texts(root).contains("鲁A12345"));
        return root;
    }

    /** Taps the list item that shows the text. */
    static void tapItem(View root, String text) {
        // The text must lie inside a ListView row. The loop climbs to the ListView's direct child,
        // because performItemClick needs the row itself and its position, and it is given 0 as the
        // id.
        View v = find(root, text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        ListView list = (ListView) v.getParent();
        list.performItemClick(v, list.getPositionForView(v), 0);
    }

    static View tapPhone(View root, String plate) {
        // Clicks the call icon inside the row with this plate, because each row has its own
        // iv_call view and a search from root would find only the first.
        View row = find(root, plate);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.findViewById(R.id.iv_call).performClick();
        return row;
    }

    /** Opens the finished tab and picks a day in its date dialog. */
    static void finishedOn(View root, int daysFromNow) throws Exception {
        find(root, "已完成").performClick();
        // The date label is today's date in this pattern followed by 今天, so this tap only works
        // while the filter is still on today.
        find(root, new SimpleDateFormat("MM月dd日 今天").format(new Date())).performClick();
        // Index 2 is the picker, after the button bar and the message text, in the order
        // DatePickDialog adds them to its root.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        turn((ViewGroup) content.getChildAt(2), daysFromNow);
        find(content, "确定").performClick();
    }

    @Test
    public void filterOrdersInProgressAndCallADriver() {
        // Granted before the screen opens, so tapping the phone icon places the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View root = orderTab();
        // Each row reads plate, driver, phone, 拨打, route, goods and weight, freight, and then the
        // status in brackets.
        assertTrue(texts(root), texts(root).contains("冀B67890\n刘师傅\n13900000002\n拨打\n石家庄市 - 北京市\n钢材 | 32吨\n2880.00\n[待卸货]\n"
                + "鲁A12345\n张师傅\n13900000001\n拨打\n济南市 - 天津市\n煤炭 | 30吨\n3600.00\n[待装货]\n"));
        find(root, "全部状态").performClick();
        ListView states = popup().findViewById(R.id.lv_filter_condition);
        // This is position 2 of the state list, and the wait below shows that it keeps the 待装货
        // order and drops the 待卸货 one.
        states.performItemClick(states.getChildAt(2), 2, 0);
        // The filter reloads asynchronously, so the list and the payment banner are awaited
        // together.
        waitFor(() -> !texts(root).contains("冀B67890") && texts(root).contains("鲁A12345") && texts(root).contains("您有1笔订单支付失败，请及时处理"));
        assertTrue(texts(root), texts(root).contains("待装货\n您有1笔订单支付失败，请及时处理\n点击刷新\n鲁A12345\n"));
        tapPhone(root, "鲁A12345");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // ACTION_CALL dials at once, and its tel: URI holds the tapped row's phone number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void withoutThePhonePermissionNothingIsDialled() {
        View root = orderTab();
        // RxPermissions asks through a headless fragment added under this tag, so permission
        // results can be fed to it directly.
        Fragment asker = home.get().getSupportFragmentManager().findFragmentByTag("RxPermissions");
        for (int code = 1; code < 9; code++) // the user denies each request
            asker.onRequestPermissionsResult(code, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        // This test grants no permission, unlike the tests that dial.
        tapPhone(root, "鲁A12345");
        assertEquals("无打电话权限", ShadowToast.getTextOfLatestToast());
        // Drains every started activity, so a call anywhere in the queue fails the test.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_CALL, i.getAction());
    }

    @Test
    public void aDayAfterTodayIsRefused() throws Exception {
        View root = orderTab();
        // Picks the day after today.
        finishedOn(root, 1);
        assertEquals("选择时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
        // The filter keeps today, so the label still shows 今天.
        assertTrue(texts(root).contains("今天\n"));
    }

    @Test
    public void readAFinishedOrderAndItsSignedAgreement() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View root = orderTab();
        // Picks two days ago, a past day, so the finished list loads for that day.
        finishedOn(root, -2);
        waitFor(() -> texts(root).contains("[已完结]"));
        tapItem(root, "[已完结]");
        View o = screen(startNext(OrderDetailActivity.class));
        waitFor(() -> texts(o).contains("运单号：YD1001"));
        assertTrue(texts(o), texts(o).startsWith("返回\n运单详情\n已完结\n山东宏运物流有限公司\n拨打\n张师傅\n13900000001\n鲁A12345\n济南市\n天津市\n"));
        assertTrue(texts(o), texts(o).contains("货源联系人：周经理\t13600000001\n"));
        // A zero timestamp would be formatted as the epoch date, so its absence shows that no date
        // on the page came from a zero timestamp.
        assertFalse(texts(o), texts(o).contains("1970-01-01"));

        o.findViewById(R.id.tv_rule).performClick();
        View c = screen(opened(ContractCheckSmsAct.class));
        assertTrue(texts(c), texts(c).contains(MAIN_PHONE));
        // Confirm stays disabled until a code has been sent and typed.
        assertFalse(c.findViewById(R.id.sureTv).isEnabled());
        c.findViewById(R.id.getSmsTv).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) c.findViewById(R.id.smsEt)).setText(BACKEND.lastSmsCode(MAIN_PHONE));
        c.findViewById(R.id.sureTv).performClick();
        View web = screen(opened(WebActivity.class));
        // The signed agreement for contract HT1 opens as an HTML file in the web view.
        assertTrue(last.getStringExtra("url").endsWith("/files/contract-HT1.html"));
        assertTrue(texts(web).startsWith("返回\n经纪人服务协议"));
    }

    @Test
    public void aPaymentThatNeedsThePasswordGoesToTheBankAgreement() {
        View root = orderTab();
        // orderTipLl is the payment-failure banner shown above the list.
        root.findViewById(R.id.orderTipLl).performClick();
        View p = screen(startNext(PaymentFailInfoAct.class));
        waitFor(() -> texts(p).contains("¥"));
        // The screen shows that a password is needed, so the payment cannot be made on the user's
        // behalf, followed by two amounts.
        assertTrue(texts(p), texts(p).contains("是\n支付需验证密码，无法代付\n¥50000.00\n¥200000.00\n"));
        // The left button is hidden in the password case.
        assertEquals(View.GONE, p.findViewById(R.id.leftBtn).getVisibility());
        find(p, "修改免密支付").performClick();
        SjbToCcbAct bank = startNext(SjbToCcbAct.class);
        assertEquals("agreementPay", bank.getIntent().getStringExtra("sceneId"));
    }

    @Test
    public void aShortWalletOffersTheRechargeInstructions() throws Exception {
        JsonObject wallet = db().getAsJsonObject("wallet");
        long balance = wallet.get("moneybalance").getAsLong();
        // 10000000 shows as ¥1000.00 below, so the stored balance counts ten-thousandths of the
        // shown unit.
        wallet.addProperty("moneybalance", 10000000L);
        try {
            View root = orderTab();
            root.findViewById(R.id.orderTipLl).performClick();
            View p = screen(startNext(PaymentFailInfoAct.class));
            waitFor(() -> texts(p).contains("¥"));
            assertTrue(texts(p), texts(p).contains("¥1000.00\n【余额不足】请至少充值¥1880.00\n"));
            find(p, "去充值").performClick();
            View web = screen(startNext(WebActivity.class));
            assertTrue(texts(web).startsWith("返回\n充值说明"));
        } finally {
            // Restored even when an assertion fails, because other tests read the same db()
            // object.
            wallet.addProperty("moneybalance", balance);
        }
    }

    /** A wallet-only shortage labels the right button 去充值; once only a limit is short it opens the bank agreement again. */
    @Test
    public void theRechargeLabelGoesWhenOnlyALimitIsShort() throws Exception {
        JsonObject wallet = db().getAsJsonObject("wallet");
        JsonObject config = db().getAsJsonObject("config");
        long balance = wallet.get("moneybalance").getAsLong();
        long limit = config.get("singleTransLimit").getAsLong();
        int mark = config.get("verifyPasswordMark").getAsInt();
        // With the mark at 0 the password case is set aside, so the low balance alone decides the
        // right button, and the wait shows that button reading 去充值.
        config.addProperty("verifyPasswordMark", 0);
        wallet.addProperty("moneybalance", 10000000L);
        try {
            View root = orderTab();
            root.findViewById(R.id.orderTipLl).performClick();
            PaymentFailInfoAct act = startNext(PaymentFailInfoAct.class);
            TextView right = act.findViewById(R.id.rightBtn);
            waitFor(() -> "去充值".equals(right.getText().toString()));
            // The balance goes back to normal and the single-transaction limit is set to 10000000.
            // The awaited message shows that now only the limit is short.
            wallet.addProperty("moneybalance", balance);
            config.addProperty("singleTransLimit", 10000000L);
            // Re-runs onResume on the same activity so it reloads the changed data. The right
            // reference stays valid because the activity is not rebuilt.
            new Instrumentation().callActivityOnResume(act);
            waitFor(() -> texts(screen(act)).contains("【额度不足】单笔限额不得低于"));
            assertEquals("修改免密支付", right.getText().toString());
            right.performClick();
            assertEquals("agreementPay", startNext(SjbToCcbAct.class).getIntent().getStringExtra("sceneId"));
        } finally {
            wallet.addProperty("moneybalance", balance);
            config.addProperty("singleTransLimit", limit);
            config.addProperty("verifyPasswordMark", mark);
        }
    }
}

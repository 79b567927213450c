/*
 * Signs in, opens the orders tab of the main screen and walks call-car demands: publishing and
 * cancelling one, marking drivers as arriving or not, sharing, the enrolment history and a
 * finished demand. It also covers the checks that stop a publish. Rows are found by their visible
 * text with find and tapped through the RecyclerView item that holds them. opened waits for a
 * started screen and records its intent in last, so a result can be sent back to the main screen.
 * The date popup is set by turning NumberPicker wheels, the qualifiers give a 360 by 2000 dp
 * screen, and each test ends with leaveHome.
 */
package com.telrazo.agent.index;

import static com.telrazo.agent.AgentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.order.CallCarAct;
import com.telrazo.agent.order.CallDriverDetailAct;
import com.telrazo.agent.widget.dialog.TwoBtnV4Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Calendar;

/** Call-car orders, publishing a demand, following it, sharing it, its enrolment history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CallCarTest {

    /**
     * Holds the intent of the screen opened last through opened. The publish test uses it to
     * deliver a result to the main screen as the reply to that start.
     */
    public static Intent last;

    @After
    public void leave() {
        leaveHome();
    }

    public static View find(View v, String text) {
        // Only a visible TextView whose whole text matches counts, so a hidden duplicate label is
        // skipped. Children of hidden groups are still searched.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    public static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the list row that shows the text. */
    public static void tapRow(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** Waits until the app starts the screen (after an answer arrives), then starts it. */
    public static <T extends Activity> T opened(Class<T> type) {
        // Assigns the intent to last while peeking, so the caller can still read it after the
        // screen is started.
        waitFor(() -> (last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        return startNext(type);
    }

    public static void inDialog(String text) {
        // Clicks the visible text in the latest dialog, such as a button label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Turns the date wheels to a day as a user would, then confirms. */
    public static void pickDay(int daysFromNow) throws Exception {
        // The first child of wheelLayout holds the date wheels, which turn reads as year, month
        // and day in that order.
        turn((ViewGroup) ((ViewGroup) popup().findViewById(R.id.wheelLayout)).getChildAt(0), daysFromNow);
        popup().findViewById(R.id.confirmTv).performClick();
    }

    /** Turns the year, month and day wheels of a date picker to a day from now. */
    public static void turn(ViewGroup wheels, int daysFromNow) throws Exception {
        // Calendar.add rolls over months and years, so one day after the last day of a month gives
        // day 1 of the next month. MONTH is zero-based, hence the +1 for the month wheel.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromNow);
        // setValueInternal is private in NumberPicker. Calling it with true notifies the
        // value-change listener as a user scroll would, which setValue does not do.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        int[] v = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
        for (int i = 0; i < 3; i++) turn.invoke(wheels.getChildAt(i), v[i], true);
    }

    /**
     * Builds MainActivity from the intent the sign-in started and keeps its controller in home. It
     * then opens the titleTv1 tab and waits for order DD1002 as the sign that the list has loaded.
     */
    public static MainActivity orders() {
        signIn(MAIN_PHONE);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MainActivity main = home.get();
        screen(main).findViewById(R.id.titleTv1).performClick();
        waitFor(() -> texts(screen(main)).contains("订单编号：DD1002"));
        return main;
    }

    static CallCarAct callCarFor(String orderSn) {
        tapRow(screen(orders()), "订单编号：" + orderSn);
        return opened(CallCarAct.class);
    }

    @Test
    public void publishACallCarDemandThenCancelIt() throws Exception {
        MainActivity main = orders();
        waitFor(() -> texts(screen(main)).contains("订单编号：DD1000"));
        String list = texts(screen(main));
        // The expected strings are runs of row texts joined by newlines, so the order and
        // adjacency of fields are checked, not just their presence.
        assertTrue(list, list.contains("订单编号：DD1002\n待发布\n河北顺达运输有限公司\n石家庄市-北京市\n钢材\n单价：9000.00元/吨"));
        assertTrue(list, list.contains("订单编号：DD1001\n发布中"));
        assertTrue(list, list.contains("订单编号：DD1000\n山东宏运物流有限公司\n济南市-青岛市"));

        tapRow(screen(main), "订单编号：DD1002");
        CallCarAct call = opened(CallCarAct.class);
        // Saved before a later opened call overwrites last.
        Intent asked = last;
        View c = screen(call);
        assertTrue(texts(c).contains("订单号：DD1002\n石家庄市  -  北京市"));
        ((TextView) c.findViewById(R.id.carNumEt)).setText("3");
        c.findViewById(R.id.loadTimeTv).performClick();
        // A day ahead is picked because a past day is refused, as the last test shows.
        pickDay(1);
        ((TextView) c.findViewById(R.id.relationPeopleEt)).setText("王建国");
        ((TextView) c.findViewById(R.id.relationPhoneEt)).setText("138 0000 0001");
        c.findViewById(R.id.pubTv).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否确认发布叫车需求？"));
        inDialog("去发布");
        waitFor(call::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The publish screen sets RESULT_OK. Robolectric does not pass it back, so receiveResult
        // delivers it to the main screen against the original start intent, and the row is
        // expected to change state.
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());

        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        waitFor(() -> texts(screen(main)).contains("订单编号：DD1002\n发布中"));
        tapRow(screen(main), "订单编号：DD1002");
        CallCarDetailActivity detail = opened(CallCarDetailActivity.class);
        View d = screen(detail);
        waitFor(() -> texts(d).contains("找车中"));
        assertTrue(texts(d), texts(d).contains("订单号：DD1002\n找车中\n石家庄市 - 北京市"));
        // Surrounding the count with newlines matches it as a whole line, not as a digit inside
        // another number.
        assertTrue(texts(d), texts(d).contains("\n3\n") && texts(d).contains("王建国\n13800000001\n0\n说明\n120.00\n报号记录\n取消叫车\n完成叫车"));

        d.findViewById(R.id.cancel_call_car).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否取消叫车？"));
        inDialog("确定");
        View done = screen(opened(CancelSuccessAndCompleteActivity.class));
        // Confirming the cancel closes the detail and opens the result screen.
        assertTrue(detail.isFinishing());
        assertTrue(texts(done), texts(done).contains("取消成功\n叫车需求已取消"));
    }

    static View detailOf(String orderSn, String shown) {
        View list = screen(orders());
        waitFor(() -> texts(list).contains("订单编号：" + orderSn));
        tapRow(list, "订单编号：" + orderSn);
        View d = screen(opened(CallCarDetailActivity.class));
        waitFor(() -> texts(d).contains(shown));
        return d;
    }

    @Test
    public void markArrivalsAndReadOneEnrolledDriver() {
        View d = detailOf("DD1001", "刘师傅");
        assertTrue(texts(d), texts(d).contains("张师傅\n鲁A12345\n已报名\n联系方式：13900000001"));
        assertTrue(texts(d), texts(d).contains("刘师傅\n冀B67890\n已报名\n联系方式：13900000002"));
        // Clicking the first visible 不会到 label must make every 不会到 vanish; clicking 会到 must bring
        // one back, so the two labels switch a driver's state back and forth.
        find(d, "不会到").performClick();
        waitFor(() -> !texts(d).contains("不会到"));
        find(d, "会到").performClick();
        waitFor(() -> texts(d).contains("不会到"));
        waitFor(() -> texts(d).contains("会到\n取消叫车"));
        // endsWith pins the arrival label and the two action buttons as the last texts on the
        // screen.
        assertTrue(texts(d), texts(d).contains("刘师傅\n冀B67890\n已报名\n联系方式：13900000002\n预计到场时间：") && texts(d).endsWith("会到\n取消叫车\n完成叫车\n"));

        tapRow(d, "刘师傅");
        View driver = screen(opened(CallDriverDetailAct.class));
        // Waits for the driver's enrolment number to load before checking the rest.
        waitFor(() -> texts(driver).contains("报号码：19"));
        assertTrue(texts(driver), texts(driver).contains("刘师傅\n冀B67890\n联系方式：13900000002"));
        assertTrue(texts(driver), texts(driver).contains("预收信息费：\n50.00\n10.00\n临时加价"));
    }

    @Test
    public void shareWithoutWeChatInstalledOnlyClosesThePanel() {
        View d = detailOf("DD1001", "刘师傅");
        d.findViewById(R.id.iv_share).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Here the share item only dismisses the popup, with nothing started and no toast, unlike
        // the history screen's share below, which toasts.
        pop.getContentView().findViewById(R.id.wxLayout).performClick();
        assertFalse(pop.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void enrolmentHistoryOpensEachDemand() {
        View d = detailOf("DD1000", "赵师傅");
        View arrow = find(d, "报号记录");
        // getGlobalVisibleRect returns true only if some part of the view is on screen, so the
        // arrow must not be hidden or laid out out of sight.
        assertTrue(arrow.getGlobalVisibleRect(new android.graphics.Rect()));
        arrow.performClick();
        EnrollNumberListActivity history = startNext(EnrollNumberListActivity.class);
        View h = screen(history);
        waitFor(() -> texts(h).contains("1/1"));
        assertTrue(texts(h), texts(h).startsWith("返回\nDD1000\n分享\n30.00\n1/1\n"));
        h.findViewById(R.id.iv_share).performClick();
        popup().findViewById(R.id.wxLayout).performClick();
        assertEquals("微信分享", ShadowToast.getTextOfLatestToast());

        tapRow(h, "1/1");
        // startNext is used without waiting, so the tap is expected to start the demand screen at
        // once.
        CallCarDetailActivity demand = startNext(CallCarDetailActivity.class);
        waitFor(() -> texts(screen(demand)).contains("赵师傅"));
        // Opened from the history, the demand hides its own history arrow.
        assertEquals(View.GONE, screen(demand).findViewById(R.id.iv_report_number_record).getVisibility());
    }

    @Test
    public void aClosedOrderShowsItsFinishedDemandWithoutActions() {
        View d = detailOf("DD1000", "赵师傅");
        assertTrue(texts(d), texts(d).contains("订单号：DD1000\n已完成\n济南市 - 青岛市"));
        // The expected tail is rebuilt from whatever follows the arrival label on screen, so the
        // time itself is not fixed. Only the driver's details followed by that time must end the
        // screen.
        assertTrue(texts(d), texts(d).endsWith("赵师傅\n晋C24680\n已报名\n联系方式：13900000003\n预计到场时间：" + texts(d).split("预计到场时间：")[1]));
        assertFalse(texts(d).contains("取消叫车"));
        // contains("会到") being false also rules out 不会到, which has it inside.
        assertFalse(texts(d).contains("会到"));
    }

    @Test
    public void publishingChecksTheCountAndTheDay() throws Exception {
        CallCarAct call = callCarFor("DD1002");
        View c = screen(call);
        c.findViewById(R.id.pubTv).performClick();
        // Each bad field is reported on its own, in this order: empty count, zero count, no day,
        // past day.
        assertEquals("请输入叫车数量", ShadowToast.getTextOfLatestToast());
        ((TextView) c.findViewById(R.id.carNumEt)).setText("0");
        c.findViewById(R.id.pubTv).performClick();
        assertEquals("请输入大于0的叫车数量", ShadowToast.getTextOfLatestToast());
        ((TextView) c.findViewById(R.id.carNumEt)).setText("2");
        c.findViewById(R.id.pubTv).performClick();
        assertEquals("请选择装车时间", ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.loadTimeTv).performClick();
        pickDay(-1);
        assertEquals("装车时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        // A refused past day leaves the field empty.
        assertEquals("", ((TextView) c.findViewById(R.id.loadTimeTv)).getText().toString());
        // No TwoBtnV4Dialog confirm came up, so nothing reached the publish step; a null latest
        // dialog also passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TwoBtnV4Dialog);
    }
}

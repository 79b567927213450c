/*
 * Robolectric tests that walk a freight entry from the main screen's lists through its detail, the
 * publish editor, fee-rule selection and the preview, then check toasts, screen text and the
 * backend's stored data through db(). Shared helpers chain the screens: editor opens the detail
 * and the editor and keeps the detail in the static detail field; fee and enter fill in the fee;
 * publish goes through the preview; back hands each finished screen's result up to its parent.
 * Each test starts and ends with FreightListTest.fresh(). Tests that change an account or config
 * field set it back in a finally block.
 */
package com.telrazo.agent.index;

import static com.telrazo.agent.AgentTestSupport.*;
import static com.telrazo.agent.index.FreightListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.mine.SjbToCcbAct;
import com.telrazo.agent.widget.dialog.TwoBtnDialog2;
import com.telrazo.agent.widget.dialog.NormalDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a pending entry (fee rule, fee, preview, publish), its contracts before publishing. */
@RunWith(RobolectricTestRunner.class)
public class PublishFreightTest {

    /**
     * The same method runs before and after each test, so a test that fails part-way still leaves
     * no state behind for the next one.
     */
    @Before
    @After
    public void freshController() {
        FreightListTest.fresh();
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    static void back(Activity child, Activity parent) {
        // Fails here if the child has not called finish, rather than handing on a result the child
        // never meant to give.
        assertTrue(child.isFinishing());
        // Passes the child's own intent, result code and result intent, so the parent's
        // onActivityResult sees what the framework would deliver after finish.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The screen the app starts once an answer has come. */
    static <T extends Activity> T await(Class<T> type) {
        // The start happens only after an asynchronous answer, so this polls until the application
        // has a queued activity start, which startNext then takes as the given type.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(type);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Types into the open input dialog and confirms it. */
    static void enter(String text) {
        // The most recently shown dialog must be a NormalDialog, or the cast fails. Tests call
        // enter again while a dialog is still open to retry an amount.
        NormalDialog d = (NormalDialog) ShadowDialog.getLatestDialog();
        d.getEdit().setText(text);
        d.findViewById(R.id.tv_ok).performClick();
    }

    /**
     * Set by each editor call to the detail screen it opened. It is static so a test can later
     * hand results from the editor to this detail and from the detail to the main screen.
     */
    static StockDetailActivity detail;

    /** From the main screen: the newest pending entry's detail, then its editor. */
    static PushStockActivity editor(MainActivity main) {
        return editor(main, PushStockActivity.class);
    }

    static <T extends Activity> T editor(MainActivity main, Class<T> type) {
        // Page 0 of the main screen is the pending list. Its first row is the entry that is
        // opened.
        ListView pending = list(page(main, 0).getView());
        pending.performItemClick(row(pending, 0), 0, 0);
        detail = startNext(StockDetailActivity.class);
        // The detail loads asynchronously. A name shown only in the loaded contents marks when it
        // is ready.
        waitFor(() -> texts(root(detail)).contains("周经理"));
        detail.findViewById(R.id.btn_send).performClick();
        // The type picks the editor expected: PushStockActivity, or PubStockPreActivity when the
        // account has payTaxes 1, as the tests below use.
        T push = startNext(type);
        // delegated payment is switched on once the entry's settings have come
        waitFor(() -> ((android.widget.Checkable) push.findViewById(R.id.dfSwitchBtn)).isChecked());
        return push;
    }

    /** Chooses a fee mode: 0 无经纪费, 1 固定金额, 2 单价收取 (then enters the amount, if one is given). */
    static void fee(Activity push, int mode, String amount) {
        push.findViewById(R.id.fl_agent_fee).performClick();
        SelectRuleActivity rules = startNext(SelectRuleActivity.class);
        ListView list = rules.findViewById(R.id.listview);
        // The rule list loads asynchronously. It must hold more than three rows before a row for
        // mode 0, 1 or 2 is built and clicked.
        waitFor(() -> list.getAdapter().getCount() > 3);
        // Builds the row view at position mode and passes mode as both position and id. For
        // example, fee(push, 1, "30") clicks the fixed-amount row.
        list.performItemClick(list.getAdapter().getView(mode, null, list), mode, mode);
        back(rules, push);
        // Mode 0 has no amount, and a null amount only picks the mode. For example, fee(push, 2,
        // null) selects unit price and enters nothing.
        if (mode == 0 || amount == null) return;
        // The amount field's id differs between the two editor screens: fl_input2 on
        // PubStockPreActivity, fl_input on PushStockActivity.
        push.findViewById(push instanceof PubStockPreActivity ? R.id.fl_input2 : R.id.fl_input).performClick();
        enter(amount);
    }

    /** The backend's stored entry with this code. */
    static JsonObject stock(String code) throws Exception {
        // Scans the backend's stocks array in order and compares each stockagentcode as a string.
        // With no match it throws AssertionError, so the test fails instead of reading a null.
        for (com.google.gson.JsonElement s : db().getAsJsonArray("stocks"))
            if (code.equals(s.getAsJsonObject().get("stockagentcode").getAsString())) return s.getAsJsonObject();
        throw new AssertionError("no entry " + code);
    }

    static void fixedFee(Activity push, String amount) {
        fee(push, 1, amount);
    }

    @Test
    public void captainsAreFoundAddedAndPublishedWithTheEntry() throws Exception {
        // First argument 0 matches the pending page that editor opens. Published entries below use
        // 1 and page 1.
        addStock(0, System.currentTimeMillis());
        PushStockActivity push = editor(main());
        // switchBtn turns on captain selection. After that, publishing with no captain is refused,
        // as feeChecks shows.
        push.findViewById(R.id.switchBtn).performClick();
        push.findViewById(R.id.choiceLv).performClick();
        SelectCaptainActivity select = startNext(SelectCaptainActivity.class);
        // SelectCaptainActivity starts the search screen by itself, so both are taken from the
        // started-activity queue in this order.
        SearchCaptainActivity search = startNext(SearchCaptainActivity.class);
        EditText edit = search.findViewById(R.id.edit);
        // A search with the field still empty comes first, and no result screen is awaited for it.
        // Only the search after the number is typed leads to the result screen.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        edit.setText("13700000001");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchCaptainResultActivity result = await(SearchCaptainResultActivity.class);
        assertTrue(texts(root(result)), texts(root(result)).contains("孙队长"));
        result.findViewById(R.id.tv_add).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("添加成功，是否继续添加"));
        // Answers no to adding more, so the result screen finishes and its result can be handed
        // back.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        back(result, search);
        // The search screen closes once it has received the result screen's answer.
        assertTrue(search.isFinishing());
        waitFor(() -> texts(root(select)).contains("13700000001"));
        select.findViewById(R.id.confirm).performClick();
        back(select, push);
        // The count label shows the number of chosen captains with the suffix 个.
        assertEquals("1个", ((TextView) push.findViewById(R.id.carLeaderCountTv)).getText().toString());
        fee(push, 0, null);
        publish(push, "发布成功");
    }

    @Test
    public void aPublishedEntryIsEditedWithItsCaptainsKept() throws Exception {
        // Seeds a published fixed-fee entry. Amounts are stored at 10000 per yuan, so agentmoney
        // 300000 shows as ¥ 30.00. informationfees and vehiclefee split it 60/40, which is why
        // entering 40 later shows ¥ 24.00, 60% of 40.
        addStock(1, System.currentTimeMillis(), "stockagentmode", 1, "agentmoney", 300000, "informationfees", 180000, "vehiclefee", 120000, "captains", "5001", "rulename", "标准规则");
        MainActivity main = main();
        ListView published = list(page(main, 1).getView());
        waitFor(() -> published.getAdapter().getCount() > 0);
        // The first text line of a row is the company. It is used to find the row again after the
        // list reloads and reorders.
        String company = texts(row(published, 0)).split("\n")[0];
        row(published, 0).findViewById(R.id.tv_edit).performClick();
        PushStockActivity push = startNext(PushStockActivity.class);
        waitFor(() -> "1个".equals(((TextView) push.findViewById(R.id.carLeaderCountTv)).getText().toString()));
        waitFor(() -> texts(root(push)).contains("¥ 30.00"));
        push.findViewById(R.id.fl_input).performClick();
        enter("40");
        waitFor(() -> texts(root(push)).contains("¥ 24.00"));
        publish(push, "修改成功");
        back(push, main);
        // rowOf is negative while the company is absent, so the row is only read once it has been
        // found.
        waitFor(() -> rowOf(published, company) >= 0 && texts(row(published, rowOf(published, company))).contains("40.00"));
        row(published, rowOf(published, company)).findViewById(R.id.tv_edit).performClick();
        PushStockActivity again = startNext(PushStockActivity.class);
        waitFor(() -> texts(root(again)).contains("¥ 40.00"));
        // The reopened editor shows the new amount, and its fee-rule row is not enabled.
        assertFalse(again.findViewById(R.id.fl_agent_fee).isEnabled());
    }

    @Test
    public void aUnitPriceEntryPickedAgainKeepsItsTotalFee() throws Exception {
        // A published unit-price entry: agentunitprice 10000 is 1.00 per unit, and agentmoney
        // 3000000 is the total. The fee split is again 60/40.
        String code = addStock(1, System.currentTimeMillis(), "stockagentmode", 2, "agentunitprice", 10000, "agentmoney", 3000000, "informationfees", 1800000, "vehiclefee", 1200000);
        ListView published = list(page(main(), 1).getView());
        waitFor(() -> published.getAdapter().getCount() > 0);
        row(published, 0).findViewById(R.id.tv_edit).performClick();
        PushStockActivity push = startNext(PushStockActivity.class);
        // The disabled fl_df row serves as the sign that the loaded entry has been applied to the
        // editor.
        waitFor(() -> !push.findViewById(R.id.fl_df).isEnabled());
        // Picks unit price again without entering an amount.
        fee(push, 2, null);
        publish(push, "修改成功");
        // The stored total is still the seeded 3000000, so picking the mode again did not
        // recompute or clear it.
        assertEquals(3000000, stock(code).get("agentmoney").getAsLong());
    }

    /** Delegated payment that the user turns off, on either publish screen, is published off. */
    @Test
    public void delegatedPaymentTurnedOffIsPublishedOff() throws Exception {
        // The first account is the logged-in user. Its fields are changed in the backend data in
        // place.
        JsonObject me = db().getAsJsonArray("accounts").get(0).getAsJsonObject();
        try {
            // payTaxes 0 leads to PushStockActivity and payTaxes 1 to PubStockPreActivity, so one
            // loop covers both publish screens.
            for (int payTaxes = 0; payTaxes < 2; payTaxes++) {
                me.addProperty("payTaxes", payTaxes);
                // advanceexpenditured 1 seeds the entry with delegated payment on. editor waits
                // until the switch shows it checked.
                String code = addStock(0, System.currentTimeMillis(), "behave", false, "advanceexpenditured", 1);
                Class<? extends Activity> screen = payTaxes == 0 ? PushStockActivity.class : PubStockPreActivity.class;
                Activity push = editor(main(), screen);
                fee(push, 0, null);
                // Tapping the checked switch turns delegated payment off before publishing.
                push.findViewById(R.id.dfSwitchBtn).performClick();
                publish(push, "发布成功");
                assertEquals(0, stock(code).get("advanceexpenditured").getAsInt());
                // Resets between the two rounds so the second editor opens from a clean list. The
                // finally sets payTaxes back to 0 even when an assertion fails.
                FreightListTest.fresh();
            }
        } finally {
            me.addProperty("payTaxes", 0);
        }
    }

    /** Goes on from the editor to the preview and publishes there. */
    static PreviewActivity publish(Activity push, String tips) {
        // publish must not click before the editor enables its action button.
        waitFor(() -> push.findViewById(R.id.btn_action).isEnabled());
        push.findViewById(R.id.btn_action).performClick();
        PreviewActivity preview = await(PreviewActivity.class);
        waitFor(() -> texts(root(preview)).contains("周经理"));
        preview.findViewById(R.id.btn_send).performClick();
        // The preview finishing shows the publish request has been answered. Its toast is then
        // 发布成功 for a new entry or 修改成功 for an edit.
        waitFor(preview::isFinishing);
        assertEquals(tips, ShadowToast.getTextOfLatestToast());
        // Hands the preview's result to the editor. Callers then pass the editor's own result
        // further up.
        back(preview, push);
        return preview;
    }

    @Test
    public void aPendingEntryIsPublishedThroughThePreview() throws Exception {
        addStock(0, System.currentTimeMillis());
        MainActivity main = main();
        // The company is remembered before publishing removes the row from the pending list.
        String company = texts(row(list(page(main, 0).getView()), 0)).split("\n")[0];
        PushStockActivity push = editor(main);
        assertTrue(texts(root(push)).contains("发布货源"));
        fixedFee(push, "30");
        waitFor(() -> push.findViewById(R.id.btn_action).isEnabled());
        waitFor(() -> texts(root(push)).contains("¥ 30.00"));
        publish(push, "发布成功");
        // Results go back up in the order they were started: editor to detail, then detail to
        // main.
        back(push, detail);
        back(detail, main);
        // Publishing removes the entry from the pending page.
        waitFor(() -> rowOf(list(page(main, 0).getView()), company) < 0);
        ListView published = list(page(main, 1).getView());
        ((View) ((SmartRefreshLayout) page(main, 1).getView().findViewById(R.id.refresh)).getRefreshHeader()).performClick();
        // The published page only shows the entry after the refresh header tapped just above
        // reloads it.
        waitFor(() -> rowOf(published, company) >= 0);
        assertTrue(texts(row(published, rowOf(published, company))).contains("30.00"));
    }

    @Test
    public void theContractsOpenBeforePublishing() throws Exception {
        addStock(0, System.currentTimeMillis());
        PushStockActivity push = editor(main());
        // A fractional amount such as 12.5 is accepted and enables the action button.
        fixedFee(push, "12.5");
        waitFor(() -> push.findViewById(R.id.btn_action).isEnabled());
        push.findViewById(R.id.btn_action).performClick();
        PreviewActivity preview = await(PreviewActivity.class);
        waitFor(() -> texts(root(preview)).contains("周经理"));
        preview.findViewById(R.id.tv_jjf).performClick();
        WebActivity web = await(WebActivity.class);
        assertEquals("经纪费服务合同", web.getIntent().getStringExtra("title"));
        // The preview stays open after the first contract, so the second link is tapped on the
        // same preview.
        preview.findViewById(R.id.tv_bzj).performClick();
        assertEquals("保证金合同", await(WebActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void feeChecks() throws Exception {
        addStock(0, System.currentTimeMillis());
        PushStockActivity push = editor(main());
        // An empty amount is refused with a toast while the input dialog stays open, so enter can
        // type into it again.
        fixedFee(push, "");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        enter("600");
        // 600 is over the preset limit, so the dialog refuses it and publishing stays disabled.
        assertEquals("经纪费已大于预设值，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(push.findViewById(R.id.btn_action).isEnabled());
        ((Dialog) ShadowDialog.getLatestDialog()).dismiss();
        push.findViewById(R.id.fl_agent_fee).performClick();
        SelectRuleActivity rules = startNext(SelectRuleActivity.class);
        ListView list = rules.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 3);
        // Switching to mode 0, which needs no amount, enables publishing without one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        back(rules, push);
        assertTrue(push.findViewById(R.id.btn_action).isEnabled());
        // With captain selection on and none chosen, publishing is refused with a toast.
        push.findViewById(R.id.switchBtn).performClick();
        push.findViewById(R.id.btn_action).performClick();
        assertEquals("请选择车队长", ShadowToast.getTextOfLatestToast());
    }

    /** Taps 确认删除 in the screen's delete sheet. */
    static void confirmDelete(Activity a) throws Exception {
        // Reads the private delPop field by reflection. Any screen passed in must declare it, or
        // getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field f = a.getClass().getDeclaredField("delPop");
        f.setAccessible(true);
        com.telrazo.agent.MainTipsTest.withText(((android.widget.PopupWindow) f.get(a)).getContentView(), "确认删除").performClick();
    }

    @Test
    public void aCcbAccountIsSentToTheBankToOpenPasswordFreePay() throws Exception {
        // With accountType 3, publishing first offers a TwoBtnDialog2 with payment limits. The
        // finally sets it back to 1 for later tests.
        db().getAsJsonObject("config").addProperty("accountType", 3);
        try {
            addStock(0, System.currentTimeMillis());
            PushStockActivity push = editor(main());
            fixedFee(push, "30");
            waitFor(() -> push.findViewById(R.id.btn_action).isEnabled());
            push.findViewById(R.id.btn_action).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof TwoBtnDialog2);
            View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(texts(d), texts(d).contains("单笔最高￥") && texts(d).contains("单日累计代付最高￥"));
            // topBtn opens SjbToCcbAct, which here finishes with a toast saying nothing was done.
            d.findViewById(R.id.topBtn).performClick();
            SjbToCcbAct bank = startNext(SjbToCcbAct.class);
            waitFor(bank::isFinishing);
            assertEquals("未连接建行，未办理任何业务", ShadowToast.getTextOfLatestToast());
            Dialog offered = ShadowDialog.getLatestDialog();
            offered.dismiss();
            // the bank's answer names no password-free setting, so the next tap asks the wallet again
            push.findViewById(R.id.btn_action).performClick();
            // The dialog must be a new instance, so the old one still being the latest does not
            // pass.
            waitFor(() -> ShadowDialog.getLatestDialog() != offered && ShadowDialog.getLatestDialog() instanceof TwoBtnDialog2);
        } finally {
            db().getAsJsonObject("config").addProperty("accountType", 1);
        }
    }

    @Test
    public void withTaxesPaidAnEntryIsPublishedAndEditedWithAServiceFee() throws Exception {
        JsonObject me = db().getAsJsonArray("accounts").get(0).getAsJsonObject();
        // payTaxes 1 makes editor open PubStockPreActivity, which shows a service fee. The finally
        // sets it back to 0.
        me.addProperty("payTaxes", 1);
        try {
            addStock(0, System.currentTimeMillis());
            MainActivity main = main();
            String company = texts(row(list(page(main, 0).getView()), 0)).split("\n")[0];
            PubStockPreActivity pre = editor(main, PubStockPreActivity.class);
            assertTrue(texts(root(pre)), texts(root(pre)).contains("服务费"));
            fixedFee(pre, "30");
            waitFor(() -> texts(root(pre)).contains("¥ 30.00"));
            publish(pre, "发布成功");
            back(pre, detail);
            back(detail, main);
            ListView published = list(page(main, 1).getView());
            ((View) ((SmartRefreshLayout) page(main, 1).getView().findViewById(R.id.refresh)).getRefreshHeader()).performClick();
            waitFor(() -> rowOf(published, company) >= 0);
            row(published, rowOf(published, company)).findViewById(R.id.tv_edit).performClick();
            PubStockPreActivity edit = startNext(PubStockPreActivity.class);
            // 28.20 is 30.00 less 6%, matching the rate stated below.
            waitFor(() -> texts(root(edit)).contains("¥ 30.00") && texts(root(edit)).contains("预收服务费¥ 28.20"));
            edit.findViewById(R.id.fl_input2).performClick();
            enter("40");
            // The new amount shows at once; the fee after tax (6%) only once the calculation has come.
            waitFor(() -> texts(root(edit)).contains("¥ 40.00") && texts(root(edit)).contains("预收服务费¥ 37.60"));
            publish(edit, "修改成功");
            back(edit, main);
            waitFor(() -> rowOf(published, company) >= 0 && texts(row(published, rowOf(published, company))).contains("40.00"));
        } finally {
            me.addProperty("payTaxes", 0);
        }
    }

    @Test
    public void captainsAreDeletedFromTheSelectionAndFromTheSearchList() throws Exception {
        // Seeds one captain relation, C1, so the search screen lists 孙队长 at once without a search.
        JsonArray rels = new JsonArray();
        rels.add("C1");
        db().add("captainrels", rels);
        addStock(0, System.currentTimeMillis());
        PushStockActivity push = editor(main());
        push.findViewById(R.id.switchBtn).performClick();
        push.findViewById(R.id.choiceLv).performClick();
        SelectCaptainActivity select = startNext(SelectCaptainActivity.class);
        SearchCaptainActivity search = startNext(SearchCaptainActivity.class);
        waitFor(() -> texts(root(search)).contains("孙队长"));
        search.findViewById(R.id.tv_add).performClick();
        waitFor(() -> texts(root(select)).contains("13700000001"));
        // On the selection screen this button opens the delete sheet that confirmDelete then
        // confirms.
        select.findViewById(R.id.tv_add).performClick();
        confirmDelete(select);
        waitFor(() -> !texts(root(select)).contains("13700000001"));
        // With no captain left chosen, the confirm button is disabled.
        assertFalse(select.findViewById(R.id.confirm).isEnabled());
        select.findViewById(R.id.rl_head).performClick();
        SearchCaptainActivity again = startNext(SearchCaptainActivity.class);
        waitFor(() -> texts(root(again)).contains("孙队长"));
        again.findViewById(R.id.iv_delete).performClick();
        confirmDelete(again);
        waitFor(() -> !texts(root(again)).contains("孙队长"));
        // Deleting from the search list also removes the relation from the backend's captainrels.
        assertEquals(0, db().getAsJsonArray("captainrels").size());
    }
}

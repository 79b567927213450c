package com.telrazo.agent.index;

import static com.telrazo.agent.AgentTestSupport.*;
import static com.telrazo.agent.index.FreightListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.util.FragmentController;
import com.telrazo.agent.widget.dialog.NormalDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J08 publishing a pending entry (fee rule, fee, preview, publish), J09 its contracts before publishing. */
@RunWith(RobolectricTestRunner.class)
public class PublishFreightTest {

    @Before
    @After
    public void freshController() {
        FragmentController.onDestroy();
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The screen the app starts once an answer has come. */
    static <T extends Activity> T await(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(type);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Types into the open input dialog and confirms it. */
    static void enter(String text) {
        NormalDialog d = (NormalDialog) ShadowDialog.getLatestDialog();
        d.getEdit().setText(text);
        d.findViewById(R.id.tv_ok).performClick();
    }

    static StockDetailActivity detail;

    /** From the main screen: the newest pending entry's detail, then its editor. */
    static PushStockActivity editor(MainActivity main) {
        ListView pending = list(page(main, 0).getView());
        pending.performItemClick(row(pending, 0), 0, 0);
        detail = startNext(StockDetailActivity.class);
        waitFor(() -> texts(root(detail)).contains("周经理"));
        detail.findViewById(R.id.btn_send).performClick();
        PushStockActivity push = startNext(PushStockActivity.class);
        waitFor(() -> !push.findViewById(R.id.fl_df).isEnabled());
        return push;
    }

    /** Chooses 固定金额 and enters the amount. */
    static void fixedFee(PushStockActivity push, String amount) {
        push.findViewById(R.id.fl_agent_fee).performClick();
        SelectRuleActivity rules = startNext(SelectRuleActivity.class);
        ListView list = rules.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 3);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        back(rules, push);
        push.findViewById(R.id.fl_input).performClick();
        enter(amount);
    }

    @Test
    public void aPendingEntryIsPublishedThroughThePreview() throws Exception {
        addStock(0, System.currentTimeMillis());
        MainActivity main = main();
        String company = texts(row(list(page(main, 0).getView()), 0)).split("\n")[0];
        PushStockActivity push = editor(main);
        assertTrue(texts(root(push)).contains("发布货源"));
        fixedFee(push, "30");
        waitFor(() -> push.findViewById(R.id.btn_action).isEnabled());
        assertTrue(texts(root(push)).contains("¥ 30.00"));
        push.findViewById(R.id.btn_action).performClick();
        PreviewActivity preview = await(PreviewActivity.class);
        waitFor(() -> texts(root(preview)).contains("周经理"));
        assertTrue(texts(root(preview)).contains("货源发布预览"));
        preview.findViewById(R.id.btn_send).performClick();
        waitFor(preview::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        back(preview, push);
        back(push, detail);
        back(detail, main);
        waitFor(() -> rowOf(list(page(main, 0).getView()), company) < 0);
        ListView published = list(page(main, 1).getView());
        ((View) ((SmartRefreshLayout) page(main, 1).getView().findViewById(R.id.refresh)).getRefreshHeader()).performClick();
        waitFor(() -> rowOf(published, company) >= 0);
        assertTrue(texts(row(published, rowOf(published, company))).contains("30.00"));
    }

    @Test
    public void theContractsOpenBeforePublishing() throws Exception {
        addStock(0, System.currentTimeMillis());
        PushStockActivity push = editor(main());
        fixedFee(push, "12.5");
        waitFor(() -> push.findViewById(R.id.btn_action).isEnabled());
        push.findViewById(R.id.btn_action).performClick();
        PreviewActivity preview = await(PreviewActivity.class);
        waitFor(() -> texts(root(preview)).contains("周经理"));
        preview.findViewById(R.id.tv_jjf).performClick();
        WebActivity web = await(WebActivity.class);
        assertEquals("经纪费服务合同", web.getIntent().getStringExtra("title"));
        preview.findViewById(R.id.tv_bzj).performClick();
        assertEquals("保证金合同", await(WebActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void feeChecks() throws Exception {
        addStock(0, System.currentTimeMillis());
        PushStockActivity push = editor(main());
        fixedFee(push, "");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        enter("600");
        assertEquals("经纪费已大于预设值，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(push.findViewById(R.id.btn_action).isEnabled());
        ((Dialog) ShadowDialog.getLatestDialog()).dismiss();
        push.findViewById(R.id.fl_agent_fee).performClick();
        SelectRuleActivity rules = startNext(SelectRuleActivity.class);
        ListView list = rules.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 3);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        back(rules, push);
        assertTrue(push.findViewById(R.id.btn_action).isEnabled());
        push.findViewById(R.id.switchBtn).performClick();
        push.findViewById(R.id.btn_action).performClick();
        assertEquals("请选择车队长", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the freight lists under the main screen's index tab. The closed list pages by ten and
 * refreshes back to ten, and a pending entry opens its detail and carriers. Closing a published
 * entry moves it to the closed list, and sharing one reaches circle drivers. addStock copies the
 * first entry of the stocks array in db() with a unique code and a chosen state, so each test has
 * rows of its own. main() signs in, starts MainActivity and waits for the first page's list, and
 * fresh runs before and after each test and is reused by MainTipsTest.
 */
package com.telrazo.agent.index;

import static com.telrazo.agent.AgentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrazo.agent.CarrierAct;
import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.fragments.IndexFragment;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.util.FragmentController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import io.realm.Realm;

/** Freight lists with paging, an entry and its carriers, closing an entry: from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FreightListTest {

    /**
     * Appended to each code so two calls in the same nanosecond still differ. It is never reset,
     * so codes stay unique across all tests in a run.
     */
    static int seq;

    /** A fresh copy of seed entry SA1 in the stand-in, in the given state (0 pending, 1 published, 2 closed). */
    static String addStock(int state, long created, Object... more) throws Exception {
        // The copy keeps every field of the first stock except those set here. more is read as
        // name and value pairs with each value turned into JSON by Gson, so ("k", 5) sets k to 5.
        // An odd length throws at the missing value, and a non-String name fails the cast.
        JsonArray stocks = db().getAsJsonArray("stocks");
        JsonObject s = stocks.get(0).getAsJsonObject().deepCopy();
        // For nanoTime 42 and seq 0 the code is T420, used both as stockagentcode and as
        // stockcode.
        String code = "T" + System.nanoTime() + (seq++);
        s.addProperty("stockagentcode", code);
        s.addProperty("stockcode", code);
        s.addProperty("state", state);
        s.addProperty("createdate", created);
        s.addProperty("companyname", "测试公司" + code);
        for (int i = 0; i < more.length; i += 2) s.add((String) more[i], new Gson().toJsonTree(more[i + 1]));
        stocks.add(s);
        return code;
    }

    static PublishFragment page(MainActivity main, int type) {
        // Looks through IndexFragment's child fragments for the PublishFragment whose type
        // argument matches. In these tests page 0 holds pending entries and page 1 published ones.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof IndexFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (c instanceof PublishFragment && c.getArguments().getInt("type") == type) return (PublishFragment) c;
        throw new AssertionError("no page " + type);
    }

    static ListView list(View root) {
        return root.findViewById(R.id.listview);
    }

    /**
     * Returns -1 when no row shows the company, which the close test waits for.
     */
    static int rowOf(ListView list, String company) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (texts(row(list, i)).contains(company)) return i;
        return -1;
    }

    static View row(ListView list, int i) {
        // A null convertView gives a new row view each call, including rows out of sight.
        return list.getAdapter().getView(i, null, list);
    }

    static MainActivity main() {
        signIn(MAIN_PHONE);
        // signIn returns at once when an earlier test left a model behind: wait for the main screen to start.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = startNext(MainActivity.class);
        // Waits for page 0's view and a non-empty list, so callers can read rows at once.
        waitFor(() -> page(main, 0).getView() != null && list(page(main, 0).getView()).getAdapter().getCount() > 0);
        return main;
    }

    @Before
    @After
    public void freshController() {
        fresh();
    }

    /** Drops what a test leaves in statics: the tab controller and the signed-in model (so a later signIn waits for its own). */
    public static void fresh() {
        // Deleting the AgentModel rows needs a Realm write transaction. The in-memory model is
        // cleared too, since the stored rows and the held object are separate.
        FragmentController.onDestroy();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(AgentModel.class);
        realm.commitTransaction();
        AppContext.getContext().setModel(null);
    }

    @Test
    public void closedListPagesByTenAndRefreshes() throws Exception {
        // Eleven closed entries with createdate 1 to 11 are one more than a page, so the first
        // page must hold exactly ten and loading more must add at least one.
        for (int i = 0; i < 11; i++) addStock(2, i + 1);
        MainActivity main = main();
        page(main, 1).getView().findViewById(R.id.tv_closed).performClick();
        ClosedPublishActivity closed = startNext(ClosedPublishActivity.class);
        View root = closed.getWindow().getDecorView();
        waitFor(() -> list(root) != null && list(root).getAdapter().getCount() > 0);
        assertEquals(10, list(root).getAdapter().getCount());
        assertTrue(texts(root).contains("已删除货源"));
        SmartRefreshLayout refresh = root.findViewById(R.id.refresh);
        ((View) refresh.getRefreshFooter()).performClick();
        waitFor(() -> list(root).getAdapter().getCount() > 10);
        waitFor(() -> !refresh.isLoading());
        assertEquals(View.GONE, ((View) refresh.getRefreshFooter()).getVisibility());
        ((View) refresh.getRefreshHeader()).performClick();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(10, list(root).getAdapter().getCount());
    }

    @Test
    public void anEntryShowsItsDetailAndCarriers() throws Exception {
        addStock(0, System.currentTimeMillis());
        MainActivity main = main();
        ListView pending = list(page(main, 0).getView());
        pending.performItemClick(row(pending, 0), 0, 0);
        StockDetailActivity detail = startNext(StockDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // The test treats both carrier controls being enabled as the detail having loaded.
        waitFor(() -> root.findViewById(R.id.tv_carrier).isEnabled() && root.findViewById(R.id.fl_carrier).isEnabled());
        String shown = texts(root);
        assertTrue(shown, shown.contains("货源详情") && shown.contains("周经理    13600000001") && shown.contains("调 度 费: 20.00"));
        assertTrue(shown.contains("济南安达供应链有限公司") && shown.contains("发布货源"));
        root.findViewById(R.id.fl_carrier).performClick();
        CarrierAct carriers = startNext(CarrierAct.class);
        waitFor(() -> texts(carriers.getWindow().getDecorView()).contains("天津海顺物流有限公司"));
        assertTrue(texts(carriers.getWindow().getDecorView()).contains("济南安达供应链有限公司（默认）"));
    }

    @Test
    public void closingAPublishedEntryMovesItToTheClosedList() throws Exception {
        addStock(1, System.currentTimeMillis());
        MainActivity main = main();
        ListView published = list(page(main, 1).getView());
        waitFor(() -> published.getAdapter().getCount() > 0);
        // The company is read from the row's first line, so the entry can be found again after the
        // rows shift.
        String company = texts(row(published, 0)).split("\n")[0];
        row(published, 0).findViewById(R.id.tv_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定关闭该货源吗？"));
        confirm.findViewById(R.id.tv_ok).performClick();
        // rowOf returns -1 once the closed entry leaves the published list.
        waitFor(() -> rowOf(published, company) < 0);
        page(main, 1).getView().findViewById(R.id.tv_closed).performClick();
        View closed = startNext(ClosedPublishActivity.class).getWindow().getDecorView();
        // list(closed) can be null before the screen lays out, hence the null check.
        waitFor(() -> list(closed) != null && rowOf(list(closed), company) >= 0);
    }

    @Test
    public void aPublishedEntryIsSharedWithCircleDrivers() throws Exception {
        addStock(1, System.currentTimeMillis());
        ListView published = list(page(main(), 1).getView());
        waitFor(() -> published.getAdapter().getCount() > 0);
        row(published, 0).findViewById(R.id.tv_share).performClick();
        ShareSelectActivity share = startNext(ShareSelectActivity.class);
        View root = share.getWindow().getDecorView();
        waitFor(() -> list(root).getAdapter().getCount() > 0);
        assertTrue(texts(root).contains("选择司机"));
        share.findViewById(R.id.ll_check).performClick();
        // After ll_check the summary must count 0 groups and 2 drivers, and sending must report
        // the same 2 drivers in the toast.
        assertTrue(texts(root), texts(root).contains("已选择0组2人"));
        share.findViewById(R.id.tv_action).performClick();
        waitFor(share::isFinishing);
        assertEquals("已分享给2位司机", ShadowToast.getTextOfLatestToast());
    }
}

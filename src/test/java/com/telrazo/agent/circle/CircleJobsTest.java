/*
 * Exercises the circle tab of the main screen: removing and re-inviting a friend driver, a long
 * press racing a delete, creating and editing a driver group, and adding and deleting entries in
 * my drivers. openCircleTab signs in, starts MainActivity and taps the tab before each test.
 * Helpers then find rows through the list adapter, wait for toasts or text, confirm the latest
 * dialog with ok, and open screens from the add popup with fromPopup. Most helpers are public
 * static and poll with waitFor, so answers that arrive on other threads are awaited rather than
 * assumed.
 */
package com.telrazo.agent.circle;

import static com.telrazo.agent.AgentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.fragments.CircleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The circle tab: friend drivers, search and invite, groups, my drivers. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    /**
     * Set in openCircleTab before every test.
     */
    private MainActivity main;

    @Before
    public void openCircleTab() {
        signIn(MAIN_PHONE);
        main = startNext(MainActivity.class);
        // Tapping the tab's radio button is what puts CircleFragment among the fragments that
        // circle() searches.
        main.findViewById(R.id.rb_menu_cirle).performClick();
    }

    private View circle() {
        // Returns the fragment's root view, and throws if the tab was never opened.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CircleFragment) return f.getView();
        throw new AssertionError("no circle tab");
    }

    public static void toast(String text) {
        // Matches only the latest toast, so an earlier toast with the same text stops counting
        // once a newer one replaces it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void showing(Activity a, String text) {
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
    }

    /** Waits until a row of the list's adapter shows the text; returns its position. */
    public static int row(ListView list, String text) {
        // The loop below has no bound because listed has just seen the text in some row. It can
        // only run past the end if the adapter changed in between.
        waitFor(() -> listed(list, text));
        for (int i = 0; ; i++)
            if (texts(rowView(list, i)).contains(text)) return i;
    }

    public static boolean listed(ListView list, String text) {
        // A null adapter counts as not listed, so this can be polled before the list is filled.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (texts(rowView(list, i)).contains(text)) return true;
        return false;
    }

    /** The row as the adapter draws it, also when it is scrolled out of sight. */
    public static View rowView(ListView list, int i) {
        // Passing null as convertView asks the adapter for a new view rather than one the list has
        // laid out, so off-screen rows can be read too.
        return list.getAdapter().getView(i, null, list);
    }

    public static void longPress(ListView list, String text) {
        int i = row(list, text);
        // Invokes the long-click listener directly with the new row view, passing the row index as
        // both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, i), i, i);
    }

    public static void tap(ListView list, String text) {
        int i = row(list, text);
        // performItemClick runs the list's item click listener with the row index as both position
        // and id.
        list.performItemClick(rowView(list, i), i, i);
    }

    /** Starts the screen the app starts once an answer has arrived. */
    public static <T extends Activity> T later(Class<T> type) {
        // Peeking leaves the intent queued for startNext to take.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(type);
    }

    /** Types into the latest dialog's field (if any) and taps its OK. */
    public static void ok(String input) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // A null input leaves the field alone, for confirm dialogs that have no et_input.
        if (input != null) ((EditText) d.findViewById(R.id.et_input)).setText(input);
        d.findViewById(R.id.tv_ok).performClick();
    }

    /** Remove a friend by long press, find him again by keyword and invite him back. */
    @Test
    public void removeAFriendThenFindAndInviteHimAgain() {
        ListView list = circle().findViewById(R.id.listview);
        // Waits for the circle list to load before the long press.
        row(list, "鲁A12345");
        longPress(list, "刘师傅");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要删除 刘师傅 吗?"));
        ok(null);
        toast("删除成功");
        assertFalse(listed(list, "刘师傅"));

        // Search is tapped first with an empty keyword to check the warning, then with a plate
        // prefix.
        SearchDriverActivity search = fromPopup(R.id.tv_add_driver, SearchDriverActivity.class);
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_keyword)).setText("冀B");
        search.findViewById(R.id.tv_search).performClick();
        tap(search.findViewById(R.id.listview), "刘师傅");
        DriverDetailActivity detail = startNext(DriverDetailActivity.class);
        showing(detail, "8600公里");
        assertEquals("添加好友", text(detail, R.id.tv_action));
        detail.findViewById(R.id.tv_action).performClick();
        assertEquals("我是经纪人王建国", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).getHint().toString());
        ok(null);
        toast("已添加到车友圈");
        // A successful invite closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    /** A long press on another driver while a delete is on its way leaves that driver listed. */
    @Test
    public void aLongPressBeforeTheDeleteAnswersKeepsThatDriver() throws Exception {
        ListView list = circle().findViewById(R.id.listview);
        row(list, "鲁A12345");
        // The finally adds D2 back to the circle array of db() whatever the assertions do, so
        // tests run later start from the same circle.
        try {
            longPress(list, "刘师傅");
            ok(null);
            // This second long press comes before the first delete has answered.
            longPress(list, "张师傅");
            // Waits for either driver to drop out, then requires that only the confirmed one did.
            waitFor(() -> !listed(list, "刘师傅") || !listed(list, "张师傅"));
            assertTrue(listed(list, "张师傅"));
            assertFalse(listed(list, "刘师傅"));
        } finally {
            db().getAsJsonArray("circle").add("D2");
        }
    }

    /** New group (name checks, picker), rename, add and remove members, delete the group. */
    @Test
    public void driverGroups() {
        circle().findViewById(R.id.tv_driver_group).performClick();
        DriverGroupActivity groups = startNext(DriverGroupActivity.class);
        groups.findViewById(R.id.iv_base_add).performClick();
        // ok takes the latest dialog each time, so the second try is meant for the same naming
        // dialog unless another one has been shown.
        ok("");
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        ok("长途组");
        pick(groups, "张师傅");
        toast("创建成功");
        ListView list = groups.findViewById(R.id.listview);
        tap(list, "长途组");
        GroupDriversActivity group = startNext(GroupDriversActivity.class);
        ListView members = group.findViewById(R.id.listview);
        // Removing the only member must be refused with a toast.
        longPress(members, "张师傅");
        ok(null);
        assertEquals("至少需要有一名司机", ShadowToast.getTextOfLatestToast());
        group.findViewById(R.id.tv_base_right).performClick();
        // Renaming to the group's current name counts as a duplicate.
        ok("长途组");
        assertEquals("组名重复，请更换一个", ShadowToast.getTextOfLatestToast());
        ok("干线组");
        toast("修改成功");
        assertEquals("干线组", text(group, R.id.tv_base_title));
        group.findViewById(R.id.tv_add_action).performClick();
        pick(group, "刘师傅");
        toast("添加成功");
        row(members, "刘师傅");
        longPress(members, "张师傅");
        ok(null);
        toast("移除成功");
        waitFor(() -> !listed(members, "张师傅"));

        // Robolectric does not resume the screen below when one finishes, so onResume is called by
        // hand. The test expects the list to show the renamed group afterwards.
        group.finish();
        new android.app.Instrumentation().callActivityOnResume(groups);
        ListView l = list;
        row(l, "干线组");
        longPress(l, "干线组");
        ok(null);
        toast("删除成功");
        waitFor(() -> !listed(l, "干线组"));
    }

    /** Ticks the named driver in the picker the screen started, confirms, and hands the result back. */
    static void pick(Activity from, String name) {
        // The picker is the activity the caller started last.
        SelectDriverActivity picker = startNext(SelectDriverActivity.class);
        tap(picker.findViewById(R.id.listview), name);
        picker.findViewById(R.id.tv_action).performClick();
        // Robolectric does not deliver the picker's result by itself, so it is handed back with
        // request code 1000, which the caller is expected to have used.
        shadowOf(from).callOnActivityResult(1000, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** My drivers: search (keyword check), add one, see it listed, delete it by long press. */
    @Test
    public void myDrivers() {
        // The list must already show a seed driver before anything is added.
        MyDriversActivity mine = fromPopup(R.id.tv_my_drivers, MyDriversActivity.class);
        row(mine.findViewById(R.id.listview), "张师傅");
        mine.findViewById(R.id.iv_base_add).performClick();
        AddDriverActivity add = startNext(AddDriverActivity.class);
        add.findViewById(R.id.tv_search).performClick();
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_keyword)).setText("师傅");
        add.findViewById(R.id.tv_search).performClick();
        ListView found = add.findViewById(R.id.listview);
        // A driver who is already one of mine shows as added in the search results.
        assertEquals("已添加", text(rowView(found, row(found, "张师傅")), R.id.tv_add));
        // The add button inside the row adds the driver, not a tap on the row itself.
        rowView(found, row(found, "赵师傅")).findViewById(R.id.tv_add).performClick();
        toast("添加成功");
        assertEquals("已添加", text(rowView(found, row(found, "赵师傅")), R.id.tv_add));
        add.finish();
        // The list screen is opened again from the popup rather than resumed, so it loads afresh
        // and shows the new driver.
        mine = fromPopup(R.id.tv_my_drivers, MyDriversActivity.class);
        ListView list = mine.findViewById(R.id.listview);
        longPress(list, "赵师傅");
        ok(null);
        toast("删除成功");
        assertFalse(listed(list, "赵师傅"));
    }

    public static String text(Object in, int id) {
        // Accepts an Activity or a View as the place to search; any other type fails the View
        // cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((android.widget.TextView) v).getText().toString();
    }

    private <T extends Activity> T fromPopup(int id, Class<T> type) {
        // Opens the popup behind the tab's add button. The latest popup window is the one just
        // shown, and an item in its content is tapped.
        circle().findViewById(R.id.tv_add).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        return startNext(type);
    }
}

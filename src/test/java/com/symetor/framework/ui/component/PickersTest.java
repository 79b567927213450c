/*
 * Robolectric UI tests for several pickers: the calendar (CcbCalendar with CalendarActivity), the
 * area picker (AreaSelector with AreaSelectorActivity), the city list popup, the single-choice
 * popup and WheelView, plus ChineseUtils.getHeadChar for pinyin initials. CcbCalendar is a shared
 * singleton. setUp resets each field the tests change, defaults it to 1 May 2024 and routes
 * single-day reports into picked. Tests build pages through Robolectric and idle the main looper
 * so posted work runs. They drive the pages with the Ui helpers click, find, touch and tap, then
 * compare what the listeners reported.
 */
package com.symetor.framework.ui.component;

import static android.os.Looper.getMainLooper;
import static com.symetor.framework.Ui.click;
import static com.symetor.framework.Ui.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.common.ui.calendar.wheel.OnWheelScrollListener;
import com.symetor.common.ui.calendar.wheel.WheelAdapter;
import com.symetor.common.ui.calendar.wheel.WheelView;
import com.symetor.common.util.ChineseUtils;
import com.symetor.framework.Ui;
import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.ui.component.area.Area;
import com.symetor.framework.ui.component.area.AreaLoader;
import com.symetor.framework.ui.component.area.AreaSelector;
import com.symetor.framework.ui.component.area.AreaSelectorActivity;
import com.symetor.framework.ui.component.area.City;
import com.symetor.framework.ui.component.area.Province;
import com.symetor.framework.ui.component.calendar.CalendarActivity;
import com.symetor.framework.ui.component.calendar.CcbCalendar;
import com.symetor.framework.ui.widget.CcbCityListPopSelector;
import com.symetor.framework.ui.widget.CcbSearchView;
import com.symetor.framework.ui.widget.ccbsinglechoicelslector.CcbSingleChoiceListPopwindowSelector;
import com.symetor.framework.ui.widget.ccbsinglechoicelslector.ChoiceType;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** U6, U7, U12, U13, U24: the calendar, the area picker, the city list, the choice list and the wheel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickersTest {
    /**
     * Singleton configured by the tests before CalendarActivity is opened; the page shows and
     * reports according to these fields.
     */
    private final CcbCalendar calendar = CcbCalendar.getInstance();
    /**
     * Days reported by the single-day listener set in setUp.
     */
    private final List<String> picked = new ArrayList<>();
    /**
     * Started activity that launches the area picker and anchors the popups.
     */
    private Activity host;

    @Before
    public void setUp() {
        Ui.closePages();
        // a phone's window is in touch mode, where the calendar opens on its month
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Built and set up before any picker is shown, because AreaSelector.start and the popups
        // take it as their host.
        host = Robolectric.buildActivity(CcbActivity.class).setup().get();
        // As the tests use it, type 1 picks one day, 2 a range and 0 several days confirmed
        // together.
        calendar.type = 1;
        calendar.selected.clear();
        // The default value picks the month shown: May 2024, which the day taps below refer to.
        calendar.defaultValues = new ArrayList<>(Collections.singletonList("2024/05/01"));
        calendar.section = null;
        calendar.excluder = null;
        calendar.confirmRequired = false;
        // The cast chooses the single-day listener interface for the method reference.
        calendar.listener = (CcbCalendar.SingleCalendarListener) picked::add;
    }

    private CalendarActivity openCalendar() {
        // setup runs the activity through create, start and resume, so the calendar reads the
        // singleton as configured.
        CalendarActivity page = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Idling runs work posted during setup, so the month grid is filled before the test looks
        // for days.
        shadowOf(getMainLooper()).idle();
        return page;
    }

    private static View screen(Activity page) {
        return page.getWindow().getDecorView();
    }

    @Test
    public void calendarReportsTheDayTapped() {
        CalendarActivity page = openCalendar();
        assertEquals("选择日期", ((TextView) page.findViewById(R.id._title_)).getText().toString());
        // click finds the view showing 15 and clicks it; in single-day mode one tap reports the
        // day and closes the page.
        click(screen(page), "15");
        assertEquals(Collections.singletonList("2024/05/15"), picked);
        assertTrue(page.isFinishing());
    }

    @Test
    public void calendarMonthStartsInTheColumnOfItsFirstWeekday() {
        CalendarActivity page = openCalendar();
        // 1 May 2024 is a Wednesday: three blank cells, and the month name above the fourth column
        TextView label = find(screen(page), "五月");
        // The month name sits in the weekday bar, and its index there is the column of the first
        // day.
        View bar = (View) label.getParent();
        assertEquals(3, ((android.view.ViewGroup) bar).indexOfChild(label));
        android.widget.GridView grid = page.findViewById(R.id._month_);
        // The adapter holds 31 days plus 3 leading blanks, 34 cells in all.
        assertEquals(31 + 3, grid.getAdapter().getCount());
        // Index 2 is the last of the three blanks, which is INVISIBLE so it keeps its space in the
        // grid.
        assertEquals(View.INVISIBLE, grid.getChildAt(2).getVisibility());
    }

    @Test
    public void calendarRangeReportsItsEndsInOrderAndRestartsOnAnEarlierEnd() {
        calendar.type = 2;
        List<String> range = new ArrayList<>();
        // The cast chooses the two-argument range listener.
        calendar.listener = (CcbCalendar.SectionCalendarListener) (from, to) -> range.add(from + "-" + to);
        CalendarActivity page = openCalendar();
        assertEquals("选择时段", ((TextView) page.findViewById(R.id._title_)).getText().toString());
        click(screen(page), "20");
        // Tapping 20 then 10 makes the earlier day restart the range at 10 instead of reporting 20
        // to 10, so nothing is reported yet.
        click(screen(page), "10");
        assertTrue(range.isEmpty());
        assertEquals("2024/05/10", ((TextView) page.findViewById(R.id._dateFrom_)).getText().toString());
        click(screen(page), "25");
        // Tapping 25 completes the range from 10 to 25, reported once with the earlier end first.
        assertEquals(Collections.singletonList("2024/05/10-2024/05/25"), range);
    }

    @Test
    public void calendarKeepsDaysOutsideTheSectionFromBeingPicked() throws Exception {
        // Section starting at 10 May, so days before it must not be selectable.
        calendar.section = new CcbCalendar.Section(new java.text.SimpleDateFormat("yyyy/MM/dd").parse("2024/05/10"), null);
        CalendarActivity page = openCalendar();
        View cell = find(screen(page), "9");
        while (!(cell.getParent() instanceof android.widget.GridView)) cell = (View) cell.getParent();
        // The label is walked up to the GridView's child, the cell that would hold the click
        // listener, and day 9 must have none.
        assertFalse(cell.hasOnClickListeners());
        click(screen(page), "12");
        // A day inside the section is still reported normally.
        assertEquals(Collections.singletonList("2024/05/12"), picked);
    }

    @Test
    public void calendarMultipleChoiceReportsTheSortedDaysOnConfirm() {
        calendar.type = 0;
        List<List<String>> days = new ArrayList<>();
        calendar.listener = (CcbCalendar.MultipleCalendarListener) days::add;
        CalendarActivity page = openCalendar();
        click(screen(page), "18");
        // Days are tapped out of order, 18 then 3, and nothing is reported until confirm.
        click(screen(page), "3");
        page.findViewById(R.id._confirm_).performClick();
        // Idling lets any work the confirm posts run before the result is read.
        shadowOf(getMainLooper()).idle();
        // The report comes once, on confirm, with the days sorted ascending.
        assertEquals(Collections.singletonList(Arrays.asList("2024/05/03", "2024/05/18")), days);
    }

    /**
     * Loader stub that ignores the parent and reports the given areas at once, with no error.
     */
    static AreaLoader loader(Area... areas) {
        return (parent, listener) -> listener.onExecuted(Arrays.asList(areas), null);
    }

    @Test
    public void areaPickerDrillsFromProvinceToCity() {
        List<Area> chosen = new ArrayList<>();
        new AreaSelector(loader(new Province("广东", "440000"), new Province("北京", "110000"), new Province("安徽", "340000")),
                loader(new City("广州", "440100"), new City("深圳", "440300"))).start(host, chosen::add);
        // AreaSelector.start launches the page through the host. The shadow returns that intent,
        // so Robolectric can build the same activity from it.
        AreaSelectorActivity page = Robolectric.buildActivity(AreaSelectorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        click(screen(page), "广东");
        // Tapping a province drills down to its cities, and the title changes to the city level.
        assertEquals("城市", ((TextView) page.findViewById(R.id._title_)).getText().toString());
        // Back from the city level returns to the provinces instead of closing the page.
        page.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals("省份", ((TextView) page.findViewById(R.id._title_)).getText().toString());
        click(screen(page), "广东");
        click(screen(page), "深圳");
        // The first report is the city, so the province taps only drilled down and reported
        // nothing.
        assertEquals("深圳", chosen.get(0).getName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void areaPickerGroupsByPinyinInitialInLetterOrder() {
        new AreaSelector(loader(new Province("广东", "440000"), new Province("北京", "110000"), new Province("安徽", "340000"), new Province("湖北", "420000")))
                .start(host, a -> { });
        AreaSelectorActivity page = Robolectric.buildActivity(AreaSelectorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        android.widget.ExpandableListView list = page.findViewById(R.id._area_list_);
        List<Object> groups = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            groups.add(list.getExpandableListAdapter().getGroup(i));
        }
        // Provinces are grouped under their pinyin initial (安徽 A, 北京 B, 广东 G, 湖北 H) and listed in
        // letter order, although given as G, B, A, H.
        assertEquals(Arrays.asList("A", "B", "G", "H"), groups);
    }

    @Test
    public void areaPickerLoadsAgainOnResumeAfterAFailedLoad() {
        // An array, so the lambda can count calls; the first load fails and later loads succeed.
        int[] calls = {0};
        AreaLoader offlineFirst = (parent, listener) -> {
            if (calls[0]++ == 0) {
                listener.onExecuted(null, new java.io.IOException("offline"));
            } else {
                listener.onExecuted(Collections.singletonList(new Province("广东", "440000")), null);
            }
        };
        new AreaSelector(offlineFirst).start(host, a -> { });
        ActivityController<AreaSelectorActivity> page = Robolectric.buildActivity(AreaSelectorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        // After the failed load no province is shown.
        assertNull(find(screen(page.get()), "广东"));
        // Pausing and resuming the page makes it load again, and the second call succeeds.
        page.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(find(screen(page.get()), "广东") != null);
    }

    @Test
    public void pinyinInitialsFollowTheGb2312Order() {
        // Each character gives its pinyin initial in capitals: 安徽 AH, 北京 BJ, 广东 GD, 成都 CD, 浙江 ZJ.
        assertEquals("AHBJGDCDZJ", ChineseUtils.getHeadChar("安徽北京广东成都浙江"));
        // Characters that are not Chinese pass through unchanged.
        assertEquals("x1", ChineseUtils.getHeadChar("x1"));
    }

    private CcbCityListPopSelector<String> cityList(List<String> reported) {
        // Two groups by default: B holding 北京, and G holding 广州 and 贵阳.
        return cityList(reported, Arrays.asList(Collections.singletonList("北京"), Arrays.asList("广州", "贵阳")), Arrays.asList("B", "G"));
    }

    private CcbCityListPopSelector<String> cityList(List<String> reported, List<List<String>> content, List<String> titles) {
        // content holds one list of names per group, matched by index to titles.
        CcbCityListPopSelector<String> selector = new CcbCityListPopSelector<>(host, "选择城市", true, content, titles);
        selector.setPopSelectListener(new CcbCityListPopSelector.OnPopSelectListener() {
            @Override
            public void OnItemClick(int group, int item, String name, Object extra) {
                // Records group index, item index and name, for example "1/0 广州".
                reported.add(group + "/" + item + " " + name);
            }
        });
        selector.show();
        // Idling lets the dialog finish showing before the test finds views in it.
        shadowOf(getMainLooper()).idle();
        return selector;
    }

    /**
     * Sends a down and an up at the same point, 10 ms apart, straight to the row so it handles
     * them as a tap.
     */
    static void touchRow(TextView row) {
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 2000, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 2000, 0));
    }

    @Test
    public void cityListReportsTheCityTouchedWithItsPlaceInTheFullList() {
        List<String> reported = new ArrayList<>();
        cityList(reported);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("选择城市", ((TextView) root.findViewById(R.id.ctv_title)).getText().toString());
        // 广州 is item 0 of group 1 in the full list.
        touchRow(find(root, "广州"));
        ((CcbSearchView) root.findViewById(R.id.sv_search)).getEditText().setText("贵");
        // After typing and idling, the filter leaves only 贵阳, so 广州 can no longer be found.
        shadowOf(getMainLooper()).idle();
        assertNull(find(root, "广州"));
        touchRow(find(root, "贵阳"));
        // 贵阳 is reported as 1/1, its place in the full list, not its place in the filtered list.
        assertEquals(Arrays.asList("1/0 广州", "1/1 贵阳"), reported);
    }

    @Test
    public void cityListKeepsPlacesPastAnEmptyGroupAndAnEmptyName() {
        List<String> reported = new ArrayList<>();
        // The empty name before 包头 still takes a place, so 包头 is reported as item 1.
        cityList(reported, Collections.singletonList(Arrays.asList("", "包头")), Collections.singletonList("B"));
        touchRow(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "包头"));
        // The empty group C between B and G still counts, so 广州 is reported in group 2.
        cityList(reported, Arrays.asList(Collections.singletonList("北京"), Collections.<String>emptyList(),
                Collections.singletonList("广州")), Arrays.asList("B", "C", "G"));
        touchRow(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广州"));
        assertEquals(Arrays.asList("0/1 包头", "2/0 广州"), reported);
    }

    @Test
    public void cityListSearchWithoutMatchShowsTheNoResultPanel() {
        cityList(new ArrayList<>());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CcbSearchView) root.findViewById(R.id.sv_search)).getEditText().setText("上海");
        // A filter with no match shows the no-result panel and hides the content.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_no_result).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_content).getVisibility());
    }

    @Test
    public void choiceListKeepsOneChoicePerGroupAndReportsThemOnTheTitleButton() {
        List<List<ChoiceType>> reported = new ArrayList<>();
        choiceList(reported, new ChoiceType("期限", "一年", 1),
                new ChoiceType("币种", "人民币", 0), new ChoiceType("期限", "三年", 1), new ChoiceType("币种", "美元", 0));
        // The selector shows itself as a popup window, which the application shadow hands back for
        // its views.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content.findViewById(R.id.header_listview);
        // sorted by group: 人民币, 美元, 一年, 三年
        pick(list, 0, 1, 3);
        // Picks 人民币, then 美元, which replaces it in the same group, then 三年. The title button then
        // reports 美元 and 三年.
        content.findViewById(R.id.pop_list_title).performClick();
        // contents sorts the texts, so the check does not depend on the report's order.
        assertEquals(Arrays.asList("三年", "美元"), contents(reported.get(0)));
    }

    /** Shows a choice list of these items whose title button reports into reported. */
    private CcbSingleChoiceListPopwindowSelector choiceList(List<List<ChoiceType>> reported, ChoiceType... items) {
        CcbSingleChoiceListPopwindowSelector selector = new CcbSingleChoiceListPopwindowSelector(host);
        selector.setDatas(Arrays.asList(items));
        // Copying each report keeps it as it was at that click.
        selector.setTitleBtnOnClickListener(list -> reported.add(new ArrayList<>(list)));
        // show anchors the popup to the host's decor view.
        selector.show(host.getWindow().getDecorView());
        return selector;
    }

    private static void pick(ListView list, int... positions) {
        for (int position : positions) {
            // getView builds the row passed to performItemClick, and the position doubles as the
            // id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
    }

    private static List<String> contents(List<ChoiceType> choices) {
        List<String> texts = new ArrayList<>();
        for (ChoiceType c : choices) texts.add(c.getContent());
        Collections.sort(texts);
        return texts;
    }

    @Test
    public void choiceListClosedWithoutConfirmingGoesBackToTheConfirmedChoice() {
        List<List<ChoiceType>> reported = new ArrayList<>();
        CcbSingleChoiceListPopwindowSelector selector = choiceList(reported, new ChoiceType("期限", "一年", 1),
                new ChoiceType("币种", "人民币", 0), new ChoiceType("期限", "三年", 1), new ChoiceType("币种", "美元", 0));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content.findViewById(R.id.header_listview);
        // sorted by group: 人民币, 美元, 一年, 三年
        pick(list, 1);
        // 美元 is picked and confirmed with the title button, making the first report.
        content.findViewById(R.id.pop_list_title).performClick();
        selector.show(host.getWindow().getDecorView());
        // Picks 人民币 and 一年 after reopening, without confirming them.
        pick(list, 0, 2);
        // Closing without the title button drops these unconfirmed picks.
        content.findViewById(R.id.pop_list_close).performClick();
        selector.show(host.getWindow().getDecorView());
        // Confirming again reports only 美元, the last confirmed choice.
        content.findViewById(R.id.pop_list_title).performClick();
        assertEquals(Collections.singletonList("美元"), contents(reported.get(1)));
    }

    @Test
    public void choiceListForgetsChoicesWhenItsDataIsReplaced() {
        List<List<ChoiceType>> reported = new ArrayList<>();
        CcbSingleChoiceListPopwindowSelector selector = choiceList(reported, new ChoiceType("期限", "一年", 1),
                new ChoiceType("期限", "三年", 1));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pick(content.findViewById(R.id.header_listview), 1);
        // Replacing the data drops the pick made on the old list, so the next confirm reports an
        // empty list.
        selector.setDatas(Collections.singletonList(new ChoiceType("期限", "五年", 1)));
        content.findViewById(R.id.pop_list_title).performClick();
        assertTrue(reported.get(0).isEmpty());
    }

    @Test
    public void wheelTurnsByDragAndReportsChangesAndTaps() {
        WheelView wheel = new WheelView(host);
        wheel.setAdapter(new WheelAdapter() {
            // Five items, indexes 0 to 4.
            final String[] months = {"一月", "二月", "三月", "四月", "五月"};
            public int getItemsCount() { return months.length; }
            public String getItem(int index) { return months[index]; }
            // The longest item is two characters.
            public int getMaximumLength() { return 2; }
        });
        List<String> events = new ArrayList<>();
        wheel.addChangingListener((w, from, to) -> events.add(from + ">" + to));
        wheel.addClickingListener((w, index) -> events.add("tap " + index));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) { events.add("start"); }
            public void onScrollingFinished(WheelView w) { events.add("end"); }
        });
        // Lays out and draws the wheel at 200 by 500 px, so the touches below have a size to work
        // on.
        Ui.draw(wheel, 200, 500);
        Ui.touch(wheel, MotionEvent.ACTION_DOWN, 100, 400);
        // items are 36 px high: a drag of 80 px up turns two items, a tap one item below the middle picks the next
        Ui.touch(wheel, MotionEvent.ACTION_MOVE, 100, 320);
        // Releasing ends the drag. 80 px at 36 px per item turns two whole items, reported as 0>2,
        // then the scroll ends.
        Ui.touch(wheel, MotionEvent.ACTION_UP, 100, 320);
        // 250 is the middle of the 500 px wheel, so 36 px below it is item 3 while 2 is current.
        // The tap reports 3 without changing the current item.
        Ui.tap(wheel, 100, 250 + 36);
        // 9 is past the last index, 4; the wheel ends on item 4, reported as 2>4.
        wheel.setCurrentItem(9);
        // The scroll listener fires once around the drag, and the tap adds no change event of its
        // own.
        assertEquals(Arrays.asList("start", "0>2", "end", "tap 3", "2>4"), events);
    }
}

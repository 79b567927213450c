/*
 * Runs the framework's widgets, pages, stores and device helpers inside Robolectric, one test per
 * group of jobs, and prints each result as "job: value" through show instead of asserting it.
 * Before every test, openHost builds one CcbActivity as host, and views, dialogs and pop-ups are
 * built on it or anchored to its decor view. The tests drive widgets through the static Ui helpers
 * and then drain the main looper with idle, so posted work and broadcasts run before results are
 * read. Nested classes supply the module API, navigation entry, fragments, pages and database
 * helper that the tests register or launch.
 */
package com.symetor.example;

import static android.os.Looper.getMainLooper;
import static com.symetor.framework.Ui.click;
import static com.symetor.framework.Ui.draw;
import static com.symetor.framework.Ui.find;
import static com.symetor.framework.Ui.tap;
import static com.symetor.framework.Ui.touch;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.*;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.symetor.cloudauthentication.R;
import com.symetor.common.dualsim.DeviceId;
import com.symetor.common.dualsim.model.SimInfo;
import com.symetor.common.sensor.SensorGravity;
import com.symetor.common.sqlite.*;
import com.symetor.common.tool.CcbTool;
import com.symetor.common.ui.calendar.wheel.WheelAdapter;
import com.symetor.common.ui.calendar.wheel.WheelView;
import com.symetor.framework.app.*;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.cache.BeanFactory;
import com.symetor.framework.database.CcbLiteOrmDBUtils;
import com.symetor.framework.database.liteormsource.db.annotation.Unique;
import com.symetor.framework.dualsim.DualSimSubscription;
import com.symetor.framework.dualsim.PhoneShadows;
import com.symetor.framework.keyboard.CcbKeyboardLayer;
import com.symetor.framework.modular.ModularHelper;
import com.symetor.framework.modular.ModuleApi;
import com.symetor.framework.navigation.Entry;
import com.symetor.framework.navigation.NavigationManager;
import com.symetor.framework.pageConfig.Utils.PageCfgUtils;
import com.symetor.framework.security.base.*;
import com.symetor.framework.sqladdress.database.CcbSqlEmergencyManager;
import com.symetor.framework.sqladdress.tableBean.PT_ERRCODE;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.framework.ui.component.arcmenu.CcbArcMenu;
import com.symetor.framework.ui.component.arcmenu.CcbArcMenu3;
import com.symetor.framework.ui.component.area.*;
import com.symetor.framework.ui.component.calendar.CalendarActivity;
import com.symetor.framework.ui.component.calendar.CcbCalendar;
import com.symetor.framework.ui.widget.*;
import com.symetor.framework.ui.widget.CcbLineChart.*;
import com.symetor.framework.ui.widget.ccbsinglechoicelslector.CcbSingleChoiceListPopwindowSelector;
import com.symetor.framework.ui.widget.ccbsinglechoicelslector.ChoiceType;
import com.symetor.framework.util.*;
import com.symetor.framework.util.app.CcbHashMapTransUtils;
import com.symetor.keyboard.Keyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The framework's jobs run the way a host app would run them: one page of the library as host, the
 * library's classes made and called, and what each job gives printed. Run with
 * {@code mvn test -Dtest='FrameworkExample'}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkExample {
    /**
     * Robolectric application, fetched again before each test; used for system services, shadows
     * and broadcasts.
     */
    private Application app;
    /**
     * Set-up host activity: it has a window, so pop-ups can anchor to its decor view and started
     * intents can be read from its shadow.
     */
    private CcbActivity host;

    /** A module API named in the example's registry, src/test/assets/conf/framework.json: the balance of an account. */
    @ModuleApi.Expose(moduleId = "account", id = "balance")
    public static class BalanceApi implements ModuleApi {
        /**
         * The callback arrives as a wildcard and is cast to a String listener. appBase passes a
         * ResultListener<String>, so the cast holds there. A missing "account" key prints "null 余额
         * 1,000.00", because string concatenation turns null into the text null.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void onCall(Context context, Map<String, Object> parameters, ResultListener<?> callback) {
            ((ResultListener<String>) callback).onExecuted(parameters.get("account") + " 余额 1,000.00", null);
        }
    }

    /** A navigation entry named in the example's registry: the "not opened yet" page. */
    @Entry.Expose(moduleId = "common", id = "notOpened")
    public static class NotOpenedEntry implements Entry {
        /**
         * Ignores params and opens the not-opened page on the given context; appBase reaches it
         * through NavigationManager.go with the ids from the annotation above.
         */
        @Override
        public void start(Context context, Map<String, Object> params) {
            CcbNotOpenedActivity.start(context);
        }
    }

    @Before
    public void openHost() {
        // the framework's addresses point at the bank stand-in on this machine, set before they are first read
        BankSupport.start();
        // The application is fetched only after BankSupport.start and is handed to the framework's
        // context holder before any framework widget or store is made in a test.
        app = RuntimeEnvironment.getApplication();
        CcbContextUtils.getCcbContext().setApplicationContext(app);
        // Touch mode is switched on before the host is built, so its views start under
        // touch-screen focus rules.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // setup() drives create, start, resume and visible, so the decor view exists for the
        // pop-ups in the tests.
        host = Robolectric.buildActivity(CcbActivity.class).setup().get();
    }

    /**
     * Prints one line; a null value prints as "null".
     */
    static void show(String job, Object what) {
        System.out.println(job + ": " + what);
    }

    /**
     * Runs the main-looper tasks due now, so posted runnables, broadcasts and main-thread
     * callbacks happen before the next line reads state.
     */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException when the id names a view that is not a TextView, and
     * NullPointerException when no view has that id.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chartsAndDials() throws Exception {
        // Each widget is drawn at a fixed size before it is tapped, so that layout has run and tap
        // coordinates fall in known places.
        CcbLineChart chart = new CcbLineChart(host);
        CcbChartInfo info = new CcbChartInfo();
        info.setTitle("月度收入");
        info.setPaddingLeft(100);
        info.setPaddingRight(100);
        info.setPaddingTop(100);
        info.setPaddingBottom(100);
        // yMaxHeight of 100 matches the largest y label, "100"; the three points 20, 60 and 40
        // fall under it.
        info.setyMaxHeight(100);
        info.setxScaleDownLable(new ArrayList<>(Arrays.asList("一月", "二月", "三月")));
        info.setyScaleLeftLable(new ArrayList<>(Arrays.asList("50", "100")));
        chart.setCharInfo(info);
        CcbLineInfo line = new CcbLineInfo();
        line.setName("收入");
        line.setPoints(new ArrayList<>(Arrays.asList(20.0, 60.0, 40.0)));
        chart.addLine(line);
        // The lambda's parameters arrive in the order point, index, y, x, so x is printed before
        // y.
        chart.setOnTapListener((point, index, y, x) -> show("U1 line chart, point tapped", x + " = " + y));
        draw(chart, 500, 500);
        // The tap lands at (200, 220). 400 is the 500 px height minus the 100 bottom padding. 3 *
        // 60 reads as 300 px of plot height over a yMaxHeight of 100, times 60, the second point's
        // value. 100 + 100 is the left padding plus one step.
        tap(chart, 100 + 100, 400 - 3 * 60);

        CcbPieChart pie = new CcbPieChart(host);
        // A radius of 100 on a 300 px square keeps the circle inside the bitmap, centred at (150,
        // 150).
        pie.setRadius(100);
        // The weights 1 and 3, passed through setOffSet, split the circle into a quarter and three
        // quarters.
        pie.drawPie(sector(1, Color.RED, "存款"), sector(3, Color.BLUE, "理财"));
        Bitmap drawn = draw(pie, 300, 300);
        // The samples sit about 90 px right and left of the centre, inside the 100 px radius, so
        // each reads the colour of whichever sector covers that side.
        show("U2 pie chart, colour at 3 and 9 o'clock", Integer.toHexString(drawn.getPixel(240, 152)) + " / " + Integer.toHexString(drawn.getPixel(60, 150)));

        CcbArcMenu menu = new CcbArcMenu(host);
        menu.addMenuItem(new CcbArcMenu.MenuItem("1", "活期"));
        menu.addMenuItem(new CcbArcMenu.MenuItem("2", "定期"));
        menu.addMenuItem(new CcbArcMenu.MenuItem("3", "理财"));
        menu.setMenuItemClickListener(item -> show("U4 arc menu, item touched", item.getName()));
        draw(menu, 600, 600);
        // The tap point is the horizontal centre of the 600 px menu, 90 px below its top edge.
        tap(menu, 300, 90);

        CcbArcMenu3 shares = new CcbArcMenu3(host);
        shares.addMenuItem(new CcbArcMenu3.MenuItem("1", "存款", new BigDecimal("800"), 80));
        shares.addMenuItem(new CcbArcMenu3.MenuItem("2", "基金", new BigDecimal("200"), 20));
        shares.setMenuItemClickListener(item -> show("U5 proportional arc menu, item touched", item.getName() + " " + item.getAmount()));
        draw(shares, 800, 800);
        // The tap point is 200 px right of and 100 px below the centre of the 800 px menu.
        tap(shares, 400 + 200, 500);
    }

    /**
     * Builds one pie sector: its weight goes in through setOffSet, along with a fill colour and a
     * label.
     */
    static CcbPieChart.CcbPieChartModule sector(float weight, int color, String text) {
        CcbPieChart.CcbPieChartModule m = new CcbPieChart.CcbPieChartModule();
        m.setOffSet(weight);
        m.setDrawColor(color);
        m.setText(text);
        return m;
    }

    @Test
    public void pickers() throws Exception {
        // The instance returned by getInstance is configured through its public fields before the
        // calendar page is built; in this test it is the only link between the two.
        CcbCalendar calendar = CcbCalendar.getInstance();
        calendar.type = 2;
        calendar.defaultValues = new ArrayList<>(Collections.singletonList("2024/05/01"));
        // The cast selects the two-argument section listener, which receives the start and end of
        // the picked period.
        calendar.listener = (CcbCalendar.SectionCalendarListener) (from, to) -> show("U6 calendar, period picked", from + " - " + to);
        CalendarActivity page = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        idle();
        // The two taps on the days "10" and "20" are what the section listener receives as from
        // and to.
        click(page.getWindow().getDecorView(), "10");
        click(page.getWindow().getDecorView(), "20");

        // Both loaders answer at once with onExecuted(list, null) and ignore the parent, so either
        // province yields the same two cities.
        AreaLoader provinces = (parent, l) -> l.onExecuted(Arrays.asList(new Province("广东", "440000"), new Province("北京", "110000")), null);
        AreaLoader cities = (parent, l) -> l.onExecuted(Arrays.asList(new City("广州", "440100"), new City("深圳", "440300")), null);
        // start() only fires an intent. Robolectric launches nothing by itself, so the next line
        // takes that intent from the host's shadow and builds the page from it.
        new AreaSelector(provinces, cities).start(host, area -> show("U7 area picker, area chosen", area.getName()));
        AreaSelectorActivity areaPage = Robolectric.buildActivity(AreaSelectorActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        click(areaPage.getWindow().getDecorView(), "广东");
        click(areaPage.getWindow().getDecorView(), "深圳");

        // The two lists run in parallel: the group ["北京"] goes with "B" and ["广州", "贵阳"] with "G".
        // Their order must match.
        CcbCityListPopSelector<String> cityList = new CcbCityListPopSelector<>(host, "选择城市", true,
                Arrays.asList(Collections.singletonList("北京"), Arrays.asList("广州", "贵阳")), Arrays.asList("B", "G"));
        cityList.setPopSelectListener(new CcbCityListPopSelector.OnPopSelectListener() {
            @Override
            public void OnItemClick(int group, int item, String name, Object extra) {
                show("U12 city list, searched 贵 and touched", name + " (group " + group + ", item " + item + ")");
            }
        });
        cityList.show();
        // The selector shows as a dialog, so its views are reached through the latest dialog's
        // window.
        View cityRoot = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CcbSearchView) cityRoot.findViewById(R.id.sv_search)).getEditText().setText("贵");
        // Lets the filtering triggered by typing "贵" run before the list is searched for 贵阳.
        idle();
        tap(find(cityRoot, "贵阳"), 5, 1000);

        CcbSingleChoiceListPopwindowSelector choices = new CcbSingleChoiceListPopwindowSelector(host);
        // The third argument is 0 for both 币种 entries and 1 for the 期限 entry.
        choices.setDatas(Arrays.asList(new ChoiceType("币种", "人民币", 0), new ChoiceType("币种", "美元", 0), new ChoiceType("期限", "一年", 1)));
        choices.setTitleBtnOnClickListener(list -> show("U13 choice list, chosen", list.get(0).getContent()));
        choices.show(host.getWindow().getDecorView());
        // The selector shows as a PopupWindow; Robolectric records the latest one on the
        // application shadow.
        View choiceRoot = shadowOf(app).getLatestPopupWindow().getContentView();
        ListView choiceList = choiceRoot.findViewById(R.id.header_listview);
        // The row view is built through the adapter for position 1 and handed to performItemClick
        // with that same position and id.
        choiceList.performItemClick(choiceList.getAdapter().getView(1, null, choiceList), 1, 1);
        // Clicking the title fires the title-button listener, which prints the content of the
        // first entry in the list it is given.
        choiceRoot.findViewById(R.id.pop_list_title).performClick();

        WheelView wheel = new WheelView(host);
        wheel.setAdapter(new WheelAdapter() {
            final String[] terms = {"三个月", "半年", "一年", "三年"};
            public int getItemsCount() { return terms.length; }
            public String getItem(int index) { return terms[index]; }
            // getMaximumLength returns 3, the character count of the longest terms, "三个月" and "一年"
            // being shorter or equal.
            public int getMaximumLength() { return 3; }
        });
        wheel.addChangingListener((w, from, to) -> show("U24 wheel, turned to", w.getAdapter().getItem(to)));
        draw(wheel, 300, 500);
        // DOWN at y 300, MOVE to 220 and UP there make an 80 px upward drag; the listener prints
        // the term at the index the wheel changed to.
        touch(wheel, MotionEvent.ACTION_DOWN, 150, 300);
        touch(wheel, MotionEvent.ACTION_MOVE, 150, 220);
        touch(wheel, MotionEvent.ACTION_UP, 150, 220);
    }

    @Test
    public void dialogsAndPopUps() {
        // The left button only dismisses. The right button prints the content TextView's text and
        // then dismisses.
        CcbDialog.showDialog(host, "提示", "确认转账 100.00 元？", "取消", Dialog::dismiss, "确定",
                d -> { show("U8 dialog, button pressed on", text(d.getWindow().getDecorView(), R.id.tv_dlg_content)); d.dismiss(); });
        // dlg_right_tv is the right-hand "确定" button, so the second lambda runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_tv).performClick();

        CcbBottomPopWindowSelect purposes = new CcbBottomPopWindowSelect(host, "选择用途");
        // Labels and values are parallel lists: 工资 goes with A01 and 房租 with A02.
        purposes.setData(Arrays.asList("工资", "房租"), Arrays.asList("A01", "A02"));
        purposes.setOnAccountSelectListener(new CcbBottomPopWindowSelect.OnAccountSelectListener() {
            @Override
            public void onSelect(String text, Object data) {
                show("U9 bottom list, row chosen", text + " " + data);
            }
        });
        purposes.show(host.getWindow().getDecorView());
        ListView purposeList = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.content_list);
        // A null row view is passed, so the selection path must not need it; position 1 is the
        // second row.
        purposeList.performItemClick(null, 1, 1);

        CcbPopWindowSelector accounts = new CcbPopWindowSelector(host, "选择账户");
        accounts.setData(new ArrayList<>(Arrays.asList("6217****0001", "6217****0002")), new ArrayList<>(Arrays.asList("活期", "定期")));
        accounts.setOnAccountSelectListener((account, extra) -> show("U10 list selector, account chosen", account + " " + extra));
        accounts.showPopWindowSelector(host.getWindow().getDecorView());
        ListView accountList = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.showContentList);
        // Position 0 is the first account row.
        accountList.performItemClick(null, 0, 0);

        CcbPopWindowCardsSelector<CcbPopWindowCardsSelector.CardInfo> cards = new CcbPopWindowCardsSelector<>(host, "选择付款卡",
                new ArrayList<>(Arrays.asList(new CcbPopWindowCardsSelector.CardInfo(null, "工资卡", "6217 **** 0001", "储蓄卡"),
                        new CcbPopWindowCardsSelector.CardInfo(null, "信用卡", "6259 **** 0002", "信用卡"))));
        // The listener looks the card up in getData by the clicked position, so the position must
        // index that list.
        cards.setOnItemOnClickListener((parent, view, position, extra) -> show("U11 card selector, card chosen",
                cards.getData().get(position).getCardNickname() + " " + cards.getData().get(position).getCarNum()));
        cards.showPopWindow(host.getWindow().getDecorView());
        // Position 1 is the second card.
        cards.getListView().performItemClick(null, 1, 1);
    }

    @Test
    public void inputFields() {
        FrameLayout form = new FrameLayout(host);
        // The form is made the host's content, so the fields are attached to a window and
        // requestFocus can take effect.
        host.setContentView(form);
        SumEditText amount = new SumEditText(host);
        form.addView(amount, 600, 120);
        amount.setSplit(true);
        // Split display with two valid digits; the line below prints the raw text next to
        // getFilterText after "12345.678" is typed.
        amount.setValidDigit(2);
        amount.requestFocus();
        type(amount, "12345.678");
        show("U14 amount field", amount.getText() + " -> " + amount.getFilterText());

        CcbSafePasswordEditText password = new CcbSafePasswordEditText(host);
        form.addView(password);
        password.setOnReadyListener(ready -> show("U15 safe password, ready", ready));
        type(password, "8");

        // Six characters are typed, and the completion callback prints the full text once the
        // cells report themselves filled.
        CcbGridEdiText code = new CcbGridEdiText(host);
        form.addView(code, 600, 100);
        code.setInputCompleteCallback(() -> show("U16 grid code, all cells filled", code.getText()));
        type(code, "135790");
        // Draw and idle let layout and any posted callbacks run after the typing.
        draw(form, 600, 400);
        idle();

        CcbEditText pin = new CcbEditText(host);
        form.addView(pin);
        // The secure keyboard is registered with a length of 6 and the digit layer; eight digits
        // are typed, and the text and input type printed show what the field kept.
        SecurityKeyboardUtils.registerSecurityKbOnPasswordEditText(host, pin, SecurityKeyboardUtils.isUsingSecurityKeyBoard(),
                new Keyboard(), 6, CcbKeyboardLayer.DIG);
        type(pin, "12345678");
        show("X12 security keyboard, digit pad of 6 kept", pin.getText() + " (input type " + pin.getInputType() + ")");
    }

    /**
     * Each character goes through Editable.insert at the cursor, so input filters and text
     * watchers see one key at a time, as with typing. The field needs a cursor: getSelectionStart
     * returns -1 without one.
     */
    static void type(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    @Test
    public void smallWidgets() {
        CcbFrameLayout panel = new CcbFrameLayout(host);
        panel.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The skin is switched on over a white background, and the centre pixel shows the colour
        // the drawn panel ends up with.
        panel.setGeneralSkin(true);
        show("U17 skinned panel, colour", Integer.toHexString(draw(panel, 50, 50).getPixel(25, 25)));

        CcbRoundImageView avatar = new CcbRoundImageView(host);
        avatar.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap face = draw(avatar, 100, 100);
        // Comparing the centre with the corner pixel (0, 0) shows whether the red fill is clipped
        // at the corners.
        show("U18 round image, centre / corner", Integer.toHexString(face.getPixel(50, 50)) + " / " + Integer.toHexString(face.getPixel(0, 0)));

        LinearLayout form = new LinearLayout(host);
        form.setOrientation(LinearLayout.VERTICAL);
        for (String s : new String[]{"姓名", "证件号码"}) {
            CcbLabel label = new CcbLabel(host);
            label.setText(s);
            // -2 is LayoutParams.WRAP_CONTENT, so each label would otherwise take the width of its
            // own text.
            form.addView(label, new LinearLayout.LayoutParams(-2, -2));
        }
        // align runs before drawing, and both labels are measured in the same layout pass, so the
        // widths printed next can be compared.
        CcbLabel.align(form);
        draw(form, 400, 200);
        show("U19 labels aligned, widths", form.getChildAt(0).getWidth() + " = " + form.getChildAt(1).getWidth());

        CcbLabelButtonLayout phone = new CcbLabelButtonLayout(host);
        phone.setTvLeftLabelText("手机号");
        phone.setTvMiddleContentText("138****0000");
        phone.setBtnRightText("修改");
        show("U20 label row", phone.getLeftTextView().getText() + " | " + phone.getMiddleTextView().getText() + " | " + phone.getRightButton().getText());

        CcbRadioSelectButton kind = new CcbRadioSelectButton(host);
        kind.setRadioButtonTitle("个人", "企业");
        kind.setOnAccountSelectListener(status -> show("U21 toggle, side tapped", status));
        click(kind, "企业");

        ViewPager pager = new ViewPager(host);
        // The indicator builds its tabs from this adapter's page titles, so "上月" is a tab to
        // click.
        pager.setAdapter(pages("本月", "上月"));
        SimpleViewPagerIndicator tabs = new SimpleViewPagerIndicator(host);
        tabs.setViewPager(pager);
        click(tabs, "上月");
        show("U22 tab indicator, page after tapping 上月", pager.getCurrentItem());

        CcbNotOpenedActivity.start(host);
        // The page is built from the intent that start() recorded on the host's shadow.
        CcbNotOpenedActivity notOpened = Robolectric.buildActivity(CcbNotOpenedActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        show("U23 not-opened page", text(notOpened.getWindow().getDecorView(), R.id.hintText));
    }

    /**
     * Each page is a plain empty View. instantiateItem returns the view itself, which is why
     * isViewFromObject compares by identity and destroyItem can cast the object back to a View.
     */
    static PagerAdapter pages(String... titles) {
        return new PagerAdapter() {
            public int getCount() { return titles.length; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public CharSequence getPageTitle(int position) { return titles[position]; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object o) { container.removeView((View) o); }
        };
    }

    /**
     * A blank-view fragment whose loadData prints. appBase hides it before it is added and shows
     * it after commitNow, so it is visible only once its view exists.
     */
    public static class LazyFragment extends CcbHomeFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }

        @Override
        protected void loadData() {
            show("lazy fragment", "data loaded once its view exists and it is shown");
        }
    }

    /**
     * The body is set as content before the back title is added; appBase reads it back as the
     * first child of layout_container under tv_title "我的".
     */
    public static class ProfilePage extends SimpleTitleActivity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            TextView body = new TextView(this);
            body.setText("个人资料");
            setContentView(body);
            useDefaultTitleLeftBack("我的");
        }
    }

    /**
     * The fragment manager is ignored; the two plain pages give the indicator two tabs, which
     * appBase counts.
     */
    public static class BillsPage extends ViewPagerActivity {
        @Override
        protected PagerAdapter generatePagerAdapter(FragmentManager fragmentManager) {
            return pages("本月", "上月");
        }
    }

    /**
     * Adds a "金额" field and a "提交" button to the column; appBase clicks the button by its text.
     */
    public static class DemoPage extends TestActivity {
        @Override
        protected void addViews(LinearLayout column) {
            getEditText(column, "金额");
            getButton(column, "提交", v -> show("test screen, button pressed", "提交"));
        }
    }

    /**
     * Empty activity whose only role is to implement SimpleFragmentListener, so it can serve as
     * the type CardsFragment is parameterised with.
     */
    public static class CardsHost extends Activity implements SimpleFragmentListener {
    }

    /**
     * listener is read only after super.onAttach has run. The fragment is added without a
     * container, so only attachment matters.
     */
    public static class CardsFragment extends SimpleListenerFragment<CardsHost> {
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            show("listener fragment, its listener", listener.getClass().getSimpleName());
        }
    }

    /**
     * Supplies the body of the titled page; onResult prints whatever result the page passes to it.
     */
    public static class TransferFragment extends CcbFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView body = new TextView(inflater.getContext());
            body.setText("转账内容");
            return body;
        }

        @Override
        public void onResult(Object result) {
            show("titled page, result handed to the fragment", result);
        }
    }

    /**
     * Annotated bean; appBase checks that two create calls return one object.
     */
    @BeanFactory.Bean
    public static class Settings {
    }

    @Test
    public void appBase() {
        TransferFragment fragment = new TransferFragment();
        fragment.setTitle("转账");
        // The manager keeps the fragment and returns a long token, which the page receives as the
        // "fragment" extra.
        long token = CcbActivityManager.getInstance().addFragment(fragment);
        TitledActivity titled = Robolectric.buildActivity(TitledActivity.class,
                new Intent(app, TitledActivity.class).putExtra("fragment", token)).setup().get();
        idle();
        show("titled page, title", text(titled.getWindow().getDecorView(), R.id.tv_title));
        // A second host is built and finished with an empty result bundle.
        Robolectric.buildActivity(CcbActivity.class).setup().get().finish(new Bundle());

        LazyFragment lazy = new LazyFragment();
        lazy.setUserVisibleHint(false);
        // commitNow adds the fragment synchronously, so its view exists when the next line makes
        // it visible.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, lazy).commitNow();
        lazy.setUserVisibleHint(true);

        ProfilePage profile = Robolectric.buildActivity(ProfilePage.class).setup().get();
        show("simple titled page, title over its content", text(profile.getWindow().getDecorView(), R.id.tv_title)
                + " / " + ((TextView) ((ViewGroup) profile.findViewById(R.id.layout_container)).getChildAt(0)).getText());
        BillsPage bills = Robolectric.buildActivity(BillsPage.class).setup().get();
        show("pager page, tabs", ((ViewGroup) bills.findViewById(R.id.view_pager_indicator)).getChildCount());
        click(Robolectric.buildActivity(DemoPage.class).setup().get().getWindow().getDecorView(), "提交");
        CardsHost cardsHost = Robolectric.buildActivity(CardsHost.class).setup().get();
        // The fragment is added by tag only, which runs onAttach and prints its listener.
        cardsHost.getFragmentManager().beginTransaction().add(new CardsFragment(), "cards").commitNow();

        CcbContextUtils.getCcbContext().setAttribute("cstNo", "C001");
        show("app-wide state, attribute and current page", CcbContextUtils.getCcbContext().getAttribute("cstNo") + ", "
                + CcbContextUtils.getCcbContext().getCurrentActivity().getClass().getSimpleName());

        // The (Object) cast makes singletonMap infer Map<String, Object>, the type
        // BalanceApi.onCall receives.
        ModularHelper.call(app, "account", "balance", Collections.singletonMap("account", (Object) "6217****0001"), new ResultListener<String>() {
            @Override
            public void onExecuted(String result, Exception e) {
                show("module API call", result);
            }
        });
        // The ids "common" and "notOpened" match NotOpenedEntry's annotation; the resulting start
        // is read back from the host's shadow.
        NavigationManager.getInstance().go(host, "common", "notOpened");
        show("navigation entry, page started", shadowOf(host).getNextStartedActivity().getComponent().getShortClassName());
        // Compares by identity, so true means create handed back the same Settings object both
        // times.
        show("bean factory, one settings object", BeanFactory.create(Settings.class) == BeanFactory.create(Settings.class));
        // An empty anonymous subclass is enough to exercise the description setter and getter.
        com.symetor.framework.security.afterloginexecute.BaseAfterLoginTask task = new com.symetor.framework.security.afterloginexecute.BaseAfterLoginTask() {
        };
        task.setSimpleDescribe("同步收款人列表");
        show("after-login task, short description", task.getSimpleDescribe());
    }

    /**
     * Version 1 of "accounts.db". onCreate makes the ACCOUNT table when the file is first created,
     * and onUpgrade does nothing.
     */
    public static class Accounts extends CcbSQLiteOpenHelper {
        public Accounts(Context context) {
            super(context, "accounts.db", null, 1);
        }

        @Override
        public void onCreate(CcbSQLiteDatabase db) {
            db.execSQL("CREATE TABLE ACCOUNT (NO TEXT, NAME TEXT)");
        }

        @Override
        public void onUpgrade(CcbSQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static class Payee {
        @Unique
        public String ACCOUNT;
        public String NAME;
    }

    @Test
    public void dataStores() throws Exception {
        CcbSQLiteDatabase db = new Accounts(app).getWritableDatabase();
        ContentValues account = new ContentValues();
        account.put("NO", "6217000011112222");
        account.put("NAME", "张三");
        db.insert("ACCOUNT", null, account);
        // The account number is bound to the ? placeholder, and try-with-resources closes the
        // cursor.
        try (CcbCursor row = db.query("ACCOUNT", null, "NO = ?", new String[]{"6217000011112222"}, null, null, null)) {
            row.moveToFirst();
            show("D1 converting SQLite, row found by its account number", row.getString(row.getColumnIndex("NAME")));
        }

        CcbLiteOrmDBUtils orm = CcbLiteOrmDBUtils.create(app, "payees.db");
        Payee payee = new Payee();
        payee.ACCOUNT = "6222000033334444";
        payee.NAME = "李四";
        orm.insert(payee);
        // The query matches on the ACCOUNT column; get(0) takes the first matching payee.
        show("D2 ORM, payee stored and read back", orm.getQueryByWhere(Payee.class, "ACCOUNT", "6222000033334444").get(0).NAME);

        PT_ERRCODE packaged = new PT_ERRCODE();
        packaged.PAGE_ID = "*";
        packaged.ERRCODE = "1001";
        packaged.ERRMSG = "余额不足";
        packaged.STATUS = "1";
        CcbSqlEmergencyManager.getInstance().insert(packaged);
        // Prints the row count of PT_ERRCODE after the insert.
        show("D3 emergency store, rows", CcbSqlEmergencyManager.getInstance().getQueryAll(PT_ERRCODE.class).size());

        CcbTipManager tips = CcbTipManager.getInstance();
        // init runs before the lookups below.
        tips.init();
        show("D4 tip store, message for TX.1001", tips.getFormatErrorMsg("TRANSFER", "TX.1001"));
        show("D4 tip store, page P001 runs", tips.getFlowModelByPageId("P001").getClass_name());
        show("D4 tip store, cities", tips.getAllCityModels().size());

        PageCfgUtils pages = PageCfgUtils.getInstance();
        // Prints init's return value, then a user config for "HOME" is stored and read back
        // through its PAGE_CFG field.
        show("D6 page config, seeded from its asset", pages.init());
        pages.setUserPageCfg("HOME", "{\"order\":\"1\"}");
        show("D6 page config, the user's own", pages.getUserPageCfgById("HOME").PAGE_CFG);
    }

    @Test
    @Config(shadows = PhoneShadows.class)
    public void simAndSms() {
        // Two active subscriptions, ids 1 and 2, with different carriers and number formats; the
        // first number has a country prefix and the second does not.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("460").setMnc("01")
                        .setCarrierName("UNICOM").setDisplayName("卡1").setNumber("+8613800000001").buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("460").setMnc("00")
                        .setCarrierName("CMCC").setDisplayName("卡2").setNumber("13900000002").buildSubscriptionInfo());
        DualSimSubscription sims = new DualSimSubscription();
        // hasDualSim is called first, and its result is ignored; the SIM list is read after it.
        sims.hasDualSim(app);
        for (SimInfo sim : sims.getSimInfo()) {
            show("X1 SIM", sim.ShowText);
        }
        // Index 1 is the second entry in the order getSimInfo returns.
        SimInfo chosen = sims.getSimInfo().get(1);

        // SEND_SMS is granted before the send.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        sims.sendTextMessage(chosen, "10086", "查询余额");
        // The last message is read from the SmsManager for the chosen subscription id, which shows
        // which SIM carried it.
        show("X2 SMS sent through the second SIM to", shadowOf(SmsManager.getSmsManagerForSubscriptionId(chosen.SubscriptionId))
                .getLastSentTextMessageParams().getDestinationAddress());

        SmsUtils.getInstance().sendSms(app, "95533", "验证码 123456", new SmsUtils.ISendSmsListener() {
            @Override
            public void onMessageSend() {
                show("X3 SMS, sent report", "received");
            }

            @Override
            public void onMessageReceiver() {
                show("X3 SMS, delivery report", "received");
            }
        });
        // An ordered broadcast with RESULT_OK acts as the sent report; the plain broadcast on the
        // next line acts as the delivery report.
        app.sendOrderedBroadcast(new Intent(SmsUtils.SENT_SMS_ACTION), null, null, null, Activity.RESULT_OK, null, null);
        app.sendBroadcast(new Intent(SmsUtils.DELIVERED_SMS_ACTION));
        // Idle delivers both broadcasts before the receivers are unregistered.
        idle();
        SmsUtils.getInstance().unRegister(app);
    }

    @Test
    public void deviceUtilities() throws Exception {
        DeviceId.savedDeviceId(app, "DEV-0001");
        // The id is saved and then loaded back into the class before a new DeviceId reads it.
        DeviceId.initSavedDeviceId(app);
        show("X4 device id, stored encrypted and read back", new DeviceId().getSavedDeviceId());

        show("X5 device fingerprint", new GetPhoneInfo().getPhoneInfo());
        show("X5 request header MBC-User-Agent", PublicRequestParamterUtil.getInstance().getConnHeader("NP0001").get("MBC-User-Agent"));

        ShortCutUtils.createShortcut(app, "转账", new Intent(Intent.ACTION_VIEW, Uri.parse("bank://transfer")), R.drawable.ic_action, "transfer");
        // get(0) assumes the new shortcut is the first pinned one.
        show("X6 launcher shortcut pinned", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getShortLabel());

        VerificationCodeHelper captcha = new VerificationCodeHelper();
        Bitmap picture = captcha.getBitmap();
        show("X7 captcha", picture.getWidth() + "x" + picture.getHeight() + " showing " + captcha.getCode()
                + ", answer accepted: " + captcha.verificationCode(captcha.getCode().toUpperCase()));

        HashMap<String, String> query = CcbHashMapTransUtils.urlQueryString2HashMap("acct=6217&amt=100.00");
        // Converts "acct=6217&amt=100.00" to a map and back; a HashMap gives no fixed key order,
        // so the rebuilt string may list the pairs differently.
        show("X8 query string to map and back", query + " -> " + CcbHashMapTransUtils.hashMap2UrlQueryString(query));

        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The anonymous subclass prints when shaking is detected.
        SensorGravity shake = new SensorGravity(app) {
            @Override
            public void onTriggered() {
                show("X9 shake", "triggered");
            }
        };
        shake.register();
        // A single accelerometer reading of 20 on the z axis goes to every registered listener;
        // registration has to come before it and unRegister after.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 20f}).build());
        shake.unRegister();

        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), "abc".getBytes());
        // The package's sourceDir is pointed at a temp file holding "abc" before init, so the
        // package file read afterwards is that file.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        CcbTool.getInstance().init(app);
        // Prints isFirstRun and the MD5 that getMd5ByFile computes over the three bytes.
        show("X10 first run, MD5 of the package", CcbTool.getInstance().isFirstRun() + ", " + CcbTool.getInstance().getMd5ByFile(apk));
    }


}

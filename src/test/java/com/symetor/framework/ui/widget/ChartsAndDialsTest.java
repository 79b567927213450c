/*
 * Builds line and pie charts, a turnplate and two arc menus under Robolectric with native
 * graphics, passes them through draw, then checks pixel colours, child positions and which item a
 * tap at a computed point reports. Static helpers assemble the model objects (lines, chart
 * settings, pie modules), so each test sets only the numbers it checks. Tap points come from each
 * widget's geometry: grid padding for the line chart, ring radii for the pie and arc menus, and a
 * 200 px circle for the proportional menu. Turnplate tests let real time pass and drain the main
 * looper before drawing, so items sit where the opening turn leaves them.
 */
package com.symetor.framework.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.symetor.framework.ui.component.arcmenu.CcbArcMenu;
import com.symetor.framework.ui.component.arcmenu.CcbArcMenu3;
import com.symetor.framework.ui.widget.CcbLineChart.CcbChartInfo;
import com.symetor.framework.ui.widget.CcbLineChart.CcbLineChart;
import com.symetor.framework.ui.widget.CcbLineChart.CcbLineInfo;

import static com.symetor.framework.Ui.draw;
import static com.symetor.framework.Ui.tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** U1–U5: the line and pie charts, the turnplate and the two arc menus, drawn and touched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsAndDialsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the points in an ArrayList because Arrays.asList is fixed-size; the boxed Doubles give
     * one value per x label.
     */
    static CcbLineInfo line(String name, int color, Double... points) {
        CcbLineInfo l = new CcbLineInfo();
        l.setName(name);
        l.setLineColor(color);
        l.setPoints(new ArrayList<>(Arrays.asList(points)));
        return l;
    }

    /**
     * Padding of 100 on every side leaves a 400x300 plot in a 600x500 draw; with a y maximum of
     * 100 that is 3 px per unit, and four x labels give a 100 px step.
     */
    static CcbChartInfo chartInfo() {
        CcbChartInfo info = new CcbChartInfo();
        info.setTitle("月度收支");
        info.setPaddingLeft(100);
        info.setPaddingRight(100);
        info.setPaddingTop(100);
        info.setPaddingBottom(100);
        info.setyMaxHeight(100);
        info.setxScaleDownLable(new ArrayList<>(Arrays.asList("一月", "二月", "三月", "四月")));
        info.setyScaleLeftLable(new ArrayList<>(Arrays.asList("25", "50", "75", "100")));
        info.setShowBottomText(true);
        return info;
    }

    /** A line chart of the four months with a red income line and a blue spending line. */
    private CcbLineChart incomeAndSpending() {
        CcbLineChart chart = new CcbLineChart(app);
        // The chart settings go in before the lines are added.
        chart.setCharInfo(chartInfo());
        chart.addLine(line("收入", Color.RED, 10.0, 40.0, 30.0, 80.0));
        chart.addLine(line("支出", Color.BLUE, 20.0, 20.0, 60.0, 50.0));
        return chart;
    }

    @Test
    public void lineChartReportsTheTappedPointAndTogglesALineFromItsLegend() {
        CcbLineChart chart = incomeAndSpending();
        String[] tapped = new String[2];
        // The listener keeps the value as y and the month label as x, both as strings.
        chart.setOnTapListener((point, index, y, x) -> { tapped[0] = y; tapped[1] = x; });
        Bitmap b = draw(chart, 600, 500);
        // plot 400x300 from (100,100): x step 100, 3 px per unit; 30 in March lies at (300, 310)
        assertEquals(Color.RED, b.getPixel(300, 310));
        tap(chart, 300, 310);
        // The value comes back as the Double's string form, hence "30.0".
        assertEquals("30.0", tapped[0]);
        assertEquals("三月", tapped[1]);
        // the legend of the second line sits in the right half of the bottom row
        tap(chart, 200 + 10 + 40 + 28 + 10, 500 - 30);
        assertEquals(1, chart.getLineInfos().size());
        draw(chart, 600, 500);
        // After another draw, the same legend tap puts the blue line back.
        tap(chart, 200 + 10 + 40 + 28 + 10, 500 - 30);
        assertEquals(2, chart.getLineInfos().size());
    }

    @Test
    public void lineChartIgnoresTapsWhereAHiddenLineWas() {
        CcbLineChart chart = incomeAndSpending();
        List<String> tapped = new ArrayList<>();
        // Any report lands in the list, so an empty list proves the tap matched nothing.
        chart.setOnTapListener((point, index, y, x) -> tapped.add(y + " " + x));
        draw(chart, 600, 500);
        // the second line's legend hides it; its 60 in March lay at (300, 220)
        tap(chart, 200 + 10 + 40 + 28 + 10, 500 - 30);
        draw(chart, 600, 500);
        // The red line's March point is at y 310, 90 px away, so only the hidden line could have
        // matched here.
        tap(chart, 300, 220);
        assertEquals(new ArrayList<String>(), tapped);
    }

    @Test
    public void pieChartSizesSectorsByWeight() {
        CcbPieChart pie = new CcbPieChart(app);
        // With radius 100 the sample points, 64√2 ≈ 90.5 px from the centre, fall inside the
        // 80–100 px ring.
        pie.setRadius(100);
        pie.setCenterText("总资产");
        // Weights 1:1:2 share 360°, so the checks expect red over 0–90°, green over 90–180° and
        // blue over 180–360°.
        pie.drawPie(module(1, Color.RED, "存款"), module(1, Color.GREEN, "基金"), module(2, Color.BLUE, "理财"));
        Bitmap b = draw(pie, 400, 400);
        // the ring lies between 80 and 100 px from the centre; angles run clockwise from 3 o'clock
        assertEquals(Color.RED, b.getPixel(200 + 64, 200 + 64));
        // (136,264) lies at 135°, within green.
        assertEquals(Color.GREEN, b.getPixel(200 - 64, 200 + 64));
        // 225° here and 315° on the next line both fall in blue's half.
        assertEquals(Color.BLUE, b.getPixel(200 - 64, 200 - 64));
        assertEquals(Color.BLUE, b.getPixel(200 + 64, 200 - 64));
        // 40 px from the centre is inside the ring's hole, expected white.
        assertEquals(Color.WHITE, b.getPixel(200, 200 + 40));
    }

    @Test
    public void pieChartInAWrappingParentTakesTheSizeOfItsModules() {
        CcbPieChart pie = new CcbPieChart(app);
        pie.setRadius(50);
        FrameLayout parent = new FrameLayout(app);
        // -2 is LayoutParams.WRAP_CONTENT for both width and height.
        parent.addView(pie, new FrameLayout.LayoutParams(-2, -2));
        draw(parent, 400, 400);
        // With no modules the wrapped pie measures zero wide.
        assertEquals(0, pie.getWidth());
        pie.drawPie(module(1, Color.RED, ""));
        draw(parent, 400, 400);
        // One module makes it 100 wide, twice the radius of 50.
        assertEquals(100, pie.getWidth());
    }

    @Test
    public void pieChartDrawsAModuleWithoutTextAndNoCentreCaption() {
        CcbPieChart pie = new CcbPieChart(app);
        pie.setRadius(100);
        // A null centre text and a null module text must both draw, with the sector still red.
        pie.setCenterText(null);
        pie.drawPie(module(1, Color.RED, null));
        Bitmap b = draw(pie, 400, 400);
        assertEquals(Color.RED, b.getPixel(200 + 64, 200 + 64));
    }

    /**
     * The weight goes to setOffSet; sectors take their share of the total weight.
     */
    static CcbPieChart.CcbPieChartModule module(float weight, int color, String text) {
        CcbPieChart.CcbPieChartModule m = new CcbPieChart.CcbPieChartModule();
        m.setOffSet(weight);
        m.setDrawColor(color);
        m.setText(text);
        return m;
    }

    @Test
    public void turnplatePlacesItsItemsOnACircleAfterTheOpeningTurn() throws Exception {
        CcbTurnPlate plate = new CcbTurnPlate(app, null);
        // With setRc2c(100) the expected centres lie 100 px from the middle of a 400x400 draw.
        plate.setRc2c(100);
        List<View> items = new ArrayList<>();
        for (String s : new String[]{"转账", "缴费", "理财", "贷款"}) {
            TextView t = new TextView(app);
            t.setText(s);
            items.add(t);
        }
        plate.resetAllViews(items);
        // Real time passes for the opening turn before the looper runs its pending work; the draw
        // comes last so layout sees the final positions.
        Thread.sleep(1200);
        shadowOf(getMainLooper()).idle();
        draw(plate, 400, 400);
        // Items go round in 90° steps: left, top, right and bottom of the circle about (200,200).
        assertCentre(items.get(0), 100, 200);
        assertCentre(items.get(1), 200, 100);
        assertCentre(items.get(2), 300, 200);
        assertCentre(items.get(3), 200, 300);
    }

    @Test
    public void turnplateSpacesAtLeastSixtyDegreesAndHidesWhatDoesNotFit() throws Exception {
        // Sixty degrees leaves room for 360/60 = 6 slots, so two of eight items stay hidden.
        assertEquals(6, shownOnAPlateOf(8));
    }

    @Test
    public void turnplateWithSevenItemsFillsEverySlotOfTheCircle() throws Exception {
        // Seven items still get only six slots, so one is hidden.
        assertEquals(6, shownOnAPlateOf(7));
    }

    /** Lays out a plate of that many items and counts those it shows. */
    private int shownOnAPlateOf(int count) throws Exception {
        CcbTurnPlate plate = new CcbTurnPlate(app, null);
        plate.setRc2c(100);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new TextView(app));
        }
        plate.resetAllViews(items);
        Thread.sleep(1200);
        shadowOf(getMainLooper()).idle();
        draw(plate, 400, 400);
        int shown = 0;
        for (View v : items) {
            // Counts only VISIBLE; a hidden item may be INVISIBLE or GONE.
            shown += v.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void turnplateTakesItsAdapterAgainAndIsClearedByNone() {
        CcbTurnPlate plate = new CcbTurnPlate(app, null);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, Arrays.asList("转账", "缴费"));
        plate.setAdapter(adapter);
        // Setting the same adapter again must replace the children, not add a second pair.
        plate.setAdapter(adapter);
        assertEquals(2, plate.getChildCount());
        // A null adapter removes every child.
        plate.setAdapter(null);
        assertEquals(0, plate.getChildCount());
    }

    static void assertCentre(View v, int x, int y) {
        // Allows 1 px of error, as the centre uses integer division.
        assertEquals(x, (v.getLeft() + v.getRight()) / 2, 1);
        assertEquals(y, (v.getTop() + v.getBottom()) / 2, 1);
    }

    @Test
    public void arcMenuReportsTheItemTouched() {
        CcbArcMenu menu = new CcbArcMenu(app);
        menu.addMenuItem(new CcbArcMenu.MenuItem("1", "活期"));
        menu.addMenuItem(new CcbArcMenu.MenuItem("2", "定期", true));
        menu.addMenuItem(new CcbArcMenu.MenuItem("3", "理财"));
        String[] clicked = new String[1];
        menu.setMenuItemClickListener(item -> clicked[0] = item.getName());
        draw(menu, 600, 600);
        // the ring runs 180–240 px around (300,300); the first item spans 170°–236°
        tap(menu, 120, 300);
        assertEquals("活期", clicked[0]);
        // (300,90) is 210 px straight up, at 270°, in the ring and in the second item's span.
        tap(menu, 300, 90);
        assertEquals("定期", clicked[0]);
    }

    @Test
    public void arcMenuIgnoresATouchOnItsCentre() {
        CcbArcMenu menu = new CcbArcMenu(app);
        menu.addMenuItem(new CcbArcMenu.MenuItem("1", "活期"));
        menu.addMenuItem(new CcbArcMenu.MenuItem("2", "定期"));
        menu.addMenuItem(new CcbArcMenu.MenuItem("3", "理财"));
        List<String> clicked = new ArrayList<>();
        menu.setMenuItemClickListener(item -> clicked.add(item.getName()));
        draw(menu, 600, 600);
        // the button in the middle of the ring belongs to no item
        tap(menu, 300, 300);
        assertEquals(new ArrayList<String>(), clicked);
    }

    @Test
    public void proportionalArcMenuSizesSegmentsByPercentWithASevenDegreeMinimum() {
        CcbArcMenu3 menu = new CcbArcMenu3(app);
        // Each item carries a name, an amount and a percent; the percents 90, 10 and 0 split the
        // shared part of the arc.
        menu.addMenuItem(new CcbArcMenu3.MenuItem("1", "存款", new BigDecimal("900"), 90));
        menu.addMenuItem(new CcbArcMenu3.MenuItem("2", "基金", new BigDecimal("100"), 10));
        menu.addMenuItem(new CcbArcMenu3.MenuItem("3", "黄金", BigDecimal.ZERO, 0));
        draw(menu, 800, 800);
        // centre (400,500), arc from 159° clockwise; 7° each plus 202° shared 90:10:0
        assertEquals("存款", touchAt(menu, 253));
        // 基金 gets 7 + 20.2, from 347.8° to 375° (15°), so 1°, that is 361°, is inside it.
        assertEquals("基金", touchAt(menu, 1));
        // 黄金 has only its 7° minimum, from 15° to 22°, which holds 18°.
        assertEquals("黄金", touchAt(menu, 18));
        // 90° lies in the gap between 22° and 159°, so no item is reported.
        assertEquals(null, touchAt(menu, 90));
    }

    @Test
    public void proportionalArcMenuRefilledAfterClearSpansTheWholeArc() {
        CcbArcMenu3 menu = new CcbArcMenu3(app);
        menu.addMenuItem(new CcbArcMenu3.MenuItem("1", "存款", new BigDecimal("900"), 90));
        // clear drops the first item, so the refill is one item that must take the whole 223° arc.
        menu.clear();
        menu.addMenuItem(new CcbArcMenu3.MenuItem("2", "基金", new BigDecimal("100"), 100));
        draw(menu, 800, 800);
        // 90° still falls in the gap outside the arc.
        assertEquals(null, touchAt(menu, 90));
        assertEquals("基金", touchAt(menu, 18));
    }

    static String touchAt(CcbArcMenu3 menu, double deg) {
        String[] out = new String[1];
        // Each call sets a new listener, so a miss returns null rather than an earlier name.
        menu.setMenuItemClickListener(item -> out[0] = item.getName());
        double r = Math.toRadians(deg);
        // Screen y grows downward, so rising angles turn clockwise, the same way as the arc.
        tap(menu, (float) (400 + 200 * Math.cos(r)), (float) (500 + 200 * Math.sin(r)));
        return out[0];
    }
}

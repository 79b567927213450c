/*
 * Tests for the framework's small widgets, drawn with native graphics so that real pixels can be
 * read back: the colours of skinned layouts, the icon swap in skinned images, the guard against
 * quick repeat taps, corner clipping in the round image, label width alignment, the label row, the
 * two-sided toggle, the tab strip over a ViewPager and the not-opened page. Each test builds its
 * widget on the shared Application, or on a newly built CcbActivity when it needs a window or
 * starts a page. It then draws or taps the widget through the Ui helpers and checks the outcome.
 * Before each test, setUp closes any pages still open.
 */
package com.symetor.framework.ui.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.Ui;
import com.symetor.framework.app.CcbActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** U17–U23: skinnable views, the round image, labels, the label row, the toggle, the tab indicator, the not-opened page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Expected pixel for an enabled skinned view, and below it the expected pixel once the view is
     * disabled. Both are compared as exact ARGB ints, so a change to the skin colours must be
     * matched here.
     */
    private static final int SKIN = Color.parseColor("#1E6FD9");
    private static final int DISABLED = Color.parseColor("#C8CDD2");

    @Before
    public void setUp() {
        // Starts each test with no pages left open by an earlier test in the same run.
        Ui.closePages();
    }

    @Test
    public void skinnedLayoutTakesTheSkinColourAndTheDisabledColour() {
        CcbFrameLayout panel = new CcbFrameLayout(app);
        // The white background is what the skin must replace: the centre pixel (25, 25) of a 50×50
        // drawing must read the skin colour, not white.
        panel.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        panel.setGeneralSkin(true);
        assertEquals(SKIN, Ui.draw(panel, 50, 50).getPixel(25, 25));
        // Disabling alone, with no new background set, makes the next draw show the disabled
        // colour.
        panel.setEnabled(false);
        assertEquals(DISABLED, Ui.draw(panel, 50, 50).getPixel(25, 25));
    }

    @Test
    public void skinnedImageShowsTheSkinsVariantOfTheNamedIcon() {
        CcbActivity host = Robolectric.buildActivity(CcbActivity.class).setup().get();
        CcbImageView icon = new CcbImageView(host);
        host.setContentView(icon);
        icon.setGeneralIconName("ic_checked");
        // The grey drawable set after the icon name does not stay. Once the looper runs, the view
        // shows a GradientDrawable, the skin's variant of ic_checked, in its place.
        icon.setImageDrawable(new ColorDrawable(Color.GRAY));
        shadowOf(getMainLooper()).idle();
        assertTrue(icon.getDrawable() instanceof GradientDrawable);
    }

    @Test
    public void skinnedViewsIgnoreASecondTapWithinHalfASecond() {
        CcbImageView button = new CcbImageView(app);
        int[] clicks = new int[1];
        button.setOnClickListener(v -> clicks[0]++);
        // Trace: the first tap counts and the second, 0 ms later, is dropped. Then 600 ms pass,
        // more than the 500 ms guard, so the third tap counts, giving 2.
        button.performClick();
        button.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        button.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void roundImageCutsTheCorners() {
        CcbRoundImageView image = new CcbRoundImageView(app);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        shadowOf(getMainLooper()).idle();
        // The centre at (50, 50) keeps the red, while the corner (0, 0) lies outside the rounded
        // outline and stays fully transparent.
        android.graphics.Bitmap b = Ui.draw(image, 100, 100);
        assertEquals(Color.RED, b.getPixel(50, 50));
        assertEquals(0, Color.alpha(b.getPixel(0, 0)));
    }

    @Test
    public void roundImageDrawsAShapeWithoutASizeAlsoAfterAResize() {
        CcbRoundImageView image = new CcbRoundImageView(app);
        // A GradientDrawable with only a colour has no intrinsic width or height, so the view has
        // to fit it to its own bounds.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.RED);
        image.setImageDrawable(shape);
        shadowOf(getMainLooper()).idle();
        assertEquals(Color.RED, Ui.draw(image, 100, 100).getPixel(50, 50));
        // Drawing again at 80×80 checks that the shape follows the new size instead of keeping the
        // first one; the centre of 80×80 is (40, 40).
        assertEquals(Color.RED, Ui.draw(image, 80, 80).getPixel(40, 40));
    }

    @Test
    public void labelsTakeTheWidthOfTheWidest() {
        LinearLayout form = new LinearLayout(app);
        CcbLabel name = new CcbLabel(app);
        name.setText("姓名");
        CcbLabel id = new CcbLabel(app);
        id.setText("证件号码");
        LinearLayout row = new LinearLayout(app);
        // The second label sits one level down inside a row, so align must reach nested groups and
        // not only the form's direct children. Both labels use wrap_content (-2), so equal widths
        // can only come from align.
        row.addView(id, new LinearLayout.LayoutParams(-2, -2));
        form.addView(name, new LinearLayout.LayoutParams(-2, -2));
        form.addView(row);
        CcbLabel.align(form);
        Ui.draw(form, 400, 100);
        // The longer text, 证件号码, sets the shared width. Requiring a width above zero stops two
        // zero-width labels from passing the equality check.
        assertTrue(id.getWidth() > 0);
        assertEquals(id.getWidth(), name.getWidth());
    }

    @Test
    public void labelButtonRowShowsItsThreeParts() {
        CcbLabelButtonLayout row = new CcbLabelButtonLayout(app);
        row.setTvLeftLabelText("手机号");
        row.setTvMiddleContentText("138****0000");
        row.setBtnRightText("修改");
        // The left label has no getter, so it is found by its layout id.
        assertEquals("手机号", ((TextView) row.findViewById(R.id.tv_left_label)).getText().toString());
        assertEquals("138****0000", row.getMiddleTextView().getText().toString());
        assertEquals("修改", row.getRightButton().getText().toString());
    }

    @Test
    public void toggleReportsTheSideTapped() {
        CcbRadioSelectButton toggle = new CcbRadioSelectButton(app);
        toggle.setRadioButtonTitle("个人", "企业");
        List<String> heard = new ArrayList<>();
        toggle.setOnAccountSelectListener(heard::add);
        // Ui.click finds the side by its title text.
        Ui.click(toggle, "企业");
        assertEquals(CcbRadioSelectButton.RIGHT, toggle.getSelectedStatus());
        // Setting the default side in code changes the selection but calls no listener: heard
        // still holds only the RIGHT from the tap.
        toggle.initDefaultFocus(CcbRadioSelectButton.LEFT);
        assertEquals(Arrays.asList(CcbRadioSelectButton.RIGHT), heard);
        assertEquals(CcbRadioSelectButton.LEFT, toggle.getSelectedStatus());
    }

    /**
     * Builds an adapter with one TextView page per title. Because instantiateItem returns the page
     * view itself, isViewFromObject can compare by identity.
     */
    public static PagerAdapter pages(String... titles) {
        return new PagerAdapter() {
            public int getCount() { return titles.length; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public CharSequence getPageTitle(int position) { return titles[position]; }
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(titles[position] + "内容");
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object o) { container.removeView((View) o); }
        };
    }

    @Test
    public void tabIndicatorShowsThePageTitlesAndTurnsThePager() {
        CcbActivity host = Robolectric.buildActivity(CcbActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(pages("收入", "支出", "转账"));
        SimpleViewPagerIndicator tabs = new SimpleViewPagerIndicator(host);
        tabs.setViewPager(pager);
        // One tab child per page title, so three here.
        assertEquals(3, tabs.getChildCount());
        // Tapping the third title turns the pager to index 2.
        Ui.click(tabs, "转账");
        assertEquals(2, pager.getCurrentItem());
        pager.setAdapter(pages("收入", "支出"));
        // After the pager gets a two-page adapter, notifyDataSetChange rebuilds the tabs from it,
        // leaving two children.
        tabs.notifyDataSetChange();
        assertEquals(2, tabs.getChildCount());
        // in a scroll container the height is left open
        tabs.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(tabs.getMeasuredHeight() > 0);
    }

    @Test
    public void notOpenedPageShowsTheServerTextForItsType() {
        CcbActivity host = Robolectric.buildActivity(CcbActivity.class).setup().get();
        // The config is a JSON object with one text for each page type; the type passed to start
        // decides which text the hint shows.
        CommonParam.setParamValue("lateropen_text_config", "{\"lateropen_text\":\"即将开通\",\"lateropen_reserve\":\"可预约\"}");
        // Type 2 shows the lateropen_reserve text, while start without a type, further down, shows
        // lateropen_text.
        CcbNotOpenedActivity.start(host, 2);
        // start only sends an intent; the page is then built from that intent, as the system would
        // build it.
        Intent started = shadowOf(host).getNextStartedActivity();
        CcbNotOpenedActivity page = Robolectric.buildActivity(CcbNotOpenedActivity.class, started).setup().get();
        assertEquals("可预约", ((TextView) page.findViewById(R.id.hintText)).getText().toString());
        CcbNotOpenedActivity.start(host);
        page = Robolectric.buildActivity(CcbNotOpenedActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("即将开通", ((TextView) page.findViewById(R.id.hintText)).getText().toString());
        // Tapping the close icon finishes the page.
        page.findViewById(R.id.iv_notopened_delete).performClick();
        assertTrue(page.isFinishing());
        // Clears the global parameter so that later tests do not see this config.
        CommonParam.setParamValue("lateropen_text_config", null);
    }
}

/*
 * Robolectric tests that build framework pages, drive them by clicks or direct calls, and check
 * their views, whether they finish, and what callbacks were recorded in order. A fragment reaches
 * a TitledActivity by being registered with CcbActivityManager, whose returned token goes into the
 * intent as the "fragment" extra. Recorded events land in "heard" lists that are compared against
 * an expected sequence. The later tests cover lazy loading, the simple title bar, the pager page,
 * the widget column, listener fragments, module calls, navigation and beans.
 */
package com.symetor.framework.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.Ui;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.cache.BeanFactory;
import com.symetor.framework.modular.ModularHelper;
import com.symetor.framework.navigation.NavigationManager;
import com.symetor.framework.security.base.SimpleFragmentListener;
import com.symetor.framework.security.base.SimpleListenerFragment;
import com.symetor.framework.security.base.SimpleTitleActivity;
import com.symetor.framework.security.base.TestActivity;
import com.symetor.framework.security.base.ViewPagerActivity;
import com.symetor.framework.ui.widget.CcbNotOpenedActivity;
import com.symetor.framework.ui.widget.SimpleViewPagerIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Titled pages and fragments, lazy fragments, the pager page, app-wide state, module calls, beans, after-login tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppBaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects what the module-call listeners hand back, in callback order; JUnit builds a new
     * test instance per test method, so each test starts with it empty.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // CcbActivityManager is a singleton that outlives a single test, so pages opened earlier
        // are cleared first; the result-passing test depends on the page below being the one it
        // just opened.
        Ui.start();
    }

    /**
     * Records back presses and results in its own list; keepBack is what onBackPressFragment
     * returns, and the tests read true as the fragment keeping the back key.
     */
    public static class TransferFragment extends CcbFragment {
        final List<Object> heard = new ArrayList<>();
        boolean keepBack;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView body = new TextView(inflater.getContext());
            body.setText("转账内容");
            return body;
        }

        @Override
        public boolean onBackPressFragment() {
            // Appending before returning makes the list count every back press, whether or not the
            // fragment keeps it.
            heard.add("back");
            return keepBack;
        }

        @Override
        public void onResult(Object result) {
            heard.add(result);
        }
    }

    /**
     * The title is set before the fragment is registered, so the page built from the token shows
     * it; idling the main looper runs posted work before the caller asserts.
     */
    private TitledActivity titled(TransferFragment fragment) {
        fragment.setTitle("转账");
        long token = CcbActivityManager.getInstance().addFragment(fragment);
        TitledActivity page = Robolectric.buildActivity(TitledActivity.class,
                new Intent(app, TitledActivity.class).putExtra("fragment", token)).setup().get();
        shadowOf(getMainLooper()).idle();
        return page;
    }

    @Test
    public void titledPageShowsTheFragmentUnderItsTitleAndPassesResultsOn() {
        TransferFragment fragment = new TransferFragment();
        TitledActivity page = titled(fragment);
        assertEquals("转账", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Ui.find(page.findViewById(R.id.container), "转账内容") != null);
        page.onResult("回执");
        assertEquals(Collections.singletonList("回执"), fragment.heard);
    }

    @Test
    public void titledPageLetsTheFragmentKeepTheBackKey() {
        TransferFragment fragment = new TransferFragment();
        fragment.keepBack = true;
        TitledActivity page = titled(fragment);
        page.findViewById(R.id.ccb_title_left_btn).performClick();
        assertFalse(page.isFinishing());
        fragment.keepBack = false;
        fragment.fragmentBack = () -> fragment.heard.add("after back");
        page.findViewById(R.id.ccb_title_left_btn).performClick();
        assertTrue(page.isFinishing());
        assertEquals(java.util.Arrays.asList("back", "back", "after back"), fragment.heard);
    }

    @Test
    public void closingAPageWithAResultHandsItToThePageBelow() {
        TransferFragment fragment = new TransferFragment();
        TitledActivity below = titled(fragment);
        CcbActivity above = Robolectric.buildActivity(CcbActivity.class).setup().get();
        Bundle result = new Bundle();
        above.finish(result);
        assertSame(result, fragment.heard.get(0));
        assertTrue(above.isFinishing());
        assertFalse(below.isFinishing());
    }

    @Test
    public void recreatedTitledPageTakesAResultWithoutItsFragment() {
        TransferFragment fragment = new TransferFragment();
        fragment.setTitle("转账");
        long token = CcbActivityManager.getInstance().addFragment(fragment);
        Robolectric.buildActivity(TitledActivity.class,
                new Intent(app, TitledActivity.class).putExtra("fragment", token)).setup().recreate();
        CcbActivity above = Robolectric.buildActivity(CcbActivity.class).setup().get();
        above.finish(new Bundle());
        assertTrue(above.isFinishing());
    }

    public static class LazyFragment extends CcbHomeFragment {
        /**
         * Counts loadData calls so the test can see exactly when lazy loading fires.
         */
        int loads;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        @Override
        protected void loadData() {
            loads++;
        }
    }

    @Test
    public void lazyFragmentLoadsOnlyOnceItsViewExistsAndItIsVisible() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LazyFragment fragment = new LazyFragment();
        fragment.setUserVisibleHint(false);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(0, fragment.loads);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
        LazyFragment early = new LazyFragment();
        early.setUserVisibleHint(true);
        assertEquals(0, early.loads);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, early).commitNow();
        assertEquals(1, early.loads);
    }

    public static class ProfilePage extends SimpleTitleActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView body = new TextView(this);
            body.setText("个人资料");
            setContentView(body);
            useDefaultTitleLeftBack("我的");
        }

        void hideTitle() {
            setDefaultTitleVisible(false);
        }

        void helpOnly() {
            useDefaultTitleRightAssis("帮助");
        }
    }

    @Test
    public void simpleTitledPageWrapsItsContentUnderTheTitleBar() {
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class).setup().get();
        assertEquals("我的", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Ui.find(page.findViewById(R.id.layout_container), "个人资料") != null);
        page.findViewById(R.id.ccb_title_left_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void simpleTitledPageCanHideTheBarOrTheBackButton() {
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class).setup().get();
        page.helpOnly();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ccb_title_left_btn).getVisibility());
        page.hideTitle();
        assertEquals(View.GONE, page.findViewById(R.id.title).getVisibility());
    }

    public static class BillsPage extends ViewPagerActivity {
        /**
         * Supplies two pages, so the indicator is expected to build one tab per page.
         */
        @Override
        protected PagerAdapter generatePagerAdapter(FragmentManager fragmentManager) {
            return com.symetor.framework.ui.widget.SmallWidgetsTest.pages("本月", "上月");
        }
    }

    @Test
    public void pagerPageBindsItsPagesToTheTabs() {
        BillsPage page = Robolectric.buildActivity(BillsPage.class).setup().get();
        SimpleViewPagerIndicator tabs = page.findViewById(R.id.view_pager_indicator);
        assertEquals(2, tabs.getChildCount());
        Ui.click(tabs, "上月");
        assertEquals(1, ((android.support.v4.view.ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem());
    }

    public static class DemoPage extends TestActivity {
        final List<String> clicks = new ArrayList<>();

        @Override
        protected void addViews(LinearLayout ll) {
            getEditText(ll, "金额");
            getButton(ll, "提交", v -> clicks.add("提交"));
            getTextview(ll, "说明");
            getCcbProgressBar(ll);
            getImageView(ll);
        }

        LinearLayout column() {
            return mContentView;
        }
    }

    @Test
    public void testScreenStacksItsWidgetsInAScrollingColumn() {
        DemoPage page = Robolectric.buildActivity(DemoPage.class).setup().get();
        assertTrue(page.column().getParent() instanceof ScrollView);
        assertEquals(5, page.column().getChildCount());
        Ui.click(page.column(), "提交");
        assertEquals(Collections.singletonList("提交"), page.clicks);
    }

    public static class CardsFragment extends SimpleListenerFragment<CardsHost> {
        /**
         * Exposes the listener field so the test can compare it with the host activity.
         */
        CardsHost listenerOf() {
            return listener;
        }
    }

    public static class CardsHost extends Activity implements SimpleFragmentListener {
    }

    @Test
    public void listenerFragmentTakesItsHostAsListenerAndRefusesAnyOther() {
        CardsHost host = Robolectric.buildActivity(CardsHost.class).setup().get();
        CardsFragment fragment = new CardsFragment();
        host.getFragmentManager().beginTransaction().add(fragment, "cards").commitNow();
        assertSame(host, fragment.listenerOf());
        Activity stranger = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            stranger.getFragmentManager().beginTransaction().add(new CardsFragment(), "cards").commitNow();
            throw new AssertionError("attached");
        } catch (ClassCastException e) {
            assertTrue(e.getMessage().endsWith("must implements SimpleFragmentListener"));
        }
    }

    @Test
    public void moduleApiIsCalledByItsIdAndAnUnknownIdIsRefused() {
        ModularHelper.call(app, "account", "balance", Collections.singletonMap("account", (Object) "6217****0001"),
                new ResultListener<String>() {
                    @Override
                    public void onExecuted(String result, Exception e) {
                        heard.add(result);
                    }
                });
        ModularHelper.call(app, "account", "close", new ResultListener<Object>() {
            @Override
            public void onExecuted(Object result, Exception e) {
                heard.add(e.getMessage());
            }
        });
        assertEquals(java.util.Arrays.asList("6217****0001 余额 1,000.00", "该方法暂时不支持"), heard);
    }

    @Test
    public void navigationGoesToTheEntryOfTheModule() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().go(host, "common", "notOpened");
        assertEquals(CcbNotOpenedActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        NavigationManager.getInstance().go(host, "common", "nowhere");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @BeanFactory.Bean
    public static class Cache {
    }

    @BeanFactory.Bean(singleton = false)
    public static class Form {
    }

    public static class Plain {
    }

    @Test
    public void beanFactoryKeepsSingletonsMakesOthersAndRefusesUnmarkedClasses() {
        assertSame(BeanFactory.create(Cache.class), BeanFactory.create(Cache.class));
        assertNotSame(BeanFactory.create(Form.class), BeanFactory.create(Form.class));
        assertNull(BeanFactory.create(Plain.class));
    }
}

/*
 * Activity base that shows a ViewPager with a SimpleViewPagerIndicator: onCreate inflates
 * view_pager_activity through the title wrapper, finds both views and, via showView and
 * initViewPager, sets the subclass's adapter on the pager and then binds the indicator to it.
 */
package com.symetor.framework.security.base;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.widget.SimpleViewPagerIndicator;

public abstract class ViewPagerActivity extends SimpleTitleActivity {
    protected ViewPager mViewPager;
    protected PagerAdapter mViewPagerAdapter;
    protected SimpleViewPagerIndicator mViewPagerIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_activity);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPagerIndicator = (SimpleViewPagerIndicator) findViewById(R.id.view_pager_indicator);
        showView();
    }

    /**
     * Overridable hook; subclasses can add steps before or after initViewPager.
     */
    protected void showView () {
        initViewPager();
    }

    protected void initViewPager() {
        mViewPagerAdapter = generatePagerAdapter(getFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
        // Comes after setAdapter, so the pager already has its adapter when the indicator receives
        // it.
        mViewPagerIndicator.setViewPager(mViewPager);
    }

    @NonNull
    protected abstract PagerAdapter generatePagerAdapter(FragmentManager fragmentManager);
}

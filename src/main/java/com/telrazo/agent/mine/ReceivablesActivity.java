/*
 * Hosts two ReceivablesFragment pages, titled "应收款" and "已收款", in a NoScrollViewPager with a
 * MagicIndicator tab bar above it. Fragment i gets the argument "type" = i, so tab 0 loads type 0
 * and tab 1 loads type 1. The title list and the fragment list share indices. Tapping a title sets
 * the pager item, and ViewPagerHelper.bind keeps the indicator in step with the pager. No
 * presenter is used: createPresenter returns null and the progress hooks do nothing.
 */
package com.telrazo.agent.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.IndexPagerAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.mine.fragment.ReceivablesFragment;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.widget.NoScrollViewPager;
import com.telrazo.agent.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 应收款
 */
public class ReceivablesActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private NoScrollViewPager noScrollViewPager;
    private CommonNavigator mCommonNavigator;
    /**
     * Index i holds the page for title mDataList[i]; IndexPagerAdapter receives this list as is.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private IndexPagerAdapter adapter;
    /**
     * Tab titles, and also the tab count that getCount reports to the navigator.
     */
    private List<String> mDataList = new ArrayList<>();
    private FrameLayout llTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base title bar is hidden, so this screen's own top bar with the back1 button stands
        // in for it.
        setTitleVisibility(false);
        setContentView(R.layout.activity_infomation_cost);
        initView();
    }

    private void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        noScrollViewPager = findViewById(R.id.view_pager);
        llTop = findViewById(R.id.ll_top);
        // Pads the top bar by the height from AppUtil.getStatusHeight, so its content starts below
        // that height.
        llTop.setPadding(0, AppUtil.getStatusHeight(this), 0, 0);

        mDataList.add("应收款");
        mDataList.add("已收款");

        // The count 2 matches the two titles added above; adding a tab needs a new title and a
        // higher loop bound, or the indices no longer match.
        for (int i = 0; i < 2; i++) {
            ReceivablesFragment fragment = new ReceivablesFragment();
            Bundle mBundle = new Bundle();
            // The fragment reads its list type from this argument: 0 for the first tab, 1 for the
            // second.
            mBundle.putInt("type", i);

            fragment.setArguments(mBundle);

            fragmentList.add(fragment);
        }

        adapter = new IndexPagerAdapter(getSupportFragmentManager(), fragmentList);
        noScrollViewPager.setAdapter(adapter);

        // 0x000 is the int 0, which as an ARGB colour is fully transparent.
        magicIndicator.setBackgroundColor(0x000);
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With the two titles this returns 2, so the navigator builds two title views and
                // one indicator.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // index is final so that the click listener below captures which page this title
                // opens.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(17);

                // Unselected titles are white with alpha 0xaa; the selected one is opaque white.
                simplePagerTitleView.setNormalColor(Color.parseColor("#aaffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        noScrollViewPager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below, not at the width
                // of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The line's start and end edges use different easing while it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);

        ViewPagerHelper.bind(magicIndicator, noScrollViewPager);
        //返回键监听
        findViewById(R.id.back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void addAction() {

    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is created for this screen; it has no requests of its own.
        return null;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }
}

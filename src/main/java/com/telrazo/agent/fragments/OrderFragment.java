/*
 * Shows the agent's orders as two pages, "进行中" and "已完成", in a NoScrollViewPager with a
 * MagicIndicator tab strip above it. Each page is an OrderListFragment whose "type" argument
 * equals its position, so tab 0 lists type 0 and tab 1 lists type 1. Selecting a page, and showing
 * this fragment again after it was hidden, both call refresh() on the list currently in view. No
 * presenter is used.
 */
package com.telrazo.agent.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.IndexPagerAdapter;
import com.telrazo.agent.base.BaseFragment;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.order.OrderListFragment;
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
 * 我的订单
 */
public class OrderFragment extends BaseFragment {

    /**
     * Index-aligned with mDataList. Position i holds the list whose "type" argument is i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private IndexPagerAdapter adapter;
    private CommonNavigator mCommonNavigator;
    private List<String> mDataList = new ArrayList<>();
    private NoScrollViewPager noScrollViewPager;
    private RelativeLayout llTop;
    private TextView titleActionTv;

    @Override
    public void finishCreateView(View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        noScrollViewPager = (NoScrollViewPager) view.findViewById(R.id.view_pager);
        llTop = view.findViewById(R.id.ll_top);
        titleActionTv = view.findViewById(R.id.titleTv1);
        titleActionTv.setVisibility(View.GONE);
        // The order of these titles fixes the type values: the first title gets 0 and the second
        // gets 1.
        mDataList.add("进行中");
        mDataList.add("已完成");

        for (int i = 0; i < mDataList.size(); i++) {
            OrderListFragment orderListFragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            orderListFragment.setArguments(bundle);
            fragmentList.add(orderListFragment);
        }
        // The child fragment manager keeps the nested lists tied to this fragment's lifecycle
        // rather than the activity's.
        adapter = new IndexPagerAdapter(getChildFragmentManager(), fragmentList);
        noScrollViewPager.setAdapter(adapter);
        noScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The size checks guard against the page list being shorter than the selected
                // index.
                if (i == 0 && fragmentList.size() > 0) {
                    if (fragmentList.get(0) instanceof OrderListFragment) {
                        ((OrderListFragment) fragmentList.get(0)).refresh();
                    }
                } else if (i == 1 && fragmentList.size() > 1) {
                    if (fragmentList.get(1) instanceof OrderListFragment) {
                        ((OrderListFragment) fragmentList.get(1)).refresh();
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        mCommonNavigator = new CommonNavigator(getActivity());
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the same list that created the pages, so tabs and pages
                // stay equal in number.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(17);
                // Unselected titles are drawn in translucent white and the selected title in solid
                // white.
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#aaffffff"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title view, so tapping tab 1 always jumps to page
                        // 1.
                        noScrollViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.parseColor("#ffffff"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);
        // Binds the strip to the pager, so the indicator follows page scrolls and selection.
        ViewPagerHelper.bind(magicIndicator, noScrollViewPager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_index;
    }


    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is used. The base class must tolerate a null presenter for this fragment.
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // noScrollViewPager is null until finishCreateView runs, so a hide or show before the
            // view exists does nothing. Otherwise the page in view is refreshed, for example page
            // 1 when the "已完成" tab was last selected.
            if (noScrollViewPager != null && noScrollViewPager.getCurrentItem() == 0 && fragmentList.size() > 0) {
                if (fragmentList.get(0) instanceof OrderListFragment) {
                    ((OrderListFragment) fragmentList.get(0)).refresh();
                }
            } else if (noScrollViewPager != null && noScrollViewPager.getCurrentItem() == 1 && fragmentList.size() > 1) {
                if (fragmentList.get(1) instanceof OrderListFragment) {
                    ((OrderListFragment) fragmentList.get(1)).refresh();
                }
            }
        }
    }
}

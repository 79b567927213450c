/*
 * Hosts a two-tab screen: a paid tab and a refund tab, each a fragment in a NoScrollViewPager. The
 * pager is driven by a MagicIndicator title bar. initView, run once from onCreate, builds the
 * title list and fragment list in matching order, gives both to the pager and navigator, and binds
 * them so that tapping a title and changing pages stay in step. The activity has no presenter of
 * its own and leaves addAction and the progress callbacks empty.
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
import com.telrazo.agent.mine.fragment.InfomationCostFragment;
import com.telrazo.agent.mine.fragment.InfomationCostRefunFragment;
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
 * 资讯费
 */
public class InfomationCostActivity extends BaseActivity {
    /**
     * Tab title bar; ViewPagerHelper keeps its selection in step with noScrollViewPager.
     */
    private MagicIndicator magicIndicator;
    private NoScrollViewPager noScrollViewPager;
    /**
     * Fragments in tab order; index 0 is the paid list and index 1 the refund list, matching
     * mDataList.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private IndexPagerAdapter adapter;
    private FrameLayout llTop;
    /**
     * Tab titles; the navigator adapter sizes itself from this list, so it must be filled before
     * the navigator is attached.
     */
    private List<String> mDataList = new ArrayList<>();
    private CommonNavigator mCommonNavigator;
    @Override
    protected void addAction() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared title bar is hidden because this layout draws its own header with a back
        // button.
        setTitleVisibility(false);
        setContentView(R.layout.activity_infomation_cost);
        initView();
    }



    private void initView(){
        magicIndicator = findViewById(R.id.magic_indicator);
        noScrollViewPager = findViewById(R.id.view_pager);
        llTop = findViewById(R.id.ll_top);
        // Top padding equal to the status bar height keeps the custom header below the status bar.
        llTop.setPadding(0, AppUtil.getStatusHeight(this), 0, 0);

        // Title order must match the order fragments are added below, since both lists are read by
        // position.
        mDataList.add("已付");
        mDataList.add("退款");

        //已付
        InfomationCostFragment fragment1 = new InfomationCostFragment();
        Bundle bundle = new Bundle();
        // The paid fragment receives type 1 and the refund fragment type 2 through their
        // arguments.
        bundle.putInt("type",1);
        fragment1.setArguments(bundle);
        fragmentList.add(fragment1);
        //退款
        InfomationCostRefunFragment fragment2 = new InfomationCostRefunFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type",2);
        fragment2.setArguments(bundle1);
        fragmentList.add(fragment2);

        //viepage
        adapter=new IndexPagerAdapter(getSupportFragmentManager(),fragmentList);

        // The pager is given both fragments at once through IndexPagerAdapter on the support
        // fragment manager.
        noScrollViewPager.setAdapter(adapter);
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list, although the field is always initialized, so the
                // count here is 2.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title view scales between the normal semi-transparent white and the
                // selected solid white as pages change.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(Color.parseColor("#aaffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title jumps the pager straight to that tab's index.
                        noScrollViewPager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20dp-wide, 4dp-tall line under the selected title
                // rather than matching the text width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));

                //最初和最终速度
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The line's start edge accelerates and its end edge decelerates, which makes it
                // stretch and then shrink while it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffffff"));

                return indicator;
            }
        });
        //绑定
        magicIndicator.setNavigator(mCommonNavigator);
        // Binding must come after setNavigator so that page scroll events move the indicator.
        ViewPagerHelper.bind(magicIndicator, noScrollViewPager);
        findViewById(R.id.back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }


    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is created, since every request on this screen comes from the fragments.
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }
}

/*
 * Switches the home screen between two paged sections: a publish section with two PublishFragment
 * tabs and an order section with two OrderFrg tabs. Each section has its own view pager, tab
 * indicator and header. Tapping either title hides one section and shows the other, and
 * currentType records which section is showing. After the views are set up, a goods count query
 * runs once, and a stock count of zero switches the screen to the order section.
 */
package com.telrazo.agent.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.IndexPagerAdapter;
import com.telrazo.agent.base.BaseFragment;
import com.telrazo.agent.index.OrderFrg;
import com.telrazo.agent.index.PublishFragment;
import com.telrazo.agent.model.GoodsCountModel;
import com.telrazo.agent.model.NavigatorAdapter;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * The fragment has no presenter and no progress UI; its only network call goes straight through
 * NetRequest.
 */
public class IndexFragment extends BaseFragment {
    private MagicIndicator magicIndicator;
    private MagicIndicator orderMagicIndicator;
    private NoScrollViewPager noScrollViewPager;
    private NoScrollViewPager orderViewPager;
    private TextView titleTv1;
    private TextView titleTv2;
    private RelativeLayout llTop;
    private RelativeLayout orderLv;
    private CommonNavigator mCommonNavigator;
    private CommonNavigator mOrderCommonNavigator;
    CommonNavigatorAdapter commonNavigatorAdapter;
    CommonNavigatorAdapter commonOrderNavigatorAdapter;

    private IndexPagerAdapter adapter;
    private IndexPagerAdapter orderAdapter;

    private List<Fragment> fragmentList=new ArrayList<>();
    private List<Fragment> orderFragmentList=new ArrayList<>();
    private ArrayList<String> mDataList=new ArrayList<>();
    private ArrayList<String> orderDataList=new ArrayList<>();

    /**
     * Holds 1 while the order section is shown and 0 while the publish section is shown; the title
     * taps and the count reply write it, but nothing in this class reads it.
     */
    private int currentType;
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_index;
    }

    @Override
    public void finishCreateView(View view) {
        magicIndicator=view.findViewById(R.id.magic_indicator);
        orderMagicIndicator=view.findViewById(R.id.orderMagicIndicator);
        noScrollViewPager=view.findViewById(R.id.view_pager);
        orderViewPager=view.findViewById(R.id.orderViewPager);
        titleTv1=view.findViewById(R.id.titleTv1);
        titleTv2=view.findViewById(R.id.titleTv2);
        llTop=view.findViewById(R.id.ll_top);
        orderLv=view.findViewById(R.id.orderLv);

        // Each section's tab count comes from these title lists, and the loops below create one
        // fragment per title.
        mDataList.add("待发布");
        mDataList.add("已发布");

        orderDataList.add("有效订单");
        orderDataList.add("关闭订单");

        for (int i = 0; i < mDataList.size(); i++) {
            PublishFragment fragment=new PublishFragment();
            Bundle bundle=new Bundle();
            // The tab index, 0 or 1, is passed as the type argument so the two tabs of a section
            // can be told apart.
            bundle.putInt("type",i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        for (int i=0;i<orderDataList.size();i++) {
            OrderFrg fragment_order=new OrderFrg();
            Bundle bundle=new Bundle();
            bundle.putInt("type",i);
            fragment_order.setArguments(bundle);
            orderFragmentList.add(fragment_order);
        }

        // Both adapters use the child fragment manager, so this fragment, not the activity, holds
        // the four tab fragments.
        adapter = new IndexPagerAdapter(getChildFragmentManager(), fragmentList);
        orderAdapter=new IndexPagerAdapter(getChildFragmentManager(),orderFragmentList);
        noScrollViewPager.setAdapter(adapter);
        orderViewPager.setAdapter(orderAdapter);
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        orderMagicIndicator.setBackgroundColor(Color.TRANSPARENT);
        mCommonNavigator = new CommonNavigator(getActivity());
        mOrderCommonNavigator=new CommonNavigator(getActivity());
        // A tab tap moves its own pager, and the ViewPagerHelper.bind calls below pass the pager's
        // page changes back to the indicator.
        commonOrderNavigatorAdapter=new NavigatorAdapter(orderDataList, getActivity(), position -> orderViewPager.setCurrentItem(position));
        commonNavigatorAdapter=new NavigatorAdapter(mDataList, getActivity(), position -> noScrollViewPager.setCurrentItem(position));
        mCommonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(magicIndicator, noScrollViewPager);

        mOrderCommonNavigator.setAdapter(commonOrderNavigatorAdapter);
        orderMagicIndicator.setNavigator(mOrderCommonNavigator);
        ViewPagerHelper.bind(orderMagicIndicator, orderViewPager);
        // Shows the order section: its pager and header become visible, and the publish pager and
        // header are hidden.
        titleTv1.setOnClickListener(v -> {
            currentType=1;
            noScrollViewPager.setVisibility(View.GONE);
            orderViewPager.setVisibility(View.VISIBLE);
            orderLv.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.GONE);
        });

        // Does the reverse of the first title and brings back the publish pager and its header.
        titleTv2.setOnClickListener(v -> {
            currentType=0;
            noScrollViewPager.setVisibility(View.VISIBLE);
            orderViewPager.setVisibility(View.GONE);
            orderLv.setVisibility(View.GONE);
            llTop.setVisibility(View.VISIBLE);
        });
        // Runs after all views are wired, because its reply may switch sections.
        searchGoodsCount();
    }

    private void searchGoodsCount(){
        NetRequest.getInstance().queryGoodsCount().compose(Transformer.switchSchedulers()).subscribe(new ResponseObserver<GoodsCountModel>(){

            @Override
            protected void onSuccess2(GoodsCountModel data) {
                // The reply can come after the fragment was removed or its view destroyed, so the
                // views are not touched then.
                if (!isAdded() || getView() == null) {
                    return;
                }
                if(data.isSuccess()){
                    // With no stock, the screen opens on the order section, just as a tap on the
                    // first title would; a non-zero count or an unsuccessful reply keeps the
                    // current section.
                    if(data.getStockCount()==0){
                        currentType=1;
                        noScrollViewPager.setVisibility(View.GONE);
                        orderViewPager.setVisibility(View.VISIBLE);
                        orderLv.setVisibility(View.VISIBLE);
                        llTop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onSuccess(String data) {

            }

            // A failed count query changes nothing on screen.
            @Override
            protected void onError(String errorCode) {

            }
        });
    }
}

/*
 * Shows a paged, filterable list of cost records for one order state, which comes from the
 * fragment's "type" argument. Each change of date range, filter or refresh resets the paging
 * offset start to 0, clears datas and calls presenter.requestList with the map from getPrams. The
 * presenter answers through getListSuccess or getListFail, and both use start to tell a first page
 * (start 0) from a load-more page. The date range defaults to today, and the two date dialogs keep
 * the start no later than the end and neither date later than today. Filters arrive through the
 * public getSelectData and clearSelectData, and tapping an item opens a detail screen.
 */
package com.telrazo.agent.mine.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.InfomationCostAdapter;
import com.telrazo.agent.base.BaseFragment;
import com.telrazo.agent.mine.InfomationCostDetailActivity;
import com.telrazo.agent.model.InfomationCostModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.widget.DrawerRightLayout;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InfomationCostRefunFragment extends BaseFragment<InfomationCostContact.IInfomationCostPresenter> implements InfomationCostContact.IInfomationCostView, View.OnClickListener, OnRefreshLoadMoreListener, AdapterView.OnItemClickListener, IErrorView.OnRetryClickListener {
    private static final String TAG = "InfomationCostFragment";
    private TextView tvFilter;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private SimpleDateFormat sdf;
    private DrawerLayout mDrawerLayout;
    private DrawerRightLayout drawerRightLayout;

    /**
     * Read from the "type" argument and sent as orderstate; it also decides whether payway (1) or
     * refundstate (2) is added to the request.
     */
    private int orderstate=0;
    /**
     * Query range as epoch millisecond stamps: begindate is a day's morning stamp and enddate a
     * day's night stamp from AppUtil, both set to today in finishCreateView.
     */
    private long begindate = 0;
    private long enddate = 0;
    /**
     * start is the offset of the next page to request, and its value when a response arrives tells
     * a first page (0) from a load-more; limit is the page size.
     */
    private int start = 0;
    private int limit = 10;

    /**
     * Static handle set in finishCreateView so other classes can reach the current instance; it
     * holds the last created fragment until that fragment is destroyed.
     */
    public static InfomationCostRefunFragment context;
    private ListView listView;
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private InfomationCostAdapter adapter;
    /**
     * Record count reported by the last successful response; onLoadMore compares start against it.
     */
    private int totalNum = 0;

    private List<InfomationCostModel.ListBean> datas = new ArrayList<>();
    private String payway="";//支付类型
    private String refundstate="";//退款类型
    /**
     * Optional filters shared by both order states; getPrams adds each one only when it is
     * non-empty.
     */
    private String loadname="";
    private String unloadname="";
    private String platenumber="";
    private String drivermobile="";

    /**
     * Dates last confirmed in each dialog, used to preselect that dialog; null until the dialog
     * first confirms a date.
     */
    private Date currentStartDate=null;
    private Date currentEndDate=null;

    @Override
    protected InfomationCostContact.IInfomationCostPresenter createPresenter() {
        return new InfomationCostPresenterImpl();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_infomation_cost;
    }

    @Override
    public void finishCreateView(View view) {
        context=this;
        sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // getArguments must hold an int "type"; a fragment created without arguments throws a
        // NullPointerException here.
        orderstate=getArguments().getInt("type");

        begindate = AppUtil.getDayMorningStamp(new Date());//获取当天的零点
        enddate = AppUtil.getDayNightStamp(new Date());//获取当天的零点前一秒

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer);
        drawerRightLayout=(DrawerRightLayout)view.findViewById(R.id.right);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//禁止手势滑出侧滑菜单

        drawerRightLayout.setTvType(orderstate,mDrawerLayout);

        tvFilter = (TextView) view.findViewById(R.id.tv_select);
        tvFilter.setOnClickListener(this);

        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvStartTime.setText(sdf.format(new Date()));
        tvEndTime.setText(sdf.format(new Date()));

        //初始化listview
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        stateLayout = (StateLayout) view.findViewById(R.id.state_layout);
        listView = (ListView) view.findViewById(R.id.listview);

        stateLayout.setmNetEmptyView(new EmptyView("暂无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // The same state value that getListSuccess sets after a non-empty page.
        stateLayout.setContentState(4);

        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableLoadMore(true);

        listView.setOnItemClickListener(this);
        adapter = new InfomationCostAdapter(getActivity(), orderstate, datas);
        listView.setAdapter(adapter);

        // First request with start 0, so its response is handled as a first page.
        presenter.requestList(getPrams(orderstate));
    }

    @Override
    public void getListSuccess(InfomationCostModel model) {
        // A null model counts as zero records.
        totalNum = model == null ? 0 : model.getCount();
        if (model != null && model.getList() != null && model.getList().size() > 0) {
            datas.addAll(model.getList());
            // Load-more is turned off once every record has arrived, for example a count of 25
            // after pages of 10, 10 and 5.
            if (datas.size() == totalNum) {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            // start still holds the offset this page was requested with, because it only advances
            // further down, so 0 means a refresh has finished.
            if (start == 0) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
            adapter.notifyDataSetChanged();
            // A total smaller than one page disables load-more; otherwise start advances by the
            // rows received. Example: count 25 with a first page of 10 rows gives start 10, so the
            // next request asks from offset 10.
            if(totalNum<limit){
                smartRefreshLayout.setEnableLoadMore(false);
            }else{
                start += model.getList().size();
            }
            stateLayout.setContentState(4);
        } else {
            // An empty first page clears the list and shows the no-data state. An empty later page
            // keeps the loaded rows and only shows a toast.
            if (start == 0) {
                if (datas != null) {
                    datas.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                smartRefreshLayout.finishRefresh();
                stateLayout.setContentState(3);
                adapter.notifyDataSetChanged();
            }else{
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                smartRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void getListFail(String msg) {
        // A failed first page empties the list and shows the error view, whose retry button calls
        // onRetryClicked. A failed later page keeps the rows and shows the message.
        if (start == 0) {
            if(datas!=null){
                datas.clear();
                if(adapter!=null)adapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
            stateLayout.setContentState(1);
        }else {
            smartRefreshLayout.finishLoadMore();
            Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress() {
        showLoading("请求中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    /**
     * Builds the request map with every value as a string. For example, type 2 with only
     * refundstate set gives orderstate, begindate, enddate, start, limit and refundstate.
     */
    private HashMap<String, String> getPrams(int type) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderstate",type+"");
        hashMap.put("begindate", begindate + "");
        hashMap.put("enddate", enddate + "");
        hashMap.put("start",start+"");
        hashMap.put("limit",limit+"");

        // payway is sent only for type 1 and refundstate only for type 2, so a value stored for
        // the other type is ignored.
        if(type==1){
            if(!TextUtils.isEmpty(payway))hashMap.put("payway",payway);
        }

        if(type==2){
            if(!TextUtils.isEmpty(refundstate))hashMap.put("refundstate",refundstate);
        }

        if(!TextUtils.isEmpty(loadname))hashMap.put("loadname",loadname);
        if(!TextUtils.isEmpty(unloadname))hashMap.put("unloadname",unloadname);
        if(!TextUtils.isEmpty(platenumber))hashMap.put("platenumber",platenumber);
        if(!TextUtils.isEmpty(drivermobile))hashMap.put("drivermobile",drivermobile);

        return hashMap;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes the drawer when the page is hidden; mDrawerLayout is null before finishCreateView
        // runs.
        if(!isVisibleToUser){
            if(mDrawerLayout!=null){
                mDrawerLayout.closeDrawer(GravityCompat.END);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                mDrawerLayout.openDrawer(GravityCompat.END);
                break;
            case R.id.tv_start_time:
                showStartTimeDialog();
                break;
            case R.id.tv_end_time:
                showEndTimeDialog();
                break;
        }
    }

    private void showEndTimeDialog(){
        DatePickDialog dialog = new DatePickDialog(getActivity());
        dialog.setTitle("选择结束日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setStartDate(currentEndDate);
        //设置上下年分限制
        dialog.setYearLimt(3);
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The chosen end day becomes its night stamp. It is checked against today's night
                // stamp and against the morning of begindate's day, so a range within one day
                // passes.
                long time = AppUtil.getDayNightStamp(date);
                if (time > AppUtil.getDayNightStamp(new Date(System.currentTimeMillis()))) {
                    Toast.makeText(getActivity(), "不能大于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (time < AppUtil.getDayMorningStamp(new Date(begindate))) {
                    Toast.makeText(getActivity(), "不能早于开始", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The date is accepted: load-more is re-enabled, since getListSuccess may have
                // turned it off, and the list reloads from offset 0.
                smartRefreshLayout.setEnableLoadMore(true);
                enddate = time;
                currentEndDate=new Date(enddate);
                tvEndTime.setText(sdf.format(currentEndDate));
                start = 0;
                datas.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                presenter.requestList(getPrams(orderstate));
            }
        });
        dialog.show();
    }

    private void showStartTimeDialog() {
        DatePickDialog dialog = new DatePickDialog(getActivity());
        dialog.setTitle("选择开始日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setYearLimt(3);
        dialog.setStartDate(currentStartDate);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The chosen start day becomes its morning stamp. It may not be after this morning
                // or after the night of the end day.
                long time = AppUtil.getDayMorningStamp(date);
                if (time > AppUtil.getDayMorningStamp(new Date(System.currentTimeMillis()))) {
                    Toast.makeText(getActivity(), "不能大于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (time > AppUtil.getDayNightStamp(new Date(enddate))) {
                    Toast.makeText(getActivity(), "不能大于结束", Toast.LENGTH_SHORT).show();
                    return;
                }
                smartRefreshLayout.setEnableLoadMore(true);
                begindate = time;
                currentStartDate=new Date(begindate);
                tvStartTime.setText(sdf.format(currentStartDate));
                start = 0;
                datas.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                presenter.requestList(getPrams(orderstate));
            }
        });
        dialog.show();
    }

    /**
     * Clears the shared filters, plus payway for type 1 or refundstate for any other type, then
     * reloads the first page. The request uses the passed type instead of orderstate.
     */
    public void clearSelectData(int type) {
        //清空后重新请求数据
        loadname="";
        unloadname="";
        platenumber="";
        drivermobile="";

        if(type==1){
            payway="";
        }else {
            refundstate="";
        }

        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        start = 0;
        datas.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        presenter.requestList(getPrams(type));
    }

    /**
     * Closes the given drawer, stores the filters and reloads from offset 0. The last argument is
     * stored as payway for type 1 and as refundstate otherwise.
     */
    public void getSelectData(DrawerLayout drawerLayout, int type,String loadname, String unloadname, String platenumber, String drivermobile,String payway) {
        drawerLayout.closeDrawer(GravityCompat.END);

        this.loadname=loadname;
        this.unloadname=unloadname;
        this.platenumber=platenumber;
        this.drivermobile=drivermobile;
        if(type==1){
            this.payway=payway;
        }else {
            this.refundstate=payway;
        }

        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        start = 0;
        datas.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        presenter.requestList(getPrams(type));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Guard so that a load-more triggered after the last page sends no request and only
        // finishes load-more.
        if (start < totalNum) presenter.requestList(getPrams(orderstate));
        else smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts paging, and start 0 makes the response finish the refresh
        // instead of a load-more.
        smartRefreshLayout.setEnableLoadMore(true);
        start = 0;
        datas.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        presenter.requestList(getPrams(orderstate));}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly, because the adapter was built over the same list.
        InfomationCostModel.ListBean bean=datas.get(position);
        Intent intent=new Intent(getActivity(), InfomationCostDetailActivity.class);
        intent.putExtra("bean",bean);
        // Every item opened from this fragment carries isRefun set to true.
        intent.putExtra("isRefun",true);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle is cleared only if it still points here, so destroying an older instance does
        // not drop a newer one.
        if (context == this) context = null;
    }

    @Override
    public void onRetryClicked() {
        // Retry repeats the request with the current start, dates and filters.
        presenter.requestList(getPrams(orderstate));
    }
}

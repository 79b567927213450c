/*
 * Shows a paged, filtered list of cost records for one order state taken from the fragment's
 * arguments. The date range, drawer filters and paging offset live in fields, and getPrams turns
 * them into a request map for the presenter. The presenter answers through getListSuccess or
 * getListFail. Every date change, filter change, filter clear or refresh resets start to 0,
 * empties datas and asks again, while load-more reuses the advanced offset. Tapping a row opens a
 * detail screen, and a successful result from that screen removes the row locally.
 */
package com.telrazo.agent.mine.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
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

public class InfomationCostFragment extends BaseFragment<InfomationCostContact.IInfomationCostPresenter>
        implements InfomationCostContact.IInfomationCostView, View.OnClickListener, OnRefreshLoadMoreListener,
        AdapterView.OnItemClickListener, IErrorView.OnRetryClickListener {

    private static final String TAG = "InfomationCostFragment";
    private TextView tvFilter;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private DrawerLayout mDrawerLayout;
    private DrawerRightLayout drawerRightLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private InfomationCostAdapter adapter;
    private ListView listView;
    private SimpleDateFormat sdf;

    /**
     * Public static handle to the most recently created view of this fragment, through which other
     * classes can reach clearSelectData and getSelectData; it becomes null once that instance is
     * destroyed.
     */
    public static InfomationCostFragment context;

    /**
     * Order state read from the "type" argument; in getPrams, 1 enables the payway filter and 2
     * enables the refundstate filter.
     */
    private int orderstate = 0;
    /**
     * Range bounds sent as begindate and enddate; they start as today's stamps from AppUtil and
     * change only when a dialog choice passes its checks.
     */
    private long begindate = 0;
    private long enddate = 0;
    /**
     * Paging offset for the next request; it is reset to 0 for every fresh query and advanced in
     * getListSuccess, and start == 0 is how the callbacks tell a refresh from a load-more.
     */
    private int start = 0;
    private int limit = 10;
    private String payway = "";
    private String refundstate = "";
    private String loadname = "";
    private String unloadname = "";
    private String platenumber = "";
    private String drivermobile = "";
    /**
     * Server-reported total from the last response; 0 when the response is null.
     */
    private int totalNum = 0;
    private List<InfomationCostModel.ListBean> datas = new ArrayList<>();

    /**
     * Last accepted dates, handed to the pickers as their initial date; null until a choice is
     * accepted.
     */
    private Date currentStartDate = null;
    private Date currentEndDate = null;

    /**
     * Row whose detail screen was opened last; it is removed in onActivityResult when that screen
     * reports success.
     */
    private InfomationCostModel.ListBean deleteBean;

    @Override
    protected InfomationCostContact.IInfomationCostPresenter createPresenter() {
        return new InfomationCostPresenterImpl();
    }

    @Override
    public void finishCreateView(View view) {
        // A static reference to this instance, set on every view creation, so the last created
        // fragment replaces any earlier one; onDestroy clears it again.
        context = this;
        sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // getArguments() must not be null here; a missing "type" key yields 0.
        orderstate = getArguments().getInt("type");
        begindate = AppUtil.getDayMorningStamp(new Date());
        enddate = AppUtil.getDayNightStamp(new Date());
        mDrawerLayout = view.findViewById(R.id.drawer);
        drawerRightLayout = view.findViewById(R.id.right);
        // Locked closed so the filter drawer cannot be swiped open; onClick opens it through
        // tv_select instead.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerRightLayout.setTvType(orderstate, mDrawerLayout);
        tvFilter = (TextView) view.findViewById(R.id.tv_select);
        tvFilter.setOnClickListener(this);
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        // Both labels show today, matching the initial begindate and enddate.
        tvStartTime.setText(sdf.format(new Date()));
        tvEndTime.setText(sdf.format(new Date()));
        smartRefreshLayout = view.findViewById(R.id.refresh);
        stateLayout = view.findViewById(R.id.state_layout);
        listView = view.findViewById(R.id.listview);
        stateLayout.setmNetEmptyView(new EmptyView("无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // 4: content state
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
        // The first load goes out with start 0, so its answer is handled as a refresh.
        presenter.requestList(getPrams(orderstate));
    }

    @Override
    public void getListSuccess(InfomationCostModel model) {
        totalNum = model == null ? 0 : model.getCount();
        if (model != null && model.getList() != null && model.getList().size() > 0) {
            datas.addAll(model.getList());
            // Stops load-more once every reported row is held; e.g. with count 25 and limit 10,
            // pages of 10, 10 and 5 bring datas to 25 and disable it.
            if(datas.size() == totalNum){
                smartRefreshLayout.setEnableLoadMore(false);
            }
            // start still holds the offset this response was requested with, so 0 means the
            // refresh (or first-load) indicator is the one to close.
            if (start == 0) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
            adapter.notifyDataSetChanged();
            // When the whole result fits in one page (count 7 < limit 10), load-more is disabled
            // and start stays put. Otherwise start advances by the rows received: 0, then 10, 20,
            // 25.
            if (totalNum < limit) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                start += model.getList().size();
            }
            stateLayout.setContentState(4);
        } else {
            // An empty first page clears old rows and shows the empty state. An empty later page
            // keeps the held rows, only shows a toast and closes the load-more indicator.
            if (start == 0) {
                if (datas != null) {
                    datas.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                smartRefreshLayout.finishRefresh();
                // 3: empty state
                stateLayout.setContentState(3);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                smartRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void getListFail(String errorMsg) {
        // A first-page failure replaces the list with the error view, whose retry calls
        // onRetryClicked; a later-page failure keeps the rows and toasts the message.
        if (start == 0) {
            if (datas != null) {
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            smartRefreshLayout.finishRefresh();
            // 1: error state
            stateLayout.setContentState(1);
        } else {
            smartRefreshLayout.finishLoadMore();
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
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
     * Builds the request from the current fields, with numbers sent as decimal strings. payway
     * goes only with type 1 and refundstate only with type 2. Each text filter is left out when
     * empty, so a cleared filter drops out of the query.
     */
    private HashMap<String, String> getPrams(int type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderstate", "" + type);
        map.put("begindate", "" + begindate);
        map.put("enddate", "" + enddate);
        map.put("start", "" + start);
        map.put("limit", "" + limit);
        if (type == 1 && !TextUtils.isEmpty(payway)) {
            map.put("payway", payway);
        }
        if (type == 2 && !TextUtils.isEmpty(refundstate)) {
            map.put("refundstate", refundstate);
        }
        if (!TextUtils.isEmpty(loadname)) {
            map.put("loadname", loadname);
        }
        if (!TextUtils.isEmpty(unloadname)) {
            map.put("unloadname", unloadname);
        }
        if (!TextUtils.isEmpty(platenumber)) {
            map.put("platenumber", platenumber);
        }
        if (!TextUtils.isEmpty(drivermobile)) {
            map.put("drivermobile", drivermobile);
        }
        return map;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes the drawer when the page is hidden; mDrawerLayout is null until finishCreateView
        // runs, hence the check.
        if (!isVisibleToUser) {
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(Gravity.END);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_infomation_cost;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.tv_start_time:
                showStartTimeDialog();
                break;
            case R.id.tv_end_time:
                showEndTimeDialog();
                break;
        }
    }

    /**
     * End-date picker. The chosen day is turned into its night stamp and rejected if it is later
     * than today's night stamp or earlier than the morning stamp of begindate. An accepted choice
     * resets paging and requests the first page.
     */
    private void showEndTimeDialog() {
        DatePickDialog dialog = new DatePickDialog(getActivity());
        dialog.setTitle("选择结束日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setStartDate(currentEndDate);
        dialog.setYearLimt(3);
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                long temp = AppUtil.getDayNightStamp(date);
                Date today =  new Date(System.currentTimeMillis());
                long todayStamp = AppUtil.getDayNightStamp(today);
                if(temp > todayStamp){
                    Toast.makeText(getActivity(), "不能大于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                Date dates = new Date(begindate);
                long startStamp = AppUtil.getDayMorningStamp(dates);
                if(temp < startStamp){
                    Toast.makeText(getActivity(), "不能早于开始", Toast.LENGTH_SHORT).show();
                    return;
                }
                enddate = temp;
                currentEndDate = new Date(enddate);
                tvEndTime.setText(sdf.format(currentEndDate));
                // The previous query's last page may have disabled load-more, so it is turned back
                // on before the new query.
                smartRefreshLayout.setEnableLoadMore(true);
                start = 0;
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                presenter.requestList(getPrams(orderstate));
            }
        });
        dialog.show();
    }

    /**
     * Start-date picker that mirrors the end picker with morning stamps: the day is rejected if it
     * falls after today's morning stamp or after the night stamp of enddate.
     */
    private void showStartTimeDialog(){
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
                long temp = AppUtil.getDayMorningStamp(date);
                Date today =  new Date(System.currentTimeMillis());
                long todayStamp = AppUtil.getDayMorningStamp(today);
                if(temp > todayStamp){
                    Toast.makeText(getActivity(), "不能大于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                Date dates = new Date(enddate);
                long endStamp = AppUtil.getDayNightStamp(dates);
                if(temp > endStamp){
                    Toast.makeText(getActivity(), "不能大于结束", Toast.LENGTH_SHORT).show();
                    return;
                }
                begindate = temp;
                currentStartDate = new Date(begindate);
                tvStartTime.setText(sdf.format(currentStartDate));
                smartRefreshLayout.setEnableLoadMore(true);
                start = 0;
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                presenter.requestList(getPrams(orderstate));
            }
        });
        dialog.show();
    }

    /**
     * Resets the text filters plus the type-specific one (payway for 1, refundstate otherwise),
     * then reloads from the first page; the query is built with the passed type, not orderstate.
     */
    public void clearSelectData(int type) {
        loadname = "";
        unloadname = "";
        platenumber = "";
        drivermobile = "";
        if (type == 1) {
            payway = "";
        } else {
            refundstate = "";
        }
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        start = 0;
        datas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        presenter.requestList(getPrams(type));
    }

    /**
     * Applies drawer filter values: paytype becomes payway for type 1 and refundstate otherwise.
     * The drawer then closes and the list reloads from offset 0 using the passed type.
     */
    public void getSelectData(DrawerLayout mDrawerLayout, int type, String loadCityName, String unloadCityName, String chepai, String driverPhoneNum, String paytype) {
        mDrawerLayout.closeDrawer(Gravity.END);
        loadname = loadCityName;
        unloadname = unloadCityName;
        platenumber = chepai;
        drivermobile = driverPhoneNum;
        if (type == 1) {
            payway = paytype;
        } else {
            refundstate = paytype;
        }
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        start = 0;
        datas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        presenter.requestList(getPrams(type));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the next page only while start is below totalNum; otherwise it closes the
        // indicator and turns load-more off.
        if (start < totalNum) {
            presenter.requestList(getPrams(orderstate));
        } else {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        smartRefreshLayout.setEnableLoadMore(true);
        start = 0;
        datas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        presenter.requestList(getPrams(orderstate));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly because the adapter was built over this same list.
        InfomationCostModel.ListBean bean = datas.get(position);
        deleteBean = bean;
        Intent intent = new Intent(getActivity(), InfomationCostDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isRefun", false);
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1001 with isSuccess true removes the row. Decrementing start and totalNum
        // keeps the next page offset and the end-of-list check in step with one fewer row; e.g. 20
        // of 25 loaded becomes 19 of 24.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data.getBooleanExtra("isSuccess", false)) {
                if (datas.remove(deleteBean)) {
                    if (start > 0) {
                        start--;
                    }
                    totalNum--;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so a newer instance keeps its
        // reference.
        if (context == this) context = null;
    }

    @Override
    public void onRetryClicked() {
        // Retries with the current start, which is 0 whenever the error view is showing, since
        // only first-page failures show it.
        presenter.requestList(getPrams(orderstate));
    }
}

/*
 * Shows a paged list of orders for one tab, filtered by a status picked from a popup and, on
 * non-zero tabs, by a single day. Each request is built by getRequestParams from shared fields
 * (start, limit, cachePosition, type, begindate, enddate) and sent through the presenter. The
 * presenter answers with getDataSuccess or getDataFail. Pull-to-refresh, status changes and date
 * changes reset start to 0 and re-enable load-more, and a response then replaces the list at
 * offset 0 or appends to it otherwise. Tapping a row opens the order details, and the adapter's
 * call button dials according to the CALL_PHONE state kept by requestPermission.
 */
package com.telrazo.agent.order;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.otto.BusProvider;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.OrderListAdapter;
import com.telrazo.agent.base.BaseFragment;
import com.telrazo.agent.mine.OrderDetailActivity;
import com.telrazo.agent.model.OrderQueryModel;
import com.telrazo.agent.model.OrderState;
import com.telrazo.agent.order.view.StatePopView;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.util.DynamicTimeFormat;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OrderListFragment extends BaseFragment<OrderContact.IOrderPresenter> implements OrderContact.IOrderView, View.OnClickListener, OnRefreshLoadMoreListener, AdapterView.OnItemClickListener, IErrorView.OnRetryClickListener {
    private static final String TAG = "OrderListFragment";

    private TextView tvTime, tvState;

    private SmartRefreshLayout smartRefreshLayout;
    ClassicsHeader mClassicsHeader;
    ClassicsFooter mClassicsFooter;

    private StateLayout stateLayout;

    /**
     * Status entries shown in the popup; the index of the selected entry is sent as orderstate.
     */
    private List<OrderState> list = new ArrayList<>();
    /**
     * Tab index read from the fragment arguments; 0 picks the unfinished status list and hides the
     * date picker, and type + 1 is sent as querytype.
     */
    private int type = 0;
    private int cachePosition = 0;
    private ListView listView;
    private OrderListAdapter adapter;
    private Date selectDate;
    private View bgView;
    /**
     * Offset of the next page; while it is 0 the next response replaces the list instead of
     * appending to it.
     */
    private int start = 0;
    private int limit = 10;
    /**
     * Total count reported by the last response, compared with start and datas.size() to stop
     * load-more.
     */
    private int totalNum = 0;
    private List<OrderQueryModel.ListBean> datas = new ArrayList<>();

    /**
     * Set to true by a pull-to-refresh, which suppresses the loading dialog in showProgress;
     * onLoadMore sets it back to false.
     */
    private boolean isRrefresh = false;
    /**
     * Day bounds in epoch milliseconds sent with every request; they keep their default 0 unless a
     * non-zero tab or a date pick sets them.
     */
    private long begindate, enddate;
    private LinearLayout orderTipLl;
    private TextView orderTipTv;

    @Override
    protected OrderContact.IOrderPresenter createPresenter() {
        return new OrderPresenterImpl();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    public void finishCreateView(View view) {
        tvState = (TextView) view.findViewById(R.id.tv_state);
        tvState.setOnClickListener(this);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        tvTime.setText(new SimpleDateFormat("MM月dd日 今天").format(new Date()));
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        stateLayout = (StateLayout) view.findViewById(R.id.state_layout);
        listView = (ListView) view.findViewById(R.id.listview);
        bgView = view.findViewById(R.id.bg_pop);
        orderTipLl = view.findViewById(R.id.orderTipLl);
        orderTipTv = view.findViewById(R.id.orderTipTv);
        orderTipLl.setOnClickListener(this);
        mClassicsHeader = (ClassicsHeader) smartRefreshLayout.getRefreshHeader();
        mClassicsFooter = (ClassicsFooter) smartRefreshLayout.getRefreshFooter();
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mClassicsHeader.setTextSizeTitle(TypedValue.COMPLEX_UNIT_DIP, 15f);
        mClassicsHeader.setTextSizeTime(TypedValue.COMPLEX_UNIT_DIP, 12f);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mClassicsHeader.setFinishDuration(100);
        smartRefreshLayout.setReboundDuration(1000);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        mClassicsFooter.setFinishDuration(0);
        stateLayout.setmNetEmptyView(new EmptyView(R.drawable.pic_qs_yd, "暂无运单"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);
        // The fragment needs an arguments bundle holding an int "type"; with no bundle this call
        // fails.
        this.type = getArguments().getInt("type");

        if (this.type == 0) {
            this.list = OrderState.getOrderSate();
            tvTime.setVisibility(View.GONE);
        }
        else {
            this.list = OrderState.getFinishOrderSate();
        }
        if (type != 0){
            // Non-zero tabs start out covering today, from the day's start stamp up to the current
            // time.
            begindate = AppUtil.getDayMorningStamp(new Date());
            enddate = System.currentTimeMillis();
        }
        // The callbacks check adapter for null, so a response is still handled if it arrives
        // before the adapter below is set.
        presenter.requestData(getRequestParams());
        adapter = new OrderListAdapter(getActivity(), datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setListener(new OrderListAdapter.CallListener() {
            @Override
            public void callPhone(String number) {

                // Acts on the last result stored by requestPermission: 0 dials at once, 1 asks for
                // the permission again, and 2 only shows a toast.
                switch (callPhoneState){
                    case 0:
                        //有权限，直接拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + number);
                        intent.setData(data);
                        startActivity(intent);
                        break;
                    case 1:
                        //权限被拒绝，重新申请
                        requestPermission();
                        break;
                    case 2:
                        //无电话权限
                        Toast.makeText(getActivity(),"无打电话权限",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // Asks for CALL_PHONE as soon as the view is created, so that callPhoneState holds the
        // user's answer.
        requestPermission();
    }

    //动态申请权限
    private void requestPermission(){
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEach emits one Permission per requested permission, here only CALL_PHONE, and the
        // three branches below map it onto callPhoneState.
        rxPermissions.requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission){


                        if (permission.granted) {
                            // 用户已经同意该权限
                            callPhoneState = 0;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            callPhoneState = 1;
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        } else {
                            callPhoneState = 2;
                            // 用户拒绝了该权限，并且选中『不再询问』
                        }
                    }

                });
    }


    /**
     * Permission result read by the call listener: 0 granted, 1 denied but may be asked again, 2
     * denied with no further prompts.
     */
    private int callPhoneState = 0;
    public void refresh() {
        if (smartRefreshLayout != null) {
            // Starts the header's refresh programmatically, which runs onRefresh and reloads from
            // offset 0.
            smartRefreshLayout.autoRefresh(400, 400, 1);
        }
    }

    @Override
    public void getDataSuccess(OrderQueryModel qm) {
        // A null model counts as a total of zero and falls into the empty branch below.
        totalNum = qm == null ? 0 : qm.getCount();
        if (qm != null && qm.getList() != null && qm.getList().size() > 0) {
            // Worked example with count 25 and limit 10: page one replaces the list and moves
            // start to 10, page two appends and moves it to 20, and page three appends 5 rows, so
            // datas.size() equals 25, load-more is switched off and start becomes 25.
            if (start == 0) {
                datas.clear();
                // datas now points at the response's own list, which is why the adapter is handed
                // this reference again below; onItemClick reads from the same list.
                datas = qm.getList();
                smartRefreshLayout.finishRefresh();
            }else {
                datas.addAll(qm.getList());
                smartRefreshLayout.finishLoadMore();
            }
            if (datas.size() == totalNum) {
                smartRefreshLayout.setEnableLoadMore(false);
            }

            if (adapter != null){
                adapter.setList(datas);
                adapter.notifyDataSetChanged();
            }
                // When the total fits in one page, for example count 7, that single response holds
                // every row, so load-more is switched off and start stays 0.
                if (totalNum < this.limit ){
                smartRefreshLayout.setEnableLoadMore(false);
            }else {
                start = start + qm.getList().size();
            }
            stateLayout.setContentState(4);
        }else {
            // An empty or null page at offset 0 clears the shown rows and sets state 3; at a later
            // offset it keeps the loaded rows and only shows a toast.
            if (start == 0){
                if (datas != null){
                    datas.clear();
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
                smartRefreshLayout.finishRefresh();
                stateLayout.setContentState(3);
            }else {
                Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                smartRefreshLayout.finishLoadMore();
            }
            // In both cases load-more stays off until onRefresh, a status change or a date change
            // switches it back on.
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 获取待确认TIP
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reads the tip text from the host activity, so this fragment must be hosted by
        // MainActivity or the cast fails.
        setOrderTipTv(((MainActivity)getActivity()).orderTips);
    }

    public void setOrderTipTv(String obj){
        // Skips the update until finishCreateView has set the tip views.
        if (orderTipLl != null){
            // An empty or null text hides the whole tip row; tapping the row opens
            // PaymentFailInfoAct through onClick.
            orderTipLl.setVisibility(TextUtils.isEmpty(obj) ? View.GONE : View.VISIBLE);
            orderTipTv.setText(obj);
        }
    }

    @Override
    public void getDataFail(String msg) {
        // A failed first page clears the list and sets state 1, and onRetryClicked then resends
        // the same parameters; a failed later page keeps the loaded rows and shows the message in
        // a toast.
        if (start == 0){
            if (datas != null){
                datas.clear();
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
            smartRefreshLayout.finishRefresh();
            stateLayout.setContentState(1);
        }else {
            smartRefreshLayout.finishLoadMore();
            Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress() {
        // isRrefresh is false on the first load and after onLoadMore, so the dialog shows then;
        // after a pull-to-refresh it stays true and the dialog is skipped.
        if (!isRrefresh) {
            showLoading("请求中...");
        }
    }

    @Override
    public void dismissProgress() {
        // The presenter calls this after both success and failure.
        disLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_state:
                showPop();
                break;
            case R.id.tv_time:
                showTime();
                break;
            case R.id.orderTipLl:
                startActivity(new Intent(getActivity(), PaymentFailInfoAct.class));
                break;
        }
    }

    /**
     * Reads only the current fields, so callers set start, cachePosition and the date range first.
     * Example on tab 0 with the first status on a fresh list: begindate 0, enddate 0, start 0,
     * limit 10, orderstate 0, querytype 1.
     */
    private HashMap<String, String> getRequestParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("begindate", begindate + "");
        map.put("enddate", enddate + "");
        map.put("start", start + "");            //起始索引
        map.put("limit", limit + "");      //每次查询返回条数
        map.put("orderstate", cachePosition + "");       //运单状态
        map.put("querytype", (type + 1) + "");         //查询类型
        return map;
    }

    private void showTime() {
        DatePickDialog dialog = new DatePickDialog(getActivity());
        //设置上下年分限制
        dialog.setYearLimt(3);
        //设置起始默认时间
        if (selectDate != null) {
            dialog.setStartDate(selectDate);
        }
        dialog.setTitle("选择日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // A future date is rejected before any field changes, so the current filter stays
                // in place.
                if (date.getTime() > new Date().getTime()) {
                    Toast.makeText(getActivity(), "选择时间不能大于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                Calendar calendar1 = Calendar.getInstance();
                // The current year is read before setTime overwrites the calendar with the picked
                // date.
                int CurrentYear = calendar1.get(Calendar.YEAR);
                calendar1.setTime(date);
                SimpleDateFormat dataFormat;
                // A date in the current year shows only month and day; a date from another year
                // also shows its year.
                if (CurrentYear == calendar1.get(Calendar.YEAR)) {
                    dataFormat = new SimpleDateFormat("MM月dd日");
                }else {
                    dataFormat = new SimpleDateFormat("yyyy年MM月dd日");
                }
                selectDate = date;
                tvTime.setText(dataFormat.format(selectDate));
                // The request then covers the whole picked day, from its start stamp to its end
                // stamp.
                begindate = AppUtil.getDayMorningStamp(date);
                enddate = AppUtil.getDayNightStamp(date);
                datas.clear();
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                // Resetting start makes the next response replace the list, and load-more may have
                // been switched off by the previous filter.
                start = 0;
                smartRefreshLayout.setEnableLoadMore(true);
                presenter.requestData(getRequestParams());
            }
        });
        dialog.show();
    }

    private void showPop() {
        // Dims the area behind the popup; the dismiss listener below hides it again.
        bgView.setVisibility(View.VISIBLE);

        StatePopView popWindow = new StatePopView(getActivity(), tvState, list);
        popWindow.show();
        popWindow.setStatePopViewOnClickListener(new StatePopView.StatePopViewOnClickListener() {
            @Override
            public void onPopWindowClickListener(int position) {
                // Clears the old flag first so only one entry is marked as selected in the popup
                // list.
                list.get(cachePosition).isSelect = false;
                list.get(position).isSelect = true;
                // From now on cachePosition is sent as orderstate on every request, including
                // load-more and retry.
                cachePosition = position;
                tvState.setText(list.get(position).state);
                datas.clear();
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                start = 0;
                smartRefreshLayout.setEnableLoadMore(true);
                presenter.requestData(getRequestParams());
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Clears the refresh flag so the load-more request shows the loading dialog.
        isRrefresh = false;
        // Requests only while the offset is below the server total; otherwise only finishes
        // load-more.
        if (start < totalNum) {
            presenter.requestData(getRequestParams());
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Load-more may have been switched off by a finished or empty list, and paging restarts
        // here from offset 0.
        smartRefreshLayout.setEnableLoadMore(true);
        isRrefresh = true;
        start = 0;
        presenter.requestData(getRequestParams());
        // Notifies OrderRefreshEvent subscribers on the shared bus; the post happens right after
        // the request is sent, before any result arrives.
        BusProvider.getInstance().post(new OrderRefreshEvent());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position is used directly as an index into datas, the same list the adapter
        // shows.
        OrderQueryModel.ListBean listBean = datas.get(i);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("ordernumber", listBean.getOrdernumber());
        startActivity(intent);
    }

    @Override
    public void onRetryClicked() {
        // Resends the current parameters unchanged, including the current start offset.
        presenter.requestData(getRequestParams());
    }

    /**
     * Event with no data that onRefresh posts on the bus.
     */
    public class OrderRefreshEvent {}
}

/*
 * Shows one month of later-pay detail rows for the query type passed in the fragment's arguments,
 * and refills that list whenever the month changes, the user pulls to refresh, or the error view's
 * retry is tapped. Each of these paths calls presenter.getReceivable with the same querytype,
 * querydate and pagenum fields, so those fields are the whole query state. The presenter answers
 * through getReceivablesSuccess or getReceivablesFail, which rewrite the shared datas list in
 * place, notify the adapter, switch the StateLayout state and end the refresh animation. Tapping a
 * row opens ReceivablesDetailActivity for that row's trade date.
 */
package com.telrazo.agent.mine.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.ReceivablesAdapter;
import com.telrazo.agent.base.BaseFragment;
import com.telrazo.agent.mine.ReceivablesDetailActivity;
import com.telrazo.agent.model.ReceivablesModel;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view as well as the listener for the month label, pull-to-refresh, row
 * taps and retry, so every callback reads and writes the same fields.
 */
public class ReceivablesFragment extends BaseFragment<ReceivablesContact.IReceivablesPresenter> implements ReceivablesContact.IReceivablesView, View.OnClickListener, OnRefreshListener , ListView.OnItemClickListener, IErrorView.OnRetryClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    private ReceivablesAdapter adapter;

    private TextView tvSelect;
    /**
     * Stays null until the user confirms a month, so the first picker opens with a null start
     * date.
     */
    private Date selectDate;
    private int querytype;
    private String querydate;
    /**
     * Nothing in this class changes this value and load-more is turned off, so every request asks
     * for page 1.
     */
    private int pagenum = 1;

    /**
     * The adapter is built over this list, and the callbacks only clear and refill it in place and
     * then notify the adapter, so the list object is never replaced.
     */
    private List<ReceivablesModel.LaterpayDetailsBean> datas = new ArrayList<>();

    @Override
    protected ReceivablesContact.IReceivablesPresenter createPresenter() {
        return new ReceivablesPresenterImpl();
    }

    @Override
    public void getReceivablesSuccess(ReceivablesModel model) {
        // A non-empty response replaces the old rows entirely; rows are never appended.
        if (model.getLaterpayDetails().size() > 0) {
            datas.clear();
            datas.addAll(model.getLaterpayDetails());
            // Content state 4 is used when rows exist, 3 when the response is empty and 1 on
            // failure.
            stateLayout.setContentState(4);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty response also clears the old rows, so a month with no data never shows the
            // previous month's rows.
            if (datas != null) {
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            stateLayout.setContentState(3);
        }
        // Called on both branches so the pull-to-refresh header stops, whether or not the refresh
        // started the request.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void getReceivablesFail(String errorMessage) {
        // A failure clears the rows before switching to the error state, so stale rows are not
        // left behind the error view.
        if (datas != null) {
            datas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        smartRefreshLayout.finishRefresh();
        stateLayout.setContentState(1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_receivables;
    }

    @Override
    public void finishCreateView(View view) {

        // The fragment must be created with an arguments bundle, or this line throws; a missing
        // "type" key reads as 0.
        querytype = getArguments().getInt("type");

        tvSelect = (TextView) view.findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(this);

        // The query month is a six-digit year-month string in the form yyyyMM, while the label
        // uses the localized year-month form below; both come from the same current time.
        querydate= new SimpleDateFormat("yyyyMM").format(new Date());
        tvSelect.setText(new SimpleDateFormat("yyyy年MM月").format(new Date()));

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        stateLayout = (StateLayout) view.findViewById(R.id.state_layout);
        listView = (ListView) view.findViewById(R.id.listview);

        // Only pull-down refresh is enabled; loading more is switched off both automatically and
        // manually.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);

        stateLayout.setmNetEmptyView(new EmptyView(R.drawable.pic_qs_cy, "暂无明细"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // Content state 4 is set before the first response arrives, so the empty list shows until
        // a callback changes the state.
        stateLayout.setContentState(4);

        adapter = new ReceivablesAdapter(getActivity(), datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The first request is sent last because its callbacks use stateLayout, smartRefreshLayout
        // and adapter, which must already be set.
        presenter.getReceivable(querytype, querydate, pagenum);
    }

    @Override
    public void showProgress() {
        showLoading("请求中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    @Override
    public void onClick(View view) {
        // Only tvSelect registers this listener, so any click here means the month label was
        // tapped.
        DatePickDialog dialog = new DatePickDialog(getActivity());
        //设置标题
        dialog.setTitle("选择日期");
        //设置类型
        dialog.setType(DateType.TYPE_YM);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        dialog.setStartDate(selectDate);
        // Limits the picker's year range to 3 years.
        dialog.setYearLimt(3);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Both the picked date and the current time are formatted to yyyyMM and parsed
                // back, which drops the day and time, so any day of the current month passes and
                // only a later month is rejected.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
                String d = sdf.format(date);
                Date dc = null;
                try {
                    dc = sdf.parse(sdf.format(new Date()));
                    Date dd = sdf.parse(d);
                    // Picking a later month shows the toast and returns before any field changes,
                    // so the label, the query month and the list all stay as they were.
                    if (dd.getTime() > dc.getTime()) {
                        Toast.makeText(getActivity(), "不能大于当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                // The fields and the label change only after the check passes, and the new request
                // then uses the updated querydate.
                selectDate = date;
                tvSelect.setText(new SimpleDateFormat("yyyy年MM月").format(date));
                querydate = d;
                presenter.getReceivable(querytype, querydate, pagenum);
            }
        });
        //显示
        dialog.show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getReceivable(querytype, querydate, pagenum);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes datas directly, which matches the adapter rows because no header
        // views are added to this ListView.
        ReceivablesModel.LaterpayDetailsBean bean = datas.get(position);
        Intent intent = new Intent(getActivity(), ReceivablesDetailActivity.class);
        intent.putExtra("querytype", querytype);
        // The detail screen gets the row's own trade date as its querydate, not the month chosen
        // in this fragment.
        intent.putExtra("querydate", bean.getTradeDate());
        startActivity(intent);
    }

    @Override
    public void onRetryClicked() {
        // Retry repeats the current query unchanged.
        presenter.getReceivable(querytype, querydate, pagenum);
    }
}

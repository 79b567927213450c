/*
 * Pages through the account entries for one querydate and querytype taken from the intent. start
 * is the next page number, beginning at 1, with a page size of 10; totalNum is the server's count.
 * getDetailSuccess appends a page and finishes the refresh or the load-more depending on start. It
 * turns load-more off once everything is loaded or a page comes back short, and advances start
 * only after a full page. onRefresh resets paging, onLoadMore asks for the next page and retry
 * resends the current one. Tapping a row opens OrderDetailActivity for that entry's order number.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.ReceivablesDetailAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ReceivablesDetailModel;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应收款详情
 */
public class ReceivablesDetailActivity extends BaseActivity<ReceivablesDetailContact.IReceivablesDetailPresenter> implements ReceivablesDetailContact.IReceivablesDetailView, OnRefreshLoadMoreListener, AdapterView.OnItemClickListener,IErrorView.OnRetryClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ReceivablesDetailAdapter adapter;
    /**
     * Holds every loaded page in order; the adapter shares this same list, so changes need
     * notifyDataSetChanged.
     */
    private List<ReceivablesDetailModel.ListBean> datas = new ArrayList<>();
    private ListView listView;
    private String querydate;
    private int querytype;
    /**
     * start is the page to request next and moves only after a full page; totalNum is replaced
     * with each response's count.
     */
    private int start =1,limit = 10,totalNum = 0;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("账户明细");

        setContentView(R.layout.activity_receivables_detail);

        querydate = getIntent().getExtras().getString("querydate");
        querytype = getIntent().getExtras().getInt("querytype",0);

        initView();
        presenter.getDetail(querytype,start,limit,querydate);
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.refresh);
        stateLayout = findViewById(R.id.state_layout);
        listView = findViewById(R.id.listview);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        stateLayout.setmNetEmptyView(new EmptyView(R.drawable.pic_qs_cy, "暂无明细"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // This file uses content state 4 for the list, 3 for the empty view and 1 for the error
        // view.
        stateLayout.setContentState(4);
        adapter = new ReceivablesDetailAdapter(this, datas);
        listView.setAdapter(adapter);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(querydate);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected ReceivablesDetailContact.IReceivablesDetailPresenter createPresenter() {
        return new ReceivablesDetailPresenterImpl();
    }

    @Override
    public void getDetailSuccess(ReceivablesDetailModel model) {


        // A null model counts as zero total, so onLoadMore stops requesting.
        totalNum = model == null ? 0 : model.getCount();


        if(model != null && model.getList() != null && model.getList().size() > 0) {
            datas.addAll(model.getList());

            // For example, with a count of 23 the pages bring 10, 10 and 3 rows; after the third,
            // datas holds 23, which equals totalNum, and load-more is turned off.
            if (datas.size() == totalNum) {
                smartRefreshLayout.setEnableLoadMore(false);
            }

            // start still names the page just received, because it is advanced only below, so 1
            // means this was the first page or a refresh.
            if (start == 1) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }

            adapter.notifyDataSetChanged();
            // A page shorter than limit, such as the final 3 rows, is taken as the last one, and
            // start is not advanced; a full page of 10 moves start from 1 to 2.
            if (model.getList().size() < limit) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                start++;
            }
            stateLayout.setContentState(4);
        }else{
            // With no rows on the first page the empty view is shown. On a later page the list
            // stays and only a toast is shown.
            if (start == 1) {
                smartRefreshLayout.finishRefresh();
                stateLayout.setContentState(3);
            } else {
                Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                smartRefreshLayout.finishLoadMore();
            }
            smartRefreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    public void getDetailFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // The error view replaces the list even when a load-more fails; retry then resends the
        // same page.
        stateLayout.setContentState(1);
    }

    @Override
    protected void addAction() {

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
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // This sends no request once all items are loaded, and in that case only finishes
        // load-more.
        if (datas.size() < totalNum) {
            presenter.getDetail(querytype,start,limit,querydate);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging and turns load-more back on in case an earlier page turned it off.
        start =1;
        smartRefreshLayout.setEnableLoadMore(true);
        datas.clear();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        presenter.getDetail(querytype,start,limit,querydate);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes datas directly, which works because no header rows are added to this ListView.
        ReceivablesDetailModel.ListBean model = datas.get(i);
        Intent intent = new Intent(this,OrderDetailActivity.class);
        intent.putExtra("ordernumber",model.getOrderNumber());
        startActivity(intent);
    }

    @Override
    public void onRetryClicked() {
        // Retries the page in start, which a failed request never advanced, so the same page is
        // requested again.
        presenter.getDetail(querytype,start,limit,querydate);
    }
}

/*
 * Keeps one growing list of history rows, paged by start and limit. onCreate, onRefresh,
 * onLoadMore and retry all call getHistory with the current start. getHistorySuccess then replaces
 * the rows or appends to them, and decides whether to advance start or stop loading more. Failures
 * leave start unchanged, so a retry asks for the same page again.
 */
package com.telrazo.agent.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.WalletListAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.WalletListModel;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdrawal history screen: the wallet's withdrawal flows, newest first, a page at a time.
 */
public class WithdrawHistoryActivity extends BaseActivity<WithdrawHistoryContact.IWithdrawPresenter>
        implements WithdrawHistoryContact.IWithdrawHistoryView, OnRefreshLoadMoreListener, IErrorView.OnRetryClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    /**
     * The adapter holds this same list, so rows are changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<WalletListModel.ListBean> datas = new ArrayList<>();
    /**
     * The page being asked for, counted from 1. It is raised only after a full page arrives and is
     * reset by onRefresh.
     */
    private int start = 1;
    private int limit = 20;
    /**
     * The total row count reported by the last reply; a null reply sets it to 0.
     */
    private int totalNum = 0;
    private WalletListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("提现记录");
        setContentView(R.layout.activity_withdraw_history);
        initView();
        presenter.getHistory(start, limit);
    }

    private void initView() {

        smartRefreshLayout = findViewById(R.id.refresh);
        stateLayout = findViewById(R.id.state_layout);
        listView = findViewById(R.id.listview);
        // Blocks touches on the list while a refresh runs. Auto load-more also fires on a short
        // list; onLoadMore asks only while rows are missing.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        stateLayout.setmNetEmptyView(new EmptyView());
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);
        adapter = new WalletListAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    @Override
    protected WithdrawHistoryContact.IWithdrawPresenter createPresenter() {
        return new WithdrawHistoryPresenterImpl();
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
    public void getHistorySuccess(WalletListModel model) {
        totalNum = model == null ? 0 : model.getCount();
        if (model != null && model.getList() != null && model.getList().size() > 0) {
            // The first page replaces the rows of an earlier refresh; later pages append.
            if (start == 1) {
                datas.clear();
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
            datas.addAll(model.getList());
            adapter.notifyDataSetChanged();
            // Stops when all rows are in or a page came back short. For example, a count of 45
            // with limit 20 gives pages of 20, 20 and 5, so start goes 1, 2, 3 and load-more ends
            // at 45 rows.
            if (datas.size() == totalNum || model.getList().size() < limit) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                start++;
            }
            stateLayout.setContentState(4);
        } else {
            if (start == 1) {
                datas.clear();
                adapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh();
                // An empty first page clears the list and switches the state layout to its empty
                // view.
                stateLayout.setContentState(3);
            } else {
                Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                smartRefreshLayout.finishLoadMore();
            }
            // Load-more stays off until onRefresh turns it back on.
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void getHistoryFail(String msg) {
        // A failed first page shows the error view, whose retry asks again; a failed later page
        // keeps the rows and shows a toast.
        if (start == 1) {
            smartRefreshLayout.finishRefresh();
            stateLayout.setContentState(1);
        } else {
            smartRefreshLayout.finishLoadMore();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Re-enables load-more, which an earlier last page or empty page had turned off.
        smartRefreshLayout.setEnableLoadMore(true);
        start = 1;
        presenter.getHistory(start, limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Guards against auto load-more firing when every row is already loaded; the spinner is
        // still finished.
        if (datas.size() < totalNum) {
            presenter.getHistory(start, limit);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRetryClicked() {
        presenter.getHistory(start, limit);
    }
}

package com.telrazo.agent.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.StateLayout;

/**
 * Withdrawal history screen. The list, refresh callbacks and result handlers here have no bodies,
 * so nothing is displayed beyond the state layout's empty view.
 */
public class WithdrawHistoryActivity extends BaseActivity<WithdrawHistoryContact.IWithdrawPresenter>
        implements WithdrawHistoryContact.IWithdrawHistoryView, OnRefreshLoadMoreListener {
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("提现记录");
        setContentView(R.layout.activity_withdraw_history);
        // Requested before initView. The presenter's success path only logs, so the order does not
        // matter for the views.
        presenter.getHistory(1, 20);
        initView();
    }

    private void initView() {

        smartRefreshLayout = findViewById(R.id.refresh);
        stateLayout = findViewById(R.id.state_layout);
        listView = findViewById(R.id.listview);
        // Blocks touches on the list while a refresh runs. Auto load-more also fires on a short
        // list, but onLoadMore does nothing.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Sets the empty view shown by the state layout when there is no data from the network.
        stateLayout.setmNetEmptyView(new EmptyView());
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

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void getHistorySuccess(String msg) {

    }

    @Override
    public void getHistoryFail(String msg) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }
}

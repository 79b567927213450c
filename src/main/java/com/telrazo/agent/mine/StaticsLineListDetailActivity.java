/*
 * Shows a paged list of statistic detail rows for one dateformat, loadcode and unloadcode taken
 * from the launching intent's extras. onCreate builds the views and asks the presenter for the
 * first page. Pull-to-refresh, load-more and the retry button all call presenter.getData with the
 * current start offset. The presenter answers through getDataSuccess or getDataFail, which append
 * rows to the shared datas list, move start forward and end the refresh or load-more gesture, so
 * start, totalNum and datas change only along those paths and onRefresh.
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
import com.telrazo.agent.adapter.StaticsLineListDetailAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.mine.StaticsLineListDetailContact.IStaticsLineListDetailPresenter;
import com.telrazo.agent.mine.StaticsLineListDetailContact.IStaticsLineListDetailView;
import com.telrazo.agent.model.StaticsLineListDetailModel;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class StaticsLineListDetailActivity extends BaseActivity<IStaticsLineListDetailPresenter> implements IStaticsLineListDetailView, OnRefreshLoadMoreListener, IErrorView.OnRetryClickListener {

    private String loadcode;
    private String unloadcode;
    private String dateformat;
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    private StaticsLineListDetailAdapter adapter;
    /**
     * Offset of the next page to request; it also decides whether a reply ends a refresh (start 0)
     * or a load-more (start above 0).
     */
    private int start = 0;
    private int limit = 10;
    /**
     * Total row count reported by the last reply; onLoadMore compares start against it.
     */
    private int totalNum = 0;
    /**
     * Backing list shared with the adapter, so every change to it needs notifyDataSetChanged
     * before it shows on screen.
     */
    private List<StaticsLineListDetailModel.ListBean> datas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("统计详情");
        setContentView(R.layout.activity_statics_line_list_detail);
        // All three extras must be present; they are reused unchanged for every page request.
        dateformat = getIntent().getExtras().getString("dateformat");
        loadcode = getIntent().getExtras().getString("loadcode");
        unloadcode = getIntent().getExtras().getString("unloadcode");
        initView();
        // The first request runs with start 0, so its reply is handled as a refresh.
        presenter.getData(start, limit, dateformat, loadcode, unloadcode);

    }

    @Override
    protected void addAction() {

    }

    private void initView() {
        smartRefreshLayout = ((SmartRefreshLayout) findViewById(R.id.refresh));
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        listView = (ListView) findViewById(R.id.listview);
        stateLayout.setmNetEmptyView(new EmptyView("暂无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new StaticsLineListDetailAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    @Override
    protected IStaticsLineListDetailPresenter createPresenter() {
        return new StaticsLineListDetailPresenterImpl();
    }

    @Override
    public void getDataSuccess(StaticsLineListDetailModel model) {
        // A null model counts as zero rows and goes to the else branch below.
        totalNum = model == null ? 0 : model.getCount();

        if (model != null && model.getList() != null && model.getList().size() > 0) {
            datas.addAll(model.getList());
            // Example with limit 10 and a count of 25: pages of 10, 10 and 5 rows give datas sizes
            // of 10, 20 and 25, and at 25 load-more is turned off.
            if (datas.size() == totalNum) {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            if (start == 0) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
            adapter.notifyDataSetChanged();
            // When the whole count fits in one page, for instance 7 rows, load-more is disabled
            // and start stays at 0. Otherwise start advances by the rows received, so the next
            // load-more asks for the following offset.
            if (totalNum < limit) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                start += model.getList().size();
            }
            stateLayout.setContentState(4);
        } else {
            // An empty reply on the first page ends the refresh and switches the state layout; on
            // a later page it only shows a toast. In both cases load-more stops.
            if (start == 0) {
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
    public void getDataFail(String msg) {
        // Failures leave start unchanged, so onRetryClicked or the next load-more asks for the
        // same page again.
        if (start == 0) {
            smartRefreshLayout.finishRefresh();
            stateLayout.setContentState(1);
        } else {
            smartRefreshLayout.finishLoadMore();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Fetches only while rows remain; otherwise the load-more indicator is finished here.
        if (start < totalNum) {
            presenter.getData(start, limit, dateformat, loadcode, unloadcode);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting start to 0 before the request makes the reply end the refresh rather than a
        // load-more, and clearing datas first keeps old rows from being appended twice.
        start = 0;
        smartRefreshLayout.setEnableLoadMore(true);
        datas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        presenter.getData(start, limit, dateformat, loadcode, unloadcode);
    }

    @Override
    public void onRetryClicked() {
        // Reuses the current start, so whichever page failed, the first or a later one, is
        // requested again.
        presenter.getData(start, limit, dateformat, loadcode, unloadcode);
    }
}

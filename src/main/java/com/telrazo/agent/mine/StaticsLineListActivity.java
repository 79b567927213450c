/*
 * Shows the rows for one route, identified by a load code and an unload code, over the range
 * passed in by StaticsActivity. onCreate reads every extra, initView shows the passed totals and
 * title at once, and then the presenter loads the rows. Pull-to-refresh and retry repeat that same
 * query, since the codes and range are not changed after onCreate. Each result clears the rows,
 * sets the content state and ends the refresh animation. Tapping a row opens
 * StaticsLineListDetailActivity with that row's day format and the route codes.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.StaticsLineListAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.StaticsLineListModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class StaticsLineListActivity extends BaseActivity<StaticsLineListContact.IStaticsLineListPresenter> implements StaticsLineListContact.IStaticsLineListView, OnRefreshListener, AdapterView.OnItemClickListener,IErrorView.OnRetryClickListener {
    private static final String TAG = "StaticsLineListActivity";
    /**
     * Rows behind the adapter; cleared and refilled in place rather than replaced.
     */
    private List<StaticsLineListModel.ListBean> datas = new ArrayList<>();
    private String unloadcode;
    private String loadcode;
    private String unloadname;
    private String loadname;
    /**
     * Range copied from the extras and kept for the activity's whole life; every reload reuses it.
     */
    private long begindate;
    private long enddate;
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    private StaticsLineListAdapter adapter;
    /**
     * These summary values come from the extras and are only displayed, never recomputed from the
     * loaded rows.
     */
    private int count;
    private long ys;
    private long df;
    private TextView tvTotal, tvYS, tvDF, tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("全部");
        setContentView(R.layout.activity_statics_line_list);
        // getExtras() is dereferenced directly, so this screen must be started with extras, as
        // StaticsActivity.onItemClick does; an absent key yields null for the strings and 0 for
        // the numbers.
        loadcode = getIntent().getExtras().getString("loadcode");
        unloadcode = getIntent().getExtras().getString("unloadcode");
        begindate = getIntent().getExtras().getLong("begindate");
        enddate = getIntent().getExtras().getLong("enddate");
        count = getIntent().getExtras().getInt("count");
        ys = getIntent().getExtras().getLong("ys");
        df = getIntent().getExtras().getLong("df");
        loadname = getIntent().getExtras().getString("loadname");
        unloadname = getIntent().getExtras().getString("unloadname");
        initView();
        // Requested after initView so the adapter, state layout and refresh layout exist before a
        // callback touches them.
        presenter.getData(loadcode, unloadcode, begindate, enddate);
    }

    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        listView = (ListView) findViewById(R.id.listview);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // Load-more is switched off after its related options are set, so onRefresh is the only
        // gesture that reloads.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        stateLayout.setmNetEmptyView(new EmptyView("暂无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // Starts in the same content state that a non-empty result sets.
        stateLayout.setContentState(4);
        adapter = new StaticsLineListAdapter(this, datas);
        listView.setAdapter(adapter);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvYS = (TextView) findViewById(R.id.tv_ys);
        tvDF = (TextView) findViewById(R.id.tv_df);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The header shows the passed-in totals, not totals derived from this screen's own
        // response.
        tvTotal.setText(count + "笔");
        tvYS.setText(AppUtil.format(ys) + "元");
        tvDF.setText(AppUtil.format(df) + "元");
        tvTitle.setText(loadname + " - " + unloadname);
        listView.setOnItemClickListener(this);

    }

    @Override
    protected StaticsLineListContact.IStaticsLineListPresenter createPresenter() {
        return new StaticsLineListPresenterImpl();
    }

    @Override
    public void getDataSuccess(StaticsLineListModel List) {
        datas.clear();
        // getList() is called without a null check, so the model and its list must be non-null
        // here.
        if(List.getList().size()>0) {
            datas.addAll(List.getList());
            if (adapter != null) {
                // The adapter is notified on both branches, so cleared rows disappear even when
                // the new result is empty.
                adapter.notifyDataSetChanged();
            }
            stateLayout.setContentState(4);
        }else{
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            stateLayout.setContentState(3);
        }
        // finishRefresh runs on both success and failure, so the pull-to-refresh indicator always
        // stops.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void getDataFail(String msg) {
        if (datas!=null){
            datas.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        stateLayout.setContentState(1);
        smartRefreshLayout.finishRefresh();
        // Unlike StaticsActivity, the failure message is also shown as a toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
    protected void addAction() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Reuses the original extras, so a refresh only refetches the same route and range.
        presenter.getData(loadcode, unloadcode, begindate, enddate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row's day format and the route codes go to the detail screen; the date range is
        // not passed.
        StaticsLineListModel.ListBean bean=datas.get(position);
        Intent intent = new Intent(this, StaticsLineListDetailActivity.class);
        intent.putExtra("dateformat", bean.getDayformat());
        intent.putExtra("loadcode", loadcode);
        intent.putExtra("unloadcode", unloadcode);
        startActivity(intent);
    }

    @Override
    public void onRetryClicked() {
        // Retry repeats the same route and range query.
        presenter.getData(loadcode, unloadcode, begindate, enddate);
    }

}

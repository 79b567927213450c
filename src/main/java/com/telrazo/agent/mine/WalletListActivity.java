/*
 * Shows a paged list of account entries for a chosen month, or for a day when day mode is on, and
 * sends every fetch through the presenter's getWalletList. Paging state lives in start, limit and
 * totalNum. start is the next page to request: pull-to-refresh, a new date pick or a failure reset
 * it to 1, and getWalletListSuccess advances it only when a full page arrives. A first page also
 * rebuilds the header with the income and payout sums. Tapping the date label opens a picker, and
 * its result clears the list and fetches again.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.WalletListAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.WalletListModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the presenter's view and as the listener for refresh and load-more, the date label,
 * row taps and the retry action of the error view.
 */
public class WalletListActivity extends BaseActivity<WalletListContact.IWalletListPresenter> implements WalletListContact.IWalletListView, OnRefreshLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener, IErrorView.OnRetryClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    /**
     * Rows shown in the list; every change to them is followed by adapter.notifyDataSetChanged().
     */
    private List<WalletListModel.ListBean> datas = new ArrayList<>();
    /**
     * Page index sent to the presenter, starting at 1; getWalletListSuccess adds one after each
     * full page of limit rows.
     */
    private int start = 1;
    private int limit = 10;
    /**
     * Row count the server reports as count; onLoadMore stops fetching once datas reaches it, and
     * it becomes 0 when the model is null.
     */
    private int totalNum = 0;
    private TextView tvSelect;
    /**
     * Starts at month level; the picker result can switch it to day level, which changes the label
     * pattern and is sent with each request.
     */
    private boolean isShowDay = false;
    private Date selectDate;
    /**
     * Period key sent with every request and to the detail screen; at first it is the current
     * month as yyyyMM, later whatever string the picker returns as dataString.
     */
    private String tradetime;
    private WalletListAdapter adapter;
    /**
     * Summary header holding the income and payout totals; it is attached only after a non-empty
     * first page.
     */
    View header;
    TextView tvIncome;
    TextView tvOut;

    @Override
    protected void addAction() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("账户明细");
        setContentView(R.layout.activity_wallet_list);
        initView();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        tradetime=simpleDateFormat.format(new Date());
        // The label uses a year-month pattern with Chinese unit characters, while tradetime keeps
        // the compact yyyyMM form for the request.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月");
        tvSelect.setText(simpleDateFormat1.format(new Date()));
        // The first load runs with start 1 and limit 10.
        presenter.getWalletList(isShowDay, start, limit, tradetime);
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.refresh);
        stateLayout = findViewById(R.id.state_layout);
        listView = findViewById(R.id.listview);
        smartRefreshLayout.setDisableContentWhenRefresh(true);//是否在加载的时候禁止列表的操作
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        smartRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        smartRefreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时自动加载更多
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        stateLayout.setmNetEmptyView(new EmptyView(R.drawable.pic_qs_cy, "暂无明细"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);
        adapter = new WalletListAdapter(this, datas);
        listView.setAdapter(adapter);
        tvSelect = findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(0xffe9e9e9));
        listView.setDividerHeight(1);
        // Inflated without a parent, so it stays detached until addHeaderView; the two total views
        // are looked up once here and reused on each first page.
        header = LayoutInflater.from(this).inflate(R.layout.view_header, null);
        tvIncome = header.findViewById(R.id.tv_income);
        tvOut = header.findViewById(R.id.tv_out);

    }


    @Override
    protected WalletListContact.IWalletListPresenter createPresenter() {
        return new WalletListPresenterImpl();
    }


    @Override
    public void getWalletListSuccess(WalletListModel walletListModel) {
        // count is read before the emptiness check, so totalNum is 0 when the response has no
        // model.
        totalNum = walletListModel == null ? 0 : walletListModel.getCount();
        if (walletListModel != null && walletListModel.getList() != null && walletListModel.getList().size() > 0) {
            // A first page replaces the rows; later pages append to them.
            if (start == 1) {
                datas.clear();
            }
            datas.addAll(walletListModel.getList());
            // Example with count 25 and limit 10: pages one and two fill datas to 10 and 20 and
            // move start to 2 and 3; page three brings 5 rows, datas reaches 25 and load-more is
            // turned off here, and again below because 5 is under limit.
            if (datas.size() == totalNum) {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            if (start == 1) {
                smartRefreshLayout.finishRefresh();
                // Removing before adding keeps the header from being added twice across refreshes;
                // passing false as isSelectable keeps it from being chosen like a row.
                if (header != null) {
                    listView.removeHeaderView(header);
                }
                listView.addHeaderView(header, null, false);
                tvIncome.setText("¥ " + AppUtil.format(walletListModel.getSumincome()));
                tvOut.setText("¥ " + AppUtil.format(walletListModel.getSumpay()));
            } else {
                smartRefreshLayout.finishLoadMore();
            }
            adapter.notifyDataSetChanged();
            // A short page marks the end of the data; start advances only after a full page, so
            // the next load-more asks for the following page.
            if (walletListModel.getList().size() < limit) {
                //没有更多数据
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                //继续加载
                start++;
            }
            stateLayout.setContentState(4);
        } else {
            // An empty or null result drops the header whatever the page.
            if (header != null) {
                listView.removeHeaderView(header);
            }
            // On the first page the rows are emptied and the layout state changes; on a later page
            // the rows already loaded stay and only a toast appears.
            if (start == 1) {
                if (datas != null) {
                    datas.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                smartRefreshLayout.finishRefresh();
                stateLayout.setContentState(3);
            } else {
                Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                smartRefreshLayout.finishLoadMore();
            }
            // Either way no more pages are requested until a refresh or a new date pick turns
            // load-more back on.
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void getWalletListFail(String msg) {
        // Any failure, even on a later page, clears all loaded rows and shows the error view;
        // start returns to 1, so a retry reloads from the first page with the totals header.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (datas != null) {
            datas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        start = 1;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        stateLayout.setContentState(1);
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
        // A guard against asking the server again once every reported row is loaded; then only
        // load-more is finished.
        if (datas.size() < totalNum) {
            presenter.getWalletList(isShowDay, start, limit, tradetime);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Turns load-more back on after an earlier last page disabled it and restarts at page 1;
        // rows are replaced once that first page succeeds.
        smartRefreshLayout.setEnableLoadMore(true);
        start = 1;
        presenter.getWalletList(isShowDay, start, limit, tradetime);
    }

    @Override
    public void onClick(View view) {
        // The picker receives the current mode and, once a date has been picked, that date in
        // milliseconds.
        Intent intent = new Intent(this, DateTimePickActivity.class);
        intent.putExtra("isShowDay", isShowDay);
        if (selectDate != null) {
            intent.putExtra("data", selectDate.getTime());
        }
        startActivityForResult(intent, 110);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result where both the request code and the result code are 110 is handled;
        // anything else, cancellation included, leaves the list as it was.
        if (requestCode != 110 || resultCode != 110) {
            return;
        }
        if (data == null) {
            return;
        }
        // A missing extra falls back to 0, the epoch, for the label.
        selectDate = new Date(data.getLongExtra("data", 0l));
        isShowDay = data.getBooleanExtra("isShowDay", false);
        // tradetime comes from the picker's own string, not from selectDate, so the label and the
        // request key are formatted separately.
        tradetime=data.getStringExtra("dataString");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(isShowDay ? "yyyy年MM月dd日" : "yyyy年MM月");
        tvSelect.setText(simpleDateFormat.format(selectDate));
        // Rows are cleared before the fetch so the old period's entries do not stay on screen
        // while the request runs.
        start = 1;
        datas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        smartRefreshLayout.setEnableLoadMore(true);
        presenter.getWalletList(isShowDay, start, limit, tradetime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts header rows, so the header count is subtracted to index datas.
        WalletListModel.ListBean listBean = datas.get(position-listView.getHeaderViewsCount());
        Intent intent = new Intent(this, WalletDetailActivity.class);
        intent.putExtra("tradeid", listBean.getTradeid());
        intent.putExtra("querydate", tradetime);
        startActivity(intent);
    }

    @Override
    public void onRetryClicked() {
        // Reuses whatever start, mode and period are current.
        presenter.getWalletList(isShowDay, start, limit, tradetime);
    }
}

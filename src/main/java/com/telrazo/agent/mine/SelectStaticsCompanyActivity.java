/*
 * Shows a pull-to-refresh list of companies, with an extra "all" entry whose code is "0" at the
 * top, and returns the tapped company's code and name to the caller. onCreate reads the currently
 * chosen code from the launching intent, sets up the views, and then asks the presenter for the
 * list. The presenter reports back through getCompanyListSuccess or getCompanyListFail, and both
 * pull-to-refresh and retry run the same request again. The datas list is shared with the adapter,
 * so it is changed in place and followed by notifyDataSetChanged rather than replaced.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.StaticsCompanyAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.SelectStaticsCompanyModel;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectStaticsCompanyActivity extends BaseActivity<SelectStaticsCompanyContact.ISelectStaticsCompanyPresenter>
    implements SelectStaticsCompanyContact.ISeclectStaticsCompanyView, OnRefreshListener, AdapterView.OnItemClickListener,
    IErrorView.OnRetryClickListener {

    private ListView listView;
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private StaticsCompanyAdapter adapter;
    /**
     * Handed to the adapter by reference, so the adapter reads this exact list; assigning a new
     * list here would leave the adapter showing the old rows.
     */
    private List<SelectStaticsCompanyModel.ListBean> datas = new ArrayList<>();
    /**
     * Code of the currently selected company; it marks the matching row after each load and is
     * overwritten on tap just before the activity finishes.
     */
    private String companycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("选择企业");
        setContentView(R.layout.activity_select_company);
        // Requires the launching intent to carry extras; a missing companycode key gives null, and
        // equals(null) is false for every row, so no row is marked.
        companycode = getIntent().getExtras().getString("companycode");
        // initView must run before the request so the adapter, list and refresh layout exist when
        // the presenter's callback arrives.
        initView();
        presenter.getCompany();
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.refresh);
        stateLayout = findViewById(R.id.state_layout);
        listView = findViewById(R.id.listview);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // Only pull-down refresh stays active; the whole list comes from a single getCompany call
        // with no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        stateLayout.setmNetEmptyView(new EmptyView());
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);
        adapter = new StaticsCompanyAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void addAction() {

    }

    @Override
    protected SelectStaticsCompanyContact.ISelectStaticsCompanyPresenter createPresenter() {
        return new SelectStaticsCompanyPresenterImpl();
    }

    @Override
    public void getCompanyListSuccess(SelectStaticsCompanyModel companyList) {
        datas.clear();

        // The "all" row is always inserted first, so list position 0 maps to it and positions 1..n
        // map to the server list in order.
        SelectStaticsCompanyModel.ListBean allBean = new SelectStaticsCompanyModel.ListBean("0", "全部", false);
        datas.add(allBean);
        datas.addAll(companyList.getList());

        // Marks only the rows whose code equals companycode; e.g. with companycode "0" only the
        // "all" row is selected, and a code missing from the list leaves every row unselected.
        for (SelectStaticsCompanyModel.ListBean l : datas) {
            if (l.getCompanycode().equals(companycode)) {
                l.setSelect(true);
            } else {
                l.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        // Stops the refresh animation when this load was started by onRefresh.
        smartRefreshLayout.finishRefresh();
        stateLayout.setContentState(4);
    }

    @Override
    public void getCompanyListFail(String msg) {
        // Clears the old rows so a failed reload does not leave earlier companies listed under the
        // error state.
        if (datas != null) {
            datas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        smartRefreshLayout.finishRefresh();
        stateLayout.setContentState(1);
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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getCompany();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly because the adapter is built on this same list, with the
        // "all" row at 0.
        SelectStaticsCompanyModel.ListBean bean = datas.get(position);
        companycode = bean.getCompanycode();
        Intent intent = new Intent();
        intent.putExtra("companycode", companycode);
        intent.putExtra("companyname", bean.getCompanyname());
        // The code and name go back under result code 1001, so the caller has to match that code;
        // checking for RESULT_OK would not match it.
        setResult(1001, intent);
        finish();
    }

    @Override
    public void onRetryClicked() {
        presenter.getCompany();
    }
}

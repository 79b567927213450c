/*
 * Screen for picking drivers from a paged list and returning their codes. Pages of limit rows are
 * requested from the circle presenter at offset start. getDataSuccess appends each page to datas,
 * marks rows whose driver name is already in selectData, and advances start; pull-to-refresh
 * resets the offset and the list. Tapping a row toggles it in selectData, and the check-all row
 * selects or clears every loaded row. A long press confirms a delete, and its result removes the
 * row from both lists. The action button returns the selected codes joined with commas under the
 * extra data, with result code 1001.
 */
package com.telrazo.agent.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.SelectDriverListAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.CircleQueryModel;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectDriverActivity extends BaseActivity<CircleContact.ICirclePresenter> implements CircleContact.ICircleView, OnRefreshLoadMoreListener,
        AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener, IErrorView.OnRetryClickListener {

    private static final String TAG = "SelectDriverActivity";
    private SmartRefreshLayout smartRefreshLayout;
    private ListView listView;
    private StateLayout stateLayout;

    /**
     * Row count the server reports with each page; it is compared with datas.size() and start to
     * decide when loading stops.
     */
    private int totalNum = 0;
    /**
     * Offset of the next page. A value of 0 marks the first page, which getDataSuccess and
     * getDataFail use to tell a refresh from a load-more.
     */
    private int start = 0;
    private int limit = 10;
    private List<CircleQueryModel.ListBean> datas = new ArrayList<>();
    /**
     * Selected rows, matched against datas by driver name rather than by identity, so a selection
     * survives a refresh that loads new bean instances.
     */
    private List<CircleQueryModel.ListBean> selectData = new ArrayList<>();

    private SelectDriverListAdapter adapter;
    private ImageView ivCheck;
    private LinearLayout llCheck;
    private TextView tvTip;
    /**
     * Action of the next check-all tap: true selects every loaded row and false clears them, which
     * is the opposite of ivCheck's selected state.
     */
    private boolean isCheckAll = true;
    private TextView tvAction;
    private LinearLayout llAction;
    /**
     * Row whose delete was confirmed; deleteSuccess removes rows that share its driver name.
     */
    private CircleQueryModel.ListBean deleteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("选择司机");
        setContentView(R.layout.activity_select_driver);
        initView();
    }

    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        listView = (ListView) findViewById(R.id.listview);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        stateLayout.setmNetEmptyView(new EmptyView("暂无司机"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);
        // The first page is requested at offset 0 here, so the list loads without a pull.
        presenter.requestData("" + start, "" + limit);
        adapter = new SelectDriverListAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        llCheck = (LinearLayout) findViewById(R.id.ll_check);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        llCheck.setOnClickListener(this);
        tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setOnClickListener(this);
        llAction = (LinearLayout) findViewById(R.id.ll_action);
        tvTip.setText("已选择" + selectData.size() + "人");
        llAction.setVisibility(selectData.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addAction() {

    }

    @Override
    protected CircleContact.ICirclePresenter createPresenter() {
        return new CirclePresenterImpl();
    }

    @Override
    public void getDataSuccess(CircleQueryModel model) {
        // A null model counts as a total of zero rows.
        totalNum = model == null ? 0 : model.getCount();
        if (model != null && model.getList() != null && model.getList().size() > 0) {
            // An incoming bean is marked selected when any selected row has the same driver name,
            // so re-fetched rows keep their check after a refresh.
            for (CircleQueryModel.ListBean dataBean : model.getList()) {
                for (CircleQueryModel.ListBean dataBean1 : selectData) {
                    if (dataBean.getDrivername().equals(dataBean1.getDrivername())) {
                        dataBean.setSelect(true);
                        break;
                    }
                }
                datas.add(dataBean);
            }
            // Load-more is turned off once every server row is held; for example, a count of 25
            // after pages of 10, 10 and 5 gives datas.size() 25.
            if (datas.size() == totalNum) {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            if (start == 0) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
            adapter.notifyDataSetChanged();
            // A total smaller than one page leaves nothing more to fetch, and start is not
            // advanced. Otherwise start moves forward by the rows received, for example from 0 to
            // 10 after a full first page.
            if (totalNum < limit) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                start += model.getList().size();
            }
            stateLayout.setContentState(4);
        } else {
            // An empty first page clears the list and shows state 3. An empty later page only
            // shows a toast and closes the footer. In both cases load-more is turned off.
            if (start == 0) {
                if (datas != null) {
                    datas.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                smartRefreshLayout.finishRefresh();
                stateLayout.setContentState(3);
            } else {
                Toast.makeText(SelectDriverActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                smartRefreshLayout.finishLoadMore();
            }
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void getDataFail(String message) {
        // A failed first page clears the rows and shows error state 1 with its retry. A failed
        // later page keeps the loaded rows and only shows a toast.
        if (start == 0) {
            if (datas != null) {
                datas.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
            stateLayout.setContentState(1);
        } else {
            smartRefreshLayout.finishLoadMore();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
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
        // A load-more is not sent once the offset has reached the server count; the footer is
        // then finished here.
        if (start < totalNum) {
            presenter.requestData("" + start, "" + limit);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts at offset 0 and turns load-more back on after an earlier last page
        // turned it off. selectData is kept, so getDataSuccess re-marks the matching rows.
        start = 0;
        smartRefreshLayout.setEnableLoadMore(true);
        datas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        presenter.requestData("" + start, "" + limit);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CircleQueryModel.ListBean bean = datas.get(position);
        // Selecting a row adds its bean to selectData; deselecting removes every selected entry
        // with the same driver name.
        bean.setSelect(!bean.isSelect());
        if (bean.isSelect()) {
            selectData.add(bean);
        } else {
            Iterator<CircleQueryModel.ListBean> listIterator = selectData.iterator();
            while (listIterator.hasNext()) {
                CircleQueryModel.ListBean b1 = listIterator.next();
                if (b1.getDrivername().equals(bean.getDrivername())) {
                    listIterator.remove();
                }
            }
        }
        // Check-all shows as selected only when the selected count equals the loaded count, and
        // isCheckAll is set to the opposite so the next check-all tap clears.
        if (selectData.size() == datas.size()) {
            ivCheck.setSelected(true);
            isCheckAll = false;
        } else {
            ivCheck.setSelected(false);
            isCheckAll = true;
        }
        adapter.notifyDataSetChanged();
        tvTip.setText("已选择" + selectData.size() + "人");
        llAction.setVisibility(selectData.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check:
                // The icon takes the current isCheckAll value, and the flag is flipped at the end,
                // so taps alternate between select-all and clear.
                ivCheck.setSelected(isCheckAll);
                if (isCheckAll) {
                    for (CircleQueryModel.ListBean bean : datas) {
                        bean.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    // selectData is replaced by the loaded rows, so after select-all only rows
                    // present in datas remain selected.
                    selectData.clear();
                    selectData.addAll(datas);
                } else {
                    for (CircleQueryModel.ListBean bean : datas) {
                        bean.setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                    selectData.clear();
                }
                tvTip.setText("已选择" + selectData.size() + "人");
                llAction.setVisibility(selectData.size() > 0 ? View.VISIBLE : View.GONE);
                isCheckAll = !isCheckAll;
                break;
            case R.id.tv_action:
                // Codes are joined with a comma between each pair and none at the end; for
                // example, codes A, B and C give A,B,C.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < selectData.size(); i++) {
                    sb.append(selectData.get(i).getDrivercode());
                    if (i < selectData.size() - 1) {
                        sb.append(",");
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("data", sb.toString());
                setResult(1001, intent);
                finish();
                break;
        }
    }

    @Override
    public void deleteSuccess(ActionModel model) {
        // The lists change only when the model reports success, but its tips text is shown in
        // either case.
        if (model.isState()) {
            Iterator<CircleQueryModel.ListBean> listIterator = datas.iterator();
            while (listIterator.hasNext()) {
                CircleQueryModel.ListBean b1 = listIterator.next();
                if (b1.getDrivername().equals(deleteBean.getDrivername())) {
                    listIterator.remove();
                    // start and totalNum each drop by one for every removed row, so the offset and
                    // total keep matching the shortened list; start does not go below 0.
                    if (start > 0) {
                        start--;
                    }
                    totalNum--;
                }
            }
            // contains checks the bean against selectData as a whole, while the removal below
            // matches entries by driver name.
            if (selectData.contains(deleteBean)) {
                listIterator = selectData.iterator();
                while (listIterator.hasNext()) {
                    CircleQueryModel.ListBean b1 = listIterator.next();
                    if (b1.getDrivername().equals(deleteBean.getDrivername())) {
                        listIterator.remove();
                    }
                }
                tvTip.setText("已选择" + selectData.size() + "人");
                llAction.setVisibility(selectData.size() > 0 ? View.VISIBLE : View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
        Toast.makeText(this, model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean is stored in the field only when the delete is confirmed, because deleteSuccess
        // acts on it later.
        final CircleQueryModel.ListBean bean = datas.get(position);
        final NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withTitle("删除司机").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
        dialog.withContentCenter("确定要删除 " + bean.getDrivername() + " 吗?");
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBean = bean;
                presenter.deleteDriver(bean.getDrivercode());
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public void onRetryClicked() {
        // Retry resends the page at the current offset, which is 0 after a failed first load.
        presenter.requestData("" + start, "" + limit);
    }
}

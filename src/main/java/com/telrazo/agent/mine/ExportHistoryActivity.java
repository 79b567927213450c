/*
 * Shows the user's past report exports as a paged list with pull-to-refresh and load-more, and
 * lets any entry be sent again, either to its stored address or to a new one typed into a dialog.
 * Pages come from the presenter's getHistory(start, limit). getHistorySuccess appends each page to
 * datas, which the adapter shares, and moves start forward. The adapter calls back sendAgain or
 * changeEmail, and both build their request with getParams before calling presenter.export. A
 * successful export saves the address under the "email" preference and reloads the list from
 * offset 0.
 */
package com.telrazo.agent.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.ExportHistoryAdapter;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.ExportHistoryModel;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ExportHistoryActivity extends BaseActivity<ExportHistoryContact.IExportHistoryPresenter> implements ExportHistoryContact.IExportHistoryView, OnRefreshLoadMoreListener, ExportHistoryAdapter.ExportListener, IErrorView.OnRetryClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    private ExportHistoryAdapter adapter;
    /**
     * Offset of the next page to request. The callbacks also read it to tell a first-page answer
     * (0) from a load-more answer.
     */
    private int start = 0;
    private int limit = 10;
    /**
     * Record count from the last history response; onLoadMore stops requesting once start reaches
     * it.
     */
    private int totalNum = 0;
    /**
     * The adapter holds this same list, so it is changed in place with addAll and clear, each
     * followed by notifyDataSetChanged.
     */
    private List<ExportHistoryModel.ListBean> datas = new ArrayList<>();
    /**
     * Must match the whole string: letter or digit runs, each optionally followed by one separator
     * and ending in a letter or digit, then @, then dot-terminated labels, then a final label of
     * at least two letters.
     */
    private String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    private String currentEmail="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("历史导出");
        setContentView(R.layout.activity_export_history);
        initView();
    }

    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        listView = (ListView) findViewById(R.id.listview);

        stateLayout.setmNetEmptyView(new EmptyView("无导出记录"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);

        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);


        adapter = new ExportHistoryAdapter(this, datas);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        presenter.getHistory(start, limit);
    }


    @Override
    protected void addAction() {

    }

    @Override
    protected ExportHistoryContact.IExportHistoryPresenter createPresenter() {
        return new ExportHistoryPresenterImpl();
    }

    @Override
    public void getHistorySuccess(ExportHistoryModel model) {
        // Example with limit 10 and a count of 23: pages of 10, 10 and 3 move start to 10, 20 and
        // 23. The third page turns load-more off because datas.size() equals the count. With a
        // count of 7, below the limit, load-more turns off after the first page and start stays 0.
        totalNum = model == null ? 0 : model.getCount();
        if (model != null && model.getList() != null && model.getList().size() > 0) {
            datas.addAll(model.getList());
            if (datas.size() == totalNum) {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            // start is read before it is advanced below, so it still holds the offset of the
            // request this response answers.
            if (start == 0) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
            adapter.notifyDataSetChanged();
            if (totalNum < limit) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                start += model.getList().size();
            }
            stateLayout.setContentState(4);
        } else {
            // An empty first page switches the state layout away from content, while an empty
            // later page only shows a toast. In both cases load-more is turned off.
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
    public void getHistoryFail(String msg) {
        // Only a failed first page swaps in the error view, whose retry button calls
        // onRetryClicked. A failed later page keeps the rows already shown.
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
        // Guards against requesting past the known total when auto load-more fires again; then
        // load-more is only finished.
        if (start < totalNum) {
            presenter.getHistory(start, limit);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging and empties the shared list before the request, so the reply is handled as
        // a first page and does not append to old rows.
        start = 0;
        smartRefreshLayout.setEnableLoadMore(true);
        datas.clear();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        presenter.getHistory(start, limit);
    }

    @Override
    public void sendAgain(ExportHistoryModel.ListBean bean) {
        // An empty address makes getParams fall back to the entry's stored one. currentEmail is
        // not touched, so a success here saves whatever changeEmail last stored.
        presenter.export(getParams(bean, ""));
    }

    @Override
    public void changeEmail(final ExportHistoryModel.ListBean bean) {
        final NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withEditHint("请输入邮箱...");
        dialog.withShowEdit();
        dialog.withEditText(bean.getEmail());
        dialog.withTitle("输入邮箱").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
        dialog.setOkEditClick(new NormalDialog.OkEditClickListener() {
            @Override
            public void okEditClick(String edit) {
                // Each rejection returns before dismiss, so the dialog stays open for correction.
                if (TextUtils.isEmpty(edit)) {
                    Toast.makeText(ExportHistoryActivity.this, "邮箱地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isEmail(edit)) {
                    Toast.makeText(ExportHistoryActivity.this, "邮箱地址不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentEmail=edit;
                presenter.export(getParams(bean, edit));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean isEmail(String email) {
        return Pattern.matches(REGEX_EMAIL, email);
    }

    /**
     * Uses the same keys as ExportInfoActivity's map. Empty codes and names become "", and a
     * non-empty email argument overrides the entry's own address.
     */
    private HashMap<String, String> getParams(ExportHistoryModel.ListBean bean, String email) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loadcode", TextUtils.isEmpty(bean.getFromAddressCode()) ? "" : bean.getFromAddressCode());
        map.put("loadName", TextUtils.isEmpty(bean.getFromAddressName()) ? "" : bean.getFromAddressName());
        map.put("unloadcode", TextUtils.isEmpty(bean.getToAddressCode()) ? "" : bean.getToAddressCode());
        map.put("unloadName", TextUtils.isEmpty(bean.getToAddressName()) ? "" : bean.getToAddressName());
        map.put("email", TextUtils.isEmpty(email) ? bean.getEmail() : email);
        map.put("companyCode", TextUtils.isEmpty(bean.getCompanyCode()) ? "" : bean.getCompanyCode());
        map.put("companyName", bean.getCompanyName());
        map.put("begindate", bean.getBeginDate() + "");
        map.put("enddate", bean.getEndDate() + "");

        return map;
    }

    @Override
    public void exportSuccess(ActionModel model) {
        if (model.isState()) {
            if (!TextUtils.isEmpty(currentEmail)) {
                // Saved under the key that ExportInfoActivity reads to prefill its email field.
                AppContext.getSpUtils().put("email", currentEmail);
            }
            Toast.makeText(this, "导出报表成功，请注意查收邮件", Toast.LENGTH_SHORT).show();
            // Same reset as onRefresh, so the new export appears when the list reloads from offset
            // 0.
            start = 0;
            smartRefreshLayout.setEnableLoadMore(true);
            datas.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
            presenter.getHistory(start, limit);
        } else {
            Toast.makeText(this, TextUtils.isEmpty(model.getTips()) ? "导出报表失败" : model.getTips(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void exportFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * listen state view retry button click.
     */
    @Override
    public void onRetryClicked() {
        // Reuses the current start, so after a failed first page this asks for offset 0 again.
        presenter.getHistory(start, limit);
    }
}

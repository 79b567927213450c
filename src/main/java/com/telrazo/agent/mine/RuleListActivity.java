/*
 * Shows the fee rules returned by the server in a list, reloads them each time the screen resumes,
 * and deletes one after a long-press and a confirmation. The activity acts as the view: it calls
 * the presenter, and the presenter calls back getRuleListSuccess, getRuleListFail,
 * deleteRuleSuccess or deleteRuleFail. Those callbacks update the shared datas list and tell the
 * adapter to redraw. Tapping a row or the add action opens RuleItemActivity with a bean under the
 * "model" extra.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.RuleListAdapter;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class RuleListActivity extends BaseActivity<RuleListContact.IRuleListPresenter> implements RuleListContact.IRuleListView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IErrorView.OnRetryClickListener {

    private StateLayout stateLayout;
    private ListView listView;
    /**
     * Passed to the adapter in initView and only ever cleared, filled or trimmed in place, so the
     * adapter always sees this same list object.
     */
    private List<RuleListModel.ListBean> datas = new ArrayList<>();

    private RuleListAdapter adapter;
    /**
     * Row chosen by the last long-press; deleteRuleSuccess removes this object from datas once the
     * server accepts the delete.
     */
    private RuleListModel.ListBean deleteBean;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        // A stored payTaxes value of 1 selects the service-fee wording and any other value the
        // brokerage-fee wording; initView makes the same choice for the empty-list text.
        if (AppContext.getSpUtils().getInt("payTaxes") == 1) {
            setActivityParams("服务费规则", true, true);
        } else {
            setActivityParams("经纪费规则", true, true);
        }
        setContentView(R.layout.activity_rule_list);
        initView();
    }


    @Override
    protected void addAction() {
        // Creating a rule reuses the edit screen, handing it a blank bean under the same extra
        // that onItemClick uses for an existing row.
        Intent intent = new Intent(this, RuleItemActivity.class);
        intent.putExtra("model", new RuleListModel.ListBean());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only once after creation, lets the list show changes made
        // in RuleItemActivity when the user comes back.
        presenter.getRuleList();
    }

    private void initView() {
        stateLayout = findViewById(R.id.state_layout);
        listView = findViewById(R.id.listview);
        if (AppContext.getSpUtils().getInt("payTaxes") == 1) {
            stateLayout.setmNetEmptyView(new EmptyView("暂无服务费规则"));
        } else {
            stateLayout.setmNetEmptyView(new EmptyView("暂无经纪费规则"));
        }
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // Starts in the content state that getRuleListSuccess also sets when rows exist; 3 is used
        // for an empty result and 1 after a failure.
        stateLayout.setContentState(4);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new RuleListAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected RuleListContact.IRuleListPresenter createPresenter() {
        return new RuleListPresenterImpl();
    }

    @Override
    public void getRuleListSuccess(RuleListModel model) {
        datas.clear();
        // The list was cleared just above, so an empty response leaves no old rows visible behind
        // the empty state.
        if (model.getList().size() > 0) {
            datas.addAll(model.getList());
            stateLayout.setContentState(4);
        } else {
            stateLayout.setContentState(3);
        }


        adapter.notifyDataSetChanged();

    }


    @Override
    public void getRuleListFail(String msg) {
        // Rows are dropped on failure so stale data is not kept behind the error state.
        if (datas != null) {
            datas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RuleListModel.ListBean bean = datas.get(position);
        Intent intent = new Intent(this, RuleItemActivity.class);
        intent.putExtra("model", bean);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RuleListModel.ListBean bean = datas.get(position);
        deleteBean = bean;

        NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withTitle("删除规则")
                .withTitleBold()
                .withTitleColor(getResources().getColor(R.color.colorPrimary));
        // The bean captured here, not deleteBean, supplies the id sent to the server, so the
        // request targets the row that was pressed.
        dialog.withContentCenter("确定要删除 " + bean.getRulename() + " 吗?");
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.ruleDelete(bean.getRuleid());
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true consumes the long-press, so ListView does not also deliver onItemClick
        // for it.
        return true;
    }


    @Override
    public void deleteRuleSuccess(ActionModel model) {
        // isState tells whether the server accepted the delete; the row is removed locally instead
        // of reloading, and a non-empty tips text from the server replaces the default toast.
        if (model.isState()) {
            datas.remove(deleteBean);
            adapter.notifyDataSetChanged();
            Toast.makeText(this, TextUtils.isEmpty(model.getTips()) ? "删除成功" : model.getTips(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, TextUtils.isEmpty(model.getTips()) ? "删除失败" : model.getTips(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void deleteRuleFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onRetryClicked() {
        presenter.getRuleList();
    }
}

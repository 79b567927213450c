/*
 * Lists broker or service fee rules and returns the one the user picks with result code 1001. A
 * stored "payTaxes" value of 1 switches the title and empty-state text from broker fee to service
 * fee. The presenter loads rules and calls back getRuleListSuccess or getRuleListFail. onItemClick
 * treats rows 0 to 2 as built-in choices and row i of 3 or more as datas[i - 3]. With "isfix" set,
 * only rows 0 and 1 can be picked.
 */
package com.telrazo.agent.index;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.SelectRuleAdapter;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择经纪费规则Activity
 */

public class SelectRuleActivity extends BaseActivity<SelectRuleContact.ISelectRulePresenter> implements SelectRuleContact.ISeclectRuleView, AdapterView.OnItemClickListener, IErrorView.OnRetryClickListener {
    private static final String TAG = "SelectRuleActivity";
    private StateLayout stateLayout;
    private ListView listView;
    private SelectRuleAdapter adapter;
    /**
     * Shared by reference with SelectRuleAdapter, so it is refilled in place rather than replaced.
     */
    private List<RuleListModel.ListBean> datas = new ArrayList<>();
    /**
     * From the "isfix" extra. It is passed to the adapter and blocks selection of any row past
     * index 1.
     */
    private boolean isfix = false;
    boolean isDaiKaiDaiJiao;

    @Override
    protected void addAction() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because the title set just below depends on it.
        isDaiKaiDaiJiao = AppContext.getSpUtils().getInt("payTaxes") == 1;
        if(isDaiKaiDaiJiao){
            setActivityParams("选择服务费规则");
        }else {
            setActivityParams("选择经纪费规则");
        }

        setContentView(R.layout.activity_select_rule);

        isfix = getIntent().getBooleanExtra("isfix", false);

        initView();
        // initView runs first because the presenter callbacks use stateLayout and adapter.
        presenter.getRuleList();
    }

    private void initView() {
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        listView = (ListView) findViewById(R.id.listview);
        if (isDaiKaiDaiJiao) {
            stateLayout.setmNetEmptyView(new EmptyView("暂无服务费规则"));
        }else{
            stateLayout.setmNetEmptyView(new EmptyView("暂无经纪费规则"));
        }
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);

        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(0));

        adapter = new SelectRuleAdapter(this, datas,isfix);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }


    @Override
    protected SelectRuleContact.ISelectRulePresenter createPresenter() {
        return new SelectRulePresenterImpl();
    }


    @Override
    public void getRuleListSuccess(RuleListModel infos) {
        // An empty result keeps whatever rules were already loaded, instead of clearing the list.
        if (infos.getList().size() > 0) {
            datas.clear();
            datas.addAll(infos.getList());
        }
        stateLayout.setContentState(4);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getRuleListFail(String message) {
        stateLayout.setContentState(4);
        Toast.makeText(SelectRuleActivity.this, message, Toast.LENGTH_SHORT).show();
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // In fixed mode, taps on row 2 and on every loaded rule are ignored.
        if (isfix && i > 1) {
            return;
        }

        Intent mIntent = new Intent();
        // Built-in rows use their own index as the mode. Otherwise the rule's mode is used; for
        // example, i = 4 reads datas.get(1).getAgentmode().
        int agentmode = i < 3 ? i : datas.get(i - 3).getAgentmode();
        mIntent.putExtra("agentMode", agentmode);
        String agentName = "";
        RuleListModel.ListBean bean;
        if (i < 3) {   //无经纪费  固定金额  单价收取
            switch (i) {
                case 0:
                    if (isDaiKaiDaiJiao) {
                        agentName = "无服务费";
                    } else {
                        agentName = "无经纪费";
                    }
                    break;
                case 1:
                    agentName = "固定金额";
                    break;
                case 2:
                    agentName = "单价收取";
                    break;
            }
            // Built-in choices get a blank bean with empty strings and zero values, so the caller
            // always receives a "bean" extra with the mode and its label filled in.
            bean = new RuleListModel.ListBean();
            bean.setPrecisionrule(0);
            bean.setAllowupunit("");
            bean.setUnitupprice(0);
            bean.setCheckforfee(0);
            bean.setUnitprice("");
            bean.setAllowlossunit("");
            bean.setPrecisionrulename("");
            bean.setRulename("");
            bean.setRuleid("");
            bean.setAgentmode(i);
            bean.setAgentmodename(agentName);
        } else {
            // A loaded rule named "无" is shown with the same none label as row 0.
            if (datas.get(i - 3).getRulename().equals("无")) {
                if (isDaiKaiDaiJiao) {
                    agentName = "无服务费";
                } else {
                    agentName = "无经纪费";
                }
            } else {
                agentName = datas.get(i - 3).getRulename();
            }
            bean = datas.get(i - 3);
        }
        mIntent.putExtra("agentName", agentName);
        mIntent.putExtra("bean", bean);

        // Every accepted tap returns code 1001 with "agentMode", "agentName" and "bean" extras.
        setResult(1001, mIntent);

        finish();
    }

    @Override
    public void onRetryClicked() {

    }
}

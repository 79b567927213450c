/*
 * Lets the user pick groups and drivers, then shares to them under the agent code passed in the
 * launching intent. The presenter loads both lists as one JSON string, and getDataSuccess flattens
 * it into datas, groups first, for the list adapter. Row taps and the check-all control flip each
 * bean's select flag and keep driversBeans, groupBeans and selectData in step with it; the tip
 * text and action bar are redrawn from those lists. The action button joins the selected ids into
 * comma-separated strings and sends them through stockShare, and a successful result closes the
 * screen.
 */
package com.telrazo.agent.index;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.ShareSelectAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.ShareSelectModel;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareSelectActivity extends BaseActivity<ShareSelectContact.IShareSelectPresenter>
        implements ShareSelectContact.IShareSelectView, View.OnClickListener, OnRefreshListener, AdapterView.OnItemClickListener, IErrorView.OnRetryClickListener {


    private static final String TAG = "ShareSelectActivity";
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    private ShareSelectAdapter adapter;
    /**
     * Rows shown by the adapter, mixing GroupBean and DriversBean objects. The adapter was given
     * this same list, so it is only cleared and refilled in place, never reassigned.
     */
    private List<Object> datas = new ArrayList<>();
    private ImageView ivCheck;
    private LinearLayout llCheck;
    private TextView tvTip;
    private LinearLayout llAction;
    private TextView tvAction;
    /**
     * Every selected row of either type. Its size is compared with datas to sync the check-all
     * icon, and it decides whether the action bar is shown.
     */
    private List<Object> selectData = new ArrayList<>();
    /**
     * Selected drivers and groups are kept apart so their ids can be joined separately and counted
     * in the tip text.
     */
    private List<ShareSelectModel.DriversBean> driversBeans = new ArrayList<>();
    private List<ShareSelectModel.GroupBean> groupBeans = new ArrayList<>();
    private String drivers;
    private String agentCode;
    private String groups;
    /**
     * Driver count from the last load that returned drivers; a load with no drivers leaves it
     * unchanged. It is read only for the allselected flag.
     */
    private int driversNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("选择司机");
        setContentView(R.layout.activity_select_driver);

        // Requires the launching intent to carry extras with a "code" string, since getExtras()
        // returns null when the intent has none.
        agentCode = getIntent().getExtras().getString("code");
        initView();
        // initView must run first, because getDataSuccess uses stateLayout and smartRefreshLayout
        // without null checks.
        presenter.getData();
    }


    private void initView() {

        smartRefreshLayout = findViewById(R.id.refresh);
        stateLayout = findViewById(R.id.state_layout);
        listView = findViewById(R.id.listview);

        // Pull-to-refresh and load-more are both switched off below; the retry listener on
        // stateLayout also reloads through presenter.getData().
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnRefreshListener(this);
        stateLayout.setmNetEmptyView(new EmptyView("暂无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // Starts in content state 4, the state getDataSuccess picks whenever data arrives; state 3
        // is set only for an empty result.
        stateLayout.setContentState(4);

        adapter = new ShareSelectAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        ivCheck = findViewById(R.id.iv_check);
        llCheck = findViewById(R.id.ll_check);
        tvTip = findViewById(R.id.tv_tip);
        llCheck.setOnClickListener(this);

        tvAction = findViewById(R.id.tv_action);
        tvAction.setOnClickListener(this);
        llAction = findViewById(R.id.ll_action);
        // Both selection lists are empty at this point, so the tip starts at zero groups and zero
        // drivers and the action bar is hidden.
        tvTip.setText("已选择" + groupBeans.size() + "组" + driversBeans.size() + "人");
        llAction.setVisibility(selectData.size() > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void addAction() {


    }

    @Override
    protected ShareSelectContact.IShareSelectPresenter createPresenter() {
        return new ShareSelectPresenterImpl();
    }

    @Override
    public void getDataSuccess(String data) {
        datas.clear();
        Gson gson = new Gson();
        ShareSelectModel shareSelectModel = gson.fromJson(data, ShareSelectModel.class);
        // State 3 only when groups and drivers are both empty; either list alone having rows keeps
        // state 4.
        if (shareSelectModel.getGroup().size() == 0 && shareSelectModel.getDrivers().size() == 0) {
            stateLayout.setContentState(3);
        } else {
            stateLayout.setContentState(4);
        }

        if (shareSelectModel.getGroup().size() > 0) {

            // Groups are appended before drivers, so group rows always come first in the list.
            datas.addAll(shareSelectModel.getGroup());
        }
        if (shareSelectModel.getDrivers().size() > 0) {

            driversNumber = shareSelectModel.getDrivers().size();
            datas.addAll(shareSelectModel.getDrivers());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void showProgress() {
        showLoading("请求中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    /**
     * True means the next check-all tap selects everything; false means it clears everything.
     * onItemClick also resets it from the current selection.
     */
    private boolean isCheckAll = true;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_check:
                // The icon takes the value before the flip at the end of this case, so a
                // select-all tap shows it checked and a clear-all tap unchecks it.
                ivCheck.setSelected(isCheckAll);

                if (isCheckAll) {
                    for (Object object : datas) {
                        if (object instanceof ShareSelectModel.DriversBean) {
                            ShareSelectModel.DriversBean driversBean = (ShareSelectModel.DriversBean) object;
                            // Only unselected beans are added, so a bean already picked by a row
                            // tap does not land in the lists twice.
                            if (!driversBean.isSelect()) {
                                driversBean.setSelect(true);
                                driversBeans.add(driversBean);
                                selectData.add(object);
                            }
                        } else if (object instanceof ShareSelectModel.GroupBean) {
                            ShareSelectModel.GroupBean groupBean = (ShareSelectModel.GroupBean) object;
                            if (!groupBean.isSelect()) {
                                groupBean.setSelect(true);
                                groupBeans.add(groupBean);
                                selectData.add(object);
                            }
                        }
                    }


                } else {
                    for (Object object : datas) {
                        if (object instanceof ShareSelectModel.DriversBean) {
                            ShareSelectModel.DriversBean driversBean = (ShareSelectModel.DriversBean) object;
                            // Mirrors the add branch: only selected beans are removed, keeping the
                            // three lists in step with the flags.
                            if (driversBean.isSelect()) {
                                driversBean.setSelect(false);
                                driversBeans.remove(driversBean);
                                selectData.remove(object);
                            }
                        } else if (object instanceof ShareSelectModel.GroupBean) {
                            ShareSelectModel.GroupBean groupBean = (ShareSelectModel.GroupBean) object;
                            if (groupBean.isSelect()) {
                                groupBean.setSelect(false);
                                groupBeans.remove(groupBean);
                                selectData.remove(object);
                            }
                        }
                    }


                }
                // Redraw the rows, tip and action bar from the updated lists, then flip the mode
                // so the next tap does the opposite.
                adapter.notifyDataSetChanged();
                tvTip.setText("已选择" + groupBeans.size() + "组" + driversBeans.size() + "人");
                llAction.setVisibility(selectData.size() > 0 ? View.VISIBLE : View.GONE);
                isCheckAll = !isCheckAll;
                break;
            case R.id.tv_action:
                // Joins group ids with commas and no trailing comma, e.g. ids 3 and 7 give "3,7";
                // an empty selection gives an empty string. Driver codes are joined the same way
                // below, in the order they were selected.
                StringBuffer g = new StringBuffer();
                for (int j = 0; j < groupBeans.size(); j++) {
                    g.append(groupBeans.get(j).getId());
                    if (j < groupBeans.size() - 1) {
                        g.append(",");
                    }
                }
                groups = g.toString();


                StringBuffer d = new StringBuffer();
                for (int j = 0; j < driversBeans.size(); j++) {
                    d.append(driversBeans.get(j).getDrivercode());
                    if (j < driversBeans.size() - 1) {
                        d.append(",");
                    }
                }

                drivers = d.toString();
                presenter.stockShare(getParams_2());
                break;
        }
    }

    private HashMap<String, String> getParams_2() {
        HashMap<String, String> params = new HashMap<>();
        params.put("stockagentcode", agentCode);
        params.put("drivercodes", drivers);
        params.put("groupids", groups);
        // The string "true" when the selected driver count equals driversNumber, e.g. 5 of 5
        // drivers gives "true" and 4 of 5 gives "false"; selected groups do not affect it.
        params.put("allselected", (driversBeans.size() == driversNumber) + "");

        return params;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getData();

    }

    @Override
    public void shareSuccess(ActionModel actionModel) {
        // The screen closes only when the result's state is true; the tips text is shown by toast
        // either way.
        if (actionModel.isState()) {
            finish();
        }
        Toast.makeText(ShareSelectActivity.this, actionModel.getTips(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void shareFail(String err) {
        Toast.makeText(ShareSelectActivity.this, err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position i is used directly as an index into datas, the list handed to the adapter.
        Object object = datas.get(i);
        if (object instanceof ShareSelectModel.GroupBean) {
            ShareSelectModel.GroupBean groupBean = (ShareSelectModel.GroupBean) object;
            // Flip the flag first, then add or remove the bean so the lists match the new flag.
            groupBean.setSelect(!groupBean.isSelect());

            if (groupBean.isSelect()) {
                groupBeans.add(groupBean);
                selectData.add(object);
            } else {
                groupBeans.remove(groupBean);
                selectData.remove(object);
            }


        } else if (object instanceof ShareSelectModel.DriversBean) {
            ShareSelectModel.DriversBean driversBean = (ShareSelectModel.DriversBean) object;
            driversBean.setSelect(!driversBean.isSelect());

            if (driversBean.isSelect()) {
                driversBeans.add(driversBean);
                selectData.add(object);
            } else {
                driversBeans.remove(driversBean);
                selectData.remove(object);
            }

        }

        // When every row is selected, the icon shows checked and the next check-all tap clears
        // all; otherwise the next tap selects all. E.g. with 2 groups and 3 drivers, picking the
        // fifth row makes 5 equal 5.
        if (selectData.size() == datas.size()) {
            ivCheck.setSelected(true);
            isCheckAll = false;
        } else {
            ivCheck.setSelected(false);
            isCheckAll = true;
        }
        adapter.notifyDataSetChanged();
        tvTip.setText("已选择" + groupBeans.size() + "组" + driversBeans.size() + "人");
        llAction.setVisibility(selectData.size() > 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onRetryClicked() {
        presenter.getData();
    }
}

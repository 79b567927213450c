/*
 * Shows the drivers in one group and lets the user add, remove, open and rename them. The group
 * and the full group list arrive as Parcelable extras; the group's id is the gid for every
 * presenter call. Each user action, whether resume, pull-to-refresh, retry, long press, the add
 * button or the rename dialog, calls a presenter method, and the presenter answers through a
 * success or fail callback. Successful adds and removes trigger a fresh fetch of the member list
 * rather than a local edit. The list rows live in one shared list that the adapter reads.
 */
package com.telrazo.agent.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.CircleDriverListAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.CircleQueryModel;
import com.telrazo.agent.model.DriverGroupListModel;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter-backed screen that also acts as its own refresh, item-click, long-press and retry
 * listener, so initView only has to pass this.
 */
public class GroupDriversActivity extends BaseActivity<GroupDriversContact.IGroupDriversPresenter> implements GroupDriversContact.IGroupDriversView, OnRefreshListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, IErrorView.OnRetryClickListener {

    private static final String TAG = "GroupDriversActivity";

    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    private TextView tvAdd;

    /**
     * The adapter keeps this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<CircleQueryModel.ListBean> datas = new ArrayList<>();
    private CircleDriverListAdapter adapter;
    /**
     * The driver picked by the last long press, read when its remove dialog is confirmed.
     */
    private CircleQueryModel.ListBean deleteBean;

    /**
     * The group shown here. Its id becomes the gid string (via "" + id) on every request, and its
     * name becomes the screen title.
     */
    private DriverGroupListModel.ListBean bean;
    /**
     * Every group, used only to reject a new name that matches an existing one.
     */
    private DriverGroupListModel data;

    /**
     * The name sent in the last rename request, shown in the title only once the server reports
     * success.
     */
    private String editTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before setActivityParams because the title comes from bean's group
        // name.
        data = getIntent().getParcelableExtra("model");
        bean = getIntent().getParcelableExtra("bean");
        setActivityParams(bean.getGroupname(), true, true);
        // addAction below opens the rename dialog.
        setRightText("编辑");

        setContentView(R.layout.activity_group_member);
        initView();
    }

    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        listView = (ListView) findViewById(R.id.listview);

        // Only pull-to-refresh is active, since load-more is turned off below. Each refresh goes
        // through onRefresh, and both fetch callbacks end it with finishRefresh.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true); //是否在列表不满一页时候开启上拉加载功能
        smartRefreshLayout.setEnableOverScrollBounce(true); //是否启用越界回弹
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);

        stateLayout.setmNetEmptyView(new EmptyView("暂无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);

        //4: 显示内容
        stateLayout.setContentState(4);

        // The adapter gets the shared datas list, so notifyDataSetChanged is enough after datas
        // changes.
        adapter = new CircleDriverListAdapter(this, datas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        tvAdd = (TextView) findViewById(R.id.tv_add_action);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupDriversActivity.this, SelectDriverActivity.class);
                // Request code 1000 is matched in onActivityResult, which also requires result
                // code 1001.
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here covers both the first show and every return from the select and detail
        // screens.
        presenter.getDrivers("" + bean.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Intent parameter named data hides the field data inside this method.
        super.onActivityResult(requestCode, resultCode, data);

        //选择司机返回后添加到本组
        if(requestCode == 1000 && resultCode == 1001) {
            // The "data" extra is passed as the member code to add. A successful add triggers a
            // refetch in addSuccess.
            String s = data.getExtras().getString("data");
            presenter.addMember("" + bean.getId(), s);
        }
    }
    @Override
    protected GroupDriversContact.IGroupDriversPresenter createPresenter() {
        return new GroupDriversPresenterImpl();
    }


    @Override
    protected void addAction() {
        //修改组名称
        NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withShowEdit();
        dialog.withTitle("修改组名").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
        dialog.withEditHint("请输入新分组名称");
        dialog.setOkEditClick("确定", new NormalDialog.OkEditClickListener() {
            @Override
            public void okEditClick(String str) {

                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    // The keyboard is hidden using the dialog window's token, because the edit
                    // field belongs to the dialog.
                    imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                }
                //检查组名重复
                for (DriverGroupListModel.ListBean g : data.getList()) {
                    if(g.getGroupname().equals(str)) {
                        Toast.makeText(GroupDriversActivity.this, "组名重复，请更换一个", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Stored before the request so that changeGroupNameSuccess can show the name.
                editTitle = str;
                //提交修改
                presenter.changeGroupName("" + bean.getId(), str, bean.getGrouptype() + "");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void getDriversSuccess(CircleQueryModel list) {
        // Rows are replaced, not appended. The empty state is chosen from the size of the new
        // list.
        datas.clear();
        datas.addAll(list.getList());

        smartRefreshLayout.finishRefresh();
        //4: 显示内容, 3: 无数据
        if(list.getList().size() > 0)
            stateLayout.setContentState(4);
        else
            stateLayout.setContentState(3);
        if(null != adapter)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void getDriversFail(String message) {
        if(datas != null) {
            // Rows are cleared so that stale drivers do not stay behind the error view.
            datas.clear();
            if (null != adapter)
                adapter.notifyDataSetChanged();
        }
        // Stops the pull animation if this fetch came from a refresh.
        smartRefreshLayout.finishRefresh();
        Toast.makeText(GroupDriversActivity.this, message, Toast.LENGTH_SHORT).show();
        //1: 加载失败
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
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        presenter.getDrivers("" + bean.getId());
    }
    @Override
    public void changeGroupNameSuccess(ActionModel model) {
        // The title changes only when the state is true, but the server's tips are shown either
        // way.
        if(model.isState()) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_base_title);
            tvTitle.setText(editTitle);
        }
        Toast.makeText(GroupDriversActivity.this, model.getTips(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void changeGroupNameFail(String message) {
        Toast.makeText(GroupDriversActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The driver is captured at long-press time; the confirm handler reads it later.
        deleteBean = datas.get(position);

        NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withTitle("移除司机").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
        dialog.withContentCenter("确定要移除 " + deleteBean.getDrivername() + " 吗?");
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group must keep at least one driver. With one row left, this shows a toast and
                // sends no request, and the dialog closes in both cases.
                if (datas.size() > 1)
                    presenter.removeMember("" + bean.getId(), deleteBean.getDrivercode());
                else
                    Toast.makeText(GroupDriversActivity.this, "至少需要有一名司机", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转司机详情
        CircleQueryModel.ListBean bean = datas.get(position);
        Intent intent = new Intent(this, DriverDetailActivity.class);
        intent.putExtra("usercode", bean.getDrivercode());
        intent.putExtra("id", this.bean.getId());
        startActivity(intent);
    }

    @Override
    public void removeSuccess(ActionModel model) {
        // A successful removal reloads the list from the server instead of deleting the row
        // locally.
        if(model.isState())
            presenter.getDrivers("" + bean.getId());
        Toast.makeText(GroupDriversActivity.this, model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeFail(String message) {
        Toast.makeText(GroupDriversActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addSuccess(ActionModel model) {
        // As with removal, a successful add reloads the list.
        if(model.isState())
            presenter.getDrivers("" + bean.getId());
        Toast.makeText(GroupDriversActivity.this, model.getTips(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void addFail(String message) {
        Toast.makeText(GroupDriversActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetryClicked() {
        // Re-runs the same fetch that failed; its callbacks reset the state layout.
        presenter.getDrivers("" + bean.getId());
    }
}

/*
 * Screen that lists driver groups and lets them be opened, deleted or created. Each onResume asks
 * the presenter for the list. getDataSuccess refills the datas list that the adapter shares, then
 * picks a StateLayout state based on whether the list is empty. Creating a group takes two steps.
 * First the addAction dialog takes a name, and checkGroupName rejects empty or duplicate names and
 * keeps the accepted one in newGroupName. Then SelectDriverActivity is started, and
 * onActivityResult sends that name with the returned driver ids to addGroup. A successful add or
 * delete reloads the list through requestData.
 */
package com.telrazo.agent.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.DrvierGroupListAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.DriverGroupListModel;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class DriverGroupActivity extends BaseActivity<DriverGroupContact.IDriverGroupPresenter> implements DriverGroupContact.IDriverGroupView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IErrorView.OnRetryClickListener {
    private static final String TAG = "DriverGroupActivity";
    private StateLayout stateLayout;
    private DrvierGroupListAdapter adapter;
    /**
     * The adapter holds this same list by reference, so it is only changed in place (clear, then
     * addAll) and followed by notifyDataSetChanged, never reassigned.
     */
    private List<DriverGroupListModel.ListBean> datas = new ArrayList<>();

    private ListView listView;
    /**
     * Holds the last full list response; it is passed whole to GroupDriversActivity together with
     * the tapped row.
     */
    private DriverGroupListModel data;
    /**
     * Holds the name accepted by checkGroupName across the driver-selection screen until
     * onActivityResult sends it.
     */
    private String newGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("我的分组", true);
        setContentView(R.layout.activity_driver_group);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made in onResume rather than onCreate so the list reloads every time the
        // screen returns to the front, for example after GroupDriversActivity closes.
        presenter.requestData();
    }

    @Override
    protected void addAction() {
        final NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withShowEdit();
        dialog.withTitle("新建分组");
        dialog.withEditHint("请输入新分组名称");
        dialog.setOkEditClick("下一步", new NormalDialog.OkEditClickListener() {
            @Override
            public void okEditClick(String content) {
                // The keyboard is hidden before validation, so a rejection toast appears with the
                // keyboard closed while the dialog stays open for another try.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//得到 InputMethodManager 的实例
                if (imm != null) {
                    imm. hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);//隐藏键盘
                }
                checkGroupName(content, dialog);

            }
        });
        dialog.show();
    }

    private void initView() {
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new DrvierGroupListAdapter(this, datas);
        listView.setAdapter(adapter);

        stateLayout.setmNetEmptyView(new EmptyView("暂无分组"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);

        // Until the first reply arrives, the list starts in state 4, the same state getDataSuccess
        // uses for a non-empty list.
        stateLayout.setContentState(4);
    }

    @Override
    protected DriverGroupContact.IDriverGroupPresenter createPresenter() {
        return new DriverGroupPresenterImpl();
    }

    @Override
    public void getDataSuccess(DriverGroupListModel data) {
        datas.clear();
        this.data = data;
        datas.addAll(data.getList());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Zero groups selects state 3; one or more groups selects state 4.
        if (data.getList().size() > 0) {
            stateLayout.setContentState(4);
        } else {
            stateLayout.setContentState(3);
        }
    }

    @Override
    public void getDataFail(String msg) {
        // On failure the stale rows are cleared so outdated groups do not stay visible behind
        // state 1.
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
        showLoading("加载中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly, which matches the rows because the adapter was built on
        // this same list.
        final DriverGroupListModel.ListBean bean = datas.get(position);

        Intent intent = new Intent(this, GroupDriversActivity.class);
        intent.putExtra("model", data);
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DriverGroupListModel.ListBean bean = datas.get(position);
        final NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withTitle("删除分组").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
        dialog.withContentCenter("确定要删除 " + bean.getGroupname() + " 吗?");
        // A final copy is made so the anonymous click listener can capture the row.
        final DriverGroupListModel.ListBean finalBean = bean;
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteGroup(finalBean.getId());
                dialog.dismiss();
            }
        });
        dialog.show();

        return true;
    }

    @Override
    public void deleteSuccess(ActionModel model) {
        // The tips text is shown whether or not the state flag is set; only a set flag triggers a
        // reload.
        if (model.isState()){
            presenter.requestData();
        }
        Toast.makeText(this, model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteFail(String msg) {
        // The msg argument is ignored and a fixed text is shown instead.
        Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
    }

    //检查组名是否已存在或为空
    private void checkGroupName(String groupName, NormalDialog dialog) {
        boolean isForm = false;
        // Matching uses exact, case-sensitive equals, so "A" and "a" count as different names. The
        // duplicate check runs before the empty check.
        if (datas.size()>0){
            for (DriverGroupListModel.ListBean bean:datas){
                if (bean.getGroupname().equals(groupName)){
                    isForm = true;
                    break;
                }
            }
        }

        if (isForm){
            Toast.makeText(this, "名字重复,请换个", Toast.LENGTH_SHORT).show();
        }else {
            if (TextUtils.isEmpty(groupName)){
                Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
            }else {
                dialog.dismiss();
                newGroupName = groupName;
                //跳转选司机
                startActivityForResult(new Intent(this, SelectDriverActivity.class), 1000);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000, the one used in checkGroupName, together with result code 1001
        // is handled. A cancelled selection returns RESULT_CANCELED, so nothing is sent and
        // newGroupName just waits to be overwritten.
        if (requestCode == 1000 && resultCode == 1001) {
            Bundle b = data.getExtras(); //data为选司机页回传的Intent
            // The "data" extra is passed to addGroup as one unparsed string of driver ids.
            String driverIds = b.getString("data");
            presenter.addGroup(newGroupName, driverIds);

        }
    }

    @Override
    public void addSuccess(ActionModel model) {
        if (model.isState()) {
            presenter.requestData();
        }
        Toast.makeText(this, model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetryClicked() {
        presenter.requestData();
    }
}

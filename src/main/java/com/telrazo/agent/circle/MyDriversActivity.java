/*
 * Lists the user's drivers, deletes one after confirmation, and opens the add-driver screen. The
 * list is fetched on every resume and on retry. A confirmed delete goes to the presenter, and on
 * success the row is removed from the local list without a refetch. The presenter calls back with
 * parsed models or error messages, and the state layout switches between the content, empty and
 * error states.
 */
package com.telrazo.agent.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.DriversListAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.DriversListModel;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own long-press and retry listener. Plain item clicks are not handled.
 */
public class MyDriversActivity extends BaseActivity<MyDriversContact.IMyDriversPresenter> implements MyDriversContact.IMyDriversView, AdapterView.OnItemLongClickListener, IErrorView.OnRetryClickListener {

    private StateLayout stateLayout;
    private ListView listView;

    /**
     * Shared with the adapter, so it is cleared, refilled or trimmed in place.
     */
    private List<DriversListModel.ListBean> datas = new ArrayList<>();
    private DriversListAdapter adapter;

    /**
     * The driver whose deletion was confirmed. deleteDriverSuccess removes it from the list.
     */
    private DriversListModel.ListBean deleteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("司机列表", true);
        setContentView(R.layout.activity_mydrivers);
        initView();
    }

    @Override
    protected void addAction() {
        // Opens the add screen. The list refreshes in onResume when the user comes back.
        startActivity(new Intent(MyDriversActivity.this, AddDriverActivity.class));
    }

    private void initView() {
        stateLayout = (StateLayout)findViewById(R.id.state_layout);
        listView = (ListView)findViewById(R.id.listview);
        listView.setOnItemLongClickListener(this);

        stateLayout.setmNetEmptyView(new EmptyView("暂无司机"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);

        //4: 显示内容
        stateLayout.setContentState(4);

        // The adapter reads datas directly, so notifyDataSetChanged reflects any change to it.
        adapter = new DriversListAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here also picks up drivers added on AddDriverActivity.
        presenter.getDrivers();
    }

    @Override
    protected MyDriversContact.IMyDriversPresenter createPresenter() {
        return new MyDriversPresenterImpl();
    }

    @Override
    public void getDriversSuccess(DriversListModel list) {
        // Replaces all rows. An empty reply switches to the empty view.
        datas.clear();
        datas.addAll(list.getList());
        if(null != adapter)
            adapter.notifyDataSetChanged();
        //4: 显示内容, 3: 无数据
        if(list.getList().size() > 0)
            stateLayout.setContentState(4);
        else
            stateLayout.setContentState(3);
    }

    @Override
    public void getDriversFail(String message) {
        if(datas != null) {
            // Rows are cleared so that old drivers do not remain behind the error view.
            datas.clear();
            if (null != adapter)
                adapter.notifyDataSetChanged();
        }
        //1: 加载失败
        stateLayout.setContentState(1);
        Toast.makeText(MyDriversActivity.this, message, Toast.LENGTH_SHORT).show();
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
    public void deleteDriverSuccess(ActionModel model) {
        if(model.isState()) {
            // Unlike the group screen, the list is updated locally with no refetch. The object is
            // removed by equality; deleteBean is the driver whose delete was confirmed.
            datas.remove(deleteBean);
            adapter.notifyDataSetChanged();
        }
        // Falls back to a default text, chosen by the state, when the server sends empty tips.
        Toast.makeText(MyDriversActivity.this, TextUtils.isEmpty(model.getTips()) ? (model.isState() ? "删除成功" : "删除失败") : model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteDriverFail(String message) {
        Toast.makeText(MyDriversActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so that the confirm handler can use it.
        final DriversListModel.ListBean bean = datas.get(position);

        final NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withTitle("删除司机");
        dialog.setCanceledOnTouchOutside(false);
        dialog.withContentCenter("确定要删除 " + bean.getAgentname() + " 吗?");
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteBean is set only when the user confirms, so cancelling a dialog leaves the
                // previous value in place.
                deleteBean = bean;
                // The driver is identified by its agent code.
                presenter.deleteDriver(bean.getAgentcode());
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true marks the long press as handled.
        return true;
    }

    @Override
    public void onRetryClicked() {
        // Retries the same full list fetch.
        presenter.getDrivers();
    }
}

/*
 * Shows the agent's member list and lets the user delete a member by long-pressing a row. Each
 * onResume clears the shared datas list and asks the presenter to reload it, so returning from the
 * add screen opened by addAction shows fresh rows. getListSuccess and getListFail then fill or
 * empty that list and switch the StateLayout. A long-press remembers the row in deleteBean and,
 * once confirmed, deleteSuccess removes that same object from datas.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.MemberAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.MemberModel;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends BaseActivity<MemberContact.IMemberPresenter> implements MemberContact.IMemberView, AdapterView.OnItemLongClickListener, IErrorView.OnRetryClickListener {


    private StateLayout stateLayout;
    private ListView listView;
    /**
     * Backing list shared by reference with MemberAdapter, so every change must be followed by
     * notifyDataSetChanged for the ListView to redraw.
     */
    private List<MemberModel.ListBean> datas = new ArrayList<MemberModel.ListBean>();
    private MemberAdapter adapter;
    /**
     * Row picked for deletion; set on each long-press and read in deleteSuccess, so a newer
     * long-press before the reply arrives replaces it.
     */
    private MemberModel.ListBean deleteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("成员", true, true);
        setContentView(R.layout.activity_member);
        initView();
    }

    @Override
    protected void addAction() {
        startActivity(new Intent(this, MemberAddActivity.class));
    }

    private void initView() {
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        listView = (ListView) findViewById(R.id.listview);
        stateLayout.setmNetEmptyView(new EmptyView("没有成员"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // Starts in state 4, the same state getListSuccess sets when rows arrive.
        stateLayout.setContentState(4);

        adapter = new MemberAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the reload keeps rows from doubling, because getListSuccess appends with
        // addAll rather than replacing the list.
        datas.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        presenter.getList();
    }


    @Override
    protected MemberContact.IMemberPresenter createPresenter() {
        return new MemberPresenterImpl();
    }

    @Override
    public void getListSuccess(MemberModel model) {
        // A non-empty result appends its rows and sets state 4; an empty result clears datas and
        // sets state 3.
        if (model.getList().size() > 0) {
            datas.addAll(model.getList());
            stateLayout.setContentState(4);
        } else {
            if (datas != null) {
                datas.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            stateLayout.setContentState(3);
        }
        // Runs for both branches; in the empty branch it repeats the refresh done above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getListFail(String msg) {
        if (datas != null) {
            datas.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // State 1 is set on failure; a retry from the StateLayout comes back through
        // onRetryClicked.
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
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes datas directly, which holds because the adapter is built on this same
        // list.
        final MemberModel.ListBean bean = datas.get(position);
        deleteBean = bean;

        final NormalDialog dialog = NormalDialog.getInstance(this);
        dialog.withTitle("删除成员")
                .withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
        dialog.withContentCenter("确定要删除 "+ bean.getMembername() + " 吗?");
        // The listener captures bean, so the delete sent is for the row pressed even if deleteBean
        // changes later.
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteMember(bean.getAgentmembercode());
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true consumes the long-press.
        return true;
    }


    @Override
    public void deleteSuccess(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // Only a response whose state field is true removes the row; a missing field or
            // malformed JSON throws JSONException, which is only logged, leaving the list
            // unchanged. remove drops the first element equal to deleteBean.
            if (object.getBoolean("state")) {
                datas.remove(deleteBean);
                adapter.notifyDataSetChanged();
                toastInfo("删除成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetryClicked() {
        // getListFail has already emptied datas, so the appended result starts from an empty list.
        presenter.getList();
    }
}

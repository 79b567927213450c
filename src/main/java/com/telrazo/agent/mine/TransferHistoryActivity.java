/*
 * Shows the saved transfer recipients, returns a tapped one to the calling screen, and offers an
 * edit mode for selecting and deleting entries. The list is fetched through the presenter on every
 * resume, pull-to-refresh and retry, and comes back in getHistorySuccess or getHistoryFail. The
 * mode is kept in the text of tvChange: "编辑" means browse mode, while "全选" or "反选" means edit
 * mode. Selections live both as flags on the rows and as entries in selectData. Deletes send the
 * selected card numbers joined by commas, and a successful reply removes those entries from the
 * list.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.TransferHistoryAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.TransferHistoryModel;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 转账历史
 */
public class TransferHistoryActivity extends BaseActivity<TransferHistoryContact.ITransferHistoryPresenter> implements TransferHistoryContact.ITransferHistoryView,View.OnClickListener,OnRefreshListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,IErrorView.OnRetryClickListener {

     private static final String TAG="TransferHistoryActivity";

    /**
     * Passed to the adapter in onCreate and afterwards only changed in place, each change followed
     * by notifyDataSetChanged.
     */
    private List<TransferHistoryModel.ListBean> datas=new ArrayList<>();
    /**
     * Rows chosen in edit mode, matched against datas by bank card number; a long-press delete
     * also puts its single row here so deleteSuccess removes exactly that row.
     */
    private List<TransferHistoryModel.ListBean> selectData=new ArrayList<>();

    private ImageView ivBack;//返回
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    private LinearLayout llAction;
    private TextView tvCancel,tvTitle,tvChange,tvAction;

    private TransferHistoryAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(false);
        setContentView(R.layout.activity_transfer_his);
        initView();
        // The adapter starts on an empty list; rows arrive only after the request made in
        // onResume.
        adapter=new TransferHistoryAdapter(this,datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the list also catches up after returning from
        // AddTransferHistoryActivity, which is started from the action button.
        presenter.getHistory();
    }

    private void initView(){
        ivBack=(ImageView)findViewById(R.id.iv_img_left);
        ivBack.setOnClickListener(this);
        tvCancel=(TextView)findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.GONE);
        tvChange=(TextView)findViewById(R.id.tv_change);
        tvChange.setText("编辑");
        tvChange.setOnClickListener(this);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvCancel.setOnClickListener(this);
        smartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.refresh);

        stateLayout=(StateLayout)findViewById(R.id.state_layout);
        listView=(ListView)findViewById(R.id.listview);

        // Only pull-to-refresh is used: load-more is switched off below, and the content is
        // blocked while a refresh runs.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);

        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        smartRefreshLayout.setOnRefreshListener(this);

        stateLayout.setmNetEmptyView(new EmptyView("无最近收款人"));

        stateLayout.setNetErrorView(new ErrorView());

        stateLayout.setOnRetryClickListener(this);

        // 4 is the same state getHistorySuccess sets when rows exist; 3 is used for an empty list
        // and 1 for a failed load.
        stateLayout.setContentState(4);

        llAction=(LinearLayout)findViewById(R.id.ll_action);

        tvAction=(TextView)findViewById(R.id.tv_action);
        tvAction.setOnClickListener(this);
    }

    @Override
    protected TransferHistoryContact.ITransferHistoryPresenter createPresenter() {
        return new TransferHistoryPresenterImpl();
    }

    @Override
    protected void addAction() {

    }

    @Override
    public void getHistorySuccess(TransferHistoryModel model) {
        // A non-empty result replaces the rows. Any row whose card number is still in selectData
        // gets its tick back, so a refresh during edit mode keeps the selection visible.
        if(model!=null&&model.getList().size()>0){
            datas.clear();
            for(TransferHistoryModel.ListBean listBean:model.getList()){
                for (TransferHistoryModel.ListBean data: selectData){
                    if(listBean.getBankcardnumber().equals(data.getBankcardnumber())){
                        listBean.setSelect(true);
                        break;
                    }
                }
                datas.add(listBean);
           }
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }

            stateLayout.setContentState(4);
            tvChange.setVisibility(View.VISIBLE);
        }else{
            if(datas!=null){
                datas.clear();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
            // With nothing to edit, the edit button is hidden.
            stateLayout.setContentState(3);
            tvChange.setVisibility(View.GONE);

        }

        // Reached on both branches, so the pull indicator always stops.
        smartRefreshLayout.finishRefresh();

    }

    @Override
    public void getHistoryFail(String msg) {

        if(datas!=null){
            datas.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }

        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        // Failure clears the list and shows state 1, whose retry button leads to onRetryClicked.
        stateLayout.setContentState(1);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_img_left:
                finish();
                break;

            // Cycles the label. From "编辑", adapter edit mode is switched on, all rows are cleared
            // and the label becomes "全选". From "全选", all rows are selected and the label becomes
            // "反选". From "反选", all rows are cleared again, so it acts as clear-all rather than an
            // inversion. For example, with 3 rows, a first tap shows "已选择0人" with the bar hidden,
            // and a second tap shows "已选择3人" with the bar visible.
            case R.id.tv_change:
                ivBack.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                if(tvChange.getText().equals("编辑")){
                    adapter.setMode(true);
                }
                if(tvChange.getText().equals("反选")||tvChange.getText().equals("编辑")){
                    tvChange.setText("全选");
                    for (TransferHistoryModel.ListBean listBean:datas){
                        listBean.setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                    selectData.clear();
                }else{
                    tvChange.setText("反选");
                    for (TransferHistoryModel.ListBean listBean:datas){
                        listBean.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    selectData.clear();
                    selectData.addAll(datas);
                }
                // In edit mode the action button deletes, and the bar appears only once at least
                // one row is selected.
                tvAction.setText("删除");
                tvTitle.setText("已选择"+selectData.size()+"人");
                llAction.setVisibility(selectData.size()>0?View.VISIBLE:View.GONE);
                break;

            // Back to browse mode: the label returns to "编辑", so taps return a row again and the
            // action button adds instead of deleting.
            case R.id.tv_cancel:
                tvCancel.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                tvChange.setText("编辑");
                adapter.setMode(false);
                tvAction.setText("添加");
                llAction.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_action:
                if(tvAction.getText().equals("添加")){
                    startActivity(new Intent(this,AddTransferHistoryActivity.class));
                }else{
                    // Joins the card numbers with commas only between items, so rows with numbers
                    // 111 and 222 send "111,222" with no trailing comma.
                    StringBuffer sb=new StringBuffer();
                    for(int i=0;i<selectData.size();i++){
                        sb.append(selectData.get(i).getBankcardnumber());
                        if(i<selectData.size()-1){
                            sb.append(",");
                        }
                    }
                    presenter.deleteHistory(sb.toString());
                }
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getHistory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final TransferHistoryModel.ListBean listBean=datas.get(position);
            // Any label other than "编辑" means edit mode, where a tap toggles the row instead of
            // returning it.
            if(!tvChange.getText().equals("编辑")){
                listBean.setSelect(!listBean.isSelect());
                if(listBean.isSelect()){
                    selectData.add(listBean);
                }else{
                    // Deselecting removes by card number rather than by object, so every entry
                    // with that number leaves selectData.
                    Iterator<TransferHistoryModel.ListBean> iterator=selectData.iterator();
                    while(iterator.hasNext()){
                        if(iterator.next().getBankcardnumber().equals(listBean.getBankcardnumber())){
                            iterator.remove();
                        }
                    }
                }
                // The label offers "反选" only when every row is selected; for example, 3 of 3
                // selected shows "反选", and 2 of 3 shows "全选".
                if(selectData.size()==datas.size()){
                    tvChange.setText("反选");
                }else{
                    tvChange.setText("全选");
                }
                adapter.notifyDataSetChanged();
                tvTitle.setText("已选择"+selectData.size()+"人");
                llAction.setVisibility(selectData.size()>0?View.VISIBLE:View.GONE);
            }else{
                // In browse mode the tapped row goes back to the caller under key "model" with
                // result code 1002, and the screen closes.
                Intent intent=new Intent();
                intent.putExtra("model",listBean);
                setResult(1002,intent);
                finish();
            }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final TransferHistoryModel.ListBean listBean=datas.get(position);
        // The delete dialog is offered only in browse mode; in edit mode the long press does
        // nothing visible but is still consumed.
        if(tvChange.getText().equals("编辑")){
            final NormalDialog dialog=NormalDialog.getInstance(this);
            dialog.withTitle("删除转账联系人").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
            dialog.withContentCenter("是否删除"+listBean.getHoldername()+"的"+listBean.getBankname()+"卡?");
            dialog.setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectData is replaced with just this row so that deleteSuccess removes it
                    // alone.
                    selectData.clear();
                    selectData.add(listBean);
                    presenter.deleteHistory(listBean.getBankcardnumber());
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        // Returning true consumes the long press, so the item click handler does not also run for
        // it.
        return true;
    }

    @Override
    public void deleteSuccess(ActionModel model) {
        // isState tells whether the server accepted the delete; a reply without it shows the tips
        // or "删除失败" and keeps the list unchanged.
        if(model.isState()){
            // Removes whatever is in selectData, then clears selectData.
            datas.removeAll(selectData);
            selectData.clear();
            adapter.notifyDataSetChanged();
            // In edit mode the title resets to a count of 0 and the action bar hides, since
            // nothing is selected any more.
            if(!tvChange.getText().equals("编辑")){
                tvTitle.setText("已选择"+selectData.size()+"人");
                llAction.setVisibility(View.GONE);
            }
            // Deleting the last row switches to the empty state, the same as an empty fetch.
            if(datas.size()==0){
                stateLayout.setContentState(3);
            }

        }else{
            Toast.makeText(this, TextUtils.isEmpty(model.getTips())?"删除失败":model.getTips(),Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void deleteFail(String msg) {
        Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRetryClicked() {
        presenter.getHistory();
    }
}

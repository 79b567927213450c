/*
 * Shows a paged list of drivers with pull-to-refresh and load-more, deletes a driver after a
 * confirm dialog, and opens driver screens from the list and from a popup menu. Pages are
 * requested from the presenter with the row offset start and the page size limit. The presenter
 * answers through getDataSuccess or getDataFail, which append rows, move start forward and switch
 * load-more on or off. onResume, onRefresh, onLoadMore and the retry button all use the same
 * requestData call, so start is the shared cursor they must keep consistent.
 */
package com.telrazo.agent.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.CircleDriverListAdapter;
import com.telrazo.agent.base.BaseFragment;
import com.telrazo.agent.circle.CircleContact;
import com.telrazo.agent.circle.CirclePresenterImpl;
import com.telrazo.agent.circle.DriverDetailActivity;
import com.telrazo.agent.circle.DriverGroupActivity;
import com.telrazo.agent.circle.MyDriversActivity;
import com.telrazo.agent.circle.SearchDriverActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.CircleQueryModel;
import com.telrazo.agent.util.DynamicTimeFormat;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CircleFragment extends BaseFragment<CircleContact.ICirclePresenter> implements CircleContact.ICircleView,
        OnRefreshLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener,
        AdapterView.OnItemLongClickListener, IErrorView.OnRetryClickListener {
    private static final String TAG = "CircleFragment";
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    private CircleDriverListAdapter adapter;
    /**
     * Total row count from the last successful answer; it stays 0 until one arrives and is set to
     * 0 when the model is null.
     */
    private int totalNum=0;
    /**
     * Offset of the next page to request; it is reset to 0 for a full reload, advanced by each
     * page's size and lowered by one for each delete.
     */
    private int start=0;
    /**
     * Page size sent with every request; it is also compared with totalNum to decide whether more
     * pages can exist.
     */
    private int limit=10;
    private TextView tvDriverGroup,tvAdd,tvAddDriver,tvMyDrivers;
    private List<CircleQueryModel.ListBean> datas = new ArrayList<>();
    /**
     * Driver whose deletion is waiting for the presenter's answer; deleteSuccess removes exactly
     * this object from datas.
     */
    private CircleQueryModel.ListBean deleteBean;
    /**
     * When true, showProgress skips the blocking loading dialog; it is set true by refreshes and
     * answers and set false only by onLoadMore.
     */
    private boolean isRrefresh=false;
    private FrameLayout flTop;
    private PopupWindow mPopupWindow;

    ClassicsHeader mClassicsHeader;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_circle;
    }

    @Override
    public void finishCreateView(View view) {
        smartRefreshLayout = view.findViewById(R.id.refresh);
        stateLayout=view.findViewById(R.id.state_layout);
        listView=view.findViewById(R.id.listview);
        flTop=view.findViewById(R.id.fl_top);

        mClassicsHeader = (ClassicsHeader) smartRefreshLayout.getRefreshHeader();
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mClassicsHeader.setTextSizeTitle(TypedValue.COMPLEX_UNIT_DIP, 15);
        mClassicsHeader.setTextSizeTime(TypedValue.COMPLEX_UNIT_DIP, 12);
        smartRefreshLayout.setDisableContentWhenRefresh(true);//设置是否在刷新的时候禁止列表的操作

        // Load-more is allowed even when the rows don't fill the screen; getDataSuccess decides
        // for each page whether it is actually enabled.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);//是否回弹
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        stateLayout.setmNetEmptyView(new EmptyView("没有司机"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // The fragment starts in state 4, the same state getDataSuccess sets once rows are on
        // screen.
        stateLayout.setContentState(4);

        // The adapter is built on the same datas list that the callbacks change, so clearing or
        // adding rows only needs notifyDataSetChanged.
        adapter = new CircleDriverListAdapter(getActivity(),datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        tvDriverGroup=view.findViewById(R.id.tv_driver_group);
        tvDriverGroup.setOnClickListener(this);

        // A single popup is reused; showPop replaces its content each time it opens.
        mPopupWindow=new PopupWindow(getActivity());
        tvAdd=view.findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page, and the old rows are cleared
        // before the request so they never mix with the new first page.
        start=0;
        datas.clear();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        presenter.requestData(""+start,""+limit);
    }

    @Override
    protected CircleContact.ICirclePresenter createPresenter() {
        return new CirclePresenterImpl();
    }

    @Override
    public void getDataSuccess(CircleQueryModel model) {
        isRrefresh=true;
        // A first-page answer replaces the list and turns load-more back on after an earlier last
        // page or empty answer switched it off.
        if(start==0){
            smartRefreshLayout.setEnableLoadMore(true);
            datas.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        totalNum=model==null?0:model.getCount();
        if(null!=model && null!=model.getList() && model.getList().size()>0){
            datas.addAll(model.getList());
            // Every row the server reports is now loaded, e.g. 25 rows against a totalNum of 25
            // after pages of 10, 10 and 5.
            if(datas.size()==totalNum){
                smartRefreshLayout.setEnableLoadMore(false);
            }
            if(start==0){
                smartRefreshLayout.finishRefresh();
            }else{
                smartRefreshLayout.finishLoadMore();
            }
            if(adapter!=null){
                adapter.setList(datas);
                adapter.notifyDataSetChanged();
            }
            // With fewer rows in total than one page, start stays at 0 and load-more stays off;
            // otherwise start moves by the rows received, e.g. from 0 to 10 to 20.
            if(totalNum<limit){
                smartRefreshLayout.setEnableLoadMore(false);
            }else {
                start+=model.getList().size();
            }
            stateLayout.setContentState(4);
        }else{
            if(start==0){
                smartRefreshLayout.finishRefresh();
                stateLayout.setContentState(3);
            }else{
                Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                smartRefreshLayout.finishLoadMore();
            }
            // Load-more stays off until the next first-page answer re-enables it; onLoadMore also
            // checks start against totalNum before requesting.
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void getDataFail(String msg) {
        // A failed first page clears the stale rows and shows state 1. A failed later page keeps
        // the loaded rows and only shows the message, and start is unchanged so a retry asks for
        // the same page.
        if(start==0){
            if(datas!=null){
                datas.clear();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
            smartRefreshLayout.finishRefresh();
            stateLayout.setContentState(1);
        }else{
            smartRefreshLayout.finishLoadMore();
            Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress() {
        // Only load-more requests, and the first request before any answer has arrived, show the
        // blocking dialog.
        if(!isRrefresh){
            showLoading("请求中...");
        }
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }




    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRrefresh=false;
        // No request is sent once the offset has reached the known total; the footer is then
        // finished here.
        if(start<totalNum){
            presenter.requestData(""+start,""+limit);
        }else{
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh header already shows progress, so the dialog is kept off. datas is not
        // cleared here; getDataSuccess or getDataFail clears it when the first-page answer
        // arrives.
        isRrefresh=true;
        start=0;
        presenter.requestData(""+start,""+limit);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CircleQueryModel.ListBean bean=datas.get(position);
        Intent intent=new Intent(getActivity(), DriverDetailActivity.class);
        // The detail screen receives the driver code under the key usercode.
        intent.putExtra("usercode",bean.getDrivercode());
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_driver_group:
                startActivity(new Intent(getActivity(), DriverGroupActivity.class));

                break;
            case R.id.tv_add:
                showPop();

                break;
            case R.id.tv_my_drivers:
                startActivity(new Intent(getActivity(), MyDriversActivity.class));
                // The two popup ids are handled here because showPop registers this fragment as
                // their listener; each one closes the popup after opening its screen.
                mPopupWindow.dismiss();
                break;
            case R.id.tv_add_driver:
                startActivity(new Intent(getActivity(), SearchDriverActivity.class));
                mPopupWindow.dismiss();

                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean is stored in the field only when the delete is confirmed, because deleteSuccess
        // acts on it later.
        final CircleQueryModel.ListBean bean=datas.get(position);
        final NormalDialog dialog = NormalDialog.getInstance(getActivity());
        dialog.withTitle("删除司机").withTitleBold().withTitleColor(getActivity().getResources().getColor(R.color.colorPrimary));
        dialog.withContentCenter("确定要删除 " + bean.getDrivername() + " 吗?");
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteBean=bean;
                presenter.deleteDriver(bean.getDrivercode());
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Returning true consumes the long press, so onItemClick does not also open the detail
        // screen.
        return true;
    }

    @Override
    public void deleteSuccess(ActionModel model) {
        if(model.isState()){
            // start is lowered by one only when the row was really removed, so the next page
            // begins one row earlier; e.g. a start of 20 becomes 19.
            if(datas.remove(deleteBean)&&start>0){
                start--;
            }
            adapter.notifyDataSetChanged();
            toastInfo("删除成功");
            // Deleting the last row shows the same state 3 as an empty first page.
            if(datas.size()==0){
                stateLayout.setContentState(3);
            }
        }else{
            toastInfo("删除失败");
        }
    }

    @Override
    public void deleteFail(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }


    private void showPop(){
        // A new content view is inflated on every open, so the two entries are looked up and given
        // listeners again below.
        mPopupWindow.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.view_pop_circle, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set together with the focusable and outside-touchable flags so that a
        // tap outside the popup, or Back, closes it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The popup drops below the add button, shifted 100 pixels to the left.
        mPopupWindow.showAsDropDown(tvAdd,-100,0);
        tvAddDriver=mPopupWindow.getContentView().findViewById(R.id.tv_add_driver);
        tvMyDrivers=mPopupWindow.getContentView().findViewById(R.id.tv_my_drivers);
        tvAddDriver.setOnClickListener(this);
        tvMyDrivers.setOnClickListener(this);

    }

    @Override
    public void onRetryClicked() {
        // A retry uses the current offset, so after a failed first page it reloads page one.
        presenter.requestData(""+start,""+limit);
    }
}

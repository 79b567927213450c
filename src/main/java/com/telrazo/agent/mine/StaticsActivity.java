/*
 * Shows order statistics for one company filter and one date range. It asks the presenter for a
 * StaticsListModel, and the success and fail callbacks redraw the totals, the list and the state
 * view. The query state is held in companycode, companyName, begindate and enddate. Each accepted
 * date pick, company pick or retry calls getStatics again with all current values. The two date
 * dialogs reject a day that starts after now, and they move the other end of the range so that the
 * span stays within about 30 days. Row taps and export hand the current range on to other
 * activities.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.StaticsListAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.StaticsListModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own view, click, item-click and retry listener, so every handler reads and
 * writes the same range and company fields.
 */
public class StaticsActivity extends BaseActivity<StaticsContact.IStaticsPresenter> implements StaticsContact.IStaticsView, View.OnClickListener, AdapterView.OnItemClickListener,IErrorView.OnRetryClickListener {
    private static final String TAG = "StaticsActivity";
    /**
     * Replaced by the picker's result in onActivityResult, and passed to every getStatics call and
     * to export.
     */
    private String companycode = "0";//0代表全部
    /**
     * Label for companycode, shown on tvSelect after a pick and passed to export.
     */
    private String companyName = "全部";
    /**
     * Range start in milliseconds, taken from getDayMorningStamp of the moment the activity object
     * is built; the start and end dialogs rewrite it.
     */
    private long begindate = AppUtil.getDayMorningStamp(new Date(System.currentTimeMillis()));
    /**
     * Starts as the construction time itself rather than a getDayNightStamp value; once a dialog
     * moves it, it normally holds a night stamp.
     */
    private long enddate = System.currentTimeMillis();
    private FrameLayout flTop;
    private TextView tvBegin;
    private TextView tvEnd;
    private SimpleDateFormat sdf;
    private LinearLayout llBack;
    /**
     * Dates the pickers open on and the labels show; they follow begindate and enddate, but the
     * query never reads them.
     */
    private Date selectStartDate, selectEndDate;
    private StateLayout stateLayout;
    private ListView listView;
    /**
     * Rows behind the adapter; cleared and refilled in place, never reassigned, because this is
     * the instance given to StaticsListAdapter.
     */
    private List<StaticsListModel.ListBean> datas = new ArrayList<>();
    private StaticsListAdapter adapter;
    private TextView tvTotal, tvYS, tvDF, tvSelect, tvExport;
    /**
     * Last successful response, possibly null; handed unchanged to the export screen.
     */
    private StaticsListModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(false);
        setContentView(R.layout.activity_statics);
        initView();
    }

    private void initView() {
        flTop = (FrameLayout) findViewById(R.id.fl_top);
        flTop.setPadding(0, AppUtil.getStatusHeight(this), 0, 0);
        tvBegin = (TextView) findViewById(R.id.tv_begin);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvEnd.setOnClickListener(this);
        tvBegin.setOnClickListener(this);
        sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // Both pickers open on today, matching the initial range that runs from today's morning
        // stamp up to creation time.
        selectEndDate = new Date(System.currentTimeMillis());
        selectStartDate = new Date(System.currentTimeMillis());
        tvBegin.setText(sdf.format(selectStartDate));
        tvEnd.setText(sdf.format(selectEndDate));
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        stateLayout.setmNetEmptyView(new EmptyView("暂无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // Starts in the same content state that a non-empty result sets.
        stateLayout.setContentState(4);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new StaticsListAdapter(this, datas);
        listView.setAdapter(adapter);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvYS = (TextView) findViewById(R.id.tv_ys);
        tvDF = (TextView) findViewById(R.id.tv_df);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(this);
        tvExport = (TextView) findViewById(R.id.tv_export);
        tvExport.setOnClickListener(this);
        // First load with the initial range; it relies on the presenter field already being set
        // when initView runs, because createPresenter is not called here.
        presenter.getStatics(companycode, begindate, enddate);
        listView.setOnItemClickListener(this);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected StaticsContact.IStaticsPresenter createPresenter() {
        return new StaticsPresenterImpl();
    }

    @Override
    public void getStaticsDataSuccess(StaticsListModel statics) {
        // Stored even when null, so export sends whatever the latest successful response was.
        this.model=statics;
        // Cleared first so that a new response never appends to the rows of a previous range.
        datas.clear();
        // A null model, a null list and an empty list all take the else branch: content state 3
        // and zeroed totals.
        if (statics != null && statics.getList() != null && statics.getList().size() > 0) {
            datas.addAll(statics.getList());
            stateLayout.setContentState(4);
            // The totals come from the model's own fields, not from summing the rows.
            tvTotal.setText(statics.getOrdertotalcount() + "笔");
            tvYS.setText(AppUtil.format(statics.getIncometotalbyself()) + "元");
            tvDF.setText(AppUtil.format(statics.getPaytotalbyself()) + "元");
        }else{
            stateLayout.setContentState(3);
            tvTotal.setText("0笔");
            tvYS.setText("0.00元");
            tvDF.setText("0.00元");
        }
        // Notified on both branches, so an emptied list is redrawn as well.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getStaticsDataFail(String msg) {
        if(datas!=null){
            datas.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        // The totals are reset to the same zero text as an empty result, so only the content state
        // (1 here, 3 for empty) tells failure and no data apart.
        stateLayout.setContentState(1);
        tvTotal.setText("0笔");
        tvYS.setText("0.00元");
        tvDF.setText("0.00元");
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
    protected void addAction() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_begin:
                showStartTimeDialog();
                break;
            case R.id.tv_end:
                showEndTimeDialog();
                break;
            case R.id.tv_select:
                Intent intent=new Intent(this,SelectStaticsCompanyActivity.class);
                intent.putExtra("companycode",companycode);
                // The chosen company comes back through onActivityResult under request code 1000.
                startActivityForResult(intent,1000);
                break;
            case R.id.tv_export:
               goToExport();
                break;
        }
    }

    private void goToExport() {
        Intent intent=new Intent(this,ExportInfoActivity.class);
        intent.putExtra("model",model);
        intent.putExtra("begindate",begindate);
        intent.putExtra("enddate",enddate);
        // The export screen gets the key companyCode in camel case, unlike the companycode key
        // sent to the picker.
        intent.putExtra("companyCode",companycode);
        intent.putExtra("companyName",companyName);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 for request 1000 is accepted; anything else, such as backing out
        // with a cancelled result, keeps the current company. The keys read here are lowercase
        // companycode and companyname.
        if (requestCode==1000&&resultCode==1001){
            companycode=data.getExtras().getString("companycode");
            companyName=data.getExtras().getString("companyname");
            tvSelect.setText(companyName);
            // Reloads with the new company but the unchanged date range.
            presenter.getStatics(companycode, begindate, enddate);
        }
    }

    /**
     * Lets the user pick an end day, then re-derives both ends of the range before reloading.
     */
    private void showEndTimeDialog() {
        DatePickDialog dialog = new DatePickDialog(this);
        dialog.setTitle("选择结束日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setStartDate(selectEndDate);
        //设置上下年分限制
        dialog.setYearLimt(3);
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                long dayStartTimeMillis = AppUtil.getDayMorningStamp(date);
                long currentTimeMillis = System.currentTimeMillis();
                // A day whose start is later than now is rejected with a toast and nothing
                // changes; today passes because its start has already gone by.
                if (dayStartTimeMillis > currentTimeMillis) {
                    Toast.makeText(StaticsActivity.this, "不能大于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Day starts are compared, so any time on begindate's day counts as a match; only
                // enddate moves, to that day's getDayNightStamp value.
                if (AppUtil.getDayMorningStamp(new Date(dayStartTimeMillis)) == AppUtil.getDayMorningStamp(new Date(begindate))) {
                    //同一天不改变开始日期
                    selectEndDate = date;
                    enddate = AppUtil.getDayNightStamp(selectEndDate);
                    tvEnd.setText(sdf.format(selectEndDate));
                } else {
                    //不是同一天改变开始时间
                    if (dayStartTimeMillis < begindate) {//选择的结束时间小于开始时间
                        //开始时间=结束时间-30天
                        Calendar cal = Calendar.getInstance();
                        // Example: begindate is on day 20 and day 10 is picked, so begindate
                        // becomes day 10 minus 30 days and enddate becomes day 10's start,
                        // replaced below by its night stamp, giving a 30-day span that ends on the
                        // picked day.
                        cal.setTime(new Date(dayStartTimeMillis));
                        // A DATE value below 1 is accepted because Calendar is lenient by default
                        // and rolls back into earlier months, so subtracting 30 works across month
                        // ends.
                        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 30);
                        long timeInMillis = cal.getTimeInMillis();
                        begindate = timeInMillis;
                        selectStartDate = new Date(begindate);
                        tvBegin.setText(sdf.format(selectStartDate));
                        enddate = dayStartTimeMillis;
                    } else {//选择的结束时间大于开始时间
                        // Uses the picked time itself, not its day start, and begindate is pulled
                        // forward only when it lies more than 30 days before it. Example: begin on
                        // day 1 and pick day 45, so begin moves to day 15; pick day 20 instead and
                        // begin stays.
                        enddate = date.getTime();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date(enddate));
                        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 30);
                        long timeInMillis = cal.getTimeInMillis();
                        if (begindate < timeInMillis) {
                            begindate = timeInMillis;
                            selectStartDate = new Date(begindate);
                            tvBegin.setText(sdf.format(selectStartDate));
                        }
                    }
                    //更改结束时间
                    selectEndDate = new Date(enddate);
                    // selectEndDate and the label take enddate before the night stamp is applied;
                    // the query then uses the night stamp.
                    enddate = AppUtil.getDayNightStamp(selectEndDate);
                    tvEnd.setText(sdf.format(selectEndDate));
                }
                // Every accepted pick reloads on whichever branch it took.
                presenter.getStatics(companycode, begindate, enddate);
            }
        });
        dialog.show();
    }

    /**
     * The same steps as showEndTimeDialog, applied to the start day, moving enddate when needed.
     */
    private void showStartTimeDialog() {
        DatePickDialog dialog = new DatePickDialog(this);
        dialog.setTitle("选择开始日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setStartDate(selectStartDate);
        //设置上下年分限制
        dialog.setYearLimt(3);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                long dayStartTimeMillis = AppUtil.getDayMorningStamp(date);
                long currentTimeMillis = System.currentTimeMillis();
                if (dayStartTimeMillis > currentTimeMillis) {
                    Toast.makeText(StaticsActivity.this, "不能大于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same day as enddate: only begindate moves, to the picked day's morning stamp,
                // and enddate is kept.
                if (AppUtil.getDayMorningStamp(new Date(dayStartTimeMillis)) == AppUtil.getDayMorningStamp(new Date(enddate))) {
                    //同一天不改变结束日期
                    selectStartDate = date;
                    begindate = AppUtil.getDayMorningStamp(selectStartDate);
                    tvBegin.setText(sdf.format(selectStartDate));
                } else {
                    //不是同一天改变结束时间
                    if (dayStartTimeMillis > enddate) {//结束时间需要大于开始时间
                        //结束时间=开始时间+30天
                        Calendar cal = Calendar.getInstance();
                        // The start is after the end, so enddate becomes the start plus 30 days
                        // but no later than now. Example: end on day 10, pick day 20 while today
                        // is day 25, so day 50 is capped to now and then turned into day 25's
                        // night stamp.
                        cal.setTime(new Date(dayStartTimeMillis));
                        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 30);
                        long timeInMillis = cal.getTimeInMillis();
                        if (timeInMillis > currentTimeMillis) {
                            enddate = currentTimeMillis;
                        } else {
                            enddate = timeInMillis;
                        }
                        begindate = dayStartTimeMillis;
                        selectEndDate = new Date(enddate);
                        enddate = AppUtil.getDayNightStamp(selectEndDate);
                        tvEnd.setText(sdf.format(selectEndDate));
                    } else {//选择的开始时间小于结束时间
                        // The start is not after the end: begindate is the picked day's morning
                        // stamp, and enddate is pulled back to begin plus 30 days only when it
                        // lies beyond that. Example: begin day 1 and end day 40, so the end
                        // becomes day 31's night stamp.
                        begindate = AppUtil.getDayMorningStamp(date);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date(begindate));
                        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 30);
                        long timeInMillis = cal.getTimeInMillis();
                        if (enddate > timeInMillis) {
                            enddate = timeInMillis;
                            selectEndDate = new Date(enddate);
                            enddate = AppUtil.getDayNightStamp(selectEndDate);
                            tvEnd.setText(sdf.format(selectEndDate));
                        }
                    }
                    //更改开始时间
                    selectStartDate = new Date(begindate);
                    tvBegin.setText(sdf.format(selectStartDate));
                }
                presenter.getStatics(companycode, begindate, enddate);
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly, because the adapter was built on that list.
        StaticsListModel.ListBean bean=datas.get(position);
        Intent intent = new Intent(this, StaticsLineListActivity.class);
        // StaticsLineListActivity.onCreate reads these keys back, count with getInt and ys and df
        // with getLong, so the values put here need those types to arrive.
        intent.putExtra("loadcode", bean.getLoadcode());
        intent.putExtra("unloadcode", bean.getUnloadcode());
        intent.putExtra("begindate", begindate);
        intent.putExtra("enddate", enddate);
        intent.putExtra("loadname",bean.getLoadname());
        intent.putExtra("unloadname",bean.getUnloadname());
        intent.putExtra("count",bean.getOrdercount());
        intent.putExtra("ys",bean.getIncomebyself());
        intent.putExtra("df",bean.getPaybyself());
        startActivity(intent);
    }

    @Override
    public void onRetryClicked() {
        // Retry repeats the query with the current company and range.
        presenter.getStatics(companycode, begindate, enddate);
    }

}

/*
 * Shows one transport demand, fetched by orderSnKey and optional demandId, as a list whose first
 * row is a header and whose other rows are enrollment entries loaded page by page. Pull-to-refresh
 * resets pageNo and calls queryData; its success callback either replaces or extends mList, turns
 * load-more on or off, redraws the adapter and uses setData to show or hide the bottom buttons.
 * The cancel and complete buttons go through a confirmation dialog and then call operate, which
 * opens the result screen on success. Each row can toggle its arrival flag through arriveOperate,
 * and the share icon opens a popup that sends a web page link through the WeChat SDK.
 */
package com.telrazo.agent.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.index.view.CallCarDetailHeader;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.CallCarDetailModel;
import com.telrazo.agent.model.DemandDetailModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.order.CallDriverDetailAct;
import com.telrazo.agent.util.CollectionUtil;
import com.telrazo.agent.widget.RecycleViewDivider;
import com.telrazo.agent.widget.SharePopView;
import com.telrazo.agent.widget.dialog.OneBtnDialog;
import com.telrazo.agent.widget.dialog.TwoBtnDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

public class CallCarDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page to request next: reset to 1 on refresh and incremented after every successful response,
     * so after loading page 1 it holds 2.
     */
    int pageNo = 1;
    int pageSize = 20;
    private MyAdapter myAdapter;
    private CallCarDetailModel detailModel;
    private DemandDetailModel mModel;
    /**
     * Enrollment rows shown below the header; adapter position i reads mList.get(i - 1) because
     * position 0 is the header.
     */
    private List<DemandDetailModel.EnrollNumberRsp> mList = new ArrayList<>();
    private PopupWindow sharePop;
    /**
     * Tells onSuccess whether to replace mList (pull-to-refresh) or append to it (load-more).
     */
    boolean isRefresh;
    private String orderSnKey;
    private int demandId;
    private LinearLayout bottomOperate;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private RecyclerView recyclerView;
    /**
     * Passed unchanged to the header view on every bind.
     */
    boolean isFromEnrollNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_car_detail);
        // getExtras() must not be null, so the launching intent has to carry extras; demandId
        // defaults to 0 when absent.
        orderSnKey = getIntent().getExtras().getString("orderSnKey");
        demandId = getIntent().getExtras().getInt("demandId", 0);
        isFromEnrollNumber = getIntent().getExtras().getBoolean("isFromEnrollNumber");
        // api has to exist before shareWx runs, because shareWx calls api.sendReq without a null
        // check.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        initView();
    }

    private void initView() {
        setTitleBackground(getResources().getColor(R.color.white));
        findViewById(R.id.fl_title).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        setStatusBar(getResources().getColor(R.color.white), true);
        findViewById(R.id.cancel_call_car).setOnClickListener(this);
        findViewById(R.id.complete_call_car).setOnClickListener(this);
        refreshLayout =  findViewById(R.id.sv);
        header = findViewById(R.id.ch);
        footer = findViewById(R.id.cf);
        recyclerView = findViewById(R.id.rv);
        bottomOperate = findViewById(R.id.bottom_operate);
        header.setFinishDuration(100);
        refreshLayout.setReboundDuration(1000);
        // Load-more starts disabled and is switched on only after a response returns a full page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);
        footer.setFinishDuration(0);
        // A refresh starts again from page 1 and marks the result as a replacement, so stale rows
        // are dropped.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            this.pageNo = 1;
            isRefresh = true;
            queryData();
        });
        // Load-more keeps the current pageNo, which the last success already advanced to the next
        // page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            queryData();
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // With nested scrolling off, the RecyclerView leaves scroll handling to the enclosing
        // SmartRefreshLayout.
        recyclerView.setNestedScrollingEnabled(false);
        myAdapter = new MyAdapter(getActivity());
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity()));
        recyclerView.setAdapter(myAdapter);
        // The first load happens through refresh(), not through a direct queryData call.
        refresh();
    }

    void refresh() {
        // Starts the refresh animation from code, which fires the OnRefreshListener above, so the
        // first page loads as if the user had pulled down.
        refreshLayout.autoRefresh(400,400,1);
    }

    @Override
    protected void addAction() {

    }

    /**
     * Shows the bottom cancel and complete bar only when the demand status is 10. A null model or
     * a null order detail returns early and leaves the bar's visibility as it was.
     */
    private void setData(DemandDetailModel model) {
        if (model == null || model.getOrderDetailRsp() == null) {
            return;
        }
        if (model.getStatus() == 10) {
            bottomOperate.setVisibility(View.VISIBLE);
        } else {
            bottomOperate.setVisibility(View.GONE);
        }
    }

    /**
     * demandId 0 is sent as an empty string, and any other value as its decimal text (57 becomes
     * "57"); page number and size also go as strings.
     */
    private void queryData() {
        NetRequest.getInstance()
                .agentDemandDetail(orderSnKey, demandId == 0 ? "" : ("" + demandId), "" + pageNo, "" + pageSize)
                .compose(bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String s) {
                        // The response can arrive after the activity is destroyed, so the callback
                        // returns before it touches views.
                        if (isDestroyed()) {
                            return;
                        }
                        // Stops whichever spinner, refresh or load-more, is running before the
                        // toast shows.
                        finishLoadMoreOrRefresh();
                        toastInfo(s);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        if (isDestroyed()) {
                            return;
                        }
                        finishLoadMoreOrRefresh();
                        // pageNo advances on every success, whether the call was a refresh or a
                        // load-more.
                        pageNo++;
                        Gson gson = new Gson();
                        detailModel = gson.fromJson(s, CallCarDetailModel.class);
                        mModel = detailModel.getTransportDemandDetailRsp();
                        List<DemandDetailModel.EnrollNumberRsp> list = new ArrayList<>();
                        // When the returned demand id is 0, list stays empty, so a refresh clears
                        // mList and leaves only the header row.
                        if (mModel.getDemandId() != 0) {
                            detailModel.getList();
                            if (detailModel.getList().size() > 0) {
                                list = detailModel.getList();
                            }
                        }
                        // A refresh replaces the rows with this page; a load-more appends the
                        // returned rows to the existing ones.
                        if (isRefresh) {
                            mList = list;
                        } else {
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }
                            mList.addAll(detailModel.getList());
                        }
                        // A short page means no more data. With pageSize 20, a page of 20 rows
                        // enables load-more and a page of 7 disables it.
                        if (list.size() < pageSize) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        myAdapter.notifyDataSetChanged();
                        // Runs after the adapter refresh, using the demand detail parsed in this
                        // response.
                        setData(mModel);
                    }
                });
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share(view);
                break;
            // Opens the enrollment list and passes the order number only when the whole chain of
            // detail objects is present.
            case R.id.iv_report_number_record://报号记录列表
                Intent intent = new Intent(getActivity(), EnrollNumberListActivity.class);
                intent.putExtra("orderSnKey", orderSnKey);
                if (detailModel != null && detailModel.getTransportDemandDetailRsp() != null && detailModel.getTransportDemandDetailRsp().getOrderDetailRsp() != null) {
                    intent.putExtra("orderSn", detailModel.getTransportDemandDetailRsp().getOrderDetailRsp().getOrderSn());
                }
                startActivity(intent);
                break;
            // A confirmed cancel sends status 40 to operate; the negative button does nothing and
            // just closes the dialog.
            case R.id.cancel_call_car://取消叫车
                TwoBtnDialog dialog = new TwoBtnDialog(getActivity(), false);
                dialog.setMessage("是否取消叫车？");
                dialog.setPositiveBtn("确定", dialog1 -> {
                    operate(40);
                });
                dialog.setNegativeBtn("取消", dialog1 -> {

                });
                dialog.show();
                break;
            // A confirmed completion sends status 20 to operate.
            case R.id.complete_call_car://完成叫车
                TwoBtnDialog dialog1 = new TwoBtnDialog(getActivity(), false);
                dialog1.setMessage("是否完成叫车？");
                dialog1.setPositiveBtn("确定", dialog2 -> {
                    operate(20);
                });
                dialog1.setNegativeBtn("取消", dialog2 -> {

                });
                dialog1.show();
                break;
            // Shows a one-button information dialog; its button has no action beyond closing the
            // dialog.
            case R.id.tips:
                OneBtnDialog oneBtnDialog = new OneBtnDialog(getActivity());
                oneBtnDialog.setTitle("提示");
                oneBtnDialog.setMessage("已支付信息费的司机所支付的费用总和。");
                oneBtnDialog.setPositiveBtn("知道了", (dialog2) -> {

                });
                oneBtnDialog.show();
                break;
        }
    }

    /**
     * Sends the demand id from mModel with the given status, so it relies on mModel having been
     * set by a successful queryData. When the server reports success, this screen finishes and the
     * result screen opens. Its title and message are the cancel texts for status 40 and the
     * completion texts for any other status. On failure the server's tips are shown in a toast and
     * the screen stays open.
     */
    private void operate(int status) {
        showProgress();
        NetRequest.getInstance()
                .agentDemandOperate(mModel.getDemandId(), status)
                .compose(bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String s) {
                        dismissProgress();
                        toastInfo(s);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        dismissProgress();
                        Gson gson = new Gson();
                        ActionModel model = gson.fromJson(s, ActionModel.class);
                        if (model.isState()) {
                            finish();
                            Intent intent = new Intent(getActivity(), CancelSuccessAndCompleteActivity.class);
                            intent.putExtra("title", status == 40 ? "取消成功" : "叫车需求已完成");
                            intent.putExtra("msg", status == 40 ? "叫车需求已取消" : "叫车需求已完成");
                            startActivity(intent);
                        } else {
                            toastInfo(model.getTips());
                        }
                    }
                });
    }

    /**
     * Builds the popup once and reuses it on later taps. Both paths dim the window to 0.5 alpha
     * before showing, and the dismiss listener set on first build restores it to 1.
     */
    private void share(View v) {
        // 弹出分享popupWindow
        if (sharePop == null) {
            SharePopView view = new SharePopView(getActivity());
            // WX and FRIEND pick the two share targets (0 and 1 in shareWx); every choice, CLOSE
            // included, dismisses the popup.
            view.setOnClickListener((SharePopView.OnClickListener) type -> {
                switch (type) {
                    case WX:
                        shareWx(0);
                        dissSharePop();
                        break;
                    case FRIEND:
                        shareWx(1);
                        dissSharePop();
                        break;
                    case CLOSE:
                        dissSharePop();
                        break;
                }
            });
            sharePop = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePop.setBackgroundDrawable(new ColorDrawable(0));
            //点击其他地方消失
            sharePop.setFocusable(true);
            backgroundAlpha(0.5f);
            sharePop.setFocusable(true);
            sharePop.setOnDismissListener(() -> backgroundAlpha(1f));
            sharePop.setAnimationStyle(R.style.pop_translate_top_buttom);
            sharePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            backgroundAlpha(0.5f);
        }
        // Anchored at the bottom of the window that holds the tapped view.
        sharePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;

    /**
     * Type 0 shares to a chat session and any other value to the timeline. The page URL is set
     * only when the demand detail has loaded. Null city names become empty strings, so the
     * description keeps its brackets even when no cities are known.
     */
    private void shareWx(int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        if (detailModel != null && detailModel.getTransportDemandDetailRsp() != null)
            webpage.webpageUrl = detailModel.getTransportDemandDetailRsp().getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "报号信息";
        String sourceCity = "";
        String targetCityMame = "";
        if (detailModel != null && detailModel.getTransportDemandDetailRsp() != null && detailModel.getTransportDemandDetailRsp().getOrderDetailRsp() != null) {
            sourceCity = detailModel.getTransportDemandDetailRsp().getOrderDetailRsp().getSourceCityName();
            if (sourceCity == null) sourceCity = "";
            targetCityMame = detailModel.getTransportDemandDetailRsp().getOrderDetailRsp().getTargetCityMame();
            if (targetCityMame == null) targetCityMame = "";
        }
        msg.description = "【" + sourceCity + "】-【" + targetCityMame + "】货运叫车信息";
        // The logo is decoded on every share and then recycled by bmpToByteArray.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.jjr_share_logo);
        msg.thumbData = bmpToByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = System.currentTimeMillis() + "";
        req.message = msg;
        if (type == 0)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private void shareWxGroup() {

    }

    /**
     * Encodes the bitmap as JPEG at quality 80 and returns the bytes. It recycles the bitmap, so
     * the caller must not use it afterwards. A failure to close the stream is only logged.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bmp.recycle();
        return bytes;
    }

    /**
     * Dismisses only a popup that exists and is showing, so it can be called in any state.
     */
    private void dissSharePop() {
        if (null != sharePop && sharePop.isShowing()) {
            sharePop.dismiss();
        }
    }

    /**
     * Position 0 is always the header, and the other positions map to mList shifted by one.
     * getItemCount returns mList.size() + 1, or 1 when the list is null or empty, so the header
     * shows even before any data arrives.
     */
    public class MyAdapter extends RecyclerView.Adapter {
        private LayoutInflater mLayoutInflater;

        public MyAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0)
                return new HeaderHolder(new CallCarDetailHeader(getActivity()));
            else
                return new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_driver_info, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof HeaderHolder) {
                ((HeaderHolder) viewHolder).header.setData(getActivity(), detailModel, orderSnKey, isFromEnrollNumber);
            } else if (viewHolder instanceof ContentViewHolder) {
                ContentViewHolder holder = (ContentViewHolder) viewHolder;
                DemandDetailModel.EnrollNumberRsp info = mList.get(i - 1);
                if (info.getEnrollName() != null)
                    holder.driverNameTV.setText(info.getEnrollName());
                else holder.driverNameTV.setText("");
                if (info.getVehicleNumber() != null)
                    holder.plateNumTV.setText(info.getVehicleNumber());
                else holder.plateNumTV.setText("");
                if (info.getStatusText() != null)
                    holder.statusTV.setText(info.getStatusText());
                else holder.statusTV.setText("");
                if (info.getEnrollPhone() != null)
                    holder.mobileTv.setText("联系方式：" + info.getEnrollPhone());
                else holder.mobileTv.setText("");
                // An expectDate of 0 leaves the arrival label without a date; otherwise the value
                // is read as epoch milliseconds and formatted as a day.
                if (info.getExpectDate() != 0)
                    holder.arrivalTimeTv.setText("预计到场时间：" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(info.getExpectDate())));
                else
                    holder.arrivalTimeTv.setText("预计到场时间：");
                // The arrival button shows only when both the row status and the demand status are
                // 10. Its label depends on whether arriveStatus is 10.
                if (info.getStatus() == 10) {
                    if (detailModel != null && detailModel.getTransportDemandDetailRsp() != null && detailModel.getTransportDemandDetailRsp().getStatus() == 10) {
                        holder.operate.setVisibility(View.VISIBLE);
                        holder.operate.setText(info.getArriveStatus() == 10 ? "会到" : "不会到");
                    } else {
                        holder.operate.setVisibility(View.GONE);
                    }
                } else {
                    holder.operate.setVisibility(View.GONE);
                }
                // The listener is attached even when the button is hidden, and it keeps the list
                // index i - 1 from the time of binding.
                holder.operate.setOnClickListener(v -> {
                    arriveOperate("" + info.getId(), i - 1);
                });
                // Tapping a row opens the driver detail screen for that enrollment's id, sent as a
                // string.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), CallDriverDetailAct.class);
                    intent.putExtra("enrollNumberId", "" + info.getId());
                    startActivity(intent);
                });
            }
        }

        @Override
        public int getItemCount() {
            if (!CollectionUtil.isEmpty(mList))
                return (mList.size() + 1);
            else return 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return 0;
            else return 1;
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            TextView driverNameTV, plateNumTV, statusTV, mobileTv, arrivalTimeTv, operate;

            public ContentViewHolder(View view) {
                super(view);
                driverNameTV = view.findViewById(R.id.tv_driver_name);
                plateNumTV = view.findViewById(R.id.tv_plate_num);
                statusTV = view.findViewById(R.id.tv_status);
                mobileTv = view.findViewById(R.id.tv_mobile);
                arrivalTimeTv = view.findViewById(R.id.tv_arrival_time);
                operate = view.findViewById(R.id.operate);
            }
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {
            CallCarDetailHeader header;

            public HeaderHolder(View view) {
                super(view);
                header = (CallCarDetailHeader) view;
            }
        }
    }

    /**
     * On success the row's arrival flag is flipped locally instead of reloading the page: 10
     * becomes 20, and any other value becomes 10. position indexes mList directly, so it must be
     * the adapter position minus one.
     */
    private void arriveOperate(String id, int position) {
        showProgress();
        NetRequest.getInstance()
                .agentEnrollNumberOperate(id)
                .compose(bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String s) {
                        dismissProgress();
                        toastInfo(s);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        dismissProgress();
                        Gson gson = new Gson();
                        ActionModel model = gson.fromJson(s, ActionModel.class);
                        if (model.isState()) {
                            if (mList.get(position).getArriveStatus() == 10) {
                                mList.get(position).setArriveStatus(20);
                            } else {
                                mList.get(position).setArriveStatus(10);
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            toastInfo(model.getTips());
                        }
                    }
                });
    }

    /**
     * Ends both states immediately with no delay, and does nothing if the layout is not bound yet.
     */
    void finishLoadMoreOrRefresh() {
        if (refreshLayout != null) {
            if (refreshLayout.isLoading())
                refreshLayout.finishLoadMore(0);
            if (refreshLayout.isRefreshing())
                refreshLayout.finishRefresh(0);
        }
    }

    @Nonnull
    @Override
    public LifecycleTransformer bindUntilEvent(@Nonnull Object o) {
        return null;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}

/*
 * Shows the enroll-number records for one order. The order key and display number arrive as intent
 * extras. onCreate builds the list, then queryData fetches records once through NetRequest,
 * replaces mList and toggles between the list and the empty view. The inner adapter reads the
 * outer mList directly, so swapping that field and calling notifyDataSetChanged is how new data
 * appears. Each row opens CallCarDetailActivity for its demand. A lazily built share popup is
 * created on first tap and reused on later taps.
 */
package com.telrazo.agent.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.EnrollNumberListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.util.CollectionUtil;
import com.telrazo.agent.widget.RecycleViewDivider2;
import com.telrazo.agent.widget.SharePopView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * 报号列表
 */
public class EnrollNumberListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Shared with MyAdapter. It is reassigned, not cleared or appended, when a response arrives.
     */
    private List<EnrollNumberListModel.EnrollNumberRecordListRsp> mList = new ArrayList<>();
    private LinearLayout emptyLv;
    private MyAdapter myAdapter;
    /**
     * orderSnKey is the request key for the list and is also forwarded to each row's detail
     * screen. orderSn is used only as the title text.
     */
    private String orderSnKey;
    private String orderSn;
    TextView titleTv;
    /**
     * Created on first share tap and kept so later taps reuse the same window and listener.
     */
    private PopupWindow sharePop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enroll_number_list);
        // Callers must start this activity with extras, because getExtras() is dereferenced
        // directly.
        orderSnKey = getIntent().getExtras().getString("orderSnKey");
        orderSn = getIntent().getExtras().getString("orderSn");
        initView();
        queryData();

    }

    private void initView() {
        setTitleBackground(getResources().getColor(R.color.white));
        findViewById(R.id.fl_title).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.iv_share).setOnClickListener(this);

        setStatusBar(getResources().getColor(R.color.white), true);
        recyclerView = findViewById(R.id.recyclerView);
        emptyLv = findViewById(R.id.emptyView);
        titleTv = findViewById(R.id.title_text);
        // Falls back to the fixed title when no orderSn was passed or it is empty.
        if (TextUtils.isEmpty(orderSn)) {
            titleTv.setText("报号记录");
        } else {
            titleTv.setText(orderSn);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        myAdapter = new MyAdapter(getActivity());
        recyclerView.addItemDecoration(new RecycleViewDivider2(getActivity()));
        recyclerView.setAdapter(myAdapter);

    }


    /**
     * Runs once from onCreate. There is no refresh path, so the list only reflects the state at
     * launch.
     */
    private void queryData() {
        showProgress();

        NetRequest.getInstance().agentEnrollNumberList(orderSnKey)
                .compose(bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        dismissProgress();
                        toastInfo(msg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        dismissProgress();
                        EnrollNumberListModel listModel = new Gson().fromJson(data, EnrollNumberListModel.class);
                        // The adapter holds no copy of the list, so replacing this field and
                        // notifying is enough to redraw. A null list makes getItemCount return 0
                        // through CollectionUtil.isEmpty.
                        mList = listModel.getList();
                        myAdapter.notifyDataSetChanged();
                        // A null list and an empty list both show the empty view instead of the
                        // list.
                        if (mList != null && mList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLv.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLv.setVisibility(View.VISIBLE);
                        }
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

    @Nonnull
    @Override
    public LifecycleTransformer bindUntilEvent(@Nonnull Object event) {
        return null;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void addAction() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share(v);
                break;
        }


    }

    /**
     * The first call builds the popup, its click handling and its dismiss listener. Later calls
     * reuse sharePop and only dim again, because the stored dismiss listener restores full alpha
     * each time.
     */
    private void share(View v) {
        PopupWindow pop;
        if (sharePop == null) {
            SharePopView popView = new SharePopView(getActivity());
            EnrollNumberListActivity activity = this;
            // WX and FRIEND each show a toast with the target's label and close the popup. CLOSE
            // only closes it.
            popView.setOnClickListener((SharePopView.OnClickListener) event -> {
                switch (event) {
                    case WX:
                        toastInfo("微信分享");
                        dissSharePop();
                        break;
                    case FRIEND:
                        toastInfo("朋友圈分享");
                        dissSharePop();
                        break;
                    case CLOSE:
                        dissSharePop();
                        break;
                }
            });
            pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setBackgroundDrawable(new ColorDrawable(0));
            pop.setFocusable(true);
            // The background is dimmed to 0.5 before showing. The dismiss listener on the next
            // lines resets it to 1 however the popup closes.
            activity.backgroundAlpha(0.5f);
            pop.setFocusable(true);
            pop.setOnDismissListener(() -> activity.backgroundAlpha(1f));
            pop.setAnimationStyle(R.style.pop_translate_top_buttom);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            sharePop = pop;
        } else {
            pop = sharePop;
            backgroundAlpha(0.5f);
        }
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The guard makes this a no-op when the popup was never built or is already hidden.
     */
    private void dissSharePop() {
        if (sharePop != null && sharePop.isShowing()) {
            sharePop.dismiss();
        }
    }

    public class MyAdapter extends RecyclerView.Adapter {
        private LayoutInflater mLayoutInflater;

        public MyAdapter(Context mContext) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_enroll_number, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // p indexes straight into mList, which stays valid because getItemCount is derived
            // from the same list.
            EnrollNumberListModel.EnrollNumberRecordListRsp rsp = mList.get(p);
            // An empty or null agent fee is shown as "0" rather than blank.
            if (!TextUtils.isEmpty(rsp.getAgentFee())) {
                viewHolder.agentFee.setText(rsp.getAgentFee());
            } else {
                viewHolder.agentFee.setText("0");
            }

            // Shown as arrived over applied: for example, 3 arrived of 5 applied reads "3/5".
            String s = rsp.getArriveVehicleCount() + "/" + rsp.getApplyVehicleCount();
            viewHolder.countTv.setText(s);


            // The dates are epoch milliseconds formatted as year年month月day日 with two-digit month
            // and day. A new formatter is built on every bind.
            viewHolder.demandPublishDate.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(rsp.getDemandPublishDate())));
            // A close date of 0 means no close date, shown as "--". The publish date has no such
            // check.
            if (rsp.getDemandCloseDate() != 0) {
                viewHolder.demandCloseDate.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(rsp.getDemandCloseDate())));
            } else {
                viewHolder.demandCloseDate.setText("--");
            }

            // rsp is captured per bind, so each row opens the detail screen for its own demandId.
            // isFromEnrollNumber tells that screen where it was opened from.
            viewHolder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), CallCarDetailActivity.class);
                intent.putExtra("orderSnKey", orderSnKey);
                intent.putExtra("demandId", rsp.demandId);

                intent.putExtra("isFromEnrollNumber", true);

                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.isEmpty(mList) ? 0 : mList.size();
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            TextView agentFee;
            TextView countTv;

            TextView demandPublishDate;
            TextView demandCloseDate;

            public ContentViewHolder(View view) {
                super(view);
                agentFee = view.findViewById(R.id.agentFee);
                countTv = view.findViewById(R.id.tv_count);

                demandPublishDate = view.findViewById(R.id.demandPublishDate);
                demandCloseDate = view.findViewById(R.id.demandCloseDate);

            }

        }
    }

}

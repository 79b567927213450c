/*
 * Shows a paged, pull-to-refresh list of rows for one type taken from the fragment arguments, and
 * lets the user open, close, edit or share a row. Paging state lives in start, totalNum and datas.
 * Refresh, retry, a successful close and a 1001 result from an opened screen all set or reuse
 * start and call presenter.requestData. getDataSuccess or getDataFail then grows the list, ends
 * the refresh or load-more gesture and sets the state layout.
 */
package com.telrazo.agent.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.StockListAdapter;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseFragment;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.StockQueryModel;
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

public class PublishFragment extends BaseFragment<PublishContact.IPublishPresenter> implements PublishContact.IPublishView, OnRefreshLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener, StockListAdapter.EditClick, IErrorView.OnRetryClickListener {

    private final static String TAG = "PublishFragment";

    private SmartRefreshLayout smartRefreshLayout;

    private ListView listView;

    private StateLayout stateLayout;

    private StockListAdapter adapter;

    /**
     * Read from the arguments in finishCreateView. It is passed to every list request, the adapter
     * and the detail screen, and only type 1 shows tvClosed.
     */
    private int type = 0;

    /**
     * Shared with the adapter, which gets this same list at construction and again through
     * setList.
     */
    private List<StockQueryModel.ListBean> datas = new ArrayList<>();

    /**
     * Offset of the next page. It is reset to 0 for a fresh load and advanced by each received
     * page's size when totalNum is at least limit.
     */
    private int start = 0;

    private int limit = 10;

    /**
     * Total row count from the last response; 0 when the response model is null.
     */
    private int totalNum = 0;

    /**
     * Set true by onRefresh and false by onLoadMore. While it is true, showProgress opens no
     * loading dialog. Reloads started elsewhere keep whichever value was set last.
     */
    private boolean isRefresh = false;

    private TextView tvClosed;

    ClassicsHeader mClassicsHeader;

    @Override
    public void finishCreateView(View view) {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        stateLayout = (StateLayout) view.findViewById(R.id.state_layout);
        listView = (ListView) view.findViewById(R.id.listview);

        stateLayout.setmNetEmptyView(new EmptyView(R.drawable.pic_qs_hy, "暂无货源"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        stateLayout.setContentState(4);

        //初始化参数
        type = getArguments().getInt("type");

        tvClosed = (TextView) view.findViewById(R.id.tv_closed);
        tvClosed.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        tvClosed.setOnClickListener(this);

        mClassicsHeader = (ClassicsHeader) smartRefreshLayout.getRefreshHeader();
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mClassicsHeader.setTextSizeTitle(1, 15.0F);
        mClassicsHeader.setTextSizeTime(1, 12.0F);

        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        adapter = new StockListAdapter(getActivity(), type, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setClick(this);

        // First page request; start is still 0, so the response takes the refresh branches in
        // getDataSuccess.
        presenter.requestData(type, start, limit);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_publish;
    }

    @Override
    protected PublishContact.IPublishPresenter createPresenter() {
        return new PublishPresenterImpl();
    }

    @Override
    public void getDataSuccess(StockQueryModel model) {
        if (start == 0) {
            datas.clear();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        totalNum = model == null ? 0 : model.getCount();

        if (model != null && model.getList() != null && model.getList().size() > 0) {
            datas.addAll(model.getList());

            // Example with totalNum 25 and limit 10: pages add 10, 10 and 5 rows, and start goes
            // 0, 10, 20, 25. After the third page, datas holds 25 rows, so load-more is turned
            // off.
            if (datas.size() == totalNum) {
                smartRefreshLayout.setEnableLoadMore(false);
            }

            if (start == 0) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }

            if (adapter != null) {
                adapter.setList(datas);
                adapter.notifyDataSetChanged();
            }

            // When the total is below one page size, load-more is disabled and start stays put;
            // otherwise start moves past the rows just received. Example: totalNum 7 with limit 10
            // loads 7 rows, disables load-more and keeps start at 0.
            if (totalNum < limit) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                start += model.getList().size();
            }

            stateLayout.setContentState(4);
        } else {
            // An empty first page ends the refresh and moves the state layout off the list. An
            // empty later page only toasts. In both cases load-more is then disabled.
            if (start == 0) {
                smartRefreshLayout.finishRefresh();
                stateLayout.setContentState(3);
            } else {
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                smartRefreshLayout.finishLoadMore();
            }

            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showProgress() {
        if (!isRefresh) {
            showLoading("请求中...");
        }
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    @Override
    public void getDataFail(String message) {
        // A failed first page empties the list and changes the layout state. A failed later page
        // keeps the loaded rows and only toasts the message.
        if (start == 0) {
            if (datas != null) {
                datas.clear();
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
            stateLayout.setContentState(1);
        } else {
            smartRefreshLayout.finishLoadMore();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // Skips the request when all rows are loaded and only finishes the load-more state.
        if (start < totalNum) {
            presenter.requestData(type, start, limit);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Set before requestData so that showProgress, which the presenter calls first, sees a
        // refresh. Load-more is re-enabled because an earlier last page may have disabled it.
        isRefresh = true;
        start = 0;
        smartRefreshLayout.setEnableLoadMore(true);
        presenter.requestData(type, start, limit);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly. The stock code comes from the nested agent-stock
        // object, and the row's own code is sent as stockagentcode.
        StockQueryModel.ListBean bean = datas.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("stockcode", bean.getAgentstockdto().getStockcode());
        bundle.putString("stockagentcode", bean.getStockagentcode());
        bundle.putInt("type", type);
        Intent intent = new Intent(getActivity(), StockDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1001 from a screen opened with request code 1000 (here or in edit)
        // reloads. The list is cleared and the first page is requested with load-more re-enabled.
        if (requestCode == 1000 && resultCode == 1001) {
            start = 0;
            smartRefreshLayout.setEnableLoadMore(true);
            datas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            presenter.requestData(type, start, limit);
        }
    }

    @Override
    public void onClick(View v) {
        // Reached only from tvClosed, the one view given this listener.
        Intent intent = new Intent(getActivity(), ClosedPublishActivity.class);
        startActivity(intent);
    }

    @Override
    public void close(StockQueryModel.ListBean bean) {
        NormalDialog dialog = NormalDialog.getInstance(getActivity());
        dialog.withTitle("关闭货源").withTitleBold().withTitleColor(getResources().getColor(R.color.colorPrimary));
        dialog.withContentCenter("确定关闭该货源吗？");
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is captured from the enclosing call. The dialog closes right after the
                // close request is sent, before its result arrives.
                presenter.closeStock(bean.getStockagentcode());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void edit(StockQueryModel.ListBean bean) {
        // The stored payTaxes flag picks the edit screen: 1 opens PubStockPreActivity, and any
        // other value opens PushStockActivity. Both get the row and an edit flag, and they report
        // back through request code 1000.
        if (AppContext.getSpUtils().getInt("payTaxes") == 1) {
            Intent intent = new Intent(getActivity(), PubStockPreActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("edit", true);
            startActivityForResult(intent, 1000);
        } else {
            Intent intent = new Intent(getActivity(), PushStockActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("edit", true);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void share(StockQueryModel.ListBean bean) {
        Intent intent = new Intent(getActivity(), ShareSelectActivity.class);
        intent.putExtra("code", bean.getStockagentcode());
        startActivity(intent);
    }

    @Override
    public void closeSuccess(ActionModel model) {
        // Only a successful close reloads from the first page. The toast shows the response tips
        // when present; otherwise it shows a default text chosen by isState.
        if (model.isState()) {
            datas.clear();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            start = 0;
            smartRefreshLayout.setEnableLoadMore(true);
            presenter.requestData(type, start, limit);
        }

        Toast.makeText(getActivity(), TextUtils.isEmpty(model.getTips()) ? (model.isState() ? "关闭成功" : "关闭失败") : model.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeFail(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetryClicked() {
        // Reuses the current start offset rather than resetting it.
        presenter.requestData(type, start, limit);
    }

}

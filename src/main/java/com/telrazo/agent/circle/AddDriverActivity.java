/*
 * Lets the user search drivers by keyword and send an add request for one row of the results. The
 * trimmed keyword is checked for emptiness and then reaches presenter.searchData from three
 * places: the keyboard search action, the search label and the retry control of the state layout.
 * Results refill datas, which was given to the adapter, followed by notifyDataSetChanged. Tapping
 * a row's add control stores its position in currentItem and sends that row's agentcode to
 * presenter.addDriver; the reply may then mark that row.
 */
package com.telrazo.agent.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.AddDriverAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.AddDriverModel;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class AddDriverActivity extends BaseActivity<AddDriverContact.IAddDriverPresenter> implements AddDriverContact.IAddDriverView, IErrorView.OnRetryClickListener{

    private static final String TAG = AddDriverActivity.class.getSimpleName();
    private long cacheStamp = System.currentTimeMillis();
    private EditText etKeyWord;
    private TextView tvSearch;
    private ImageView backIv;
    private StateLayout stateLayout;
    private ListView listView;
    private AddDriverAdapter adapter;
    /**
     * Passed to the adapter's constructor; the search callbacks clear and refill this same list
     * object and then notify the adapter, rather than assigning a new list.
     */
    private List<AddDriverModel.ListBean> datas = new ArrayList<>();
    /**
     * Position of the row whose add request is in flight; addSuccess marks that row. A new
     * search or a failed search sets it to -1 so a late reply marks no row.
     */
    private int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(false);
        setContentView(R.layout.activity_search_driver);
        initView();
    }

    private void initView() {

        etKeyWord = findViewById(R.id.et_keyword);
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (TextUtils.isEmpty(etKeyWord.getText().toString().trim())) {
                        Toast.makeText(AddDriverActivity.this, "关键字不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        presenter.searchData(etKeyWord.getText().toString().trim());
                    }
                }
                // Returns true for every editor action, search or not, so each action is reported
                // as handled; only IME_ACTION_SEARCH runs the empty check and the search.
                return true;
            }
        });

        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etKeyWord.getText().toString().trim())) {
                    Toast.makeText(AddDriverActivity.this, "关键字不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.searchData(etKeyWord.getText().toString().trim());
                }
            }
        });

        backIv = findViewById(R.id.iv_back1);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        stateLayout = findViewById(R.id.state_layout);
        listView = findViewById(R.id.listview);

        stateLayout.setmNetEmptyView(new EmptyView("无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // Starts in state 4, the same state searchSuccess picks for a non-empty result, before any
        // search has run.
        stateLayout.setContentState(4);
        adapter = new AddDriverAdapter(this, datas);
        listView.setAdapter(adapter);

        adapter.setAddOnClick(new AddDriverAdapter.addOnClick() {
            @Override
            public void add(AddDriverModel.ListBean listBean, int position) {
                // The position must be stored before addDriver is called, because the reply
                // callback receives only the server result and no reference to a row.
                currentItem = position;
                presenter.addDriver(listBean.getAgentcode());
            }
        });
    }

    @Override
    protected AddDriverContact.IAddDriverPresenter createPresenter() {
        return new AddDriverPresenterImpl();
    }

    @Override
    protected void addAction() {

    }

    @Override
    public void searchSuccess(AddDriverModel addDriverModel) {
        datas.clear();
        currentItem = -1;
        datas.addAll(addDriverModel.getList());
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        // A non-empty list selects state 4 and an empty one state 3; for example, a search that
        // returns zero drivers leaves datas empty and selects state 3.
        if (addDriverModel.getList().size() > 0){
            stateLayout.setContentState(4);
        } else {
            stateLayout.setContentState(3);
        }

    }

    @Override
    public void searchFail(String error) {
        // Rows from an earlier keyword are cleared so they are not left on screen beside state 1
        // and the error toast.
        if (datas != null){
            datas.clear();
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        currentItem = -1;
        stateLayout.setContentState(1);
        Toast.makeText(AddDriverActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addSuccess(ActionModel actionModel) {
        // The row is marked only when the reply's state is true and currentItem is still a valid
        // index. Example: add is tapped on row 2 and a new search returns one row before the reply
        // arrives; currentItem is now -1, so no row changes.
        if (actionModel.isState() && currentItem >= 0 && currentItem < datas.size()){
            datas.get(currentItem).setIsprivate(true);
            adapter.notifyDataSetChanged();
        }
        // Server tips take priority in the toast; when tips is empty, the text follows isState and
        // gives the success or the failure message.
        Toast.makeText(AddDriverActivity.this, TextUtils.isEmpty(actionModel.getTips()) ? (actionModel.isState() ? "添加成功" : "添加失败") : actionModel.getTips(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addFail(String error) {
        Toast.makeText(AddDriverActivity.this, error, Toast.LENGTH_SHORT).show();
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
    public void onRetryClicked() {
        // Retries with whatever keyword is in the box now, not necessarily the one that failed,
        // under the same empty-keyword rule as the other two triggers.
        if (TextUtils.isEmpty(etKeyWord.getText().toString().trim())) {
            Toast.makeText(AddDriverActivity.this, "关键字不能为空", Toast.LENGTH_SHORT).show();
        } else {
            presenter.searchData(etKeyWord.getText().toString().trim());
        }
    }
}

/*
 * Screen that searches drivers by keyword and lists the matches; tapping a match opens
 * DriverDetailActivity for that driver. The keyboard search action, the search button and the
 * retry view each trim the keyword, show a toast when it is blank, and otherwise call
 * presenter.getData. The presenter answers through searchSuccess or searchFail, which refill or
 * clear the shared datas list the adapter was built on and switch the StateLayout state. Pending
 * requests are cancelled through RequestUtil when the activity is destroyed.
 */
package com.telrazo.agent.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.SearchDriverAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.SearchDriverModel;
import com.telrazo.agent.util.RequestUtil;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchDriverActivity extends BaseActivity<SearchDriverContact.ISearchDriverPresenter> implements SearchDriverContact.ISearchDriverView, AdapterView.OnItemClickListener, IErrorView.OnRetryClickListener {

    private static final String TAG = "SearchDriverActivity";
    private ImageView ivBack;
    private EditText etKeyWord;
    private TextView tvSearch;
    private long cacheStamp = System.currentTimeMillis();
    private SearchDriverAdapter adapter;
    private ListView listView;
    private StateLayout stateLayout;
    /**
     * Backing list handed to the adapter once in initView; it is cleared and refilled in place
     * rather than replaced, so the adapter keeps reading the same instance.
     */
    private List<SearchDriverModel.ListBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(false);
        setContentView(R.layout.activity_search_driver);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back1);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etKeyWord = (EditText) findViewById(R.id.et_keyword);
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query, but true is returned for every
                // action, so the editor event is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming first means a keyword of only spaces counts as blank and sends no
                    // request.
                    if (TextUtils.isEmpty(etKeyWord.getText().toString().trim())) {
                        Toast.makeText(SearchDriverActivity.this, "关键字不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        presenter.getData(etKeyWord.getText().toString().trim());
                    }
                }
                return true;
            }
        });
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etKeyWord.getText().toString().trim())) {
                    Toast.makeText(SearchDriverActivity.this, "关键字不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.getData(etKeyWord.getText().toString().trim());
                }
            }
        });
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // The empty and error views are handed to StateLayout, and its retry taps come back to
        // onRetryClicked.
        stateLayout.setmNetEmptyView(new EmptyView("暂无数据"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // The screen starts in state 4, the same state searchSuccess sets for a non-empty result.
        stateLayout.setContentState(4);
        adapter = new SearchDriverAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    @Override
    protected void addAction() {

    }

    @Override
    protected SearchDriverContact.ISearchDriverPresenter createPresenter() {
        return new SearchDriverPresenterImpl();
    }

    @Override
    public void searchSuccess(SearchDriverModel model) {
        // Each search replaces the previous results rather than appending. model.getList() is used
        // without a null check, so the parsed model must carry a list.
        datas.clear();
        datas.addAll(model.getList());
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // A keyword that matches nobody gives an empty list, which clears the rows and sets state
        // 3 instead of 4.
        if (model.getList().size() > 0) {
            stateLayout.setContentState(4);
        } else {
            stateLayout.setContentState(3);
        }
    }

    @Override
    public void searchFail(String message) {
        // Old rows are cleared so a failed search does not leave the previous keyword's matches
        // under error state 1.
        if (datas != null) {
            datas.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        stateLayout.setContentState(1);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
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
    protected void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled once the screen is torn down, so no result is
        // delivered to a destroyed view.
        RequestUtil.cancelAllDisposable();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly, which lines up with the rows because the adapter was
        // built on this same list.
        SearchDriverModel.ListBean bean = datas.get(position);
        Intent intent = new Intent(this, DriverDetailActivity.class);
        // The driver code is passed under the extra key usercode.
        intent.putExtra("usercode", bean.getDrivercode());
        startActivity(intent);
    }

    @Override
    public void onRetryClicked() {
        // Retry repeats the search with whatever keyword the field holds now, under the same blank
        // check.
        if (TextUtils.isEmpty(etKeyWord.getText().toString().trim())) {
            Toast.makeText(SearchDriverActivity.this, "关键字不能为空", Toast.LENGTH_SHORT).show();
        } else {
            presenter.getData(etKeyWord.getText().toString().trim());
        }
    }
}

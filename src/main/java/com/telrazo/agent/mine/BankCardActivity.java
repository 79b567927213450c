/*
 * Lists the user's bound bank cards and reacts to taps in one of two modes. Every resume,
 * pull-to-refresh and retry calls getBankList, and the result either fills the list or switches
 * the StateLayout to its empty or error state. When started with isSelect, a tap returns the
 * card's number and name to the caller with result code 1001. Otherwise a tap asks for
 * confirmation and unbinds the card, reloading the list only if the server reports success. A
 * password keyboard path feeds digits into a PasswordEditText, verifies the password through the
 * presenter and opens AddBankCardActivity once it passes.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrazo.agent.R;
import com.telrazo.agent.adapter.BankCardAdapter;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.BankListModel;
import com.telrazo.agent.widget.CustomerKeyboard;
import com.telrazo.agent.widget.PasswordEditText;
import com.telrazo.agent.widget.dialog.NormalDialog;
import com.telrazo.agent.widget.status.EmptyView;
import com.telrazo.agent.widget.status.ErrorView;
import com.telrazo.agent.widget.status.IErrorView;
import com.telrazo.agent.widget.status.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends BaseActivity<BankCardContact.IBankCardPresenter> implements BankCardContact.IBankCardView, OnRefreshListener, AdapterView.OnItemClickListener, CustomerKeyboard.CustomerKeyboardClickListener, PasswordEditText.PWCommitListener, IErrorView.OnRetryClickListener {

    private static final String TAG = "BankCardActivity";
    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ListView listView;
    /**
     * Handed to BankCardAdapter in initView and updated in place, each change followed by
     * notifyDataSetChanged.
     */
    private List<BankListModel.ListBean> datas = new ArrayList<>();
    private BankCardAdapter adapter;
    /**
     * Bottom sheet from the last password commit, kept so checkPasswordSuccess can close it and
     * onDestroy can dismiss it.
     */
    private BottomSheetDialog _dialog;
    private PasswordEditText peEdit;
    private CustomerKeyboard customerKeyboard;
    /**
     * Chooses between returning a tapped card to the caller and offering to unbind it.
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("银行卡", true, true);
        setTitleBackground(Color.parseColor("#273753"));
        setContentView(R.layout.activity_bank_card);
        initView();
        if (getIntent() != null) {
            // With the "add" extra the add-card screen opens straight away, on top of this one.
            if (getIntent().getBooleanExtra("add", false)) {
                addAction();
            }
            isSelect = getIntent().getBooleanExtra("isSelect", false);
        }
    }

    @Override
    protected void addAction() {
        startActivity(new Intent(this, AddBankCardActivity.class));
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.refresh);
        stateLayout = findViewById(R.id.state_layout);
        listView = findViewById(R.id.listview);
        stateLayout.setmNetEmptyView(new EmptyView(R.drawable.pic_qs_wkp, "暂无银行卡"));
        stateLayout.setNetErrorView(new ErrorView());
        stateLayout.setOnRetryClickListener(this);
        // Starts in state 4, the same state getBankListSuccess sets when cards exist.
        stateLayout.setContentState(4);

        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        smartRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        smartRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        // Load-more is off, so only pull-to-refresh triggers reloads from the refresh layout.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        adapter = new BankCardAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also refreshes the list after returning from
        // AddBankCardActivity or any other screen.
        presenter.getBankList();
    }

    /**
     * peEdit and customerKeyboard are assigned only here, so click, delete and checkPasswordFail
     * need this to have run for the dialog first.
     */
    private void initDialog(BottomSheetDialog view) {
        peEdit = view.findViewById(R.id.pe_password);
        customerKeyboard = view.findViewById(R.id.keyboard_View);
        customerKeyboard.setOnCustomerKeyboardClickListener(this);
        peEdit.setOnPWCommitListener(this, view);
    }

    @Override
    protected BankCardContact.IBankCardPresenter createPresenter() {
        return new BankCardPresenterImpl();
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
    public void getBankListSuccess(BankListModel model) {
        datas.clear();
        // An empty list switches to state 3 with no rows, while a non-empty one fills the list and
        // shows state 4.
        if(model.getList().size()>0){
            datas.addAll(model.getList());
            stateLayout.setContentState(4);
        }else{
            stateLayout.setContentState(3);
        }
        // finishRefresh ends the pull-to-refresh animation whichever branch ran.
        smartRefreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getBankListFail(String e) {
        // On failure the old rows are cleared, so state 1 is not shown alongside stale cards.
        if(datas!=null) datas.clear();
        if(adapter!=null) adapter.notifyDataSetChanged();
        smartRefreshLayout.finishRefresh();//加载完成
        stateLayout.setContentState(1);
    }

    @Override
    public void removeBankSuccess(String t) {
        try {
            JSONObject jsonObject = new JSONObject(t);
            // The list is reloaded only when the response has "state" true; a false or missing
            // state, or text that is not JSON, leaves the list unchanged.
            if(jsonObject.has("state") && jsonObject.getBoolean("state")){
                presenter.getBankList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeBankFail(String e) {
        Toast.makeText(this,e,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getBankList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankListModel.ListBean bean = datas.get(position);
        if(isSelect){
            Intent intent = new Intent();
            intent.putExtra("cardNumber",bean.getBankcardnumber());
            intent.putExtra("cardName",bean.getBankname());
            // Result code 1001 with the extras cardNumber and cardName is what a caller that
            // started this screen in select mode receives.
            setResult(1001,intent);
            finish();
        }else {
            NormalDialog dialog = NormalDialog.getInstance(this);
            dialog.withTitle("解除绑定")
                    .withTitleColor(getResources().getColor(R.color.colorPrimary))
                    .withTitleBold();
            // The prompt shows the last three characters of the card number; for example
            // "6222020012345678" gives "678".
            dialog.withContentCenter("是否解绑尾号为"+bean.getBankcardnumber().substring(bean.getBankcardnumber().length()-3,bean.getBankcardnumber().length())+" 的"+bean.getBankname()+"?");
            dialog.setOkClick("解除绑定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmed card is removed through the presenter and the dialog closes at
                    // once; the list refreshes later, in removeBankSuccess.
                    presenter.removeBank(bean.getBankcardnumber());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void click(String number) {
        peEdit.addPassword(number);
    }

    @Override
    public void delete() {
        peEdit.deleteLastPassword();
    }

    @Override
    public void commit_PW(String password,BottomSheetDialog dialog) {
        // The dialog is remembered before the check so the success callback can close it.
        _dialog = dialog;
        presenter.checkPassword(password);
    }

    @Override
    public void checkPasswordSuccess(String t) {
        try {
            JSONObject object = new JSONObject(t);
            // A "state" of true closes the bottom sheet and opens the add-card screen, a false
            // state or unparsable text shows a toast, and a response without "state" does nothing.
            if(object.has("state")){
                if(object.getBoolean("state")){
                    _dialog.dismiss();
                    startActivity(new Intent(BankCardActivity.this,AddBankCardActivity.class));
                }else{
                    Toast.makeText(this,"验证支付密码失败",Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this,"验证支付密码失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkPasswordFail(String e) {
        Toast.makeText(this,e,Toast.LENGTH_SHORT).show();
        // The entered password is cleared so it can be typed again.
        peEdit.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the stored sheet here keeps it from outliving the activity.
        if(_dialog!=null){
            _dialog.dismiss();
            _dialog=null;
        }
    }

    @Override
    public void onRetryClicked() {
        presenter.getBankList();
    }
}

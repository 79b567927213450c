/*
 * Shows one captain found by a search, passed in through the launching Intent, and lets the user
 * add that captain to a selection. When the "captainResult" extra is missing, only the no-result
 * panel is shown. Adding either posts an AddCaptainRefresh event at once (when "isAdd" is true) or
 * first sends the addCaptain request and posts the event when it succeeds. In both cases a dialog
 * then finishes the screen with result 222 (keep adding) or 111 (done), and listeners on the bus
 * from getBus() receive the event.
 */
package com.telrazo.agent.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.BaseActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.model.SearchCaptianResult;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.widget.dialog.TwoBtnV4Dialog;

import java.util.ArrayList;
import java.util.List;

public class SearchCaptainResultActivity extends BaseActivity implements View.OnClickListener {
    TextView searchTv;
    LinearLayout resultLl;
    LinearLayout noResultLl;

    TextView nameTv;
    TextView mobileTv;
    TextView receivNameTv;
    TextView receivBankTv;
    TextView receivBankNumTv;
    TextView addTv;

    TextView cancelTv;
    /**
     * Captain read from the "captainResult" extra; null when the extra is absent, which selects
     * the no-result layout.
     */
    private SearchCaptianResult mCaptainResult;
    /**
     * Defaults to true when the extra is absent. False marks the captain as already added: the
     * button is disabled, relabelled, and the add request is sent straight from afterView.
     */
    private boolean isEnable;
    /**
     * True means add() skips the network request and only posts the refresh event and shows the
     * dialog.
     */
    private boolean isAdd;


    /**
     * The Intent carries no extras, so the caller must put "mobile", "captainResult", "isEnable"
     * and "isAdd" on it; without "captainResult" the screen shows no result.
     */
    public static Intent intentBuilder(Context context) {
        return new Intent(context, SearchCaptainResultActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_search_captain_result);
        searchTv = findViewById(R.id.tv_search);
        resultLl = findViewById(R.id.ll_result);
        noResultLl = findViewById(R.id.ll_no_result);
        nameTv = findViewById(R.id.tv_name);
        mobileTv = findViewById(R.id.tv_mobile);
        receivNameTv = findViewById(R.id.tv_receiv_name);
        receivBankTv = findViewById(R.id.tv_receiv_bank);
        receivBankNumTv = findViewById(R.id.tv_receiv_bank_num);
        addTv = findViewById(R.id.tv_add);
        cancelTv = findViewById(R.id.cancel);
        searchTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        // Runs after every findViewById above, because afterView writes into those views.
        afterView();
    }


    public void afterView() {
        String mobile = getIntent().getStringExtra("mobile");
        searchTv.setText(mobile);
        mCaptainResult = getIntent().getParcelableExtra("captainResult");
        if (mCaptainResult == null) {
            noResultLl.setVisibility(View.VISIBLE);
            resultLl.setVisibility(View.GONE);
        } else {
            // Both flags are read only when a result exists; otherwise they keep their default of
            // false.
            isEnable = getIntent().getBooleanExtra("isEnable", true);
            isAdd = getIntent().getBooleanExtra("isAdd", false);
            nameTv.setText(mCaptainResult.getCaptainName());
            mobileTv.setText(mCaptainResult.getUserMobile());
            receivNameTv.setText(mCaptainResult.getAccountName());
            receivBankTv.setText(mCaptainResult.getOpenBankName());
            // Puts a fixed run of asterisks in front of whatever getCaptainAccount returns; the
            // value itself is not trimmed here.
            receivBankNumTv.setText("**************" + mCaptainResult.getCaptainAccount());
            addTv.setEnabled(isEnable);
            addTv.setText(isEnable ? "添加" : "已添加");
            // For an already-added captain the request still goes out. Its success callback then
            // only sets result 222 and shows no dialog.
            if (!isEnable) {
                addCaptain(mCaptainResult.getUserCode());
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the search text also closes this screen, returning to the screen that opened it.
        if (v == cancelTv || v == searchTv) {
            finish();
        } else if (v == addTv) {
            add();
        }
    }

    /**
     * Chooses between the local path and the network path using isAdd, which was read once in
     * afterView.
     */
    void add() {
        if (!isAdd) {
            addCaptain(mCaptainResult.getUserCode());
        } else {
            // Local path: the captain is wrapped in a one-item list so the event matches the shape
            // used by the network path below.
            List<SearchCaptianResult> list = new ArrayList<>();
            list.add(mCaptainResult);
            getBus().post(new AddCaptainRefresh(list));
            TwoBtnV4Dialog dialog = new TwoBtnV4Dialog(getActivity(), true, R.drawable.btn_xz_pre_2);
            dialog.setMessage("添加成功，是否继续添加");
            // 222 tells the caller to keep adding captains and 111 that the user is done; both
            // finish this screen.
            dialog.setPositiveBtn("继续添加", di -> {
                setResult(222);
                finish();
            });
            dialog.setNegativeBtn("完成", di -> {
                setResult(111);
                finish();
            });
            dialog.show();
        }

    }

    /**
     * Sends the add request for one user code. Results arrive in onSuccess2; the String onSuccess
     * overload does nothing.
     */
    private void addCaptain(String userCode) {
        NetRequest.getInstance().addCaptain(userCode)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver<SearchCaptainActivity.ResultBean>() {
                    @Override
                    protected void onSuccess(String message) {

                    }

                    @Override
                    protected void onSuccess2(SearchCaptainActivity.ResultBean object) {
                        // The response can arrive after the screen has closed, so no result, toast
                        // or dialog is produced then.
                        if (isDestroyed()) return;
                        if (!isEnable) {
                            setResult(222);
                            return;
                        }
                        // Three outcomes: a successful call with state true posts the event and
                        // asks whether to continue; a successful call with state false shows the
                        // server's tips; anything else shows getErrorMsg().
                        if (object.isSuccess() && object.state) {
                            List<SearchCaptianResult> list = new ArrayList<>();
                            list.add(mCaptainResult);
                            getBus().post(new AddCaptainRefresh(list));
                            TwoBtnV4Dialog dialog = new TwoBtnV4Dialog(getActivity(), true, R.drawable.btn_xz_pre_2);
                            dialog.setMessage("添加成功，是否继续添加");
                            dialog.setPositiveBtn("继续添加", new TwoBtnV4Dialog.OnBtnClickLisenner() {
                                @Override
                                public void OnBtnClick(DialogInterface lisenner) {
                                    setResult(222);
                                    finish();
                                }
                            });
                            dialog.setNegativeBtn("完成", new TwoBtnV4Dialog.OnBtnClickLisenner() {
                                @Override
                                public void OnBtnClick(DialogInterface lisenner) {
                                    setResult(111);
                                    finish();
                                }
                            });
                            dialog.show();
                        } else if (object.isSuccess() && !object.state) {
                            Toast.makeText(getActivity(), object.tips, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), object.getErrorMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        // Skips the toast when the activity is already gone.
                        if (isDestroyed()) return;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }




    /**
     * Bus event carrying captains to merge into a selection; SelectCaptainActivity consumes data
     * and keys each item by getStockQrId.
     */
    public static class AddCaptainRefresh {
        public AddCaptainRefresh(List<SearchCaptianResult> data) {
            this.data = data;
        }

        public List<SearchCaptianResult> data;
        public boolean isAdd;
    }


}

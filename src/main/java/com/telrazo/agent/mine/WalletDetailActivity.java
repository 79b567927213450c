/*
 * Shows the detail of one wallet transaction as key/value rows. onCreate reads the tradeid and
 * querydate extras and asks the presenter for the detail right away. getDetailSuccess then appends
 * one row per entry: the fixed list goes into llFixed and the dynamic list into llDynamic. A
 * section whose list is null or empty is hidden. Loading uses the base activity's overlay, and
 * errors appear as a toast.
 */
package com.telrazo.agent.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.WalletDetailModel;
import com.telrazo.agent.util.DimenTool;

public class WalletDetailActivity extends BaseActivity<WalletDetailContact.IWalletDetailPresenter> implements WalletDetailContact.IWalletDetailView {

    /**
     * Section containers; rows are only appended to them, never removed.
     */
    private LinearLayout llFixed;
    private LinearLayout llDynamic;
    private  String tradeid;
    private  String querydate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("详细");
        setContentView(R.layout.activity_wallet_detail);
        llFixed = (LinearLayout) findViewById(R.id.ll_fixed);
        llDynamic = (LinearLayout) findViewById(R.id.ll_dynamic);

        // The launching intent must carry extras, since getExtras() is null when it has none. A
        // missing key yields a null string, which is passed on to the presenter as is.
        tradeid = getIntent().getExtras().getString("tradeid");
        querydate = getIntent().getExtras().getString("querydate");
        // Requested once per creation, not again on resume.
        presenter.getDetail(tradeid,querydate);



    }

    @Override
    protected void addAction() {

    }

    @Override
    protected WalletDetailContact.IWalletDetailPresenter createPresenter() {
        return new WalletDetailPresenterImpl();
    }


    @Override
    public void getDetailSuccess(WalletDetailModel model) {
        if (model.getFixedlist() != null && model.getFixedlist().size() > 0) {
            for (int i = 0; i < model.getFixedlist().size(); i++) {
                addFixed(model.getFixedlist().get(i));
            }
            llFixed.setVisibility(View.VISIBLE);
        } else {
            llFixed.setVisibility(View.GONE);
        }


        if (model.getDynamiclist() != null && model.getDynamiclist().size() > 0) {
            for (int i = 0; i < model.getDynamiclist().size(); i++) {
                addDynamic(model.getDynamiclist().get(i));
            }
            llDynamic.setVisibility(View.VISIBLE);
        } else {
            llDynamic.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one row as a MATCH_PARENT by 40dp RelativeLayout with 16sp gray text. The key sits at
     * the left and the value is pinned to the right edge, right-aligned and at most two lines,
     * both vertically centred. The row is added to llDynamic.
     */
    private void addDynamic(WalletDetailModel.DynamiclistBean dynamiclistBean) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenTool.dip2px(this,40)));
        TextView textView = new TextView(this);
        textView.setTextColor(0xFF727272);
        textView.setTextSize(16);
        textView.setText(dynamiclistBean.getKey());
        // The key keeps its natural width, so the value gets the remaining space to its right.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(params1);

        TextView textView1 = new TextView(this);
        textView1.setTextColor(0xFF727272);
        textView1.setTextSize(16);
        textView1.setText(dynamiclistBean.getValue());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.setMargins(DimenTool.dip2px(this,10),0,0,0);
        textView1.setGravity(Gravity.RIGHT);
        textView1.setMaxLines(2);
        // The key view gets a generated id so this RIGHT_OF rule anchors to it. Long values are
        // held at the right edge by ALIGN_PARENT_RIGHT and the 10dp left margin.
        textView.setId(View.generateViewId());
        params2.addRule(RelativeLayout.RIGHT_OF,textView.getId());

        textView1.setLayoutParams(params2);


        relativeLayout.addView(textView);
        relativeLayout.addView(textView1);
        llDynamic.addView(relativeLayout);



    }

    /**
     * Same row layout as addDynamic, but appended to llFixed; a style change must be made in both
     * methods.
     */
    private void addFixed(WalletDetailModel.FixedlistBean fixedlistBean) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenTool.dip2px(this,40)));
        TextView textView = new TextView(this);
        textView.setTextColor(0xFF727272);
        textView.setTextSize(16);
        textView.setText(fixedlistBean.getKey());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(params1);

        TextView textView1 = new TextView(this);
        textView1.setTextColor(0xFF727272);
        textView1.setTextSize(16);
        textView1.setText(fixedlistBean.getValue());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.setMargins(DimenTool.dip2px(this,10),0,0,0);
        textView1.setGravity(Gravity.RIGHT);
        textView1.setMaxLines(2);
        textView.setId(View.generateViewId());
        params2.addRule(RelativeLayout.RIGHT_OF,textView.getId());

        textView1.setLayoutParams(params2);


        relativeLayout.addView(textView);
        relativeLayout.addView(textView1);
        llFixed.addView(relativeLayout);
    }

    @Override
    public void getDetailFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Base-activity loading overlay, shown by the presenter before the request and hidden
        // after either callback.
        showLoading("加载中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }
}

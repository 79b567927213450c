/*
 * Builds the agent's personal page. It fills the header from the AgentModel held in AppContext,
 * opens a screen for each tapped row, and loads the wallet balance through the presenter. The
 * wallet row, its divider, the member row and pull-to-refresh are shown only when usertype is 0.
 * For those users, becoming visible, resuming while visible, or pulling down clears the cached
 * WalletModel and calls presenter.getWallet(). The presenter answers through getWalletSuccess or
 * getWalletFail, which write the balance text and end the refresh. Tapping the wallet row asks the
 * server for the wallet state and opens one of two wallet screens.
 */
package com.telrazo.agent.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrazo.agent.AgreementManagerActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseFragment;
import com.telrazo.agent.mine.CcbWalletAct;
import com.telrazo.agent.mine.ComplainAndSuggestionAct;
import com.telrazo.agent.mine.InfomationCostActivity;
import com.telrazo.agent.mine.MeContact;
import com.telrazo.agent.mine.MePresenterImpl;
import com.telrazo.agent.mine.MemberActivity;
import com.telrazo.agent.mine.MyInfoActivity;
import com.telrazo.agent.mine.RuleListActivity;
import com.telrazo.agent.mine.SettingActivity;
import com.telrazo.agent.mine.StaticsActivity;
import com.telrazo.agent.mine.WalletActivity;
import com.telrazo.agent.mine.detailview.CallKeFuPop;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.model.CcbWalletStateModel;
import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.util.DynamicTimeFormat;
import com.telrazo.agent.util.WindowsUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 个人中心
 */
public class MeFragment extends BaseFragment<MeContact.IMePresenter> implements MeContact.IMeView, View.OnClickListener, OnRefreshListener {


    private static final String TAG = "MeFragment";
    private ImageView ivHead, ivSet;
    private LinearLayout flInfo;
    private RelativeLayout flWallet;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvTJ;
    private TextView tvRule;
    private TextView tvInfomation;
    private TextView tvWallet;
    private TextView tv_kf;
    private TextView tvMember;
    private SmartRefreshLayout smartRefreshLayout;
    CallKeFuPop kefuPop;
    ClassicsHeader mClassicsHeader;
    /**
     * Mirrors the last value passed to setUserVisibleHint. It stays false until the host sets it,
     * so onResume alone starts no wallet fetch.
     */
    private boolean isVisibleToUser;
    private FrameLayout flTop;
    /**
     * Read once, when the view is built. It is null until then, so a visibility change that
     * arrives earlier starts no fetch.
     */
    private AgentModel model;
    private TextView agreeTv;
    TextView complainTv;

    @Override
    public void finishCreateView(View view) {
        ivHead = view.findViewById(R.id.iv_photo);
        tvName = view.findViewById(R.id.tv_name);
        tvPhone = view.findViewById(R.id.tv_phone);
        flTop = view.findViewById(R.id.fl_top);

        //头像展示
        model = AppContext.getContext().getModel();
        if (model != null) {
            // The head image and both text fields are left at their layout defaults when no
            // AgentModel is available.
            AppUtil.setRoundedImage(model.getAgentheadurl(), 5, 15, R.drawable.driver_logo, ivHead);
            tvPhone.setText(model.getAgentmobile());
            tvName.setText(model.getAgentname());
        }

        //统计
        tvTJ = view.findViewById(R.id.tv_tj);
        tvTJ.setOnClickListener(this);

        tvRule = view.findViewById(R.id.tv_rule);
        tvRule.setOnClickListener(this);

        tvInfomation = view.findViewById(R.id.tv_infomation_cost);
        tvInfomation.setOnClickListener(this);

        tvMember = view.findViewById(R.id.tv_member);
        tvMember.setOnClickListener(this);
        // With no AgentModel in AppContext, the main-account rows stay hidden.
        tvMember.setVisibility(model != null && model.getUsertype() == 0 ? View.VISIBLE : View.GONE);

        flInfo = view.findViewById(R.id.fl_info);
        tv_kf = view.findViewById(R.id.tv_kf);
        walletLine = view.findViewById(R.id.wallet_line);
        agreeTv = view.findViewById(R.id.agreeTV);
        complainTv = view.findViewById(R.id.complainTv);
        agreeTv.setOnClickListener(this);
        flInfo.setOnClickListener(this);
        tv_kf.setOnClickListener(this);
        complainTv.setOnClickListener(this);
        //智能刷新控件
        smartRefreshLayout = view.findViewById(R.id.refresh);
        // The cast assumes the layout declares a ClassicsHeader as the refresh header.
        mClassicsHeader = (ClassicsHeader) smartRefreshLayout.getRefreshHeader();
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mClassicsHeader.setTextSizeTitle(TypedValue.COMPLEX_UNIT_DIP, 15);
        mClassicsHeader.setTextSizeTime(TypedValue.COMPLEX_UNIT_DIP, 12);
        smartRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh only reloads the wallet, so it is offered only to the users who see the
        // wallet row.
        smartRefreshLayout.setEnableRefresh(model != null && model.getUsertype() == 0);
        smartRefreshLayout.setOnRefreshListener(this);

        ivSet = view.findViewById(R.id.iv_set);
        ivSet.setOnClickListener(this);

        tvWallet = view.findViewById(R.id.tv_wallet);

        flWallet = view.findViewById(R.id.fl_wallet);
        flWallet.setOnClickListener(this);
        flWallet.setVisibility(model != null && model.getUsertype() == 0 ? View.VISIBLE : View.GONE);
        walletLine.setVisibility(model != null && model.getUsertype() == 0 ? View.VISIBLE : View.GONE);

        // The stored payTaxes flag picks the title of the rule row: 1 gives the service-fee
        // wording, and any other value, including an unset one, gives the brokerage wording.
        if (AppContext.getSpUtils().getInt("payTaxes") == 1) {
            tvRule.setText("服务费规则");
        } else {
            tvRule.setText("经纪费规则");
        }
    }

    @Override
    protected MeContact.IMePresenter createPresenter() {
        return new MePresenterImpl();
    }

    /**
     * Divider drawn with the wallet row. It is hidden and shown together with flWallet.
     */
    private View walletLine;

    //钱包数据请求成功
    @Override
    public void getWalletSuccess(WalletModel url) {
        // A signed CCB sub-account shows its own balance string as given. Otherwise the local
        // moneybalance is passed through AppUtil.format. When the response or its walletaccount is
        // null, the text keeps its previous value.
        if (url != null) {
            if (url.getWalletaccount() != null) {
                if (url.getWalletaccount().ccbAccountInfo != null
                        && url.getWalletaccount().ccbAccountInfo.getSigned()) {
                    tvWallet.setText(url.getWalletaccount().ccbAccountInfo.getAccBal());
                } else {
                    tvWallet.setText(AppUtil.format(url.getWalletaccount().getMoneybalance()));
                }

            }
        }
        // Stored even when null, so the cache in AppContext always matches the latest response.
        AppContext.getContext().setWalletModel(url);
        //结束刷新
        smartRefreshLayout.finishRefresh();
    }

    //钱包数据请求失败
    @Override
    public void getWalletFail(String msg) {
        // Once the fragment is detached, the method returns before the toast and the text update,
        // and also before finishRefresh.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        tvWallet.setText("余额获取失败,请下拉刷新");
        //结束刷新
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {
        // Only hiding is wired. showProgress is empty, so the wallet fetch shows no loading state
        // of its own.
        disLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tj:
                Intent intent = new Intent(getActivity(), StaticsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_rule:
                Intent intent2 = new Intent(getActivity(), RuleListActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_infomation_cost:
                Intent intent3 = new Intent(getActivity(), InfomationCostActivity.class);
                startActivity(intent3);
                break;
            case R.id.agreeTV:
                Intent intent4= new Intent(getActivity(), AgreementManagerActivity.class);
                startActivity(intent4);
                break;
            case R.id.fl_info:
                Intent intent1 = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(intent1);
                break;
            case R.id.fl_wallet:
                //钱包
                getCcbWalletTips();
                break;
            case R.id.iv_set:
                Intent intent6 = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent6);
                break;
            case R.id.tv_kf:
                showPop();
                break;
            case R.id.tv_member:
                Intent intent7 = new Intent(getActivity(), MemberActivity.class);
                startActivity(intent7);
                break;
            case R.id.complainTv:
                Intent intent5= new Intent(getActivity(), ComplainAndSuggestionAct.class);
                startActivity(intent5);
                break;
        }
    }

    public void showPop() {
        // The popup is built once and reused. Only the first call registers the dismiss listener
        // that restores full window opacity, and every later call only dims the window again
        // before showing it.
        if (kefuPop == null) {
            kefuPop = new CallKeFuPop(getActivity());
            kefuPop.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            kefuPop.setBackgroundDrawable(dw);
            //设置popWindow出现的时候，背景颜色的改变
            WindowsUtil.backgroundAlpha(getActivity(), 0.5f);
            kefuPop.setFocusable(true);
            kefuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                //设置popWindow消失的时候，背景颜色的改变
                @Override
                public void onDismiss() {
                    WindowsUtil.backgroundAlpha(getActivity(), 1);
                }
            });
            kefuPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            WindowsUtil.backgroundAlpha(getActivity(), 0.5f);
        }
        // Anchored to the fragment's root view and pinned to the bottom edge of the window.
        kefuPop.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Only the transition to visible reloads the balance. The cached WalletModel is cleared
        // first, so other readers of AppContext do not see a stale balance while the request is in
        // flight.
        if (isVisibleToUser) {
            if (model != null && (model.getUsertype() == 0)) {
                AppContext.getContext().setWalletModel(null);
                presenter.getWallet();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers coming back from another activity while this page is the visible one, since
        // setUserVisibleHint is not called again in that case.
        if (isVisibleToUser) {
            if (model != null && (model.getUsertype() == 0)) {
                AppContext.getContext().setWalletModel(null);
                presenter.getWallet();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //获取钱包中的余额
        AppContext.getContext().setWalletModel(null);
        presenter.getWallet();
    }

    //按钱包开通状态跳转到对应页面
    private void getCcbWalletTips() {
        // Drops taps while a state request is pending, so a quick double tap does not open two
        // wallet screens.
        if(isClick){
            return;
        }
        isClick = true;
        showLoading("请稍后");
        //先获取是否是开通和签约了
        NetRequest.getInstance().ccbWalletState()
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver<CcbWalletStateModel>() {

                    @Override
                    protected void onSuccess2(CcbWalletStateModel walletTipsModel) {
                        // No navigation or UI update is done once the fragment is removed from
                        // its activity.
                        if (!isAdded()) return;
                        isClick = false;
                        disLoading();
                        // Account types 0 and 1 open WalletActivity. Any other value opens
                        // CcbWalletAct.
                        if (walletTipsModel.getAccountType() == 0 || walletTipsModel.getAccountType() == 1) {
                            Intent intent = new Intent(getActivity(), WalletActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CcbWalletAct.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    protected void onSuccess(String data) {

                    }

                    @Override
                    protected void onError(String msg) {
                        if (!isAdded()) return;
                        disLoading();
                        isClick = false;
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Set when a wallet-state request starts and cleared when its reply arrives while the fragment
     * is still attached.
     */
    private boolean isClick = false;
}

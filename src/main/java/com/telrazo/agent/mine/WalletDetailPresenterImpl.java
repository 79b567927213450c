/*
 * Fetches one transaction's detail for WalletDetailActivity. It shows progress, issues the request
 * and parses the JSON body with Gson into WalletDetailModel. The model goes to the view, and
 * progress is hidden after either outcome.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.WalletDetailModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class WalletDetailPresenterImpl extends BaseMvpPresenter<WalletDetailContact.IWalletDetailView> implements WalletDetailContact.IWalletDetailPresenter {

    private static final String TAG = "WalletDetailPresenterIm";


    @Override
    public void getDetail(String tradeid, String querydate) {
        // With no attached view no request is made, so progress is never shown without a matching
        // dismiss.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // The request is bound to the view's lifecycle before scheduling; ResponseObserver decides
        // which callback runs.
        NetRequest.getInstance().walletQueryListDetail(tradeid, querydate)
                .compose(getView().<String>bindLifecycle())
                .compose(Transformer.<String>switchSchedulers()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String msg) {
                getView().getDetailFail(msg);
                getView().dismissProgress();
            }

            @Override
            protected void onSuccess(String str) {
                Gson gson = new Gson();
                // The parsed model goes straight to the view, which handles null or empty lists
                // itself.
                WalletDetailModel walletDetailModel = gson.fromJson(str, WalletDetailModel.class);
                getView().getDetailSuccess(walletDetailModel);
                getView().dismissProgress();


            }


        });


    }
}

/*
 * Loads the wallet summary for its view in a single request. It checks isViewAttached before
 * starting, shows progress and runs the query bound to the view's lifecycle. It then reports
 * either a Gson-parsed WalletModel or the error message, dismissing progress after each callback.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class WalletPresenterImpl extends BaseMvpPresenter<WalletContact.IWalletView> implements WalletContact.IWalletPresenter {
    @Override
    public void getWallet() {
        if(!isViewAttached()){
            return;
        }
        getView().showProgress();
        // switchSchedulers is given the String type explicitly, matching the String payload that
        // ResponseObserver passes to onSuccess.
        NetRequest.getInstance().walletQuery().compose(getView().bindLifecycle()).compose(Transformer.<String>switchSchedulers()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String errorMsg) {
                getView().getWalletFail(errorMsg);
                getView().dismissProgress();
            }

            @Override
            protected void onSuccess(String data) {
                Gson gson = new Gson();
                WalletModel walletModel = gson.fromJson(data, WalletModel.class);
                getView().getWalletSuccess(walletModel);
                getView().dismissProgress();
            }
        });
    }
}

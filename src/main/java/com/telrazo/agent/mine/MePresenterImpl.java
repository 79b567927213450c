/*
 * Fetches wallet data for the "me" screen: it shows progress, runs the wallet query bound to the
 * view lifecycle, parses the JSON into WalletModel with Gson, and reports success or failure
 * before dismissing progress.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class MePresenterImpl extends BaseMvpPresenter<MeContact.IMeView> implements MeContact.IMePresenter {

    private static final String TAG = "MePresenterImpl";

    @Override
    public void getWallet() {
        // Without an attached view the query is skipped entirely, and no progress indicator is
        // shown.
        if(getView()==null){
            return;
        }
        getView().showProgress();
        // The wallet query takes no parameters; the request itself decides whose wallet is
        // returned.
        NetRequest.getInstance().walletQuery().compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().getWalletFail(msg);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        WalletModel model = gson.fromJson(json, WalletModel.class);
                        getView().getWalletSuccess(model);
                        getView().dismissProgress();
                    }
                });
    }
}

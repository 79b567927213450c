/*
 * Fetches one page of account entries and hands it to the attached view. It returns at once when
 * no view is attached. Otherwise it shows progress, subscribes to the network call bound to the
 * view's lifecycle and the scheduler switch, and parses the success payload with Gson into
 * WalletListModel.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.WalletListModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class WalletListPresenterImpl extends BaseMvpPresenter<WalletListContact.IWalletListView> implements WalletListContact.IWalletListPresenter {
    private static final String TAG = "WalletListPresenterImpl";

    @Override
    public void getWalletList(boolean isShowCalendar, int start, int limit, String tradetime) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().walletQueryList(isShowCalendar, start, limit, tradetime).compose(getView().bindLifecycle()).compose(Transformer.switchSchedulers()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String errorMsg) {
                getView().dismissProgress();
                getView().getWalletListFail(errorMsg);
            }

            @Override
            protected void onSuccess(String data) {

                // The view gets the parsed model before progress is dismissed, while on error
                // progress is dismissed first and then the failure is reported.
                Gson gson = new Gson();
                WalletListModel walletListModel = gson.fromJson(data, WalletListModel.class);
                getView().getWalletListSuccess(walletListModel);
                getView().dismissProgress();
            }
        });
    }
}

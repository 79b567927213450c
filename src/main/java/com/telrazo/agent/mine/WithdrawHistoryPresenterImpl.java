/*
 * Fetches one page of withdrawal history for the view. getHistory returns at once when no view is
 * attached; otherwise it shows progress, binds the request to the view's lifecycle, switches
 * schedulers and subscribes. Success data is parsed with Gson into WalletListModel and delivered
 * before progress is dismissed, while on error progress is dismissed before the message is passed
 * on.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.WalletListModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class WithdrawHistoryPresenterImpl extends BaseMvpPresenter<WithdrawHistoryContact.IWithdrawHistoryView>
        implements WithdrawHistoryContact.IWithdrawPresenter {
    private static final String TAG = "WithdrawHistoryPresente";
    @Override
    public void getHistory(int pageIndex, int pageSize) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().withdrawHistory(pageIndex,pageSize)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver(){
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().getHistoryFail(msg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        getView().getHistorySuccess(new Gson().fromJson(data, WalletListModel.class));
                        getView().dismissProgress();
                    }
                });
    }
}

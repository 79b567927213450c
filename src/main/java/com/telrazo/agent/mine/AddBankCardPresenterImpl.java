/*
 * Sends the bank-card binding request for the view and routes the reply back to it. bindBankV2
 * shows progress, ties the request to the view's lifecycle and switches schedulers through
 * Transformer. On success it parses the response with Gson into an ActionModel before handing it
 * on; on error it passes the message to bindBankFail.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class AddBankCardPresenterImpl extends BaseMvpPresenter<AddBankCardContact.IAddBankCardView> implements AddBankCardContact.IAddBankCardPresenter {

    private final static String TAG = "AddBankCardPresenterImp";


    @Override
    public void bindBankV2(String name, String idCode, String cardNo) {
        // With no attached view, nothing is shown or sent.
        if (getView() == null)
            return;
        getView().showProgress();
        NetRequest.getInstance()
                .bindBankV2(name, idCode, cardNo)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String errorMsg) {
                        getView().dismissProgress();
                        getView().bindBankFail(errorMsg);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        Gson gson = new Gson();
                        getView().bindBankSuccess(gson.fromJson(response, ActionModel.class));
                        // Progress is dismissed after the success callback, but before the fail
                        // callback.
                        getView().dismissProgress();
                    }
                });
    }
}

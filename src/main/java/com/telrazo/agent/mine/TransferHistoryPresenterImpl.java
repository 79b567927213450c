/*
 * Implements the history presenter by calling NetRequest, composing each call with the view's
 * lifecycle binding and Transformer's scheduler switch, and parsing the JSON reply with Gson. Both
 * requests follow the same order: showProgress, then the request. On error, dismissProgress runs
 * before the fail callback; on success, the parsed model is delivered before dismissProgress.
 * History replies become TransferHistoryModel and delete replies become ActionModel.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.TransferHistoryModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class TransferHistoryPresenterImpl  extends BaseMvpPresenter<TransferHistoryContact.ITransferHistoryView> implements TransferHistoryContact.ITransferHistoryPresenter {

    private static final String TAG="TransferHistoryPresente";

    @Override
    public void getHistory() {
        // With no view attached the method returns at once, so no request is sent and no callback
        // fires.
        if(getView()==null){
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().transferHis().compose(getView().<String>bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().getHistoryFail(msg);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        com.google.gson.Gson gson=new Gson();
                        TransferHistoryModel model=gson.fromJson(result,TransferHistoryModel.class);
                        // The view updates its list before the progress dialog is dismissed.
                        getView().getHistorySuccess(model);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void deleteHistory(String numbers) {
        if(getView()==null){
            return;
        }
        getView().showProgress();
        // numbers is passed through unchanged, so the comma-joined format is set by the caller.
        NetRequest.getInstance().transferHisDelete(numbers).compose(getView().<String>bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().deleteFail(msg);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        com.google.gson.Gson gson=new Gson();
                        // Only the reply's parsing happens here; whether the delete succeeded is
                        // judged by the view through isState.
                        ActionModel model=gson.fromJson(result,ActionModel.class);
                        getView().deleteSuccess(model);
                        getView().dismissProgress();

                    }
                });
    }
}

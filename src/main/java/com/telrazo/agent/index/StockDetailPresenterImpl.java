/*
 * Runs the two network calls for the stock detail screen and turns their JSON answers into model
 * objects for the attached view. Each call is bound to the view's lifecycle and passed through
 * Transformer's scheduler switch before subscribing. Each returns early when no view is attached.
 */
package com.telrazo.agent.index;

import com.google.gson.Gson;
import com.telrazo.agent.model.CarrierBean;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class StockDetailPresenterImpl extends BaseMvpPresenter<StockDetailContact.IStockDetailView> implements StockDetailContact.IStockDetailPresenter {

    private static final String TAG = "StockDetailPresenterImp";

    @Override
    public void requestData(String stockcode, String stockagentcode) {
        if (getView() == null) return;
        // Progress is shown for the detail load only; query runs without it.
        getView().showProgress();
        NetRequest.getInstance()
                .stockDetail(stockcode, stockagentcode)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String e) {
                        // On both paths the view gets the result first and the progress dialog is
                        // dismissed after.
                        getView().getDataFail(e);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String data) {
                        Gson gson = new Gson();
                        // The raw response string is parsed with Gson into StockDetailModel before
                        // it reaches the view.
                        getView().getDataSuccess(gson.fromJson(data, StockDetailModel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void query(String stockcode, String stockagentcode) {
        // The activity calls this only from getDataSuccess, and only when both codes are
        // non-empty.
        if (getView() == null) return;
        NetRequest.getInstance()
                .queryCarrierCmy(stockcode, stockagentcode)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String e) {
                        getView().queryCarrierFail(e);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        Gson gson = new Gson();
                        getView().queryCarrierSuccess(gson.fromJson(data, CarrierBean.class));
                    }
                });
    }
}

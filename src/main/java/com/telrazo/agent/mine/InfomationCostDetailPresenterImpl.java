/*
 * Loads stock detail and submits refunds for the information-fee detail screen. Each method does
 * nothing if no view is attached; otherwise it shows progress and subscribes to the network call
 * bound to the view lifecycle, with schedulers switched. It parses the success JSON with Gson into
 * the model the view expects, and it always dismisses progress after reporting either outcome.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

/**
 * 资讯费详情
 */
public class InfomationCostDetailPresenterImpl extends BaseMvpPresenter<InfomationCostDetailContact.IInfomationCostDetailView>
        implements InfomationCostDetailContact.IInfomationCostDetailPresenter {

    @Override
    public void requestData(String stockcode, String stockagentcode) {
        // Returning early also skips showProgress, so no indicator is left showing without a
        // request behind it.
        if(getView()==null){
            return;
        }
        getView().showProgress();
        // Binding to the view's lifecycle ties the subscription to the view, so the callbacks
        // below are not meant to run after it is gone.
        NetRequest.getInstance().stockDetail(stockcode, stockagentcode).compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        // The failure is reported before progress is dismissed, the same order as
                        // on success.
                        getView().getDataFail(msg);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String json) {

                        Gson gson = new Gson();
                        // The whole response body is mapped onto StockDetailModel; fields missing
                        // from the JSON stay at their defaults.
                        StockDetailModel model = gson.fromJson(json, StockDetailModel.class);
                        getView().getDataSuccess(model);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void refun(String code, String message) {
        if(getView()==null){
            return;
        }
        getView().showProgress();
        // The refund call carries the preorder code and the free-text reason.
        NetRequest.getInstance().infomaionRefun(code,message).compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().refunFail(msg);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        // Success here only means a response arrived; the view checks the
                        // ActionModel state to tell whether the refund was accepted.
                        ActionModel model=gson.fromJson(json,ActionModel.class);
                        getView().refunSuccess(model);
                        getView().dismissProgress();
                    }
                });
    }
}

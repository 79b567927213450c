/*
 * Runs the paged list query and the close request. Each method returns when no view is attached,
 * shows progress and sends one lifecycle-bound NetRequest call. It then passes either the
 * Gson-parsed response to the view's success callback or the error string to its fail callback.
 */
package com.telrazo.agent.index;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.StockQueryModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class PublishPresenterImpl extends BaseMvpPresenter<PublishContact.IPublishView> implements PublishContact.IPublishPresenter {

    private final static String TAG = "PublishPresenterImpl";

    @Override
    public void requestData(int type, int start, int limit) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();

        // type, start and limit are sent as decimal strings; for example, start 20 becomes "20".
        NetRequest.getInstance()
                .stockQuery(type + "", start + "", limit + "")
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        // The fail callback runs before dismissProgress here, the reverse of
                        // closeStock.
                        getView().getDataFail(error);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        // getDataSuccess accepts a null model and treats it as an empty page with
                        // a count of 0.
                        getView().getDataSuccess(gson.fromJson(result, StockQueryModel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void closeStock(String agentcode) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();

        NetRequest.getInstance()
                .stockClose(agentcode)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        getView().dismissProgress();
                        getView().closeFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        // closeSuccess reads isState and getTips from this model to decide whether
                        // to reload and what to toast.
                        getView().closeSuccess(gson.fromJson(result, ActionModel.class));
                        getView().dismissProgress();
                    }
                });
    }

}

/*
 * Sends an order query for the attached view and reports back through it. Progress is shown first,
 * the call is bound to the view's lifecycle and switched between schedulers, and the JSON reply is
 * parsed with Gson into OrderQueryModel before getDataSuccess runs. Errors go to getDataFail, and
 * both paths then dismiss the progress.
 */
package com.telrazo.agent.order;

import com.google.gson.Gson;
import com.telrazo.agent.model.OrderQueryModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

import java.util.HashMap;

public class OrderPresenterImpl extends BaseMvpPresenter<OrderContact.IOrderView> implements OrderContact.IOrderPresenter {
    private static final String TAG = "OrderPresenterImpl";

    @Override
    public void requestData(HashMap<String, String> request) {
        // Without an attached view there is nothing to report to, so no request is sent at all.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance()
                .orderQuery(request)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().getDataFail(msg);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        OrderQueryModel queryModel = gson.fromJson(json,OrderQueryModel.class);
                        getView().getDataSuccess(queryModel);
                        getView().dismissProgress();
                    }
                });
    }
}

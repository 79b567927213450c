/*
 * Sends the drivers list and delete requests for the drivers screen and turns each JSON reply into
 * a model for the view. Both methods skip the request when no view is attached. They show
 * progress, apply the view's bindLifecycle and Transformer.switchSchedulers, and subscribe. On
 * error, progress is hidden before the fail callback. On success, the view is called first and
 * progress is hidden afterwards.
 */
package com.telrazo.agent.circle;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.DriversListModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class MyDriversPresenterImpl extends BaseMvpPresenter<MyDriversContact.IMyDriversView> implements MyDriversContact.IMyDriversPresenter {
    private static final String TAG = "MyDriversPresenterImpl";

    @Override
    public void getDrivers() {
        // If no view is attached, the request is skipped entirely.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().driverList()
                .compose(getView().<String>bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String message) {
                        getView().dismissProgress();
                        getView().getDriversFail(message);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        // The list reply becomes a DriversListModel, whose list refills the
                        // screen.
                        DriversListModel response = gson.fromJson(json, DriversListModel.class);
                        getView().getDriversSuccess(response);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void deleteDriver(String code) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // code is the agent code of the confirmed driver.
        NetRequest.getInstance().driverDelete(code)
                .compose(getView().<String>bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String message) {
                        getView().dismissProgress();
                        getView().deleteDriverFail(message);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        // The delete reply is an ActionModel. The view checks its state before
                        // removing the row.
                        ActionModel response = gson.fromJson(json, ActionModel.class);
                        getView().deleteDriverSuccess(response);
                        getView().dismissProgress();
                    }
                });
    }
}

/*
 * Sends the given ID-card number to NetRequest.checkIC and reports the parsed ActionModel or the
 * error message to the attached view, with progress shown around the request.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class MyInfoPresenterImpl extends BaseMvpPresenter<MyInfoContact.IMyInfoView> implements MyInfoContact.IMyInfoPresenter {


    private static final String TAG = "MyInfoPresenterImpl";

    @Override
    public void check(String idCard) {
        // Returns without a request when no view is attached, so progress is never shown.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().checkIC(idCard)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        // Progress is dismissed before checkFail here but after checkSuccess on
                        // the success path.
                        getView().dismissProgress();
                        getView().checkFail(msg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        Gson gson = new Gson();
                        getView().checkSuccess(gson.fromJson(data, ActionModel.class));
                        getView().dismissProgress();
                    }
                });
    }
}

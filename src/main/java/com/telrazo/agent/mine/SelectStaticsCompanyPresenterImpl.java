/*
 * Fetches the statistics company list for the picker view and hands the parsed result back to it.
 * getCompany shows progress, binds the request to the view's lifecycle and switches schedulers
 * through Transformer. On success it parses the JSON into SelectStaticsCompanyModel with Gson. On
 * error it passes the error message to the view.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.SelectStaticsCompanyModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class SelectStaticsCompanyPresenterImpl extends BaseMvpPresenter<SelectStaticsCompanyContact.ISeclectStaticsCompanyView>
    implements SelectStaticsCompanyContact.ISelectStaticsCompanyPresenter {

    private static final String TAG = "SelectStaticsCompanyPre";

    @Override
    public void getCompany() {
        // With no view attached there is nowhere to report the result, so no request is sent.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance()
            .staticsCompanyQuery()
            .compose(getView().bindLifecycle())
            .compose(Transformer.switchSchedulers())
            .subscribe(new ResponseObserver() {
                @Override
                protected void onError(String errorMessage) {
                    // On error, progress is dismissed before the failure state is shown.
                    getView().dismissProgress();
                    getView().getCompanyListFail(errorMessage);
                }

                @Override
                protected void onSuccess(String json) {
                    // On success the view gets the parsed data first, and only then is progress
                    // dismissed.
                    Gson gson = new Gson();
                    getView().getCompanyListSuccess(gson.fromJson(json, SelectStaticsCompanyModel.class));
                    getView().dismissProgress();
                }
            });
    }
}

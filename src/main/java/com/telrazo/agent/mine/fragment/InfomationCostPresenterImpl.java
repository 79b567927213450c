/*
 * Runs the list query for the attached view. It shows progress, sends the parameter map, binds the
 * call to the view's lifecycle and switches schedulers. It then parses success JSON with Gson into
 * the model.
 */
package com.telrazo.agent.mine.fragment;

import com.google.gson.Gson;
import com.telrazo.agent.model.InfomationCostModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

import java.util.HashMap;

public class InfomationCostPresenterImpl extends BaseMvpPresenter<InfomationCostContact.IInfomationCostView> implements InfomationCostContact.IInfomationCostPresenter {

    private static final String TAG = "InfomationCostPresenter";

    @Override
    public void requestList(HashMap<String, String> map) {
        // No request is made without an attached view.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().infomationQuery(map)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String errorMsg) {
                        getView().dismissProgress();
                        getView().getListFail(errorMsg);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        Gson gson = new Gson();
                        // A body that Gson parses as null reaches getListSuccess as null, which
                        // that callback treats as an empty page.
                        InfomationCostModel bean = gson.fromJson(response, InfomationCostModel.class);
                        // The view gets the result before progress is dismissed; on error,
                        // progress is dismissed first.
                        getView().getListSuccess(bean);
                        getView().dismissProgress();
                    }
                });
    }
}

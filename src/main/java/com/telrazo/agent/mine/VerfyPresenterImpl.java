/*
 * Sends the identity number through NetRequest.checkIC, bound to the view's lifecycle. On success
 * the response is parsed into ActionModel for the view, and on error the message is passed
 * through. Progress is shown before the request and dismissed in both callbacks.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class VerfyPresenterImpl extends BaseMvpPresenter<VerfyContact.IVerfyView> implements VerfyContact.IVerfypresenter {

    @Override
    public void check(String ic) {
        // Without a view no progress is shown and no request is made.
        if(getView() == null)
            return;
        getView().showProgress();
        NetRequest.getInstance().checkIC(ic).compose(getView().bindLifecycle()).compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().checkFail(msg);
                    }

                    @Override
                    protected void onSuccess(String res) {
                        Gson gson = new Gson();
                        getView().checkSuccess(gson.fromJson(res, ActionModel.class));
                        getView().dismissProgress();
                    }
                });
    }
}

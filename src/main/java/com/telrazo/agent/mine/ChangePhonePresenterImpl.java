/*
 * Runs the two phone-change requests: sending a verification code and submitting the new number
 * with that code. Each returns early when there is no view, shows progress, and applies the view's
 * lifecycle transformer and Transformer.switchSchedulers. A successful response is parsed into
 * ActionModel and passed to the view before progress is dismissed; an error dismisses progress
 * first and then passes the message on.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class ChangePhonePresenterImpl extends BaseMvpPresenter<ChangePhoneContact.IChangePhoneView> implements ChangePhoneContact.IChangePhonePresenter {

    private static final String TAG = "ChangePhonePresenterImp";

    @Override
    public void getCode(String phone) {
        if (getView() == null) return;
        getView().showProgress();
        NetRequest.getInstance().phoneCode(phone).compose(getView().<String>bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
            @Override
            protected void onError(String error) {
                getView().dismissProgress();
                getView().requestCodeFail(error);
            }

            @Override
            protected void onSuccess(String bean) {
                Gson gson = new Gson();
                // The model's state decides whether the view treats the code as sent, because
                // reaching onSuccess only means a response arrived.
                getView().requestCodeSuccess(gson.fromJson(bean, ActionModel.class));
                getView().dismissProgress();
            }
        });
    }

    @Override
    public void change(String phone, String code) {
        if (getView() == null) return;
        getView().showProgress();
        NetRequest.getInstance().changePhone(phone, code).compose(getView().<String>bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
            @Override
            protected void onError(String error) {
                getView().dismissProgress();
                getView().changeFail(error);
            }

            @Override
            protected void onSuccess(String bean) {
                Gson gson = new Gson();
                // As with getCode, changeSuccess checks the model's state itself before acting on
                // the change.
                getView().changeSuccess(gson.fromJson(bean, ActionModel.class));
                getView().dismissProgress();
            }
        });
    }
}

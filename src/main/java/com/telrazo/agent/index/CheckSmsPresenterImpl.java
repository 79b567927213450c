/*
 * Requests an SMS verification code from the server and checks a code the user entered, passing
 * each outcome to the attached view. Both methods follow the same sequence: return early if no
 * view is attached, show progress, bind the request to the view's lifecycle, switch schedulers,
 * then subscribe. On success the payload is parsed with Gson into a RopResult and handed to the
 * view's success callback. On error only the message string reaches the fail callback. Progress is
 * dismissed on both paths.
 */
package com.telrazo.agent.index;

import com.google.gson.Gson;
import com.telrazo.agent.model.RopResult;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

import org.jetbrains.annotations.Nullable;

class CheckSmsPresenterImpl extends BaseMvpPresenter<CheckSmsContact.IPreviewView> implements CheckSmsContact.IPreviewPresenter {

    @Override
    public void getCode() {
        // With no view attached, nothing is sent and no callback ever fires.
        if (getView() == null) return;

        getView().showProgress();
        NetRequest.getInstance().contractGetSms()
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().getCodeFail(msg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // The view receives the parsed result before progress is dismissed, so its
                        // success handler runs while the loading indicator is still up.
                        RopResult model = new Gson().fromJson(data, RopResult.class);
                        getView().getCodeSuccess(model);
                        getView().dismissProgress();
                    }
                });
    }

    /**
     * smsCode is forwarded to contractCheckSms as given, including null or empty, with no local
     * validation.
     */
    @Override
    public void checkSms(@Nullable String smsCode) {
        if (getView() == null) return;

        getView().showProgress();
        NetRequest.getInstance().contractCheckSms(smsCode)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().checkSmsFail(msg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        RopResult model = new Gson().fromJson(data, RopResult.class);
                        getView().checkSmsSuccess(model);
                        getView().dismissProgress();
                    }
                });
    }

}

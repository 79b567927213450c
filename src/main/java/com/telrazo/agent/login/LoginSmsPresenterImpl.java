/*
 * Handles SMS-based login. getSms asks the server to send a login code, passing the phone with the
 * captcha ticket and random string. login submits the phone with the received code. Replies are
 * parsed into RopStatusResult for the send and AgentModel for the login, and each result reaches
 * the view before the progress is dismissed.
 */
package com.telrazo.agent.login;

import com.google.gson.Gson;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.model.RopStatusResult;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

class LoginSmsPresenterImpl extends BaseMvpPresenter<LoginWithSmsContract.ILoginSmsView> implements LoginWithSmsContract.ILoginSmsPresenter {


    @Override
    public void login(@Nullable String account, @Nullable String code) {
        // No null-view check comes before this, so a view must be attached when it is called.
        getView().showProgress();
        // No key fetch or encryption happens here. The request runs on io, and results arrive on
        // the main thread.
        NetRequest.getInstance()
                .loginSms(account, code)
                .compose(getView().bindLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().loginFail(msg);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        AgentModel agentModel = gson.fromJson(json, AgentModel.class);
                        getView().loginSuccess(agentModel);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void getSms(@Nullable String phone, @Nullable String ticket, @Nullable String randstr) {
        // Also assumes an attached view. The phone, ticket and randstr go out unchanged.
        getView().showProgress();
        NetRequest.getInstance()
                .getLoginSms(phone,ticket,randstr)
                .compose(getView().bindLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        RopStatusResult result = gson.fromJson(json,RopStatusResult.class);
                        getView().getSmsSuccess(result);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onError(String msg) {
                        getView().getSmsFail(msg);
                        getView().dismissProgress();
                    }
                });
    }
}

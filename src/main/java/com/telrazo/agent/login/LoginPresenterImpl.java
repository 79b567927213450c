/*
 * Logs in with an account and password. It first fetches a public key, encrypts the password with
 * RSA and encodes it as Base64, then sends it with the key reply's secure key. The parsed
 * AgentModel or the error message goes to the view. Nothing happens when no view is attached.
 */
package com.telrazo.agent.login;

import com.google.gson.Gson;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.model.PubKey;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.ApiException;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.util.Base64Utils;
import com.telrazo.agent.util.RSAUtil;

import java.security.PublicKey;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenterImpl extends BaseMvpPresenter<LoginContract.ILoginView> implements LoginContract.ILoginPresenter {
    private static final String TAG = LoginPresenterImpl.class.getSimpleName();

    @Override
    public void login(String account, String password) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // The key request runs on io and is observed on the main thread, so the encryption in
        // flatMap runs on the main thread.
        NetRequest.getInstance().getPubKey()
                .compose(getView().bindLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(o -> {
                    Gson gson = new Gson();
                    PubKey pubKey = gson.fromJson(gson.toJson(o), PubKey.class);
                    // A key failure ends the chain with code 1002, and an encryption failure with
                    // code 1001. The password reset uses the same scheme.
                    if (!pubKey.isSuccess()) {
                        getView().dismissProgress();
                        throw new ApiException(new Throwable(pubKey.getErrorMsg()), 1002);
                    }
                    //加密
                    String mobilePsd = null;
                    try {
                        String publicKeyStr = pubKey.getPublicKey();
                        byte[] bytes = password.getBytes();
                        PublicKey publicKey = RSAUtil.Companion.loadPublicKey(publicKeyStr);
                        byte[] bytes1 = RSAUtil.Companion.encryptData(bytes, publicKey);
                        mobilePsd = Base64Utils.encode(bytes1);
                    } catch (Exception e) {
                        getView().dismissProgress();
                        throw new ApiException(new Throwable("数据解析错误"), 1001);
                    }
                    // The login request carries the encrypted password together with the secure
                    // key from the same key reply.
                    return NetRequest.getInstance().login(
                            account, mobilePsd, pubKey.getSecureKey()
                    ).subscribeOn(Schedulers.io());
                })
                .compose(getView().bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        // Unlike the recovery presenter, this one calls the view before dismissing
                        // the progress.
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
}

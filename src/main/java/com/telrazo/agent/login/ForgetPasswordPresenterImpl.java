/*
 * Runs the three network requests of password recovery for the view. Each shows progress, is bound
 * to the view's lifecycle and parses its reply into ActionModel. getCode and checkCode are single
 * requests. reset first fetches a public key, encrypts the new password with RSA and encodes it as
 * Base64, then sends the reset with the key reply's secure key. Every method returns early, doing
 * nothing, when no view is attached.
 */
package com.telrazo.agent.login;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.PubKey;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.ApiException;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.util.Base64Utils;
import com.telrazo.agent.util.RSAUtil;

import java.security.PublicKey;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ForgetPasswordPresenterImpl extends BaseMvpPresenter<ForgetPasswordContact.IForgetPasswordView> implements ForgetPasswordContact.IForgetPasswordPresenter {
    private static final String TAG = "ForgetPasswordPresenter";

    @Override
    public void getCode(String account, String ticket, String randstr) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance()
                .forgetPasswordCode(account,ticket,randstr)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().getCodeFail(msg);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        // Progress is dismissed before the view callback runs, so the view handles
                        // the result with the loader already gone.
                        getView().dismissProgress();
                        getView().getCodeSuccess(gson.fromJson(json,ActionModel.class));
                    }
                });
    }

    @Override
    public void checkCode(String account, String code) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance()
                .judgeCode(account,code)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().checkCodeFail(msg);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        // Same order as getCode: the loader is dismissed first, then the parsed
                        // reply goes to the view.
                        getView().dismissProgress();
                        getView().checkCodeSuccess(gson.fromJson(json,ActionModel.class));
                    }
                });
    }

    @Override
    public void reset(String account, String password, String sms) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // The key request runs on io and is observed on the main thread. As a result, the flatMap
        // body, including the encryption, runs on the main thread.
        NetRequest.getInstance()
                .getPubKey()
                .compose(getView().bindLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(o -> {
                    Gson gson = new Gson();
                    // Round-trips the untyped reply through JSON to map it onto PubKey.
                    PubKey pubKey = gson.fromJson(gson.toJson(o), PubKey.class);
                    // A failed key lookup ends the chain with code 1002 and the server's error
                    // message, after first dismissing the progress.
                    if (!pubKey.isSuccess()) {
                        getView().dismissProgress();
                        throw new ApiException(new Throwable(pubKey.getErrorMsg()), 1002);
                    }
                    //加密
                    String mobilePsd = null;
                    try {
                        String publicKeyStr = pubKey.getPublicKey();
                        // getBytes uses the platform default charset. The RSA output is
                        // Base64-encoded so it can travel as text.
                        byte[] bytes = password.getBytes();
                        PublicKey publicKey = RSAUtil.Companion.loadPublicKey(publicKeyStr);
                        byte[] bytes1 = RSAUtil.Companion.encryptData(bytes, publicKey);
                        mobilePsd = Base64Utils.encode(bytes1);
                    } catch (Exception e) {
                        getView().dismissProgress();
                        throw new ApiException(new Throwable("数据解析错误"), 1001);
                    }
                    // Pairs the encrypted password with the secure key from the same key reply.
                    // This inner request runs on io.
                    return NetRequest.getInstance()
                            .resetPassword(account, mobilePsd, sms, pubKey.getSecureKey())
                            .subscribeOn(Schedulers.io());
                })
                .compose(getView().bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().resetFail(msg);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        getView().dismissProgress();
                        Gson gson = new Gson();
                        getView().resetSuccess(gson.fromJson(json,ActionModel.class));
                    }
                });
    }
}

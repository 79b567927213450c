/*
 * Changes the password in two chained requests. It first fetches a public key, then RSA-encrypts
 * and Base64-encodes both passwords and sends them along with that response's secure key. Progress
 * stays shown for the whole chain, and the view learns the outcome as an ActionModel on success or
 * as a message on error.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.PubKey;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.ApiException;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.util.Base64Utils;
import com.telrazo.agent.util.RSAUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordPresenterImpl extends BaseMvpPresenter<ChangePasswordContact.IChangePasswordView> implements ChangePasswordContact.IChangePasswordPresenter {

    private static final String TAG = "ChangePasswordPresenter";

    @Override
    public void change(String oldPassword, String newPassword) {
        // With no attached view, nothing is requested.
        if (getView() == null) return;
        getView().showProgress();
        // Because observeOn(mainThread) comes before flatMap, the lambda runs on the main thread,
        // where it may call dismissProgress on the view.
        NetRequest.getInstance().getPubKey().compose(getView().bindLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> {
                    // The key response is turned back into JSON and read as PubKey, whatever type
                    // the request emits.
                    PubKey pubKey = new Gson().fromJson(new Gson().toJson(s), PubKey.class);
                    // A failed key response ends the stream with ApiException code 1002, which
                    // carries the server's message; progress is dismissed here because the
                    // password request never starts.
                    if (!pubKey.isSuccess()) {
                        getView().dismissProgress();
                        throw new ApiException(new Throwable(pubKey.getErrorMsg()), 1002);
                    }
                    String oldEncodeData, newEncodeData;
                    try {
                        // Both passwords are turned into bytes with the platform default charset
                        // before encryption, and any failure while loading the key or encrypting
                        // becomes ApiException code 1001.
                        oldEncodeData = Base64Utils.encode(RSAUtil.Companion.encryptData(oldPassword.getBytes(), RSAUtil.Companion.loadPublicKey(pubKey.getPublicKey())));
                        newEncodeData = Base64Utils.encode(RSAUtil.Companion.encryptData(newPassword.getBytes(), RSAUtil.Companion.loadPublicKey(pubKey.getPublicKey())));
                    } catch (Exception e) {
                        getView().dismissProgress();
                        throw new ApiException(new Throwable("数据解析错误"), 1001);
                    }
                    // The secure key from the same key response is sent with the encrypted
                    // passwords.
                    return NetRequest.getInstance().changePassword(oldEncodeData, newEncodeData, pubKey.getSecureKey()).subscribeOn(Schedulers.io());
                })
                .compose(getView().bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String error) {
                getView().dismissProgress();
                getView().changeFail(error);
            }

            @Override
            protected void onSuccess(String bean) {
                Gson gson = new Gson();
                // The view gets the parsed result before the progress dialog is dismissed.
                getView().changeSuccess(gson.fromJson(bean, ActionModel.class));
                getView().dismissProgress();
            }
        });
    }
}

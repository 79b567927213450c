/*
 * Submits a new pay password through two chained requests. It first fetches a public key, then
 * encrypts the passwords with that key and sends them along with the key response's secure key.
 * Both network calls subscribe on the io scheduler, while the flatMap callback and the final
 * observer run on the main thread. Failures in the key step are thrown as ApiException with code
 * 1001 or 1002, which reaches onError; onError dismisses progress and calls changeFail.
 */
package com.telrazo.agent.mine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrazo.agent.model.PubKey;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.ApiException;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.util.Base64Utils;
import com.telrazo.agent.util.RSAUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SetPayPasswordPresenterImpl extends BaseMvpPresenter<SetPayPasswordContact.ISetPayPasswordView>
    implements SetPayPasswordContact.ISetPayPasswordPresenter {

    @Override
    public void request(String oldPassword, String password) {
        // With no view attached there is nothing to report to, so nothing is requested.
        if (getView() == null) {
            return;
        }
        getView().showProgress();

        NetRequest.getInstance()
            .getPubKey()
            .compose(getView().bindLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(jsonElement -> {
                Gson gson = new Gson();
                // Turns the JsonElement back into a JSON string so Gson can map it onto PubKey.
                PubKey pubKey = gson.fromJson(gson.toJson((Object) jsonElement), PubKey.class);
                if (pubKey.isSuccess()) {
                    String oldPass = null;
                    String pass;
                    try {
                        // An empty or null old password is sent as null, so a request without an
                        // existing password carries null in that slot.
                        if (!TextUtils.isEmpty(oldPassword)) {
                            oldPass = Base64Utils.encode(
                                RSAUtil.Companion.encryptData(oldPassword.getBytes(),
                                    RSAUtil.Companion.loadPublicKey(pubKey.getPublicKey())));
                        }
                        // Each password is encrypted with a public key loaded from this response
                        // and then Base64-encoded; the same response also supplies the secure key
                        // sent with the change request.
                        pass = Base64Utils.encode(
                            RSAUtil.Companion.encryptData(password.getBytes(),
                                RSAUtil.Companion.loadPublicKey(pubKey.getPublicKey())));
                    } catch (Exception e) {
                        // Any encryption failure becomes ApiException code 1001, and the error
                        // path delivers it to the view through changeFail.
                        getView().dismissProgress();
                        throw new ApiException(new Throwable("数据处理错误"), 1001);
                    }
                    return NetRequest.getInstance()
                        .changePayPassword(oldPass, pass, pubKey.getSecureKey())
                        .subscribeOn(Schedulers.io());
                } else {
                    // A failed key response is rethrown as ApiException code 1002, wrapping the
                    // key response's error message.
                    getView().dismissProgress();
                    throw new ApiException(new Throwable(pubKey.getErrorMsg()), 1002);
                }
            })
            .compose(getView().bindLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResponseObserver() {
                @Override
                protected void onSuccess(String json) {
                    // The view handles the raw JSON before progress is dismissed; changeSuccess
                    // itself decides success from the state field.
                    getView().changeSuccess(json);
                    getView().dismissProgress();
                }

                @Override
                protected void onError(String errorMessage) {
                    getView().dismissProgress();
                    getView().changeFail(errorMessage);
                }
            });
    }
}

/*
 * Presenter for the payment-security checks. check sends an ID card number and parses the reply as
 * ActionModel. checkPassword chains two requests: it fetches a public key, RSA-encrypts the
 * password with it and Base64-encodes the result. It then sends that with the server's secure key
 * and passes the raw reply string to the view.
 */
package com.telrazo.agent.mine;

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

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SafePresenterImpl extends BaseMvpPresenter<SafeContact.ISafeView> implements SafeContact.ISafePresenter {

    @Override
    public void check(String idCard) {
        if (getView() == null) return;
        getView().showProgress();
        NetRequest.getInstance().checkIC(idCard)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String e) {
                        getView().dismissProgress();
                        getView().checkFail(e);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        ActionModel model = gson.fromJson(result, ActionModel.class);
                        getView().checkSuccess(model);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void checkPassword(final String oldPassword) {
        if (getView() == null) return;
        getView().showProgress();
        NetRequest.getInstance().getPubKey()
                .compose(getView().bindLifecycle())
                .subscribeOn(Schedulers.io())//切换访问、监听线程
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Object, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Object s) throws Exception {

                        Gson gson = new Gson();
                        // The untyped reply is serialized back to JSON and read as PubKey to get a
                        // typed model.
                        PubKey model = gson.fromJson(gson.toJson(s), PubKey.class);
                        if (model.isSuccess()) {

                            String sign = "";
                            try {
                                PublicKey publicKey = RSAUtil.Companion.loadPublicKey(model.getPublicKey());
                                // getBytes uses the platform default charset, which is UTF-8 on
                                // Android.
                                byte[] en_byte = RSAUtil.Companion.encryptData(oldPassword.getBytes(), publicKey);
                                sign = Base64Utils.encode(en_byte);
                            } catch (Exception e) {
                                getView().dismissProgress();
                                // An exception thrown inside flatMap ends the chain with an error
                                // that the subscriber below receives; code 1001 is used when
                                // encryption fails and 1002 when the key reply reports no success.
                                throw new ApiException(new Throwable("数据解析错误"), 1001);
                            }
                            // The second request can only start after the key reply arrives,
                            // because both the encrypted password and the secure key depend on
                            // that reply.
                            return NetRequest.getInstance().checkPassword(sign, model.getSecureKey()).subscribeOn(Schedulers.io());

                        } else {
                            getView().dismissProgress();
                            throw new ApiException(new Throwable(model.getErrorMsg()), 1002);
                        }
                    }
                })

                .compose(getView().bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String e) {
                        getView().dismissProgress();
                        getView().checkPasswordFail(e);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        // The reply is passed on unparsed; SafeActivity reads its state key
                        // itself.
                        getView().checkPasswordSuccess(result);
                        getView().dismissProgress();
                    }
                });
    }
}

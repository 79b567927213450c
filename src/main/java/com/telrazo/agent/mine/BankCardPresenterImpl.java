/*
 * Loads, removes and password-checks the user's bank cards for the bank card view. getBankList and
 * removeBank each show progress, make one NetRequest call through the view's lifecycle binding and
 * Transformer.switchSchedulers, and report to the view; getBankList first parses the text into a
 * BankListModel. checkPassword fetches a public key, RSA-encrypts the password with it,
 * Base64-encodes the result and sends it with the key response's secure key.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrazo.agent.model.BankListModel;
import com.telrazo.agent.model.PubKey;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.ApiException;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.util.Base64Utils;
import com.telrazo.agent.util.RSAUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BankCardPresenterImpl extends BaseMvpPresenter<BankCardContact.IBankCardView> implements BankCardContact.IBankCardPresenter {

    private static final String TAG = "BankCardPresenterImpl";

    @Override
    public void getBankList() {
        // No attached view means no request and no callback.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().bankListQuery().compose(getView().<JsonObject>bindLifecycle()).compose(Transformer.<JsonObject>switchSchedulers()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String e) {
                getView().dismissProgress();
                getView().getBankListFail(e);
            }

            @Override
            protected void onSuccess(String t) {
                Gson gson = new Gson();
                // The raw response text is mapped onto BankListModel with Gson before the view
                // sees it.
                BankListModel model = gson.fromJson(t, BankListModel.class);
                getView().getBankListSuccess(model);
                getView().dismissProgress();
            }
        });
    }

    @Override
    public void removeBank(String bankNum) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().removeBank(bankNum).compose(getView().<JsonObject>bindLifecycle()).compose(Transformer.<JsonObject>switchSchedulers()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String e) {
                getView().dismissProgress();
                getView().removeBankFail(e);
            }

            @Override
            protected void onSuccess(String t) {
                // The raw response text goes to the view, which checks its "state" field to decide
                // whether to reload.
                getView().removeBankSuccess(t);
                getView().dismissProgress();
            }
        });
    }

    @Override
    public void checkPassword(String pw) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // getPubKey runs on the IO scheduler, and observeOn places the flatMap below on the main
        // thread, where its view calls happen.
        NetRequest.getInstance().getPubKey().compose(getView().<JsonObject>bindLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> apply(JsonObject jsonObject) throws Exception {
                        String encryptData;
                        PubKey pubKey = new Gson().fromJson(new Gson().toJson(jsonObject), PubKey.class);
                        // An unsuccessful key response stops the chain with ApiException code 1002
                        // and the server's message, so checkPassword is never requested.
                        if (!pubKey.isSuccess()) {
                            getView().dismissProgress();
                            throw new ApiException(new Throwable(pubKey.getErrorMsg()), 1002);
                        }
                        // Key loading or encryption failures become ApiException code 1001 with a
                        // fixed message rather than the original exception.
                        try {
                            //RSA加密
                            byte[] data = RSAUtil.Companion.encryptData(pw.getBytes(), RSAUtil.Companion.loadPublicKey(pubKey.getPublicKey()));
                            String b = Base64Utils.encode(data);
                            encryptData = b;
                        } catch (Exception e) {
                            getView().dismissProgress();
                            throw new ApiException(new Throwable("数据解析错误"), 1001);
                        }
                        // The encrypted password is sent with the secure key from the same key
                        // response, subscribed on the IO scheduler.
                        return NetRequest.getInstance().checkPassword(encryptData,pubKey.getSecureKey()).subscribeOn(Schedulers.io());
                    }
                })
                .compose(getView().<JsonObject>bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver() {
                    // These callbacks run on the main thread after the final observeOn and report
                    // a failure of either request.
                    @Override
                    protected void onError(String e) {
                        getView().dismissProgress();
                        getView().checkPasswordFail(e);
                    }

                    @Override
                    protected void onSuccess(String t) {
                        getView().checkPasswordSuccess(t);
                        getView().dismissProgress();
                    }
                });
    }
}

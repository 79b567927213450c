/*
 * Drives the transfer-history add screen: each public method checks that a view is attached,
 * usually shows a progress indicator, makes one NetRequest call and sends the outcome to a
 * matching success or failure callback on the view. The simple calls go through the view's
 * lifecycle binding and Transformer.switchSchedulers before subscribing. getAlias builds its own
 * two-step chain: it fetches a public key, RSA-encrypts the alias with it, then sends the
 * ciphertext along with the returned secure key. transferSMS also turns the success text into an
 * ActionModel before handing it on.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrazo.agent.model.ActionModel;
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

import java.util.HashMap;

public class AddTransferHistoryPresenterImpl extends BaseMvpPresenter<AddTransferHistoryContact.IAddTransferHistoryView> implements AddTransferHistoryContact.IAddTransferHistoryPresenter {

    private static final String TAG = "AddTransferHistoryPrese";

    @Override
    public void addHistory(HashMap<String, String> map) {
        // With no view attached the request is skipped entirely, so no progress is shown and no
        // callback fires.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // Success passes the raw response text to addSuccess, while failure closes the progress
        // indicator first and then passes the error message to addFail.
        NetRequest.getInstance().transferHisAdd(map).compose(getView().<JsonObject>bindLifecycle()).compose(Transformer.<JsonObject>switchSchedulers()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String e) {
                getView().dismissProgress();
                getView().addFail(e);
            }

            @Override
            protected void onSuccess(String t) {
                getView().addSuccess(t);
                getView().dismissProgress();
            }
        });
    }

    @Override
    public void addHistoryCheck(HashMap<String, String> map) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // Same request shape as addHistory but against the check endpoint, reporting through
        // checkSuccess and checkFail.
        NetRequest.getInstance().transferHisAddCheck(map).compose(getView().<JsonObject>bindLifecycle()).compose(Transformer.<JsonObject>switchSchedulers()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String e) {
                getView().dismissProgress();
                getView().checkFail(e);
            }

            @Override
            protected void onSuccess(String t) {
                getView().checkSuccess(t);
                getView().dismissProgress();
            }
        });
    }

    @Override
    public void getBankCard(String bankNumber) {
        if (getView() == null) {
            return;
        }
        // Unlike the other requests this lookup shows no progress indicator, so neither callback
        // dismisses one.
        NetRequest.getInstance()
                .bankCard(bankNumber)
                .compose(getView().<JsonObject>bindLifecycle())
                .compose(Transformer.<JsonObject>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String e) {
                        getView().getBankCardFail(e);
                    }

                    @Override
                    protected void onSuccess(String t) {
                        getView().getBankCardSuccess(t);
                    }
                });
    }

    @Override
    public void getAlias(String alias) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // getPubKey is subscribed on the IO scheduler, and observeOn moves the flatMap below onto
        // the main thread, which is where its view calls run.
        NetRequest.getInstance().getPubKey().compose(getView().<JsonObject>bindLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> apply(JsonObject jsonObject) throws Exception {
                        String encryptData;
                        // The JsonObject is serialized and read back with Gson to map it onto
                        // PubKey.
                        PubKey pubKey = new Gson().fromJson(new Gson().toJson(jsonObject), PubKey.class);
                        if (!pubKey.isSuccess()) {
                            getView().dismissProgress();
                            // A key response that is not successful ends the chain with
                            // ApiException code 1002 carrying the server's error message, so
                            // payAlias is never requested.
                            throw new ApiException(new Throwable(pubKey.getErrorMsg()), 1002);
                        }
                        // Any failure while loading the key or encrypting is replaced by
                        // ApiException code 1001 with a fixed message, so the original exception
                        // does not travel down the chain.
                        try {
                            //RSA加密
                            byte[] data = RSAUtil.Companion.encryptData(alias.getBytes(), RSAUtil.Companion.loadPublicKey(pubKey.getPublicKey()));
                            // RSA output is binary, so it is Base64-encoded before being sent as
                            // text.
                            String b = Base64Utils.encode(data);
                            encryptData = b;
                        } catch (Exception e) {
                            getView().dismissProgress();
                            throw new ApiException(new Throwable("数据解析错误"), 1001);
                        }
                        // The second request sends the encrypted alias together with the secure
                        // key from the same key response, subscribed on the IO scheduler.
                        return NetRequest.getInstance().payAlias(encryptData, pubKey.getSecureKey()).subscribeOn(Schedulers.io());
                    }
                })
                .compose(getView().<JsonObject>bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver() {
                    // The lifecycle binding is applied again after flatMap, and observeOn returns
                    // to the main thread, so these callbacks report the outcome of either request,
                    // including the 1002 and 1001 failures raised above.
                    @Override
                    protected void onError(String e) {
                        getView().dismissProgress();
                        getView().getAliasFail(e);
                    }

                    @Override
                    protected void onSuccess(String t) {
                        getView().getAliasSuccess(t);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void transferSMS(boolean isAlias) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance()
                .transferSMS(isAlias)
                .compose(getView().<JsonObject>bindLifecycle())
                .compose(Transformer.<JsonObject>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String e) {
                        getView().dismissProgress();
                        getView().transferSmsFail(e);
                    }

                    @Override
                    protected void onSuccess(String t) {
                        // The success text is parsed into an ActionModel before reaching the view,
                        // unlike the other methods here, which pass the raw text.
                        Gson gson = new Gson();
                        ActionModel model = gson.fromJson(t, ActionModel.class);
                        getView().transferSmsSuccess(model);
                        getView().dismissProgress();
                    }
                });
    }
}

/*
 * Runs the transfer screen's network calls. Each method first checks that a view is attached, then
 * starts a request through NetRequest bound to the view's lifecycle, and reports the result back
 * through a matching success or fail callback on the view. Most methods wrap the request in
 * showProgress and dismissProgress, but getBankCard and queryTransferInfo never show it. getAlias
 * is the only two-step flow: it fetches a public key, then sends the account encrypted with that
 * key. Some responses are parsed with Gson into model objects before reaching the view, and the
 * rest are passed on as raw strings.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.PubKey;
import com.telrazo.agent.model.TransferConractmodel;
import com.telrazo.agent.model.TransferInfoModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.ApiException;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.util.Base64Utils;
import com.telrazo.agent.util.RSAUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class TransferPresenterImpl extends BaseMvpPresenter<TransferContact.ITransferView> implements TransferContact.ITransferPresenter {
    private static final String TAG = "TransferPresenterImpl";

    @Override
    public void getBankCard(String cardno) {
        // With no view attached the call is dropped before any request, since every callback below
        // reports to the view.
        if (getView() == null)
            return;
        // No progress indicator is shown for this lookup, so neither callback has one to dismiss.
        NetRequest.getInstance().bankCard(cardno)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().getBankCardFail(msg);
                    }

                    @Override
                    protected void onSuccess(String res) {
                        getView().getBankCardSuccess(res);
                    }
                });
    }

    @Override
    public void getAlias(String acc) {
        if (getView() == null)
            return;
        // Progress is shown once here and is dismissed on each exit path: the two early failures
        // inside flatMap and both observer callbacks each call dismissProgress.
        getView().showProgress();
        // Two requests are chained: the public key response feeds the alias request, which is
        // issued only if the key response reports success and encryption does not throw.
        NetRequest.getInstance().getPubKey()
                .compose(getView().bindLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(obj -> {
                    Gson gson = new Gson();
                    // The key response arrives as an untyped object, so it is serialized back to
                    // JSON and read as PubKey to get typed fields.
                    PubKey pubKey = gson.fromJson(gson.toJson(obj), PubKey.class);
                    if (!pubKey.isSuccess()) {
                        getView().dismissProgress();
                        // Throwing inside flatMap ends the stream with an error instead of issuing
                        // the alias request; code 1002 is used here for a rejected key response
                        // and 1001 below for an encryption failure.
                        throw new ApiException(new Throwable(pubKey.getErrorMsg()), 1002);
                    }
                    String code;
                    // Any exception from loading the key or encrypting, for example from a
                    // malformed key string, becomes one ApiException with a fixed message, so the
                    // original cause is not passed on.
                    try {
                        // encrypt the account with the server's RSA public key
                        code = Base64Utils.encode(RSAUtil.Companion.encryptData(acc.getBytes(), RSAUtil.Companion.loadPublicKey(pubKey.getPublicKey())));
                    } catch (Exception e) {
                        getView().dismissProgress();
                        throw new ApiException(new Throwable("数据解析错误"), 1001);
                    }
                    // The Base64 ciphertext is paired with the secure key from the same key
                    // response, and subscribeOn(io) moves subscription to this second request onto
                    // the io scheduler.
                    return NetRequest.getInstance().payAlias(code, pubKey.getSecureKey())
                            .subscribeOn(Schedulers.io());
                })
                .compose(getView().bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().getAliasFail(msg);
                    }

                    @Override
                    protected void onSuccess(String res) {
                        getView().getAliasSuccess(res);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void checkAccount(HashMap<String, String> params) {
        if (getView() == null)
            return;
        getView().showProgress();
        NetRequest.getInstance().checkAccount(params)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().checkAccountFail(msg);
                    }

                    @Override
                    protected void onSuccess(String res) {
                        // The raw response string goes to the view unparsed, and progress is
                        // dismissed only after the view has handled it.
                        getView().checkAccountSuccess(res);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void transferBank(HashMap<String, String> params) {
        if (getView() == null)
            return;
        getView().showProgress();
        NetRequest.getInstance().transferBank(params)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().transferBankFail(msg);
                    }

                    @Override
                    protected void onSuccess(String res) {
                        getView().transferBankSuccess(res);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void transferSMS(boolean flag) {
        if (getView() == null)
            return;
        getView().showProgress();
        NetRequest.getInstance().transferSMS(flag)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().transferSmsFail(msg);
                    }

                    @Override
                    protected void onSuccess(String res) {
                        Gson gson = new Gson();
                        // The response is parsed into ActionModel here, so the view receives typed
                        // fields instead of the JSON string.
                        getView().transferSmsSuccess(gson.fromJson(res, ActionModel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void transferConract(HashMap<String, String> params) {
        if (getView() == null)
            return;
        getView().showProgress();
        NetRequest.getInstance().transferConract(params)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().transferConractFail(msg);
                    }

                    @Override
                    protected void onSuccess(String res) {
                        Gson gson = new Gson();
                        // Parsed into TransferConractmodel before reaching the view, unlike the
                        // sign step below, which passes its raw string on.
                        getView().transferConractSuccess(gson.fromJson(res, TransferConractmodel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void transferConractSign(HashMap<String, String> params) {
        if (getView() == null)
            return;
        getView().showProgress();
        NetRequest.getInstance().transferConractSign(params)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().transferConractSignFail(msg);
                    }

                    @Override
                    protected void onSuccess(String res) {
                        getView().transferConractSignSuccess(res);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void queryTransferInfo(HashMap<String, String> params, int type) {
        if (getView() == null)
            return;
        // The type argument is never sent to the server; it is only handed back unchanged with a
        // successful result.
        NetRequest.getInstance().queryTransferInfo(params)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().queryTransferInfoFail(msg);
                    }

                    @Override
                    protected void onSuccess(String res) {
                        Gson gson = new Gson();
                        try {
                            // The response is decoded once here only to test isSuccess and
                            // needToast; the success branch decodes it again into a fresh model
                            // for the view.
                            TransferInfoModel model = gson.fromJson(res, TransferInfoModel.class);
                            if (model.isSuccess()) {
                                getView().queryTransferInfoSuccess(gson.fromJson(res, TransferInfoModel.class), type);
                            } else if (model.needToast()) {
                                getView().queryTransferInfoFail(model.getErrorMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

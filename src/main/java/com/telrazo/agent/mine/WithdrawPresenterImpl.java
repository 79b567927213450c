/*
 * Presenter for the withdraw screen. It runs three kinds of network request and reports each
 * result to the attached view through paired success and fail callbacks. Each public method
 * returns at once when no view is attached, shows progress, and binds the request to the view's
 * lifecycle before subscribing. getAlias chains two requests: it fetches a public key, then sends
 * the name encrypted with that key. createWithdraw and getWithdraw each make one request and parse
 * its JSON string on success.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.agent.model.PubKey;
import com.telrazo.agent.model.WithDrawModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.ApiException;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.util.Base64Utils;
import com.telrazo.agent.util.RSAUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawPresenterImpl extends BaseMvpPresenter<WithdrawContact.IWithdrawView>
        implements WithdrawContact.IWithdrawPresenter {

    private static final String TAG = "WithdrawPresenterImpl";

    public WithdrawPresenterImpl() {
    }

    @Override
    public void getAlias(final String name) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();


        // Lets the flatMap lambda reach the view, so it can hide progress before it throws.
        final WithdrawPresenterImpl temp = this;
        // The first request fetches the key material, and its response arrives in flatMap as the
        // untyped value o.
        NetRequest.getInstance().getPubKey()
        .compose(getView().bindLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(o -> {
            // Serializes the untyped response to JSON with Gson and reads it back as a PubKey,
            // which gives typed access to its fields.
            Gson gson = new Gson();
            String json = gson.toJson(o);
            PubKey pubKey = gson.fromJson(json, PubKey.class);
            // When the key response reports failure, progress is hidden and ApiException code 1002
            // carries the server's message down the stream, so payAlias is never requested.
            if (!pubKey.isSuccess()) {
                temp.getView().dismissProgress();
                throw new ApiException(new Throwable(pubKey.getErrorMsg()), 1002);
            }
            // Encrypt the name with the server's RSA public key before requesting the alias
            String encryptData = null;
            // The name's bytes, in the platform default charset, are RSA-encrypted with the key
            // parsed from getPublicKey() and then Base64-encoded. Any failure in loading the key
            // or encrypting becomes ApiException code 1001 with a data-parsing-error message.
            try {
                encryptData = Base64Utils.encode(
                        RSAUtil.Companion.encryptData(
                                name.getBytes(),
                                RSAUtil.Companion.loadPublicKey(pubKey.getPublicKey())));
            } catch (Exception e) {
                temp.getView().dismissProgress();
                throw new ApiException(new Throwable("数据解析错误"), 1001);
            }
            // Sends the encrypted name with the secure key from the same key response. Because of
            // flatMap, the observer below receives this alias response rather than the key
            // response.
            return NetRequest.getInstance().payAlias(encryptData, pubKey.getSecureKey())
                    .subscribeOn(Schedulers.io());
        })
        .compose(getView().bindLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseObserver() {
            @Override
            protected void onError(String errorMsg) {
                // Progress is hidden before the failure is reported, so the view can show its
                // error over an idle screen.
                getView().dismissProgress();
                getView().getAliasFail(errorMsg);
            }

            @Override
            protected void onSuccess(String data) {
                // The raw response string goes to the view unparsed.
                getView().getAliasSuccess(data);
                getView().dismissProgress();
            }
        });

    }

    @Override
    public void createWithdraw(String service, String name, String aliasNo) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();

        // Single request, with threading set by switchSchedulers; it needs no key exchange.
        NetRequest.getInstance().createWithdraw(service, name, aliasNo)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String errorMsg) {
                        getView().dismissProgress();
                        getView().createWithdrawFail(errorMsg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A response without a "state" key hides progress but calls neither
                            // createWithdrawSuccess nor createWithdrawFail.
                            if (jsonObject.has("state")) {
                                boolean withdrawSuccess = jsonObject.getBoolean("state");
                                getView().createWithdrawSuccess(withdrawSuccess);
                            }
                            getView().dismissProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().createWithdrawSuccess(false);
                            getView().dismissProgress();
                        }

                    }
                });
    }

    @Override
    public void getWithdraw() {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().getWithdraw()
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String errorMsg) {
                        getView().dismissProgress();
                        getView().getWithdrawFail(errorMsg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        try {
                            // A parsed model with isSuccess() false, and JSON that Gson rejects,
                            // both give getWithdrawSuccess(false, null). The view tells them apart
                            // from network errors only because network errors come through
                            // getWithdrawFail.
                            WithDrawModel withDrawModel = new Gson().fromJson(data, WithDrawModel.class);
                            if (withDrawModel.isSuccess()) {
                                getView().getWithdrawSuccess(true, withDrawModel);
                            } else {
                                getView().getWithdrawSuccess(false, null);
                            }
                            getView().dismissProgress();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            getView().getWithdrawSuccess(false, null);
                            getView().dismissProgress();
                        }
                    }
                });
    }
}

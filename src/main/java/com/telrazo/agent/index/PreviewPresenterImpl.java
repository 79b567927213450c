/*
 * Implements the preview presenter. Each of its three methods returns at once when no view is
 * attached, then shows the view's progress. It then runs one NetRequest call bound to the view's
 * lifecycle and passed through Transformer's scheduler switch, and turns the string result into a
 * view callback. Two responses are parsed with Gson into StockDetailModel or ActionModel, while
 * the contract response is read as a JSONObject for a single field. A parse failure goes to the
 * same fail callback as a network error, with a fixed parse-error message, and progress is
 * dismissed after both success and failure.
 */
package com.telrazo.agent.index;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewPresenterImpl extends BaseMvpPresenter<PreviewContact.IPreviewView> implements PreviewContact.IPreviewPresenter {

    private final static String TAG = "PreviewPresenterImpl";

    @Override
    public void requestData(String stockcode, String agentcode) {
        if (getView() == null) {
            return;
        }

        // Shown before the request starts; each observer branch below dismisses it.
        getView().showProgress();

        NetRequest.getInstance()
                .stockDetail(stockcode, agentcode)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        // Here the fail callback runs before the loading indicator is dismissed;
                        // pushData and getContractBefore dismiss first.
                        getView().getDataFail(error);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String result) {
                        // The raw response is mapped straight onto the model; a body that is not
                        // valid JSON for this model is reported through getDataFail.
                        Gson gson = new Gson();
                        try {
                            getView().getDataSuccess(gson.fromJson(result, StockDetailModel.class));
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            getView().getDataFail("数据解析错误");
                        }
                        // Placed after the try/catch so a parse failure still clears the progress.
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void pushData(HashMap<String, String> map) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();

        // The map goes to pushStock unchanged; the presenter adds no fields of its own.
        NetRequest.getInstance()
                .pushStock(map)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        getView().dismissProgress();
                        getView().pushFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        try {
                            // The parsed ActionModel is handed over without inspection; the view
                            // decides what its contents mean.
                            getView().pushSuccess(gson.fromJson(result, ActionModel.class));
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            getView().pushFail("数据解析错误");
                        }
                        getView().dismissProgress();
                    }
                });
    }

    /**
     * checkdocument is forwarded unchanged, together with the map, to
     * NetRequest.getContractBefore.
     */
    @Override
    public void getContractBefore(HashMap<String, String> map, String checkdocument) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();

        NetRequest.getInstance()
                .getContractBefore(map, checkdocument)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        getView().dismissProgress();
                        getView().getContractFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        try {
                            // The body must be a JSON object holding a string contracturl. A
                            // non-object body or a missing key throws JSONException, which ends in
                            // getContractFail.
                            JSONObject object = new JSONObject(result);
                            getView().getContractSuccess(object.getString("contracturl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().getContractFail("数据解析错误");
                        }

                        getView().dismissProgress();
                    }
                });
    }

}

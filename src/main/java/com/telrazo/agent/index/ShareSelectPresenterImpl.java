/*
 * Loads driver groups and drivers for the share-selection view and submits the share request.
 * getData combines two requests with zip into one map holding "group" and "drivers" arrays, which
 * reaches the view as a JSON string. stockShare posts the chosen ids and parses the reply into an
 * ActionModel. Both calls need an attached view and show progress while they run.
 */
package com.telrazo.agent.index;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSelectPresenterImpl extends BaseMvpPresenter<ShareSelectContact.IShareSelectView>
        implements ShareSelectContact.IShareSelectPresenter {
    private static final String TAG = "ShareSelectPresenterImp";

    public ShareSelectPresenterImpl() {

    }

    @Override
    public void getData() {

        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // Called with "0" and "1000"; its result fills the "drivers" entry of the zipped map.
        Observable<ResponseBody> circleObservable = NetRequest.getInstance().circleQuery("0", "1000")
                .compose(getView().<ResponseBody>bindLifecycle())
                .compose(Transformer.<ResponseBody>switchSchedulers());


        // Combine the group list and the driver list into one JSON result
        Observable.zip(NetRequest.getInstance().driverGroupList()
                .compose(getView().<ResponseBody>bindLifecycle())
                .compose(Transformer.<ResponseBody>switchSchedulers()), circleObservable, new BiFunction<Object, Object, Object>() {
            @Override
            public Object apply(Object responseBody, Object responseBody2) throws Exception {
                Gson gson = new Gson();
                HashMap<String, JSONArray> map = new HashMap<>();


                try {
                    // Each result is turned into JSON by Gson and its "list" array taken. A
                    // missing key or a parse error gives an empty array, so both keys are always
                    // present.
                    JSONObject jsonObject = new JSONObject(gson.toJson(responseBody));
                    map.put("group", jsonObject.has("list") ? jsonObject.optJSONArray("list") : new JSONArray());

                } catch (JSONException e) {
                    e.printStackTrace();
                    map.put("group", new JSONArray());

                }

                try {
                    JSONObject jsonObject = new JSONObject(gson.toJson(responseBody2));
                    map.put("drivers", jsonObject.has("list") ? jsonObject.optJSONArray("list") : new JSONArray());

                } catch (JSONException e) {
                    e.printStackTrace();
                    map.put("drivers", new JSONArray());
                }

                return map;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The map's toString form is parsed by JSONObject and written back out as the
                // string the view parses into ShareSelectModel.
                getView().getDataSuccess(new JSONObject(o.toString()).toString());
                getView().dismissProgress();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // On failure only the progress is dismissed; the view gets no data callback and
                // keeps its current list.
                getView().dismissProgress();
            }
        });

    }

    @Override
    public void stockShare(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // On success the view gets the result before progress is dismissed; on error progress is
        // dismissed first, then the message is passed on.
        NetRequest.getInstance().stockShare(params)
                .compose(getView().<ResponseBody>bindLifecycle())
                .compose(Transformer.<ResponseBody>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onSuccess(String data) {
                        Gson gson = new Gson();
                        getView().shareSuccess(gson.fromJson(data, ActionModel.class));
                        getView().dismissProgress();
                    }


                    @Override
                    protected void onError(String errorMsg) {
                        getView().dismissProgress();
                        getView().shareFail(errorMsg);
                    }
                });
    }
}

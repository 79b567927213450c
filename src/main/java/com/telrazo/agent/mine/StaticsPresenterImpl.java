/*
 * Requests statistics for a status and a time range, and reports either the parsed
 * StaticsListModel or an error message to the attached view. Before each request it calls
 * RequestUtil.cancelAllDisposable, then shows progress and subscribes with a ResponseObserver
 * constructed with true.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.mine.StaticsContact.IStaticsPresenter;
import com.telrazo.agent.mine.StaticsContact.IStaticsView;
import com.telrazo.agent.model.StaticsListModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.util.RequestUtil;

public class StaticsPresenterImpl extends BaseMvpPresenter<IStaticsView> implements IStaticsPresenter {
    private static final String TAG = "StaticsPresenterImpl";
    @Override
    public void getStatics(String status, long start, long end) {
        if (getView() == null) {
            return;
        }
        RequestUtil.cancelAllDisposable();
        getView().showProgress();
        // A status of "0" is sent as an empty string and any other value is sent unchanged. status
        // must not be null, because equals is called on it.
        NetRequest.getInstance().staticsList(status.equals("0")?"":status,start,end)
        .compose(getView().bindLifecycle())
        .compose(Transformer.switchSchedulers())
        .subscribe(new ResponseObserver(true) {
            @Override
            protected void onError(String msg) {
                // Progress is dismissed before the failure callback here, but after the success
                // callback below.
                getView().dismissProgress();
                getView().getStaticsDataFail(msg);
            }

            @Override
            protected void onSuccess(String json) {
                Gson gson = new Gson();
                StaticsListModel orderListModel = gson.fromJson(json, StaticsListModel.class);
                getView().getStaticsDataSuccess(orderListModel);
                getView().dismissProgress();
            }
        });

    }
}

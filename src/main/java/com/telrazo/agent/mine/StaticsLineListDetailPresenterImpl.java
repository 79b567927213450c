/*
 * Fetches one page of statistic detail rows from the network and hands the result to the attached
 * view. getData shows progress, passes the request through the view's bindLifecycle and
 * Transformer.switchSchedulers, and subscribes. On success it parses the JSON with Gson into a
 * StaticsLineListDetailModel; on error it forwards the message to getDataFail.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.mine.StaticsLineListDetailContact.IStaticsLineListDetailPresenter;
import com.telrazo.agent.mine.StaticsLineListDetailContact.IStaticsLineListDetailView;
import com.telrazo.agent.model.StaticsLineListDetailModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class StaticsLineListDetailPresenterImpl extends BaseMvpPresenter<IStaticsLineListDetailView> implements IStaticsLineListDetailPresenter {
    private static final String TAG = "StaticsLineListDetailPr";
    @Override
    public void getData(int start,int limit ,String dateformat, String loadcode, String unloadcode) {
        // With no attached view the call does nothing: no progress is shown, no request is sent
        // and no callback fires.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().staticsLineListDetail(start,limit,dateformat,loadcode,unloadcode)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        // On error the progress is dismissed before getDataFail runs; on success
                        // the order is reversed.
                        getView().dismissProgress();
                        getView().getDataFail(msg);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        // Gson yields null for empty input, and the view's getDataSuccess treats a
                        // null model as an empty reply.
                        StaticsLineListDetailModel staticsLineListModel = gson.fromJson(json, StaticsLineListDetailModel.class);
                        getView().getDataSuccess(staticsLineListModel);
                        getView().dismissProgress();
                    }
                });
    }
}

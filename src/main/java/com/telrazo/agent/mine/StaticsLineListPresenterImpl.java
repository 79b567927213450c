/*
 * Loads the statistic line list for a loadcode, unloadcode and time range and delivers it to the
 * attached view. The request follows the same path as the detail presenter: it shows progress,
 * applies the lifecycle and scheduler transformers, parses the JSON with Gson into a
 * StaticsLineListModel on success, and passes the message to getDataFail on error.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.mine.StaticsLineListContact.IStaticsLineListPresenter;
import com.telrazo.agent.mine.StaticsLineListContact.IStaticsLineListView;
import com.telrazo.agent.model.StaticsLineListModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class StaticsLineListPresenterImpl extends BaseMvpPresenter<IStaticsLineListView> implements IStaticsLineListPresenter {
    private static final String TAG = "StaticsLineListPresente";

    @Override
    public void getData(String loadcode, String unloadcode, long startTime, long endTime) {
        // Returning early when no view is attached keeps the later getView() calls from running.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // startTime and endTime are passed through as given, with no check that the start precedes
        // the end.
        NetRequest.getInstance().staticsLineList(loadcode, unloadcode, startTime, endTime)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().getDataFail(msg);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        StaticsLineListModel staticsLineListModel = gson.fromJson(json, StaticsLineListModel.class);
                        // The data is delivered before dismissProgress, so the view receives it
                        // while the progress indicator is still showing.
                        getView().getDataSuccess(staticsLineListModel);
                        getView().dismissProgress();
                    }
                });
    }


}

/*
 * Runs the two network calls behind the export-history screen, a paged history fetch and an export
 * submission, and hands the results back to the attached view. Each call shows progress first, is
 * bound to the view's lifecycle and switches schedulers. On success, the JSON is parsed with Gson
 * into ExportHistoryModel or ActionModel. On error, only the message string is passed on.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.ExportHistoryModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

import java.util.HashMap;

public class ExportHistoryPresenterImpl extends BaseMvpPresenter<ExportHistoryContact.IExportHistoryView> implements ExportHistoryContact.IExportHistoryPresenter {
    private static final String TAG = "ExportHistoryPresenterI";

    @Override
    public void getHistory(int start, int limit) {
        // With no attached view the call is dropped silently: no progress is shown and no callback
        // fires.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().exportHistory(start, limit).compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().getHistoryFail(msg);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        // Here the view callback runs before dismissProgress, while onError
                        // dismisses first, so on success the view handles the data with the
                        // loading indicator still showing.
                        getView().getHistorySuccess(gson.fromJson(json, ExportHistoryModel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void export(HashMap<String, String> map) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().exportInfo(map).compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().exportFail(msg);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        getView().exportSuccess(gson.fromJson(json, ActionModel.class));
                        getView().dismissProgress();
                    }
                });
    }
}

/*
 * Runs the receivables request for the attached view and reports the result back to it. If no view
 * is attached it does nothing; otherwise it shows progress, fetches the list for the given type,
 * month and page, and subscribes with a lifecycle binding from the view. A success response is
 * parsed by Gson into a ReceivablesModel and handed to getReceivablesSuccess; an error string goes
 * to getReceivablesFail. Progress is dismissed on both paths.
 */
package com.telrazo.agent.mine.fragment;

import com.google.gson.Gson;
import com.telrazo.agent.model.ReceivablesModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class ReceivablesPresenterImpl extends BaseMvpPresenter<ReceivablesContact.IReceivablesView> implements ReceivablesContact.IReceivablesPresenter {
    private static final String TAG = "ReceivablesPresenterImp";
    @Override
    public void getReceivable(int querytype, String querydate, int pagenum) {
        // Returning early when no view is attached means no progress dialog is shown and no
        // request is sent.
        if (getView() == null) {
            return;
        }

        getView().showProgress();
        NetRequest.getInstance()
                .receivablesList(querytype, querydate, pagenum)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String err) {
                        // On error the progress is dismissed first and the failure is reported
                        // afterwards.
                        getView().dismissProgress();
                        getView().getReceivablesFail(err);
                    }
                    @Override
                    protected void onSuccess(String data) {
                        Gson gson = new Gson();
                        // On success the parsed model is delivered first and the progress is
                        // dismissed afterwards, the reverse of the error path.
                        getView().getReceivablesSuccess(gson.fromJson(data, ReceivablesModel.class));
                        getView().dismissProgress();
                    }
                });
    }
}

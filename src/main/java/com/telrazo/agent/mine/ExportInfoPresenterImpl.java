/*
 * Sends the export parameters through the shared network request, switching schedulers and tying
 * the subscription to the view's lifecycle. It then reports the server reply, parsed as an
 * ActionModel, or an error message back to the view, which shows a progress indicator for the
 * whole call.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

import java.util.HashMap;

public class ExportInfoPresenterImpl extends BaseMvpPresenter<ExportInfoContact.IExportInfoView>
        implements ExportInfoContact.IExportInfoPresenter {



    @Override
    public void export(HashMap<String ,String> params) {
        // With no view attached there is nothing to report to, so the request is never started.
        if(getView()==null){
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().exportInfo(params)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {



                    @Override
                    protected void onError(String message) {
                        getView().dismissProgress();
                        getView().exportFail(message);
                    }

                    @Override
                    protected void onSuccess(String json) {

                        Gson gson = new Gson();
                      ActionModel model=  gson.fromJson(json, ActionModel.class);

                      // The view receives the result before the progress indicator is dismissed;
                      // the error path dismisses first and then reports.
                      getView().exportSuccess(model);
                    getView().dismissProgress();

                    }
                });
    }

}

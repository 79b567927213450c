/*
 * Loads one page of receivables detail for the bound view. It checks that a view is attached,
 * shows progress, requests the page by page, page size, project class and class value, and parses
 * the JSON reply into ReceivablesDetailModel. The request is bound to the view's lifecycle and
 * passed through Transformer's scheduler switch before the observer reports back.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ReceivablesDetailModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class ReceivablesDetailPresenterImpl extends BaseMvpPresenter<ReceivablesDetailContact.IReceivablesDetailView> implements ReceivablesDetailContact.IReceivablesDetailPresenter {
    private static final String TAG = "ReceivablesDetailPresen";
    @Override
    public void getDetail(int page,int pagesize,int projectclass,String classvalue) {
         // Without an attached view there is nothing to report to, so no request is made and no
         // progress is shown.
         if (getView()==null){
             return;
         }

            getView().showProgress();
            NetRequest.getInstance().receivablesListDetail(page,pagesize,projectclass,classvalue)
                    .compose(getView().bindLifecycle())
                    .compose(Transformer.<String>switchSchedulers())
                    .subscribe(new ResponseObserver() {
                        @Override
                        protected void onError(String msg) {
                            getView().dismissProgress();
                            getView().getDetailFail(msg);
                        }

                        @Override
                        protected void onSuccess(String value) {
                            Gson gson=new Gson();
                            // On success the parsed model is handed over before progress is
                            // hidden; the error path hides progress first.
                            getView().getDetailSuccess( gson.fromJson(value,ReceivablesDetailModel.class));
                            getView().dismissProgress();
                        }
                    });

    }
}

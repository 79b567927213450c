/*
 * Runs a keyword driver query for the attached view. It shows progress, sends
 * NetRequest.queryDriverByKeyWord bound to the view's lifecycle and routed through Transformer's
 * scheduler switch, then parses the success payload with Gson into a SearchDriverModel. On success
 * the model is delivered before the progress is dismissed; on error the progress is dismissed
 * first and the message is passed to searchFail.
 */
package com.telrazo.agent.circle;

import com.google.gson.Gson;
import com.telrazo.agent.model.SearchDriverModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class SearchDriverPresenterImpl extends BaseMvpPresenter<SearchDriverContact.ISearchDriverView> implements SearchDriverContact.ISearchDriverPresenter {

    private static final String TAG = "SearchDriverPresenterIm";

    @Override
    public void getData(String keyWord) {
        // With no attached view nothing is sent, because every later step reports to the view.
        if (getView() == null) return;
        getView().showProgress();
        NetRequest.getInstance().queryDriverByKeyWord(keyWord)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver(true) {
                    @Override
                    protected void onError(String errorMsg) {
                        getView().dismissProgress();
                        getView().searchFail(errorMsg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // data is the raw JSON string of the payload, and a new Gson parses it for
                        // each response.
                        Gson gson = new Gson();
                        getView().searchSuccess(gson.fromJson(data, SearchDriverModel.class));
                        getView().dismissProgress();
                    }
                });
    }
}

/*
 * Performs the circle query and driver deletion requests for an attached view. Both methods follow
 * one pattern: return when no view is attached, show progress, and compose the NetRequest call
 * with the view's bindLifecycle and Transformer.switchSchedulers. A successful reply is then
 * parsed with Gson into a model and passed to the matching view callback.
 */
package com.telrazo.agent.circle;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.CircleQueryModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class CirclePresenterImpl extends BaseMvpPresenter<CircleContact.ICircleView> implements CircleContact.ICirclePresenter{

    private static final String TAG = CirclePresenterImpl.class.getSimpleName();

    @Override
    public void requestData(String str, String sign) {
        if(getView() == null){
            return;
        }
        getView().showProgress();
        // Both arguments go to circleQuery unchanged; this presenter does no checks on them.
        NetRequest.getInstance().circleQuery(str, sign)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        // Unlike the error path in deleteDriver, this one reports the failure
                        // before dismissing progress, so getDataFail runs while the loading
                        // indicator is still shown.
                        getView().getDataFail(error);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        CircleQueryModel circleQueryModel = gson.fromJson(result, CircleQueryModel.class);
                        getView().getDataSuccess(circleQueryModel);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void deleteDriver(String str) {
        if(getView() == null){
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().deleteDriver(str)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        getView().dismissProgress();
                        getView().deleteFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        // The result goes to deleteSuccess as parsed; its state is not checked
                        // here.
                        ActionModel actionModel = gson.fromJson(result, ActionModel.class);
                        getView().deleteSuccess(actionModel);
                        getView().dismissProgress();
                    }
                });
    }
}

/*
 * Runs the two add-driver network calls for the attached view and hands their results back to it.
 * Each method returns at once when no view is attached. Otherwise it shows progress, builds the
 * request from NetRequest and composes it with the view's bindLifecycle and
 * Transformer.switchSchedulers. A successful reply is then parsed with Gson into a model for the
 * view.
 */
package com.telrazo.agent.circle;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.AddDriverModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class AddDriverPresenterImpl extends BaseMvpPresenter<AddDriverContact.IAddDriverView> implements AddDriverContact.IAddDriverPresenter{

    private static final String TAG = AddDriverPresenterImpl.class.getSimpleName();

    @Override
    public void searchData(String str) {
        // Without a view there is nothing to show progress on or report to, so no request is sent.
        if(getView() == null){
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().driverSearch(str)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver(true) {
                    @Override
                    protected void onError(String error) {
                        getView().dismissProgress();
                        getView().searchFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        // The raw response string is mapped onto AddDriverModel; searchSuccess
                        // then reads its list.
                        AddDriverModel addDriverModel = gson.fromJson(result, AddDriverModel.class);
                        getView().searchSuccess(addDriverModel);
                        getView().dismissProgress();

                    }
                });
    }

    @Override
    public void addDriver(String str) {
        if(getView() == null){
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().driverAdd(str)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        getView().dismissProgress();
                        getView().addFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        // Only the parsed reply is passed on; the view uses its own stored row
                        // position to decide which driver was added.
                        ActionModel actionModel = gson.fromJson(result, ActionModel.class);
                        getView().addSuccess(actionModel);
                        getView().dismissProgress();
                    }
                });
    }
}

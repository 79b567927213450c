/*
 * Runs the network calls for the group-members screen and reports each result back to the view.
 * All four methods follow the same pattern. Each returns early if no view is attached, shows
 * progress, and builds the request from NetRequest. It then composes the view's bindLifecycle and
 * Transformer.switchSchedulers and subscribes a ResponseObserver. On error the observer hides
 * progress and then calls the fail callback. On success it parses the JSON with Gson into the
 * matching model, calls the success callback, and then hides progress.
 */
package com.telrazo.agent.circle;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.CircleQueryModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

/**
 * The view comes from BaseMvpPresenter through getView(), and each method checks it first.
 */
public class GroupDriversPresenterImpl extends BaseMvpPresenter<GroupDriversContact.IGroupDriversView> implements GroupDriversContact.IGroupDriversPresenter {
    private static final String TAG = "GroupDriversPresenterIm";

    @Override
    public void getDrivers(String gid) {
        // With no view attached, nothing is sent and no callback follows.
        if (getView() == null) {
            return;
        }
        // Progress is shown before the request; both observer paths dismiss it.
        getView().showProgress();
        // Group members come back as a CircleQueryModel, which the view uses to refill its list.
        NetRequest.getInstance().queryGroupMembers(gid)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String message) {
                        // On failure, progress closes before the fail callback so that the toast
                        // and error state appear without the loading indicator.
                        getView().dismissProgress();
                        getView().getDriversFail(message);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        // A new Gson is created for each response. A JSON parse failure here would
                        // stop the code before dismissProgress runs.
                        Gson gson = new Gson();
                        CircleQueryModel response = gson.fromJson(json, CircleQueryModel.class);
                        // On success, the view updates first and progress closes afterwards, the
                        // reverse of the error order.
                        getView().getDriversSuccess(response);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void changeGroupName(String gid, String name, String type) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().changeGroupName(gid, name, type)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String message) {
                        getView().dismissProgress();
                        getView().changeGroupNameFail(message);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        // The rename reply is an ActionModel, whose state and tips the view reads.
                        ActionModel response = gson.fromJson(json, ActionModel.class);
                        getView().changeGroupNameSuccess(response);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void removeMember(String gid, String code) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().removeGroupMember(gid, code)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String message) {
                        getView().dismissProgress();
                        getView().removeFail(message);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        ActionModel response = gson.fromJson(json, ActionModel.class);
                        getView().removeSuccess(response);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void addMember(String gid, String code) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().addGroupMember(gid, code)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String message) {
                        getView().dismissProgress();
                        getView().addFail(message);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Gson gson = new Gson();
                        ActionModel response = gson.fromJson(json, ActionModel.class);
                        getView().addSuccess(response);
                        getView().dismissProgress();
                    }
                });
    }
}

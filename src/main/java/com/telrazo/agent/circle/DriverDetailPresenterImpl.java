/*
 * Presenter for a driver detail screen, with one method per request: load details, delete a
 * driver, invite drivers, and remove a driver from a group. Each method returns early when no view
 * is attached. Otherwise it shows the view's progress indicator and sends one call through the
 * NetRequest singleton, composed first with the view's lifecycle binding and then with
 * Transformer.switchSchedulers. The outcome goes back to the matching success or fail callback on
 * the view. A successful reply arrives as a JSON string and is parsed by a new Gson into a model.
 * No state is kept between calls, so the attached view reached through getView() is the only
 * shared link.
 */
package com.telrazo.agent.circle;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.DriverDetailModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class DriverDetailPresenterImpl extends BaseMvpPresenter<DriverDetaiContact.IDriverDetailView>implements DriverDetaiContact.IDriverDetailPresenter {
    private static final String TAG = "DriverDetailPresenterIm";

    @Override
    public void getData(String driverid) {
        // With no attached view there is nowhere to show progress or deliver the result, so the
        // request is never sent.
        if (getView() == null) {
            return;
        }

        getView().showProgress();
        NetRequest.getInstance().driverDetail(driverid)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        // The parsed model reaches the view before dismissProgress runs, so the
                        // view handles the data while the indicator is still up.
                        getView().getDetailDataSuccess(gson.fromJson(result, DriverDetailModel.class));
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onError(String msg) {
                        // On the error path the order is reversed: the indicator is hidden first,
                        // then the message from ResponseObserver is passed on unchanged.
                        getView().dismissProgress();
                        getView().getDetailDataFail(msg);
                    }
                });
    }

    @Override
    public void deleteDriver(String driverid) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();
        // This follows the same pattern as getData, but the reply is parsed as an ActionModel
        // instead of a DriverDetailModel.
        NetRequest.getInstance().deleteDriver(driverid)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        getView().deleteSuccess(gson.fromJson(result, ActionModel.class));
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().deleteFail(msg);
                    }
                });

    }

    @Override
    public void driverInvite(String id, String drivers) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();
        // Both id and drivers are forwarded exactly as given; no format or emptiness check happens
        // here.
        NetRequest.getInstance().driverInvite(id, drivers)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        getView().inviteSuccess(gson.fromJson(result, ActionModel.class));
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().inviteFail(msg);
                    }
                });

    }

    @Override
    public void deleteGroupDriver(String groupid, String driverid) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();
        // Removal uses the removeGroupMember call, which takes the group id first and the driver
        // id second, the same order as this method's parameters.
        NetRequest.getInstance().removeGroupMember(groupid, driverid)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        getView().deleteGroupDriverSuccess(gson.fromJson(result, ActionModel.class));
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().deleteGroupDriverFail(msg);
                    }
                });
    }
}

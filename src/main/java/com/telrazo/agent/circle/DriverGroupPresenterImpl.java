/*
 * Presenter for the driver group screen, with one method per request: load the group list, delete
 * a group by its numeric id, and create a group from a name and a drivers string. Each method
 * returns early when no view is attached. Otherwise it shows progress, composes the view's
 * lifecycle binding and Transformer.switchSchedulers onto the NetRequest call, and parses a
 * successful JSON reply with a new Gson. On both paths the view's callback runs before
 * dismissProgress.
 */
package com.telrazo.agent.circle;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.DriverGroupListModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class DriverGroupPresenterImpl extends BaseMvpPresenter<DriverGroupContact.IDriverGroupView>  implements DriverGroupContact.IDriverGroupPresenter {
    private static final String TAG = "DriverGroupPresenterImp";

    @Override
    public void requestData() {
        if (getView() == null) {
            return;
        }

        getView().showProgress();
        NetRequest.getInstance().driverGroupList()
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver(){
                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        getView().getDataSuccess(gson.fromJson(result, DriverGroupListModel.class));
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onError(String msg) {
                        // The fail callback runs before dismissProgress, so
                        // DriverGroupActivity.getDataFail clears the list and sets state 1 while
                        // the indicator is still showing.
                        getView().getDataFail(msg);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void deleteGroup(int groupid) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // groupid is the int id taken from a list row and is passed straight to deleteDriverGroup.
        NetRequest.getInstance().deleteDriverGroup(groupid)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver(){
                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        getView().deleteSuccess(gson.fromJson(result, ActionModel.class));
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onError(String msg) {
                        getView().deleteFail(msg);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void addGroup(String groupname, String drivers) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();
        // drivers is the string DriverGroupActivity received from the driver-selection result; it
        // is forwarded without parsing, along with the validated group name.
        NetRequest.getInstance().createDriverGroup(groupname, drivers)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver(){
                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        getView().addSuccess(gson.fromJson(result, ActionModel.class));
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onError(String msg) {
                        getView().addFail(msg);
                        getView().dismissProgress();
                    }
                });
    }
}

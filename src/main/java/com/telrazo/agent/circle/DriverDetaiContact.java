/*
 * Declares the contract for the driver detail screen. Its presenter loads details by usercode,
 * deletes a driver, sends an invite with a message, and removes a driver from a group identified
 * by id. Each request answers through its own success or failure callback on the view.
 */
package com.telrazo.agent.circle;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.DriverDetailModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class DriverDetaiContact {

    public interface IDriverDetailPresenter extends MvpPresenter<IDriverDetailView>{
        void getData(String usercode);
        void deleteDriver(String usercode);
        void driverInvite(String usercode, String name);
        void deleteGroupDriver(String id, String usercode);
    }

    public interface IDriverDetailView extends MvpView{
        void getDetailDataSuccess(DriverDetailModel driverDetailModel);
        void getDetailDataFail(String error);

        void deleteSuccess(ActionModel actionModel);
        void deleteFail(String error);

        void inviteSuccess(ActionModel actionModel);
        void inviteFail(String error);

        void deleteGroupDriverSuccess(ActionModel actionModel);
        void deleteGroupDriverFail(String error);
    }
}

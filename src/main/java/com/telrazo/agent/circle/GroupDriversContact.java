/*
 * Defines the contract between the group-members screen and its presenter. Every presenter request
 * has a matching success and fail callback on the view.
 */
package com.telrazo.agent.circle;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.CircleQueryModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class GroupDriversContact {
    /**
     * Success callbacks receive the parsed model, and fail callbacks receive an error message.
     */
    public interface IGroupDriversView extends MvpView {
        void getDriversSuccess(CircleQueryModel list);
        void getDriversFail(String message);
        void changeGroupNameSuccess(ActionModel model);
        void changeGroupNameFail(String message);
        void removeSuccess(ActionModel model);
        void removeFail(String message);
        void addSuccess(ActionModel model);
        void addFail(String message);
    }
    /**
     * gid is the group id passed as a string.
     */
    public interface IGroupDriversPresenter extends MvpPresenter<IGroupDriversView> {
        void getDrivers(String gid);
        void changeGroupName(String gid, String name, String type);
        void removeMember(String gid, String code);
        void addMember(String gid, String code);
    }
}

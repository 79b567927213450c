/*
 * Contract that pairs the driver group view with its presenter. Each of the presenter's three
 * requests answers through a success or fail callback on the view. A list load yields a
 * DriverGroupListModel, and a delete or add yields an ActionModel.
 */
package com.telrazo.agent.circle;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.DriverGroupListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class DriverGroupContact {
    public interface IDriverGroupView extends MvpView {
        void getDataSuccess(DriverGroupListModel data);
        void getDataFail(String msg);
        void deleteSuccess(ActionModel model);
        void deleteFail(String msg);
        void addSuccess(ActionModel model);
        void addFail(String msg);
    }

    public interface IDriverGroupPresenter extends MvpPresenter<IDriverGroupView> {
        void requestData();
        void deleteGroup(int groupid);
        void addGroup(String groupname, String drivers);
    }
}

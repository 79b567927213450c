/*
 * Contract between the drivers list screen and its presenter: a list fetch and a delete by driver
 * code, each with a success and a fail callback.
 */
package com.telrazo.agent.circle;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.DriversListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class MyDriversContact {
    public interface IMyDriversView extends MvpView {
        void getDriversSuccess(DriversListModel list);
        void getDriversFail(String message);
        void deleteDriverSuccess(ActionModel model);
        void deleteDriverFail(String message);
    }
    public interface IMyDriversPresenter extends MvpPresenter<IMyDriversView> {
        void getDrivers();
        void deleteDriver(String code);
    }
}

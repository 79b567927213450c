/*
 * Declares the contract for a circle screen: its presenter queries data with a string and a sign
 * value and deletes a driver, and each request reports through a success or failure callback on
 * the view.
 */
package com.telrazo.agent.circle;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.CircleQueryModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class CircleContact {

    public interface ICirclePresenter extends MvpPresenter<ICircleView> {
        void requestData(String str, String sign);
        void deleteDriver(String str);
    }


    public interface ICircleView extends MvpView {
        void getDataSuccess(CircleQueryModel circleQueryModel);
        void getDataFail(String error);
        void deleteSuccess(ActionModel actionModel);
        void deleteFail(String error);
    }

}

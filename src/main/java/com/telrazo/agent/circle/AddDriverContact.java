/*
 * Declares the contract between the add-driver screen and its presenter: the presenter takes a
 * search keyword or an agent code to add, and each request answers through its own success or
 * failure callback.
 */
package com.telrazo.agent.circle;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.AddDriverModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class AddDriverContact {

    public interface IAddDriverPresenter extends MvpPresenter<IAddDriverView>{
        void searchData(String str);
        void addDriver(String str);
    }



    public interface IAddDriverView extends MvpView{

        void searchSuccess(AddDriverModel addDriverModel);
        void searchFail(String error);

        void addSuccess(ActionModel actionModel);
        void addFail(String error);
    }
}

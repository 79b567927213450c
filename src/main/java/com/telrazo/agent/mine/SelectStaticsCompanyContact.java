/*
 * Pairs the view and presenter interfaces for the company picker: the presenter has one fetch
 * method, and the view gets either the parsed model or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.SelectStaticsCompanyModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class SelectStaticsCompanyContact {

    public interface ISeclectStaticsCompanyView extends MvpView {

        void getCompanyListSuccess(SelectStaticsCompanyModel companyList);

        void getCompanyListFail(String msg);
    }

    public interface ISelectStaticsCompanyPresenter extends MvpPresenter<ISeclectStaticsCompanyView> {

        void getCompany();
    }
}

/*
 * Declares the contract between the statistic detail screen and its presenter: the presenter
 * fetches one page by offset, limit and three filter strings, and the view receives either the
 * parsed model or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.StaticsLineListDetailModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class StaticsLineListDetailContact {
    public interface IStaticsLineListDetailPresenter extends MvpPresenter<IStaticsLineListDetailView> {
        void getData(int start,int limit,String dateformat,String loadcode,String unloadcode);
    }

    public interface IStaticsLineListDetailView extends MvpView {
        void getDataSuccess(StaticsLineListDetailModel model);
        void getDataFail(String msg);
    }
}

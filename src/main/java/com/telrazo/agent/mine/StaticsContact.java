/*
 * Declares the statistics screen's view and presenter pair: the presenter fetches by company code
 * and time range, and the view receives a model or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.StaticsListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class StaticsContact {
    public interface IStaticsView extends MvpView{
        void getStaticsDataSuccess(StaticsListModel statics);
        void getStaticsDataFail(String msg);
    }
    public interface IStaticsPresenter extends MvpPresenter<IStaticsView>{
        void getStatics(String companycode,long begindate,long enddate);
    }
}

/*
 * Declares the route list's view and presenter pair: the presenter queries by load code, unload
 * code and time range, and the view receives the model or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.StaticsLineListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class StaticsLineListContact {
    public interface IStaticsLineListView extends MvpView{
        void getDataSuccess(StaticsLineListModel List);
        void getDataFail(String msg);
    }
    public interface IStaticsLineListPresenter extends MvpPresenter<IStaticsLineListView>{
        void getData(String loadcode,String unloadcode,long begindate,long enddate);
    }
}

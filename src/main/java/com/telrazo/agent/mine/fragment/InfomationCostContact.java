/*
 * Declares the view callbacks and the presenter request that together carry one paged list query,
 * and its success or failure result, between fragment and presenter.
 */
package com.telrazo.agent.mine.fragment;

import com.telrazo.agent.model.InfomationCostModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

import java.util.HashMap;

public class InfomationCostContact {

    public interface IInfomationCostView extends MvpView {
        void getListSuccess(InfomationCostModel model);

        void getListFail(String errorMsg);
    }

    public interface IInfomationCostPresenter extends MvpPresenter<IInfomationCostView> {
        void requestList(HashMap<String, String> map);
    }
}

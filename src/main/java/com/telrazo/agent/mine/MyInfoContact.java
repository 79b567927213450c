/*
 * Pairs the ID-card check presenter with view callbacks for a parsed ActionModel on success and a
 * message on failure.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class MyInfoContact {
    public interface IMyInfoPresenter extends MvpPresenter<IMyInfoView> {
        void check(String idCard);
    }

    public interface IMyInfoView extends MvpView {
        void checkSuccess(ActionModel model);

        void checkFail(String msg);
    }
}

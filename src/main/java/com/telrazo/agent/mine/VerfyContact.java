/*
 * Defines the identity check contract: the presenter sends an identity number, and the view
 * receives a parsed ActionModel or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class VerfyContact {
    public interface IVerfyView extends MvpView {

        void checkSuccess(ActionModel model);

        void checkFail(String msg);
    }

    public interface IVerfypresenter extends MvpPresenter<IVerfyView> {

        void check(String ic);
    }
}

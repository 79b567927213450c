/*
 * Declares the pay password contract: the presenter sends an old and a new password, and the view
 * gets either the raw success JSON or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class SetPayPasswordContact {

    public interface ISetPayPasswordView extends MvpView {

        void changeSuccess(String json);

        void changeFail(String errorMessage);
    }

    public interface ISetPayPasswordPresenter extends MvpPresenter<ISetPayPasswordView> {
        void request(String oldPassword, String password);
    }
}

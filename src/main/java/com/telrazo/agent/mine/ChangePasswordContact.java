/*
 * Pairs the presenter and view interfaces for a password change: the view calls change, and the
 * presenter answers with changeSuccess or changeFail.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class ChangePasswordContact {
    public interface IChangePasswordPresenter extends MvpPresenter<IChangePasswordView> {
        void change(String oldPassword, String newPassword);
    }

    public interface IChangePasswordView extends MvpView {
        void changeSuccess(ActionModel model);
        void changeFail(String msg);
    }
}

/*
 * Contract for the payment-security screen: the presenter verifies an ID card or the current pay
 * password, and the view gets a success and a failure callback for each check.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class SafeContact {
    public interface ISafeView extends MvpView {
        void checkSuccess(ActionModel model);
        void checkFail(String msg);

        void checkPasswordSuccess(String result);
        void checkPasswordFail(String msg);
    }

    public interface ISafePresenter extends MvpPresenter<ISafeView> {
        void check(String idCard);
        void checkPassword(String oldPassword);
    }
}

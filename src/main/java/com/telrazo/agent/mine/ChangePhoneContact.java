/*
 * Pairs the presenter and view for changing the phone number: the presenter offers getCode and
 * change, and the view receives each result as an ActionModel on success or as a message on
 * failure.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class ChangePhoneContact {
    public interface IChangePhonePresenter extends MvpPresenter<IChangePhoneView> {
        void getCode(String phone);

        void change(String phone, String code);
    }

    public interface IChangePhoneView extends MvpView {

        void requestCodeSuccess(ActionModel model);

        void requestCodeFail(String msg);

        void changeSuccess(ActionModel model);

        void changeFail(String msg);
    }
}

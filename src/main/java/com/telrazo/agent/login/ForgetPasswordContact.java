/*
 * Declares the view and presenter contract for password recovery. The presenter runs three
 * requests: send code, check code and reset. Each reports through a success callback with the
 * parsed ActionModel or a fail callback with a message.
 */
package com.telrazo.agent.login;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class ForgetPasswordContact {
    public interface IForgetPasswordView extends MvpView{
        void getCodeSuccess(ActionModel actionModel);
        void getCodeFail(String msg);
        void checkCodeSuccess(ActionModel actionModel);
        void checkCodeFail(String msg);
        void resetSuccess(ActionModel actionModel);
        void resetFail(String msg);
    }

    public interface IForgetPasswordPresenter extends MvpPresenter<IForgetPasswordView>{
        /**
         * The ticket and randstr are the values the captcha returns on success.
         */
        void getCode(String account, String ticket, String randstr);
        void checkCode(String account,String code);
        void reset(String account,String password,String sms);
    }
}

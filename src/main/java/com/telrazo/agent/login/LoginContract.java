/*
 * Declares the login contract. The presenter takes an account and password, and the view receives
 * either the parsed AgentModel or a failure message.
 */
package com.telrazo.agent.login;

import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class LoginContract {
    public interface ILoginView extends MvpView{
        void loginSuccess(AgentModel agentModel);
        void loginFail(String msg);
    }

    public interface ILoginPresenter extends MvpPresenter<ILoginView>{
        void login(String account,String password);
    }
}

/*
 * Declares the MVP pair for SMS login: the presenter runs login and code requests and reports each
 * outcome through the view's success and failure callbacks.
 */
package com.telrazo.agent.login

import com.telrazo.agent.model.AgentModel
import com.telrazo.agent.model.RopStatusResult
import com.telrazo.agent.mvp.MvpPresenter
import com.telrazo.agent.mvp.MvpView

class LoginWithSmsContract {
    interface ILoginSmsView : MvpView {

        fun loginSuccess(data: AgentModel?)

        fun loginFail(errorMsg: String?)

        fun getSmsSuccess(data: RopStatusResult?)

        fun getSmsFail(data: String?)

    }

    interface ILoginSmsPresenter : MvpPresenter<ILoginSmsView> {

        fun login(phone: String?, sms: String?)

        /**
         * ticket and randstr come from a passed captcha.
         */
        fun getSms(phone: String?, ticket: String?, randstr: String?)
    }
}

/*
 * Pairs an SMS-code view, which gets success or failure callbacks for sending and checking a code,
 * with a presenter that starts both requests.
 */
package com.telrazo.agent.index

import com.telrazo.agent.model.RopResult
import com.telrazo.agent.mvp.MvpPresenter
import com.telrazo.agent.mvp.MvpView

class CheckSmsContact {
    interface IPreviewView : MvpView {
        fun getCodeSuccess(data: RopResult?);
        fun getCodeFail(errorMsg: String?);

        fun checkSmsSuccess(data: RopResult?);
        fun checkSmsFail(errorMsg: String?);
    }

    interface IPreviewPresenter : MvpPresenter<IPreviewView> {
        fun getCode()
        fun checkSms(sms: String?)
    }

}

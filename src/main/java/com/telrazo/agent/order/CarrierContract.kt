/*
 * Declares the MVP pair for the carrier lookup: the presenter's query takes two codes and answers
 * through the view's querySuccess or queryFail.
 */
package com.telrazo.agent.order

import com.telrazo.agent.model.CarrierBean
import com.telrazo.agent.mvp.MvpPresenter
import com.telrazo.agent.mvp.MvpView

class CarrierContract {

    interface ICarrierView : MvpView {
        fun querySuccess(data: CarrierBean?)
        fun queryFail(errorMsg: String?)
    }

    interface ICarrierPresenter : MvpPresenter<ICarrierView> {
        fun query(stockCode: String?, stockagentcode: String?)
    }
}

/*
 * Runs the carrier lookup. query shows progress and sends the request, bound to the view's
 * lifecycle and switched to the app's schedulers. It parses the raw response string into a
 * CarrierBean with Gson, passes the result or the error message to the view, and then dismisses
 * progress.
 */
package com.telrazo.agent.order

import com.google.gson.Gson
import com.telrazo.agent.model.CarrierBean
import com.telrazo.agent.mvp.BaseMvpPresenter
import com.telrazo.agent.net.NetRequest
import com.telrazo.agent.net.ResponseObserver
import com.telrazo.agent.net.Transformer

class CarrierPresenterImpl: BaseMvpPresenter<CarrierContract.ICarrierView>(), CarrierContract.ICarrierPresenter {

    override fun query(stockCode: String?, stockagentcode: String?) {

        // Without an attached view, nothing is shown and no request is sent.
        if (this.getView() == null){
            return
        }

        this.getView().showProgress()

        NetRequest.getInstance().queryCarrierCmy(stockCode, stockagentcode)
            .compose(this.getView().bindLifecycle())
            .compose(Transformer.switchSchedulers())
            .subscribe(object : ResponseObserver<Any>(){
                // The observer is typed as Any, so the result arrives as a JSON string and is
                // parsed here into CarrierBean.
                override fun onSuccess(result: String) {

                    val gson = Gson()
                    val model = gson.fromJson(result, CarrierBean::class.java)

                    getView().querySuccess(model)
                    getView().dismissProgress()
                }

                override fun onError(errorMsg: String) {

                    getView().queryFail(errorMsg)
                    getView().dismissProgress()
                }
            })
    }
}

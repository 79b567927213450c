/*
 * Backs the push-stock view with four network requests. updateBefore, calculatePrice and
 * queryServiceFee share one pattern: return if no view is attached, show progress, then run the
 * NetRequest call bound to the view lifecycle and passed through Transformer's scheduler switch.
 * On success the body is parsed with Gson into its model for the success callback; on error the
 * string goes to the fail callback, and progress is dismissed in both cases. requestData makes the
 * same stockDetail call as the preview presenter but does not touch progress at all.
 */
package com.telrazo.agent.index;

import com.google.gson.Gson;
import com.telrazo.agent.model.CalculatePriceModel;
import com.telrazo.agent.model.ServiceFeeModel;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.model.StockUpdateModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class PushStockPresenterImpl extends BaseMvpPresenter<PushStockContact.IPushStockView> implements PushStockContact.IPushStockPresenter {

    private final static String TAG = "PushStockPresenterImpl";

    @Override
    public void updateBefore(String oldstockcode, String stockagentcode) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();

        // The old stock code and the agent code are sent together; the view gets a
        // StockUpdateModel back.
        NetRequest.getInstance()
                .updateBefore(oldstockcode, stockagentcode)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        // Dismissed before the fail callback, the same order used by all three
                        // progress-showing methods here.
                        getView().dismissProgress();
                        getView().updateBeforeFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        getView().updateBeforeSuccess(gson.fromJson(result, StockUpdateModel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void calculatePrice(String stockcode, int checktype, long checksum) {
        if (getView() == null) {
            return;
        }

        getView().showProgress();

        // checksum is a long passed on as is with checktype; the result comes back as a
        // CalculatePriceModel.
        NetRequest.getInstance()
                .calculatePrice(stockcode, checktype, checksum)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        getView().dismissProgress();
                        getView().calculateFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        getView().calculatePriceSuccess(gson.fromJson(result, CalculatePriceModel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void queryServiceFee() {
        if (getView() == null) {
            return;
        }

        getView().showProgress();

        // Takes no arguments; the fee data comes only from the response.
        NetRequest.getInstance()
                .queryServiceFee()
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        getView().dismissProgress();
                        getView().queryServiceFeeFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        getView().queryServiceFeeSuccess(gson.fromJson(result, ServiceFeeModel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void requestData(String stockcode, String agentcode) {
        if (getView() == null) {
            return;
        }

        // There is no showProgress here and no dismissProgress in either branch, so this detail
        // load shows no loading indicator from the presenter.
        NetRequest.getInstance()
                .stockDetail(stockcode, agentcode)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String error) {
                        // Failures go to getDetailFail, separate from the other three requests'
                        // fail callbacks, so the view can tell a failed detail load apart.
                        getView().getDetailFail(error);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        // Parses into the same StockDetailModel that
                        // PreviewPresenterImpl.requestData uses for the same stockDetail call.
                        getView().getDetailSuccess(gson.fromJson(result, StockDetailModel.class));
                    }
                });
    }

}

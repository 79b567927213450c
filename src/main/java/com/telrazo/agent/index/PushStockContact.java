/*
 * Pairs the push-stock view with its presenter: four requests (update check, price calculation,
 * service-fee query and detail load), each with its own success and fail callback on the view.
 */
package com.telrazo.agent.index;

import com.telrazo.agent.model.CalculatePriceModel;
import com.telrazo.agent.model.ServiceFeeModel;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.model.StockUpdateModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class PushStockContact {

    public interface IPushStockView extends MvpView {

        /**
         * Receives the StockUpdateModel parsed from the updateBefore response.
         */
        void updateBeforeSuccess(StockUpdateModel model);

        void updateBeforeFail(String message);

        void calculatePriceSuccess(CalculatePriceModel model);

        void calculateFail(String message);

        void queryServiceFeeSuccess(ServiceFeeModel model);

        void queryServiceFeeFail(String message);

        void getDetailSuccess(StockDetailModel model);

        void getDetailFail(String message);

    }

    public interface IPushStockPresenter extends MvpPresenter<IPushStockView> {

        void updateBefore(String oldstockcode, String stockagentcode);

        /**
         * checktype and checksum are forwarded unchanged, together with the stock code, to the
         * price calculation request.
         */
        void calculatePrice(String stockcode, int checktype, long checksum);

        void queryServiceFee();

        //预览页面同款
        void requestData(String stockcode, String agentcode);

    }

}

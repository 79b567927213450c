/*
 * Declares the view and presenter contracts for the stock detail screen: requestData loads the
 * detail and query loads carriers, and each reports back through the matching success or fail
 * method on the view.
 */
package com.telrazo.agent.index;

import com.telrazo.agent.model.CarrierBean;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class StockDetailContact {
    public interface IStockDetailView extends MvpView {
        void getDataSuccess(StockDetailModel data);

        void getDataFail(String reason);

        void queryCarrierSuccess(CarrierBean data);

        void queryCarrierFail(String reason);
    }

    public interface IStockDetailPresenter extends MvpPresenter<IStockDetailView> {
        void requestData(String stockcode, String stockagentcode);

        void query(String stockcode, String stockagentcode);
    }
}

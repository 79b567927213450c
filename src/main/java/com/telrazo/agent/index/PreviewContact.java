/*
 * Pairs a view contract with a presenter contract. Each of the three presenter requests (detail
 * load, field push, contract fetch) has its own pair of success and fail callbacks on the view.
 */
package com.telrazo.agent.index;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

import java.util.HashMap;

public class PreviewContact {

    public interface IPreviewView extends MvpView {

        void getDataSuccess(StockDetailModel model);

        void getDataFail(String message);

        void pushSuccess(ActionModel model);

        void pushFail(String message);

        /**
         * Receives the contracturl value that PreviewPresenterImpl reads from the contract
         * response.
         */
        void getContractSuccess(String path);

        void getContractFail(String message);

    }

    public interface IPreviewPresenter extends MvpPresenter<IPreviewView> {

        void requestData(String stockcode, String agentcode);

        void pushData(HashMap<String, String> map);

        void getContractBefore(HashMap<String, String> map, String checkdocument);

    }

}

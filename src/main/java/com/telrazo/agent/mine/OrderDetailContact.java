/*
 * Defines the contract between the order-detail screen and its presenter. The presenter fetches
 * details and contract HTML and reports each result through a success or fail callback on the
 * view.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.OrderDetailModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class OrderDetailContact {

    public interface IOrderDetailView extends MvpView {

        void getDetailSuccess(OrderDetailModel model);
        void getDetailFail(String error);
        void getContractSuccess(String html);
        void getContractFail(String error);
    }

    public interface IOrderDetailPresenter extends MvpPresenter<IOrderDetailView> {

        void getDetail(String ordernumber);
        void getContract(String url);
    }
}

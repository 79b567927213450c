/*
 * Defines the order-list screen's contract: the view receives either a parsed OrderQueryModel or
 * an error message, and the presenter takes request parameters as a string map.
 */
package com.telrazo.agent.order;

import com.telrazo.agent.model.OrderQueryModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

import java.util.HashMap;

public class OrderContact {

    public interface IOrderView extends MvpView{
        void getDataSuccess(OrderQueryModel queryModel);
        void getDataFail(String errorMsg);
    }

    public interface IOrderPresenter extends MvpPresenter<IOrderView> {
        void requestData(HashMap<String,String> stringHashMap);
    }
}

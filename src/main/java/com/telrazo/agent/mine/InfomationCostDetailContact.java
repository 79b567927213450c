/*
 * Contract between the information-fee detail screen and its presenter: the presenter loads the
 * detail and performs a refund, and it reports each outcome through a matching success or failure
 * callback on the view.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.StockDetailModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

/**
 * 资讯费详情
 */
public class InfomationCostDetailContact {


    public interface IInfomationCostDetailView extends MvpView{


        void getDataSuccess(StockDetailModel model);

        void getDataFail(String msg);

        void refunSuccess(ActionModel actionModel);

        void refunFail(String msg);
    }


    public interface IInfomationCostDetailPresenter extends MvpPresenter<IInfomationCostDetailView>{

        void requestData(String stockcode,String stockagentcode);

        /**
         * The detail activity passes the record's preorder code as code and the chosen reason text
         * as type.
         */
        void refun(String code,String type);



    }

}

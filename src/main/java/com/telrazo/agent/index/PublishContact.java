/*
 * Pairs a paged list view with its presenter. requestData takes a type plus a start offset and
 * page size, closeStock takes one code, and the view has success and fail callbacks for each.
 */
package com.telrazo.agent.index;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.StockQueryModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class PublishContact {

    public interface IPublishView extends MvpView {

        void getDataSuccess(StockQueryModel model);

        void getDataFail(String message);

        void closeSuccess(ActionModel model);

        void closeFail(String message);

    }

    public interface IPublishPresenter extends MvpPresenter<IPublishView> {

        void requestData(int type, int start, int limit);

        void closeStock(String agentcode);

    }

}

/*
 * Pairs the history presenter, which loads and deletes saved transfer recipients, with the view
 * callbacks it reports to: one success and one failure method for each request.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.TransferHistoryModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class TransferHistoryContact {

    public interface ITransferHistoryPresenter extends MvpPresenter<ITransferHistoryView>{

        void getHistory();

        /**
         * numbers holds one or more bank card numbers joined by commas.
         */
        void deleteHistory(String numbers);
    }

    public interface ITransferHistoryView extends MvpView{

        void getHistorySuccess(TransferHistoryModel model);

        void getHistoryFail(String msg);

        void deleteSuccess(ActionModel model);

        void deleteFail(String msg);
    }
}

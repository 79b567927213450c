/*
 * Presenter and view contracts for adding a payee. Each presenter request is answered by a
 * matching success and fail pair on the view: card lookup, password alias, payee check, SMS code
 * and final add. The view starts each later request from an earlier success callback.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

import java.util.HashMap;

/**
 * AddTransferHistoryContact      转账历史
 */
public class AddTransferHistoryContact {
    public interface IAddTransferHistoryPresenter extends MvpPresenter<IAddTransferHistoryView> {
        void getBankCard(String cardNo);

        void getAlias(String pw);

        void transferSMS(boolean isVoice);

        void addHistory(HashMap<String, String> map);

        void addHistoryCheck(HashMap<String, String> map);

    }

    public interface IAddTransferHistoryView extends MvpView {
        void getBankCardSuccess(String response);

        void getBankCardFail(String msg);

        void getAliasSuccess(String response);

        void getAliasFail(String msg);

        void transferSmsSuccess(ActionModel model);

        void transferSmsFail(String msg);

        void checkSuccess(String response);

        void checkFail(String msg);

        void addSuccess(String response);

        void addFail(String msg);
    }
}

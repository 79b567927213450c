/*
 * Pairs the bank card screen's view and presenter contracts: the presenter loads the list, removes
 * a card and checks the payment password, and the view receives each outcome as a model, raw
 * response text or failure message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.BankListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class BankCardContact {

    public interface IBankCardView extends MvpView {

        void getBankListSuccess(BankListModel t);

        void getBankListFail(String e);

        void removeBankSuccess(String t);

        void removeBankFail(String e);

        void checkPasswordSuccess(String t);

        void checkPasswordFail(String e);
    }

    public interface IBankCardPresenter extends MvpPresenter<IBankCardView> {

        void getBankList();

        void removeBank(String bankNum);

        void checkPassword(String pw);
    }
}

/*
 * Presenter and view contracts for binding a bank card: the view sends a name, ID and card number,
 * and gets back a parsed result or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

/**
 * AddBankCardContact      添加银行卡
 */
public class AddBankCardContact {
    public interface IAddBankCardPresenter extends MvpPresenter<IAddBankCardView> {
        void bindBankV2(String name, String idCode, String cardNo);
    }

    public interface IAddBankCardView extends MvpView {
        void bindBankSuccess(ActionModel model);

        void bindBankFail(String msg);

    }
}

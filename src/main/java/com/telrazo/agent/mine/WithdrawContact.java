/*
 * Declares the withdrawal screen's contract: getWithdraw loads the withdrawable amount, getAlias
 * exchanges the password for an alias, and createWithdraw submits. Each request answers the view
 * through its own success and failure pair.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.WithDrawModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class WithdrawContact {
    public interface IWithdrawView extends MvpView {
        void getAliasSuccess(String msg);

        void getAliasFail(String msg);

        void createWithdrawSuccess(boolean flag);

        void createWithdrawFail(String msg);

        void getWithdrawSuccess(boolean flag, WithDrawModel model);

        void getWithdrawFail(String msg);
    }

    public interface IWithdrawPresenter extends MvpPresenter<IWithdrawView> {
        void getAlias(String password);

        void createWithdraw(String cardnum, String amount, String passwordAlias);

        void getWithdraw();
    }
}

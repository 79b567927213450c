/*
 * Declares the history paging contract: getHistory takes a page index, starting at 1 on the
 * screen, and a page size; the view receives the parsed page or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.WalletListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class WithdrawHistoryContact {
    public interface IWithdrawHistoryView extends MvpView {
        void getHistorySuccess(WalletListModel model);

        void getHistoryFail(String msg);
    }

    public interface IWithdrawPresenter extends MvpPresenter<IWithdrawHistoryView> {
        void getHistory(int pageIndex,int pageSize);
    }
}

/*
 * Defines the contract between the account-entry list screen and its presenter: the presenter
 * fetches one page for a mode, page, size and period key and reports back through a success or
 * failure callback.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.WalletListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class WalletListContact {
    public interface IWalletListView extends MvpView {
        void getWalletListSuccess(WalletListModel walletListModel);

        void getWalletListFail(String msg);
    }

    public interface IWalletListPresenter extends MvpPresenter<IWalletListView> {
        void getWalletList(boolean isShowCalendar, int start, int limit, String tradetime);
    }
}

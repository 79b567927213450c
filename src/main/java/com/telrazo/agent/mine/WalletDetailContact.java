/*
 * Contract for the transaction detail screen: the presenter fetches by trade id and query date,
 * and the view receives the parsed model or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.WalletDetailModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class WalletDetailContact {
    public interface IWalletDetailPresenter extends MvpPresenter<IWalletDetailView> {
        void getDetail(String tradeid, String querydate);

    }

    public interface IWalletDetailView extends MvpView {
        void getDetailSuccess(WalletDetailModel walletDetailModel);

        void getDetailFail(String msg);
    }
}

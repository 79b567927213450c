/*
 * Pairs the wallet screen's presenter contract, a single fetch call, with the view callbacks that
 * receive either the model or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class WalletContact {
    public interface IWalletPresenter extends MvpPresenter<IWalletView>{
        void getWallet();
    }

    public interface IWalletView extends MvpView{
        void getWalletSuccess(WalletModel model);

        void getWalletFail(String msg);
    }

}

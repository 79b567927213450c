/*
 * Contract for the "me" screen: the presenter fetches wallet data and reports either the parsed
 * model or an error message to the view.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class MeContact {

    public interface IMeView extends MvpView{

        void getWalletSuccess(WalletModel model);

        void getWalletFail(String msg);

    }

    public interface IMePresenter extends MvpPresenter<IMeView>{

        void getWallet();

    }


}

/*
 * Pairs the view and presenter interfaces for receivables: getReceivable takes paystate, payway
 * and a start offset, and the view receives either the model or an error message.
 */
package com.telrazo.agent.mine.fragment;

import com.telrazo.agent.model.ReceivablesModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class ReceivablesContact {
    public interface IReceivablesView extends MvpView {
        void getReceivablesSuccess(ReceivablesModel model);
        void getReceivablesFail(String msg);
    }

    public interface IReceivablesPresenter extends MvpPresenter<IReceivablesView> {
        void getReceivable(int paystate,String payway,int start);
    }
}

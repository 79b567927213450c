/*
 * The view receives one page of account entries or an error message. The presenter fetches a page
 * by type, page number (the activity starts at 1), page size and date.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ReceivablesDetailModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class ReceivablesDetailContact {
    public interface IReceivablesDetailView extends MvpView {
        void getDetailSuccess(ReceivablesDetailModel model);
        void getDetailFail(String error);
    }

    public interface IReceivablesDetailPresenter extends MvpPresenter<ReceivablesDetailContact.IReceivablesDetailView>{
        void getDetail(int querytype, int start, int limit, String querydate);
    }

}

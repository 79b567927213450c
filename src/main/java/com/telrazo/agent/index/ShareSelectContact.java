/*
 * Pairs the view and presenter contracts for the share-selection screen: the presenter loads
 * groups and drivers and posts a share, and the view receives the combined JSON, the share result
 * or an error message.
 */
package com.telrazo.agent.index;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

import java.util.HashMap;

public class ShareSelectContact {

    public interface IShareSelectView extends MvpView {

        void getDataSuccess(String data);
        void shareSuccess(ActionModel actionModel);
        void shareFail(String err);
    }


    public interface IShareSelectPresenter extends MvpPresenter<ShareSelectContact.IShareSelectView> {

        void getData();
        void stockShare(HashMap<String, String> params);
    }
}

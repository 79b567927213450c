/*
 * Pairs the add-member presenter, which takes a name and phone, with the view callbacks it reports
 * success or failure to.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class MemberAddContact {
    public interface IMemberAddPresenter extends MvpPresenter<IMemberAddView> {
        void addMember(String name,String phone);
    }

    public interface IMemberAddView extends MvpView {
        void addMemberSuccess(ActionModel model);

        void addMemberFail(String msg);
    }
}

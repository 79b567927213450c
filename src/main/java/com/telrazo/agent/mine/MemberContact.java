/*
 * Pairs the member-list presenter, which loads the list and deletes a member by code, with view
 * callbacks for list results and delete results; delete success passes the raw response string.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.MemberModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class MemberContact {
    public interface IMemberPresenter extends MvpPresenter<IMemberView> {
        void getList();
        void deleteMember(String code);

    }

    public interface IMemberView extends MvpView {
        void getListSuccess(MemberModel model);

        void getListFail(String msg);

        void deleteSuccess(String data);
        void deleteFail(String msg);
    }
}

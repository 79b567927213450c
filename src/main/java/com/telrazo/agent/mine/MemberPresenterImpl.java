/*
 * Loads the member list and deletes members by code through NetRequest, reporting each result to
 * the attached IMemberView. Both calls show progress first and skip the request when no view is
 * attached.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.MemberModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class MemberPresenterImpl extends BaseMvpPresenter<MemberContact.IMemberView> implements MemberContact.IMemberPresenter {


    private static final String TAG = "MemberPresenterImpl";

    @Override
    public void getList() {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().memberList()
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        // Progress is dismissed before getListFail here, but after getListSuccess
                        // on the success path.
                        getView().dismissProgress();
                        getView().getListFail(msg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        Gson gson = new Gson();
                        // Gson parses the response into MemberModel, whose getList() the view
                        // reads.
                        getView().getListSuccess(gson.fromJson(data,MemberModel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void deleteMember(String code) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // code is the row's agentmembercode as passed by MemberActivity.
        NetRequest.getInstance().memberDelete(code)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().deleteFail(msg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // The response is passed unparsed; the view reads its state field itself.
                        getView().deleteSuccess(data);
                        getView().dismissProgress();
                    }
                });
    }
}

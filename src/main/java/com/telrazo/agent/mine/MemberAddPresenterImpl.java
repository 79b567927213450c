/*
 * Sends an add-member request through NetRequest and reports the parsed ActionModel or the error
 * message to the attached view, showing progress around the call.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class MemberAddPresenterImpl extends BaseMvpPresenter<MemberAddContact.IMemberAddView> implements MemberAddContact.IMemberAddPresenter {


    private static final String TAG = "MemberAddPresenterImpl";

    @Override
    public void addMember(String name,String phone) {
        // Without an attached view nothing is sent, since every callback reports through
        // getView().
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // The request is composed with the view's bindLifecycle and Transformer.switchSchedulers
        // before subscribing.
        NetRequest.getInstance().memberAdd(name,phone)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().addMemberFail(msg);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // The response is parsed into ActionModel and handed over before progress
                        // is dismissed; on error the failure message is likewise reported first.
                        Gson gson = new Gson();
                        getView().addMemberSuccess(gson.fromJson(data,ActionModel.class));
                        getView().dismissProgress();
                    }
                });
    }
}

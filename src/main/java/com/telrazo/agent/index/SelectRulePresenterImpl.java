/*
 * Requests the rule list once a view is attached, showing progress while the call runs. The call
 * is bound to the view's lifecycle and switched onto the app's schedulers. On success the JSON
 * body is parsed with Gson into a RuleListModel and handed to the view. On failure the error
 * message is forwarded.
 */
package com.telrazo.agent.index;

import com.google.gson.Gson;
import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

import okhttp3.ResponseBody;

public class SelectRulePresenterImpl extends BaseMvpPresenter<SelectRuleContact.ISeclectRuleView>
        implements SelectRuleContact.ISelectRulePresenter {
    @Override
    public void getRuleList() {
        // Without an attached view there is nothing to show progress on or report to, so no
        // request is made.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        NetRequest.getInstance().ruleList()
                .compose(getView().<ResponseBody>bindLifecycle())
                .compose(Transformer.<ResponseBody>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onSuccess(String data) {
                        Gson gson = new Gson();
                        // Success reports before dismissing progress; the error path dismisses
                        // first.
                        getView().getRuleListSuccess(gson.fromJson(data, RuleListModel.class));
                        getView().dismissProgress();
                    }


                    @Override
                    protected void onError(String errorMsg) {
                        getView().dismissProgress();
                        getView().getRuleListFail(errorMsg);
                    }
                });
    }
}

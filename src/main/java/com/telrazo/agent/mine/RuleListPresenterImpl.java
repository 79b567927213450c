/*
 * Presenter for the rule list. It sends the list and delete requests through NetRequest, parses
 * each JSON reply with Gson and hands the resulting model to the view. Both requests follow one
 * pattern: show progress, bind the stream to the view's lifecycle, switch schedulers, then report
 * success or failure and hide progress.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class RuleListPresenterImpl extends BaseMvpPresenter<RuleListContact.IRuleListView> implements RuleListContact.IRuleListPresenter {

    private static final String TAG = "RuleListPresenterImpl";

    @Override
    public void getRuleList() {
        // Without an attached view there is nothing to report to, so no request is made.
        if (getView() == null) return;
        getView().showProgress();
        NetRequest.getInstance().ruleList()
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String e) {
                        getView().dismissProgress();
                        getView().getRuleListFail(e);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        // The success body arrives as a raw JSON string and is mapped onto
                        // RuleListModel here. On success the view is updated before the progress
                        // indicator is hidden; on error the indicator is hidden first.
                        RuleListModel model = gson.fromJson(result, RuleListModel.class);
                        getView().getRuleListSuccess(model);
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void ruleDelete(String ruleId) {
        if (getView() == null) return;
        getView().showProgress();
        NetRequest.getInstance().ruleDelete(ruleId)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String e) {
                        getView().dismissProgress();
                        getView().deleteRuleFail(e);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Gson gson = new Gson();
                        // Delete replies are parsed as ActionModel, whose state flag the view
                        // checks before removing the row.
                        ActionModel model = gson.fromJson(result, ActionModel.class);
                        getView().deleteRuleSuccess(model);
                        getView().dismissProgress();

                    }
                });
    }
}

/*
 * Contract between the rule list screen and its presenter: the presenter exposes two requests, and
 * the view receives one success and one failure callback for each.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class RuleListContact {
    public interface IRuleListView extends MvpView {
        void getRuleListSuccess(RuleListModel model);
        void getRuleListFail(String msg);

        void deleteRuleSuccess(ActionModel model);
        void deleteRuleFail(String msg);
    }

    public interface IRuleListPresenter extends MvpPresenter<IRuleListView> {
        void getRuleList();

        void ruleDelete(String ruleId);
    }
}

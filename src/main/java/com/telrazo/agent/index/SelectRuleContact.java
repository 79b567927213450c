/*
 * Pairs the rule-selection view and presenter: the presenter's getRuleList fetches rules and
 * reports through getRuleListSuccess or getRuleListFail.
 */
package com.telrazo.agent.index;

import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

/**
 * 规则Contact
 */

public class SelectRuleContact {
    public interface ISeclectRuleView extends MvpView {
        void getRuleListSuccess(RuleListModel infos);

        void getRuleListFail(String message);
    }

    public interface ISelectRulePresenter extends MvpPresenter<ISeclectRuleView> {
        void getRuleList();
    }
}

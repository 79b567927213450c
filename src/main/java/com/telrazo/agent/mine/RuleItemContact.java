/*
 * Pairs the rule presenter's three requests, add, updata and getMoling, with view callbacks. Each
 * request answers through a matching success method carrying the parsed model, or a fail method
 * carrying a message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.MolingModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

import java.util.HashMap;

public class RuleItemContact {
    public interface IRuleItenPresenter extends MvpPresenter<IRuleItemView>{
        void add(HashMap<String,String>params);
        void updata(HashMap<String,String>params);
        void getMoling();
    }

    public interface IRuleItemView extends MvpView{
        void addSuccess(ActionModel model);
        void addFail(String msg);
        void updataSuccess(ActionModel model);
        void updataFail(String msg);
        void getMolingSuccess(MolingModel model);
        void getMolingFail(String msg);

    }
}

/*
 * Sends the rule screen's network requests and passes parsed results to the view. Each method
 * returns at once when no view is attached. Otherwise it takes the request observable from
 * NetRequest, binds it to the view's lifecycle, applies Transformer's scheduler switch and
 * subscribes a ResponseObserver. On success the JSON string is parsed with Gson into ActionModel
 * or MolingModel and handed to the view's success callback; errors go to the fail callback with
 * the message. add and updata wrap the call in showProgress and dismissProgress, while getMoling
 * shows no progress.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.MolingModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

import java.util.HashMap;

public class RuleItemPresenterImpl extends BaseMvpPresenter<RuleItemContact.IRuleItemView> implements RuleItemContact.IRuleItenPresenter {
    private static final String TAG = "RuleItemPresenterImpl";

    @Override
    public void add(HashMap<String,String>params) {
        if (getView() == null) {return;}

        getView().showProgress();
        // params come from the activity's getParams_2; on this path the map carries no rulecode.
        NetRequest.getInstance().ruleCreate(params)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().addFail(msg);
                        getView().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String value) {
                        Gson gson = new Gson();
                        getView().addSuccess(gson.fromJson(value, ActionModel.class));
                        getView().dismissProgress();
                    }
                });

    }
    @Override
    public void updata(HashMap<String,String>params) {
        if (getView()==null){return;}

        getView().showProgress();
        // Same flow as add, but the map carries rulecode, which identifies the rule to change.
        NetRequest.getInstance().ruleUpdate(params)
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().updataFail(msg);
                    }

                    @Override
                    protected void onSuccess(String value) {
                        Gson gson=new Gson();
                        getView().updataSuccess(gson.fromJson(value,ActionModel.class));
                        getView().dismissProgress();
                    }
                });
    }

    @Override
    public void getMoling() {
        if (getView()==null){return;}
        NetRequest.getInstance().ruleMoling()
                .compose(getView().bindLifecycle())
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String msg) {

                        getView().getMolingFail(msg);
                    }

                    @Override
                    protected void onSuccess(String value) {
                        Gson gson=new Gson();
                        getView().getMolingSuccess(gson.fromJson(value,MolingModel.class));
                    }
                });
    }
}

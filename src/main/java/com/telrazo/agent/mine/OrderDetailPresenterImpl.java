/*
 * Both requests follow the same path. They return if no view is attached, show progress, and run
 * the NetRequest call bound to the view's lifecycle and switched schedulers. On success they parse
 * the JSON string with Gson, pass the result to the view and then dismiss progress. On error they
 * dismiss progress first and then pass the message.
 */
package com.telrazo.agent.mine;

import com.google.gson.Gson;
import com.telrazo.agent.model.ContractModel;
import com.telrazo.agent.model.OrderDetailModel;
import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class OrderDetailPresenterImpl extends BaseMvpPresenter<OrderDetailContact.IOrderDetailView> implements OrderDetailContact.IOrderDetailPresenter {

    private static final String TAG = "OrderDetailPresenterImp";

    @Override
    public void getDetail(String ordernumber) {
        if (getView() == null) return;
        getView().showProgress();
        NetRequest.getInstance().orderDetail(ordernumber).compose(getView().bindLifecycle()).compose(Transformer.switchSchedulers()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String msg) {
                getView().dismissProgress();
                getView().getDetailFail(msg);
            }

            @Override
            protected void onSuccess(String respose) {
                Gson gson = new Gson();
                // The view is filled while the loading dialog is still up; dismissProgress comes
                // afterwards, and in OrderDetailActivity it also clears the isContract flag.
                getView().getDetailSuccess(gson.fromJson(respose, OrderDetailModel.class));

                getView().dismissProgress();

            }
        });

    }

    @Override
    public void getContract(String url) {
        if (getView() == null) return;
        getView().showProgress();
        NetRequest.getInstance().contract(url).compose(getView().bindLifecycle()).compose(Transformer.switchSchedulers()).subscribe(new ResponseObserver() {
            @Override
            protected void onError(String msg) {
                getView().dismissProgress();
                getView().getContractFail(msg);
            }

            @Override
            protected void onSuccess(String respose) {
                Gson gson = new Gson();
                // Only the html field of the parsed ContractModel is passed on; the view receives
                // it as the "url" extra.
                ContractModel model = gson.fromJson(respose, ContractModel.class);
                getView().getContractSuccess(model.getHtml());

                getView().dismissProgress();

            }
        });
    }
}

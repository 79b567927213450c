package com.telrazo.agent.mine;

import android.util.Log;

import com.telrazo.agent.mvp.BaseMvpPresenter;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;

public class WithdrawHistoryPresenterImpl extends BaseMvpPresenter<WithdrawHistoryContact.IWithdrawHistoryView>
        implements WithdrawHistoryContact.IWithdrawPresenter {
    private static final String TAG = "WithdrawHistoryPresente";
    @Override
    public void getHistory(int pageIndex, int pageSize) {
        if (getView() == null) {
            return;
        }
        // On success the progress is never dismissed, since onSuccess only logs; only the error
        // path calls dismissProgress.
        getView().showProgress();
        NetRequest.getInstance().withdrawHistory(pageIndex,pageSize)
                .compose(getView().bindLifecycle())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseObserver(){
                    @Override
                    protected void onError(String msg) {
                        getView().dismissProgress();
                        getView().getHistoryFail(msg);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // Response data is only logged, and getHistorySuccess is never called.
                        Log.e(TAG, "onSuccess: "+data );
                    }
                });
    }
}

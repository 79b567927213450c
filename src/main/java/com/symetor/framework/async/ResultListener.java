package com.symetor.framework.async;

import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;

/**
 * 交易结果回调
 */
public abstract class ResultListener<T> {

    /**
     * Set by CcbRequestController through reflection while it reports a shut-down request.
     */
    protected boolean callBackConnException;

    private boolean showUi = true;

    /**
     * 交易结果，result与e只有一个不为空
     */
    public abstract void onExecuted(T result, Exception e);

    /**
     * 交易在发送前被拒绝（本地参数校验、防重复提交）
     */
    public void onRefused(TransactionException e) {
    }

    /**
     * 交易被中止
     */
    public void onShutDown(TransactionRequest request, AsyncTask task) {
    }

    public boolean isShowUi() {
        return showUi;
    }

    /**
     * The request copies its own setting here when it is sent.
     */
    public void setShowUi(boolean showUi) {
        this.showUi = showUi;
    }
}

/*
 * Posts a transaction to the website host's /tran/WCCMainPlatV5 path and parses the reply with a
 * fresh instance of the response class. send(listener) stores the listener in mResultListener
 * before delegating, and send() hands that field to parseResult, so it is null for a direct
 * send().
 */
package com.symetor.framework.transaction.website;

import com.symetor.common.net.httpconnection.MbsConnectionTypeEnum;
import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.ServerCacheManager;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.util.CcbContextUtils;

/**
 * 建设网站业务请求，网站cookie由ServerCacheManager统一刷新
 */
public class WebsiteRequestV2<T extends CcbBaseTransactionResponse> extends TransactionRequest<T> {

    private ResultListener mResultListener;

    public WebsiteRequestV2(Class<T> responseClass) {
        super(responseClass);
        setUrl(CcbAddress.getHOST_CCBCOM() + "/tran/WCCMainPlatV5");
    }

    @Override
    protected T send() throws TransactionException {
        // The cookie refresh runs on each send, before the connection is built.
        ServerCacheManager.getInstance().refreshCookie(false);
        MbsRequest request = new MbsRequest(true, CcbContextUtils.getCcbContext().getApplicationContext());
        // A zero offset keeps MbsRequest's own socket timeout; any other value replaces it rather
        // than adding to it.
        if (mRequestTimeOutOffset != 0) {
            request.soTimeOut = mRequestTimeOutOffset;
        }
        request.setUrl(getUrl());
        request.setMethod(getMethod());
        request.setCharsetName(getCharsetName());
        request.setHeader(getHeaders());
        request.setParams(toMap());
        MbsResult result = request.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBWEBSITE);
        try {
            // The TXCODE passed to parseResult is read back from the request's parameters, which
            // toMap() filled.
            return responseClass.newInstance().parseResult(result, this, request.getParams().get("TXCODE"), mResultListener);
        } catch (Exception e) {
            // A TransactionException passes through unchanged; anything else, such as a failure in
            // newInstance, is wrapped keeping only its message.
            if (e instanceof TransactionException) {
                throw (TransactionException) e;
            }
            throw new TransactionException(e.getMessage());
        }
    }

    @Override
    public void send(ResultListener<T> listener) {
        mResultListener = listener;
        super.send(listener);
    }
}

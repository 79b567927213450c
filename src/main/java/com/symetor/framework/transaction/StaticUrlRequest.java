/*
 * Request that fetches its own URL with a plain GET and hands the raw result to the response class
 * for parsing. send(listener) records the listener first, so it is available to send() when the
 * response is parsed.
 */
package com.symetor.framework.transaction;

import com.symetor.common.net.httpconnection.MbsConnectionTypeEnum;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.util.CcbContextUtils;

public class StaticUrlRequest<T extends CcbBaseTransactionResponse> extends TransactionRequest<T> {

    private ResultListener mResultListener;

    public StaticUrlRequest(Class<T> responseClass) {
        super(responseClass);
    }

    @Override
    protected T send() throws TransactionException {
        com.symetor.common.net.httpconnection.MbsRequest httpRequest = new com.symetor.common.net.httpconnection.MbsRequest(true,
                CcbContextUtils.getCcbContext().getApplicationContext());
        // A zero offset keeps MbsRequest's default socket timeout; any other value replaces it.
        if (mRequestTimeOutOffset != 0) {
            httpRequest.soTimeOut = mRequestTimeOutOffset;
        }

        httpRequest.setUrl(getUrl());
        httpRequest.setMethod("GET");

        // This call sits outside the try, so this method does not wrap errors from the HTTP call.
        MbsResult result = httpRequest.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBNETBANK);

        try {
            // Needs a public no-argument constructor on the response class. Reflection errors and
            // other non-transaction exceptions are rethrown as TransactionException, keeping only
            // the message.
            T response = responseClass.newInstance();
            // The listener is passed to response parsing; send(listener) assigns it before the
            // worker starts.
            return (T) response.parseResult(result, this, "", mResultListener);
        } catch (Exception e) {
            if (e instanceof TransactionException) {
                throw (TransactionException) e;
            }
            throw new TransactionException(e.getMessage());
        }
    }

    @Override
    public void send(ResultListener<T> listener) {
        this.mResultListener = listener;
        super.send(listener);
    }

}

/*
 * Parses any reply as a default response. On a parse failure, a UI-thread listener is told through
 * handleInnerParseError; otherwise a TransactionException naming the transaction code is thrown.
 */
package com.symetor.framework.transaction;

import android.text.TextUtils;

import com.symetor.common.net.httpconnection.MbsResult;

/**
 * 通用返回
 */
public class GenericResponse extends CcbBaseTransactionResponse {

    public GenericResponse() {
        super();
    }

    @Override
    public <T> T parseNormal(MbsResult receivedData) {
        receivedData.getResponseCode();
        String strContent = receivedData.getStrContent();
        try {
            return (T) parseResult(strContent, receivedData.getOrgInputStream());
        } catch (Throwable e) {
            String txcode = "";
            if (!TextUtils.isEmpty(mTxcode)) {
                txcode = mTxcode;
            }
            // Returns null after notifying the listener, so callers with a UI-thread listener see
            // no exception.
            if (isUiThreadListener) {
                ((RunUiThreadResultListener) mResultListener).handleInnerParseError();
                return null;
            }else {
                throw sneakyThrow(new TransactionException(String.format("交易%s无法创建Response对象", txcode)));
            }
        }
    }

    // Throws a checked exception without declaring it in the signature
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}

package com.symetor.framework.transaction;

import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.async.ResultListener;
import com.google.gson.Gson;

import java.io.InputStream;

/**
 * 交易应答基类
 */
public abstract class TransactionResponse {

    public abstract <T> T parseResult(MbsResult result, TransactionRequest request, String txcode, ResultListener resultListener);

    /**
     * Fills a new instance of the response class from the JSON text; subclasses rewrite the text
     * and call this.
     */
    @SuppressWarnings("unchecked")
    public <T> T parseResult(String json) {
        return (T) new Gson().fromJson(json, getClass());
    }

    /**
     * The raw stream is for subclasses that read the body themselves; the default parses the
     * text.
     */
    public <T> T parseResult(String json, InputStream inputStream) {
        return parseResult(json);
    }
}

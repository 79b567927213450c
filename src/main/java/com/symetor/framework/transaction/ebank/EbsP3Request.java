/*
 * The synchronous send builds its own parameter and file maps from public @Parameter fields, picks
 * a URL, and posts them through the common MbsRequest HTTP client with the net-bank connection
 * type. Fields holding a File are uploaded as files, and other values go as strings. A fresh
 * instance of the response class parses the reply and receives this request, the TXCODE parameter
 * and the listener saved by send(listener).
 */
package com.symetor.framework.transaction.ebank;

import android.text.TextUtils;

import com.symetor.common.net.httpconnection.MbsConnectionTypeEnum;
import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.common.net.httpconnection.SpUtil;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.util.CcbContextUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 网上银行（P3）交易请求。File类型的参数作为文件上传。
 */
public class EbsP3Request<T extends CcbBaseTransactionResponse> extends TransactionRequest<T> {

    /**
     * 是否需要网银登录；不需要时走匿名访问的Servlet
     */
    protected boolean needLoginEbs = true;

    /**
     * Saved by send(listener) for the parser; stays null when only the synchronous send() is used.
     */
    private ResultListener mResultListener;

    public EbsP3Request(Class<T> responseClass) {
        super(responseClass);
    }

    @Override
    protected T send() throws TransactionException {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, File> files = new HashMap<String, File>();
        // Follows toMap's rules, except that a File value goes to the upload map whatever its
        // required flag.
        for (Field field : getClass().getFields()) {
            Parameter p = field.getAnnotation(Parameter.class);
            if (p == null) {
                continue;
            }
            String key = TextUtils.isEmpty(p.name()) ? field.getName() : p.name();
            try {
                Object value = field.get(this);
                if (value instanceof File) {
                    files.put(key, (File) value);
                } else if (value != null || p.required()) {
                    params.put(key, value == null ? "" : value.toString());
                }
            } catch (IllegalAccessException e) {
                // Wrapped as a checked TransactionException here, unlike toMap's unchecked
                // exception.
                throw new TransactionException(e);
            }
        }
        String url = getUrl();
        // An explicit setUrl address wins; otherwise needLoginEbs chooses between the net-bank
        // host path and the anonymous servlet address.
        if (TextUtils.isEmpty(url)) {
            url = needLoginEbs ? CcbAddress.getHOST_EBS() + "/CCBIS/MobileClientMainPlat" : SpUtil.getAnonymousChannelServlet();
        }
        MbsRequest request = new MbsRequest(true, CcbContextUtils.getCcbContext().getApplicationContext());
        // Zero means no per-request timeout, so the client keeps its own soTimeOut.
        if (mRequestTimeOutOffset != 0) {
            request.soTimeOut = mRequestTimeOutOffset;
        }
        request.setUrl(url);
        request.setMethod(getMethod());
        request.setCharsetName(getCharsetName());
        request.setHeader(getHeaders());
        request.setParams(params);
        request.setFiles(files);
        MbsResult result = request.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBNETBANK);
        try {
            // TXCODE is read back from the built map, so a subclass with no TXCODE parameter
            // passes null.
            return responseClass.newInstance().parseResult(result, this, params.get("TXCODE"), mResultListener);
        } catch (Exception e) {
            // TransactionExceptions from the parser, SecurityException included, pass through
            // unchanged and keep their codes. Anything else is rewrapped with only its message,
            // which drops the cause.
            if (e instanceof TransactionException) {
                throw (TransactionException) e;
            }
            throw new TransactionException(e.getMessage());
        }
    }

    @Override
    public void send(ResultListener<T> listener) {
        // Stored before super.send, so it is in place before the posted task calls send() on the
        // worker.
        mResultListener = listener;
        super.send(listener);
    }
}

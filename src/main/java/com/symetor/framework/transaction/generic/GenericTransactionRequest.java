/*
 * Describes a transaction request by URL, method (default GET) and a header map, and leaves the
 * actual exchange to subclasses through the abstract send(). The one-argument send hands that
 * blocking call to the shared AsyncTaskExecutor and reports the outcome to a ResultListener.
 * Subclasses can pass their raw MbsResult to processResult, which turns failures into
 * TransactionException and otherwise yields the body text. toMap reads public fields marked with
 * the nested Parameter annotation into a string map.
 */
package com.symetor.framework.transaction.generic;

import android.text.TextUtils;

import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.async.AsyncTask;
import com.symetor.framework.async.AsyncTaskExecutor;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.util.CcbLogger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;

public abstract class GenericTransactionRequest extends GenericTransactionResponse {

    private static final String TAG = GenericTransactionRequest.class.getSimpleName();

    private String url;

    private String method = "GET";

    /**
     * setHeaders swaps in the caller's map by reference, so later setHeader calls write into that
     * same map object.
     */
    private HashMap<String, String> headers = new HashMap<>();

    /**
     * Runs the exchange on the calling thread and returns the body text; the async overload calls
     * it from doInBackground.
     */
    protected abstract String send() throws TransactionException;

    public void cancel() {
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    protected String processResult(MbsResult mbsResult) throws TransactionException {
        // Checks run in order: null result, then connection exception, then status code. A result
        // with a connection exception therefore fails with that cause whatever its code. For
        // example, code 404 logs the URL with the code and throws the fixed busy-service message.
        if (mbsResult == null) {
            CcbLogger.error(TAG, "Fail to request " + getUrl() + ", MbsResult is null");
            throw new TransactionException("请求结果为空");
        }
        if (mbsResult.getConnExp() != null) {
            CcbLogger.error(TAG, "Fail to request " + getUrl(), mbsResult.getConnExp());
            throw new TransactionException(mbsResult.getConnExp());
        }
        int code = mbsResult.getResponseCode();
        if (code != 200) {
            CcbLogger.error(TAG, "Fail to request " + getUrl() + " Response code [" + code + "]");
            throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打00000咨询客服。");
        }
        String result = mbsResult.getStrContent();
        CcbLogger.debug(TAG, "Request result[" + result + "]");
        return result;
    }

    /**
     * 异步发送交易请求，success返回String类型，fail返回TransactionException
     */
    public void send(ResultListener<String> resultListener) {
        AsyncTaskExecutor.getInstance().execute(new AsyncTask(resultListener) {

            @Override
            protected Object doInBackground() throws TransactionException {
                // Qualified with the outer instance so the call resolves to this request's
                // no-argument send(), not to any member of the anonymous AsyncTask.
                return GenericTransactionRequest.this.send();
            }
        });
    }

    /**
     * 设置网络请求头
     */
    public void setHeader(String key, String value) {
        synchronized (headers) {
            this.headers.put(key, value);
        }
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 将交易请求参数转换为map
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> params = new HashMap<>();
        // getFields returns only public fields, inherited ones included, so a Parameter mark on a
        // private or protected field is ignored.
        Field[] fields = getClass().getFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                Parameter parameterAnno = field.getAnnotation(Parameter.class);
                if (parameterAnno != null) {
                    try {
                        field.setAccessible(true);

                        String key = parameterAnno.name();
                        // An empty name in the annotation falls back to the Java field name as the
                        // map key.
                        if (TextUtils.isEmpty(key)) {
                            key = field.getName();
                        }

                        Object value = field.get(this);
                        if (value != null) {
                            String valueStr;
                            if (value instanceof String) {
                                valueStr = (String) value;
                            } else {
                                valueStr = value.toString();
                            }

                            String charset = parameterAnno.charset();
                            // A non-blank charset URL-encodes the value; for example, "a b" with
                            // UTF-8 becomes "a+b". An unknown charset name throws, and the catch
                            // below drops the field.
                            if (charset != null && charset.trim().length() > 0) {
                                valueStr = URLEncoder.encode(valueStr, charset.trim());
                            }

                            params.put(key, valueStr);
                        } else if (parameterAnno.required()) {
                            params.put(key, "");
                        }
                    } catch (Exception e) {
                        CcbLogger.warn(TAG, "Failed to get parameter [" + field.getName() + "]",
                                e);
                    }
                }
            }
        }
        CcbLogger.debug(TAG, params.toString());
        return params;
    }

    /**
     * Runtime retention is what lets getAnnotation see this mark during toMap.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Parameter {
        String charset() default "";

        String name() default "";

        boolean required() default true; //默认参数为必须
    }
}

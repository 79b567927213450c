/*
 * Builds and sends a generic request to the MBS client servlet and turns the reply into an
 * instance of the given response class. send() takes one of two paths. With caching on, it reads a
 * simulated reply from an asset named after TXCODE; otherwise it assembles an HTTP request from
 * the URL, headers and parameters. Both paths pass the raw result, this request, TXCODE and the
 * listener stored by send(listener) to parseResult on a fresh response object.
 */
package com.symetor.framework.transaction;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.mbsChannel.FileAccessUtil;
import com.symetor.framework.util.CcbContextUtils;
import com.symetor.framework.util.CcbUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 通用请求类，可以发送任何报文
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GenericRequest<T extends CcbBaseTransactionResponse> extends TransactionRequest<T> {
    protected String TXCODE;
    private static final String USER_AGENT = "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) "
            + "Gecko/20100316 Firefox/3.6.2";
    // Set at the start of each send() from the stored listener, so it reflects the listener that
    // was registered most recently.
    protected boolean isUiThreadListener = false;

    protected boolean isShopRequest = false;

    protected String respCode;
    protected boolean isRequestSuc;
    private String mErrCode;

    private String json_data;
    private ResultListener mResultListener;

    /**
     * 添加除报文头外的报文参数
     */
    public HashMap<String, String> requestParams = new HashMap<String, String>();
    private boolean isCache = false;

    private boolean outerDecode = true;

    /**
     * 初始化通用请求类
     *
     * @param responseClass 返回的报文格式
     */
    public GenericRequest(Class<T> responseClass) {
        super(responseClass);
        // Sets the default endpoint; setUrl can replace it before sending.
        setUrl(String.format("%s/cmccb/servlet/ccbNewClient", CcbAddress.getHOST_MBS()));
    }

    // A null map gives "{}" rather than Gson's output for null.
    public String getJson(Map<String, String> params) {
        if (params != null) {
            Gson gson = new Gson();
            String json = gson.toJson(params);
            return json;
        }
        return "{}";
    }

    // Collects every field declared in GenericRequest by name. Fields that are not Strings, such
    // as the boolean flags or the parameter map, fail the cast and are stored as "". Inherited
    // fields are not included.
    public Map<String, String> getParam() {
        Map<String, String> map = new HashMap<String, String>();
        Field[] fields = GenericRequest.class.getDeclaredFields();
        for (Field field : fields) {
            String name = field.getName();
            String value = "";
            try {
                value = (String) GenericRequest.class.getDeclaredField(name).get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put(name, value);
        }
        return map;
    }

    public boolean isCache() {
        return isCache;
    }

    /**
     * 重置请求参数
     */
    protected void resetParam() {

    }

    /**
     * 发送交易请求
     *
     * @return 返回解析结果
     * @throws TransactionException
     */
    @Override
    @SuppressWarnings("hiding")
    protected T send() throws TransactionException {
        // Runs the resetParam hook first so subclasses can rebuild parameters before they are read
        // below.
        resetParam();
        isUiThreadListener = mResultListener instanceof RunUiThreadResultListener;
        if (isCache()) {
            MbsResult mbsResult = new MbsResult(true);
            mbsResult.setResponseCode(200);
            String simuDataPath = null;
            if (TextUtils.isEmpty(TXCODE)) {
                throw new IllegalArgumentException("txCode" + TXCODE + "为空");
            }
            // For example, TXCODE "X1" reads asset txcode/txcode_X1.simu.json; a missing asset
            // throws at once instead of falling back to the network.
            simuDataPath = "txcode/txcode_" + TXCODE + ".simu.json";
            MbsLogManager.logV("模拟数据=asset/" + simuDataPath);
            InputStream is = CcbUtils.asset_getFile(simuDataPath);
            if (is == null) {
                throw new RuntimeException("模拟数据 " + simuDataPath + " 不存在");
            }
            // A read failure is only printed, which leaves the result content unset before
            // parsing.
            try {
                mbsResult.setString(CcbUtils.stream_2String(is, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                return (T) responseClass.newInstance().parseResult(mbsResult, this, TXCODE, mResultListener);
            } catch (Exception e) {
                // Any other exception from creating or parsing the response is wrapped in a
                // TransactionException that carries only its message.
                if (e instanceof TransactionException) {
                    throw (TransactionException) e;
                }
                throw new TransactionException(e.getMessage());
            }
        } else {
            com.symetor.common.net.httpconnection.MbsRequest mbsRequest = new com.symetor.common.net.httpconnection.MbsRequest(true,
                    CcbContextUtils.getCcbContext().getApplicationContext());
            // A zero offset keeps the request's own socket timeout.
            if (mRequestTimeOutOffset != 0) {
                mbsRequest.soTimeOut = mRequestTimeOutOffset;
            }
            mbsRequest.setUrl(getUrl());
            String transformedUrl = null;
            // The transformed URL replaces the original only when it is non-empty; any exception
            // here is logged and the original URL is kept.
            try {
                transformedUrl = FileAccessUtil.getInstance().getTransformedUrl(getUrl());
            } catch (Exception e) {
                if (e instanceof JSONException) {
                    MbsLogManager.logE("字符串解析成json出错" + e.toString());
                } else {
                    MbsLogManager.logE("解析出错" + e.toString());
                }
            }
            if (!TextUtils.isEmpty(transformedUrl)) {
                mbsRequest.setUrl(transformedUrl);
            }
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("User-Agent", USER_AGENT);
            // The default User-Agent goes in first, so a User-Agent from getHeaders overrides it.
            headerMap.putAll(getHeaders());
            mbsRequest.setHeader(headerMap);
            HashMap<String, String> params = toMap();
            // requestParams are merged after toMap(), so on a duplicate key the requestParams
            // value wins.
            if (requestParams != null && !requestParams.isEmpty()) {
                params.putAll(requestParams);
            }
            mbsRequest.setParams(params);
            mbsRequest.setMethod(getMethod());
            if (!TextUtils.isEmpty(getCharsetName())) {
                mbsRequest.setCharsetName(getCharsetName());
            }
            MbsResult mbsResult = mbsRequest.http4Result(null);
            try {
                return (T) responseClass.newInstance().parseResult(mbsResult, this, TXCODE, mResultListener);
            } catch (Exception e) {
                if (e instanceof TransactionException) {
                    throw (TransactionException) e;
                }
                throw new TransactionException(e.getMessage());
            }
        }

    }


    // Stores the listener after the parent's send returns, so send() can pass it to parseResult
    // and check whether it runs on the UI thread.
    @Override
    //注册的时候 会给一个mResultListener
    public void send(ResultListener<T> listener) {
        super.send(listener);
        mResultListener = listener;
    }

    public void setCache(boolean cache) {
        this.isCache = cache;
    }
}

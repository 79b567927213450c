/*
 * Builds and sends one banking transaction request: public fields marked @Parameter on the
 * subclass are collected into a parameter map, wrapped with device and common headers into a JSON
 * envelope, and sent over HTTP or answered from a bundled simulation asset. send() first calls
 * assembleRequestParameter(), which fixes txCode and targetUrl, then may rewrite the URL through
 * FileAccessUtil, and finally hands the raw result to a new instance of the response class for
 * parsing. Subclasses adjust the build through hooks called in a fixed order: updateRequestHeader,
 * updateParamterHeader, then updateTransParams on the final form map. The requestHeader and
 * paramterHeader maps are filled with putAll and never cleared here, so repeated sends on the same
 * object keep earlier entries.
 */
package com.symetor.framework.transaction;

import android.os.Looper;
import android.text.TextUtils;

import com.symetor.common.crypt.CryptFactory;
import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsConnectionTypeEnum;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.mbsChannel.FileAccessUtil;
import com.symetor.framework.util.CcbContextUtils;
import com.symetor.framework.util.CcbLoginUtils;
import com.symetor.framework.util.CcbUtils;
import com.symetor.framework.util.PublicRequestParamterUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MBS Request
 *
 * 移动银行服务请求基类
 * 
 */
public abstract class MbsRequest<T extends CcbBaseTransactionResponse> extends TransactionRequest<T> {

    private String mErrCode;
    
    /**
     * Set by send(ResultListener) before the superclass starts the send; when it is a
     * RunUiThreadResultListener, build and network failures are reported to it and send() returns
     * null instead of throwing.
     */
    private ResultListener mResultListener;
    
    /**
     * Taken during assembly from the "txCode" parameter, or from "TXCODE" when that is empty; it
     * drives URL choice, signing, channel rewriting and the simulation file name.
     */
    private String txCode;
    
    /**
     * URL chosen during assembly before any channel rewriting; send() passes it to FileAccessUtil
     * to obtain a transformed URL.
     */
    private String targetUrl;
    
    /**
     * MBS服务器地址
     */
     public String url = String.format("%s/cmccb/servlet/ccbNewClient", CcbAddress.getHOST_MBS());

    /**
     * 请求方式
     */
    public String requestMethod = "POST";

    /**
     * 响应状态码
     */
    private final String RESPONSE_CODE_SUCCESS = "01";

    /**
     * 接收报文编码
     */
    public String responesChartset = "UTF-8";

    /**
     * 请求包头
     */
    public final Map<String, String> requestHeader = new HashMap<String, String>();

    /**
     * 请求报文参数头
     */
    public final Map<String, String> paramterHeader = new HashMap<String, String>();

    /**
     * json json新增属性
     */
    public final Map<String, String> sameLvlJsonValue = new HashMap<>();

    /**
     * 是否启用Mock数据
     */
    private boolean isCache = false;

    /**
     * The response class is kept by the superclass; send() instantiates it by reflection for every
     * result, so it needs an accessible no-argument constructor.
     */
    public MbsRequest(Class<T> responsClass) {
        super(responsClass);
    }

    /**
     * 添加一个同层json属性
     */
    private void addSameLvlJsonValue(Map<String, String> orgTempMap, HashMap<String, String> sameLvlJsonValue) {
        // Copies every entry into the form map with put, so a key already present, including
        // "JSON", is replaced by the extra value.
        final Set<String> keySet = sameLvlJsonValue.keySet();
        for (final String String : keySet) {
            orgTempMap.put(String, sameLvlJsonValue.get(String));
        }
    }

    /**
     * 组装请求参数
     * 
     * @return
     */
    private com.symetor.common.net.httpconnection.MbsRequest assembleRequestParameter() {

        // String values go to map; values of other types are serialized with Gson and also put in
        // map as strings, and when that text parses as a JSON array it is kept in edesObjMap so it
        // is sent as a real array.
        Map<String, String> map = new HashMap<String, String>();
        Map<String, JSONArray> edesObjMap = Collections
                .synchronizedMap(new LinkedHashMap<String, JSONArray>());
        // getFields returns only public fields, inherited ones included, so an annotation on a
        // non-public field is ignored.
        Field fields[] = this.getClass().getFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(Parameter.class)) {
                Parameter p = field.getAnnotation(Parameter.class);
                String fieldName = field.getName();
                Object value = "";
                try {
                    value = field.get(this);
                    if (value != null) {
                        if (value instanceof String) {
                            value = String.valueOf(value);
                        } else {
                            // For example, a list of two objects becomes "[{...},{...}]" and
                            // parses as a JSONArray, while a single object becomes "{...}", fails
                            // the array parse, is logged and stays only as a string.
                            value = new Gson().toJson(value);
                            JSONArray json_obj = null;
                            try {
                                json_obj = new JSONArray(
                                        String.valueOf(value));
                                edesObjMap.put(fieldName, json_obj);
                            } catch (Exception e) {
                                MbsLogManager.logE(e.toString());
                            }
                        }
                    } else {
                        // Null becomes the empty string, so such a field is sent only when the
                        // annotation marks it required.
                        value = "";
                    }
                } catch (Exception e) {
                    MbsLogManager.logE(e.toString());
                }

                // A field is included when its value is non-empty or it is required; a non-empty
                // annotation name replaces the field name as the key.
                if (!TextUtils.isEmpty(String.valueOf(value))
                        || p.required()) {
                    // 根据参数取不同标识
                    String key = (TextUtils.isEmpty(p.name()) ? fieldName : p.name());
                    try {
                        if (!TextUtils.isEmpty(p.charset())) {
                            // The text is encoded with the platform default charset and decoded
                            // with the annotation's charset; an unknown charset name is logged and
                            // the value is kept unchanged.
                            value = new String(String.valueOf(value).getBytes(), p.charset());
                        }
                    } catch (UnsupportedEncodingException e) {
                        MbsLogManager.logE(e.toString());
                    }
                    map.put(key, String.valueOf(value));

                    // Extra parameters from addTransParams are merged when the first field is
                    // included and then cleared, so they are sent once and later fields with the
                    // same key overwrite them; if no field is included they are never merged.
                    if (addParamsMap != null && addParamsMap.size() != 0) {
                        map.putAll(addParamsMap);
                        addParamsMap.clear();
                    }
                }
            }
        }

        com.symetor.common.net.httpconnection.MbsRequest request = new com.symetor.common.net.httpconnection.MbsRequest(
                true, CcbApplication.getInstance());
        // A zero offset leaves the transport's default socket timeout in place.
        if (0 != mRequestTimeOutOffset) {
            request.soTimeOut = mRequestTimeOutOffset;
        }

        // Lookup prefers "txCode" and falls back to "TXCODE"; packOneTxcode applies the same rule
        // when building the transaction entry.
        txCode = map.get("txCode");
        if (TextUtils.isEmpty(txCode)) {
            txCode = map.get("TXCODE");
        }
        String tempIsRepalceNewUrl = map.get("isRepalceNewUrl");
        // A URL from getUrl() takes priority; only when it is empty does CcbLoginUtils pick one
        // from the txCode, the url field and the isRepalceNewUrl parameter.
        String tempUrl = this.getUrl();
        if (TextUtils.isEmpty(tempUrl)) {
            tempUrl = CcbLoginUtils.replaceUrl(txCode, this.url, tempIsRepalceNewUrl);
        }
        this.targetUrl = tempUrl;
        request.setUrl(tempUrl);
        request.setMethod(requestMethod);
        request.setCharsetName(responesChartset);
        // Looper.prepare gives a thread without a message loop its own Looper; calling it again on
        // a thread that already has one throws, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // Common connection headers for this txCode are added before the subclass hook, so
        // updateRequestHeader sees them and can override or remove them.
        requestHeader.putAll(PublicRequestParamterUtil.getInstance().getConnHeader(txCode));
        updateRequestHeader(requestHeader);
        request.setHeader((HashMap<String, String>) requestHeader);

        // Form-level values follow the same order: shared mandatory parameters first, then
        // updateParamterHeader.
        paramterHeader.putAll(PublicRequestParamterUtil.getInstance().getMbsMustParams(null));
        updateParamterHeader(paramterHeader);
        // The form map starts from the parameter header, then gains the JSON envelope and any
        // same-level values, and last passes through updateTransParams.
        HashMap<String, String> orgTempMap = new HashMap<>();
        orgTempMap.putAll(paramterHeader);
        JSONArray jsonArray = null;
        try {
            // The envelope has the shape {"header": device header, "request": [one transaction]}
            // and is stored under the form key "JSON".
            JSONObject packOneTxcode = packOneTxcode(map, edesObjMap);
            jsonArray = new JSONArray();
            jsonArray.put(packOneTxcode);
            JSONObject json = new JSONObject();
            json.put("header", PublicRequestParamterUtil.getInstance().getDeviceHeader_json());
            json.put("request", jsonArray);
            orgTempMap.put("JSON", json.toString());

            if (sameLvlJsonValue != null && sameLvlJsonValue.size() != 0) {
                addSameLvlJsonValue(orgTempMap, (HashMap<String, String>) sameLvlJsonValue);
            }

            updateTransParams(orgTempMap);

            // For txCodes in the context's sign set, the form map is replaced by an encrypted and
            // signed version; only its keys are logged beforehand.
            if (txCode != null && CcbContextUtils.getCcbContext().getSignTxcodes().contains(txCode)) {
                MbsLogManager.logD("-------------mbs request pre log-------------");
                MbsLogManager.logD("params(JSON加密前) : " + orgTempMap.keySet());
                request.setParams(PublicRequestParamterUtil.getInstance().getEncryptSignMap(orgTempMap, txCode));
            } else {
                request.setParams(orgTempMap);
            }

        } catch (JSONException e) {
            // A JSON failure is only logged, and the request is returned without params set.
            MbsLogManager.logE(e.toString());
        }
        return request;
    }

    /**
     * 请求 id 计数
     */
    private int id = 0;

    /**
     * 获取id
     * 
     * @return
     */
    private String getTxId() {
        // Pre-increment makes ids start at "1" and rise per request object; the value is used only
        // when no "id" parameter was given.
        return ++id + "";
    }

    /**
     * 单个交易组包
     * 
     * @param tmpMap
     * @return
     * @throws JSONException
     */
    private JSONObject packOneTxcode(Map<String, String> tmpMap,
            Map<String, JSONArray> edesTmpMap) throws JSONException {

        JSONObject tempJson = new JSONObject();

        String tempTxcode = tmpMap.get("txCode");
        if (TextUtils.isEmpty(tempTxcode)) {
            tempTxcode = tmpMap.get("TXCODE");
        }
        JSONObject params = new JSONObject();

        Set<String> keys = tmpMap.keySet();
        for (String tmpKey : keys) {
            String tmpValue = tmpMap.get(tmpKey);
            // Values beginning with the fixed marker prefix are decoded and decrypted before being
            // placed in params; all other values are copied unchanged.
            if (tmpValue != null && tmpValue.startsWith("!![C#C%B*Ke\u00a3y\u00a5B$o&a11r22d]!!::")) {
                // 解密操作
                tmpValue = CryptFactory.getCryptTool().decrypt(PublicRequestParamterUtil.getInstance().getDecodeText(tmpValue));
            }
            params.put(tmpKey, tmpValue);
        }

        // Array values replace the string copies already stored under the same key, so the JSON
        // carries arrays rather than quoted text.
        if (edesTmpMap.size() > 0) {
            Set<String> edesKeys = edesTmpMap.keySet();
            for (String edesTmpKey : edesKeys) {
                params.put(edesTmpKey, edesTmpMap.get(edesTmpKey));
            }

        }

        // These keys steer the envelope or the URL and are removed from params; the uppercase
        // "TXCODE" key is not removed and stays in params.
        params.remove("txCode");
        params.remove("id");
        params.remove("isRepalceNewUrl");

        if (!TextUtils.isEmpty(tempTxcode)) {
            tempJson.put("txCode", tempTxcode);
        }
        String tmpID = tmpMap.get("id");
        // For example, the third build on the same object with no "id" parameter gives "id":"3".
        tempJson.put("id", (tmpID == null ? getTxId() : tmpID));
        tempJson.put("version", "1.0.0");
        tempJson.put("preassociated", "");

        tempJson.put("params", params);

        return tempJson;
    }

    /**
     * 添加报文
     */
    private Map<String, String> addParamsMap;

    /**
     * The map is stored by reference and cleared during assembly after merging, so the caller's
     * own map ends up empty.
     */
    protected void addTransParams(Map<String, String> addParamsMap) {
        this.addParamsMap = addParamsMap;
    }

    /**
     * 是否使用MBS通道
     * 
     * @return
     */
    protected boolean isRequestUseMbsChannel() {
        return true;
    }

    /**
     * 发送前调整参数, 子类可复写
     */
    protected void overrideParams() {
    }

    /**
     * 发送请求
     */
    @Override
    public T send() throws TransactionException {
        // Assembly failures are caught here: a UI-thread listener is notified and null is
        // returned, otherwise a TransactionException with a generic message is thrown.
        com.symetor.common.net.httpconnection.MbsRequest request = null;
        try {
            request = assembleRequestParameter();

            // 是否需要转换路径
            if (!"XA0001".equalsIgnoreCase(txCode)
                    && !"PC0001".equalsIgnoreCase(txCode)
                    && FileAccessUtil.getIsMbsChannelEnable()) {
                // XA0001 and PC0001 are never rewritten; other codes are rewritten only when the
                // channel is enabled and the transformer returns a non-empty URL, and a
                // transformer error keeps the assembled URL.
                String transformedUrl = null;
                try {
                    transformedUrl = FileAccessUtil.getInstance()
                            .getTransformedUrl(targetUrl);
                } catch (Exception e) {
                    MbsLogManager.logE("解析出错" + e.toString());
                }
                if (!TextUtils.isEmpty(transformedUrl)) {
                    request.setUrl(transformedUrl);
                }
            }
        } catch (Exception e) {
            MbsLogManager.logE("================报文组装出错=========\n" + e.toString());
            if (mResultListener instanceof RunUiThreadResultListener) {
                ((RunUiThreadResultListener) mResultListener).handleInnerDefaultException();
                return null;
            } else {
                throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打400-000-0000咨询客服。");
            }
        }

        MbsResult mbsResult = null;
        // In cache mode no network call is made: the body is read from the asset
        // txcode/txcode_<name>.simu.json and reported with status 200; for example name "AB12"
        // reads txcode/txcode_AB12.simu.json.
        if (isCache()) {
            mbsResult = new MbsResult(true);
            mbsResult.setResponseCode(200);
            // An empty txCode cannot form a file name, so the call fails before the asset lookup.
            if (TextUtils.isEmpty(txCode)) {
                throw new IllegalArgumentException("txCode" + txCode + "为空");
            }
            String simuPath = "txcode/txcode_" + getCacheTxCodeName() + ".simu.json";// 添加simu的模拟方式
            MbsLogManager.logV("模拟数据=asset/" + simuPath);
            InputStream asset_getFile = CcbUtils.asset_getFile(simuPath);
            // A missing asset raises a RuntimeException, which send() does not convert into a
            // TransactionException.
            if (asset_getFile == null) {
                throw new RuntimeException("模拟数据 " + simuPath + " 不存在");
            }
            try {
                String strString = CcbUtils.stream_2String(asset_getFile, null);
                mbsResult.setString(strString);
                MbsLogManager.logD(request.toString().replace("\r\n", "\n"));
                MbsLogManager.logD(mbsResult.toString().replace("\r\n", "\n"));
            } catch (IOException e) {
                // A read failure is printed and parsing continues with a result whose string was
                // never set.
                e.printStackTrace();
            }
        } else {
            try {
                mbsResult = request
                        .http4Result(MbsConnectionTypeEnum.CONNECTION_CCBBANK);
            } catch (Exception e) {
                MbsLogManager.logE("================报文组装出错=========\n" + e.toString());
                if (mResultListener instanceof RunUiThreadResultListener) {
                    ((RunUiThreadResultListener) mResultListener).handleInnerDefaultException();
                    return null;
                } else {
                    throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打400-000-0000咨询客服。");
                }
            }
        }
        try {
            // A fresh response instance parses the result, receiving this request, the txCode and
            // the listener; exceptions other than TransactionException are wrapped keeping only
            // their message.
            return responseClass.newInstance().parseResult(mbsResult, this, txCode, mResultListener);
        } catch (Exception e) {
            if (e instanceof TransactionException) {
                throw (TransactionException) e;
            } else {
                throw new TransactionException(e.getMessage());
            }
        }
    }

    @Override
    public void send(ResultListener<T> rl) {
        // Subclass adjustments run and the listener is recorded before the superclass dispatches,
        // so both are in place when the request is sent.
        overrideParams();

        mResultListener = rl;
        super.send(rl);
    }

    /**
     * 获取报文缓存名字
     * 
     * @return 缓存名字
     */
    protected String getCacheTxCodeName() {
        // Defaults to the txCode; overriding it selects a different simulation file.
        return txCode;
    }

    /**
     * 请求包头 更新
     * @param headerMap
     */
    protected void updateRequestHeader(Map<String, String> headerMap){

    }

    /**
     * 请求报文头(AK) 更新
     * @param headerMap
     */
    protected void updateParamterHeader(Map<String, String> headerMap){ 
        
    }

    /**
     * 请求报文 更新
     * @param paramterMap
     */
    protected void updateTransParams(Map<String, String> paramterMap){ 
        
    }

    /**
     * 是否缓存报文
     * 
     * @return true 表示缓存报文
     */
    public boolean isCache() {
        return isCache;
    }

    /**
     * 是否缓存报文内容
     * 
     * @param isCache
     */
    public void setCache(boolean isCache) {
        // When true, send() reads the simulated response from assets instead of calling the
        // server.
        this.isCache = isCache;
    }
}

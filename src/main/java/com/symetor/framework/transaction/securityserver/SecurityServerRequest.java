/*
 * Sends a transaction to the security server and turns the reply into the response type T. The
 * request is built in stages. The business fields are collected into JSON, with txcode pulled out
 * into mTxCode. That JSON is Base64-encoded and wrapped with TXCODE, BRANCHID and USERID into an
 * &-joined string, which is then encrypted into the ccbParam field. send() either performs the
 * HTTP call or, in cache mode, reads a simulation file from assets, and then dispatches on the
 * HTTP code. Every error handler either throws a TransactionException or, when send(listener) was
 * given a RunUiThreadResultListener, reports the error to that listener and returns null.
 */
package com.symetor.framework.transaction.securityserver;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.CcbRequestController;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.util.Base64;
import com.symetor.framework.util.CcbUtils;
import com.symetor.framework.util.PublicRequestParamterUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全服务器的Request。
 * <p>
 * 在Http请求上做了以下处理：
 * <p>
 * 1. 通用请求头。
 * <p>
 * 2. 业务参数经Base64编码后放入ccbParam，并经e路护航加密。
 * <p>
 * 3. 应答数据经e路护航解密后再解析。
 * <p>
 * 常用方式：直接继承此类，使用此Request。
 * <p>
 * 特殊情况：想继续定制一些行为，比如差异化的成功判定等。继承此类，进行函数覆盖。
 */
public class SecurityServerRequest<T extends CcbBaseTransactionResponse> extends TransactionRequest<T> {
    /**
     * Only HTTP 200 leads to success handling; simulated cache replies are given this code.
     */
    private static final int RESPONSECODE_SUCCESS = 200;
    private static final boolean IS_SHOULD_PRINT_TXCODE_ON_ERROR = true;


    // 请求参数相关。
    public String url;
    public String requestMethod;
    public String responesChartset;

    // 交易结果处理相关
    // 约定保留字段
    protected String KEY_TRANS_RESULT_CODE = "Ret_Trgt_Cd";
    protected String VALUE_TRANS_RESULT_CODE_SUCCESS = "0";
    protected String KEY_TRANS_RESULT_INFO = "Rslt_Ret_Inf";

    /**
     * The fixed branch and user ids below are written into every ccbParam.
     */
    protected static final String DEFAULT_BRANCHID = "110000000";
    private static final String DEFAULT_USERID = "999999999";

    public static final String KEY_COMMPKG = "COMMPKG";
    public static final String KEY_TXCODE = "TXCODE";
    public static final String KEY_USERID = "USERID";
    public static final String KEY_BRANCHID = "BRANCHID";
    private static final String USER_AGENT = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; InfoPath.2)";
    private static final String ACCEPT = "image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, application/x-ms-xbap, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, **/*//*";
    private static final String CONNECTION = "Keep_Alive";
    private static final String ACCEPT_LANGUAGE = "zh-cn,zh;q=0.5";
    private static final String ACCEPT_ENCODING = "gzip, deflate";
    private static final String REFERER = "http://www.bank.example/cn";
    /**
     * A single static map shared by all instances, so every request carries these same six
     * headers.
     */
    private static final HashMap<String, String> HEADER = new HashMap<>(6);

    static {
        HEADER.put("user-agent", USER_AGENT);
        HEADER.put("accept", ACCEPT);
        HEADER.put("Proxy-Connection", CONNECTION);
        HEADER.put("Accept-Language", ACCEPT_LANGUAGE);
        HEADER.put("Accept-Encoding", ACCEPT_ENCODING);
        HEADER.put("Referer", REFERER);
    }


    /**
     * Stored by send(listener); each error handler casts it to RunUiThreadResultListener whenever
     * mIsUiThreadListener is true.
     */
    private ResultListener mResultListener;

    /**
     * Selects, for every error path, whether to throw or to call the listener and return null.
     */
    private boolean mIsUiThreadListener;

    private boolean isCache;
    /**
     * 类名称
     */
    protected String TAG;

    /**
     * Set from the txcode business field during assembleBusinessJson and read when ccbParam is
     * built, when the cache file is named and in every error code. handleConnExp can append a
     * suffix to it.
     */
    protected String mTxCode;

    /**
     * The default url is the CCBCommonProxy path on the security host; assembleRequestParameter
     * uses it only when getUrl() is empty. TAG is the simple name of the runtime subclass.
     */
    public SecurityServerRequest(Class<T> responseClass) {
        super(responseClass);

        // 默认地址
        url = String.format("%s/NCCB/CCBCommonProxy", CcbAddress
            .getHostSecurity());
        requestMethod = "POST";
        responesChartset = "UTF-8";
        TAG = this.getClass().getSimpleName();
        //  默认为false
        isCache = false;
    }

    /**
     * 组装CcbParams数据
     */
    private String assembleCcbParam(String base64Params) {
        // Insertion order sets the output order. Example:
        // "&TXCODE=X1&BRANCHID=110000000&USERID=999999999&COMMPKG=<base64>", where values are not
        // URL-encoded.
        Map<String, String> map = new LinkedHashMap<>();
        map.put(KEY_TXCODE, mTxCode);
        map.put(KEY_BRANCHID, DEFAULT_BRANCHID);
        map.put(KEY_USERID, DEFAULT_USERID);
        map.put(KEY_COMMPKG, base64Params);

        return formatCcbParam(map);
    }

    /**
     * Base64
     *
     * @param params
     * @return
     */
    private String base64(String params) {
        MbsLogManager.logD("base64前请求参数长度： "+ params.length() + ".");
        // getBytes() uses the platform default charset.
        return Base64.Encode(params.getBytes());
    }

    /**
     * 链接异常处理
     * <p>
     * ErrorCode作用 : mTxCode + ErrorCode 可以被系统跟踪。增加异常信息的细化。
     */
    @SneakyThrows
    private T handleConnExp(MbsResult result) {
        String errorCode;
        String errorMsg;

        // The "busy" message is chosen when the top activity reports mobile data or Wi-Fi;
        // otherwise the "no network" message is used.
        errorMsg = CcbUtils.isMobile(CcbActivityManager.getInstance()
            .getTopActivity())
            || CcbUtils.isWIFI(CcbActivityManager.getInstance()
            .getTopActivity()) ? "服务或网络繁忙，请稍后再试。如有疑问，请拨打00000咨询客服。"
            : "您的手机未连接网络，请检查网络设置。";
        errorCode = CcbRequestController.getInstance().getConnErrorCode(
            mTxCode);
        TransactionException exception = new TransactionException(
            errorCode, errorMsg, null);
        // Example: mTxCode "X1" with error code "E9" becomes "X1.E9"; an empty error code leaves
        // mTxCode unchanged.
        mTxCode = TextUtils.isEmpty(errorCode) ? mTxCode : String
            .format("%s.%s", mTxCode, errorCode);
        exception.setCode(mTxCode);
        if (!mIsUiThreadListener) {
            throw exception;
        } else {
            RunUiThreadResultListener l = (RunUiThreadResultListener) mResultListener;
            l.handleInnerConnException(exception);
            return null;
        }
    }

    /**
     * 交易中 交易前的处理程序出现 错误的 异常处理 或外部通用异常 没有接收到 服务器返回信息，或者配置文件错误
     * <p>
     * [ext(可选)]为错误后面的附加码
     */
    protected T handleDefaultError(String ext) throws TransactionException {
        // 如果 ext 不为空的话 拼接 extMsg
        String temp;
        // Example: mTxCode "X1" and ext "404" give the code "X1.404"; a null or empty ext gives
        // "X1".
        if (TextUtils.isEmpty(ext)) {
            temp = mTxCode;
        } else {
            temp = String.format("%s.%s", mTxCode, ext);
        }

        String errorString = "服务或网络繁忙，请稍后再试。如有疑问，请拨打00000咨询客服。";
        if (!mIsUiThreadListener) {
            throw new TransactionException(temp, errorString, null);
        } else {
            RunUiThreadResultListener l = (RunUiThreadResultListener) mResultListener;
            l.handleInnerDefaultException(temp);
            return null;
        }
    }

    /**
     * 交易中 响应数据解析前的异常处理
     */
    @SneakyThrows
    protected T handleParseError() {
        // Falls back to an empty transaction code in the message when mTxCode is empty.
        String errorString = String.format("交易%s无法创建Response对象",
            TextUtils.isEmpty(mTxCode) ? "" : mTxCode);

        if (!mIsUiThreadListener) {
            throw new TransactionException(errorString);
        } else {
            RunUiThreadResultListener l = (RunUiThreadResultListener) mResultListener;
            l.handleInnerParseError();
            return null;
        }
    }

    /**
     * 返回码为成功时的应答处理
     * <p>
     * 解密后的数据为JSON时按交易返回码处理，否则直接对应答数据 parseResult
     */
    protected T handleSuccessResponse(MbsResult result) throws TransactionException {
        int responseCode = result.getResponseCode();
        String strContent = result.getStrContent();
        if (strContent != null) {
            // Removes line breaks and tabs so that wrapped ciphertext reaches the decryptor as one
            // unbroken string.
            strContent = strContent.replace("\n", "").replace("\r", "").replace("\t", "");
        }
        MbsLogManager.logD(" responseCode = " + responseCode + ", resultStrContent = " + strContent + ".");
        String plainContent = EbsSafeManager.getSsyDecryptString(strContent);
        JSONObject j = null;
        if (plainContent != null) {
            MbsLogManager.logD("返回明文长度 = " + plainContent.length() + ".");
            try {
                // Only a JSON object sets j; a JSON array or plain text leaves j null and takes
                // the direct-parse branch.
                j = new JSONObject(plainContent);
            } catch (JSONException e) {
                // 非JSON数据
            }
        } else {
            // A null decryption result counts as a default error with no suffix.
            return handleDefaultError(null);
        }
        try {
            // Non-JSON plaintext is parsed by the response class from the decrypted
            // plainContent.
            if (j == null) {
                T response = responseClass.newInstance();
                response = response.parseResult(plainContent);
                return response;
            } else {
                return handleTransSuccessOrError(j);
            }
        } catch (Throwable e) {
            // A refusal passes on; any other failure, including a missing result key or a failing
            // newInstance, is reported as a parse error.
            if (e instanceof TransactionException) {
                throw (TransactionException) e;
            }
            return handleParseError();
        }
    }

    /**
     * 交易失败前异常处理
     *
     * @param errorCode
     * @param errorMsg
     * @param jStrContent
     * @return
     */
    @SneakyThrows
    protected T handleTransError(String errorCode, String errorMsg, JSONObject jStrContent) {
        // Example: "X1" and "E001" give "X1.E001" as the exception code, with the server message
        // shown to the user.
        String returnMsg = String.format("%s.%s", mTxCode, errorCode);
        TransactionException e = new TransactionException(returnMsg, errorMsg, null);
        if (!mIsUiThreadListener) {
            throw e;
        } else {
            RunUiThreadResultListener l = (RunUiThreadResultListener) mResultListener;
            l.handleInnerTransException(e);
            return null;
        }
    }

    /**
     * Combines four identity values from the safe library with the encrypted payload; subclasses
     * may add more entries to the returned map.
     */
    protected HashMap<String, String> assembleRequestParam(String data) {
        MbsLogManager.logD("e路护航加密前报文长度： "+ data.length() + ".");
        HashMap<String, String> params = new HashMap<>();
        params.put("APP_NAME", EbsSafeManager.getSafeLib().getAPP_NAME());
        params.put("MP_CODE", EbsSafeManager.getSafeLib().getMP_CODE());
        params.put("SEC_VERSION", EbsSafeManager.getSafeLib().getVersion());
        params.put("SYS_CODE", EbsSafeManager.getSafeLib().getSYS_CODE());
        data = EbsSafeManager.getSsyEncryptString(data);
        params.put("ccbParam", data);
        return params;
    }

    /**
     * 交易返回码是否为成功码
     *
     * @return
     */
    protected boolean isTransSuccess(String errorCode, String errorMsg) {
        // Compares only the code with the success value; errorMsg is passed so that overriding
        // methods can use it.
        return VALUE_TRANS_RESULT_CODE_SUCCESS.equals(errorCode);
    }

    /**
     * 根据交易返回码处理交易成功或失败
     */
    protected T handleTransSuccessOrError(@NonNull JSONObject j) throws IllegalAccessException, InstantiationException, JSONException {
        String errorCode;
        String errorMsg;
        // Both keys must be present even on success, because getString throws JSONException when a
        // key is missing. On success, the whole re-serialized object goes to parseResult.
        errorCode = j.getString(KEY_TRANS_RESULT_CODE);
        errorMsg = j.getString(KEY_TRANS_RESULT_INFO);
        if (isTransSuccess(errorCode, errorMsg)) {
            T response = responseClass.newInstance();
            response = response.parseResult(j.toString());
            return response;
        } else {
            return handleTransError(errorCode, errorMsg, j);
        }
    }


    /**
     * 设备编号
     */
    @Nullable
    protected static String getHARDWARESN() {
        return PublicRequestParamterUtil.getInstance().getDeviceId();
    }

    /**
     * 当前时间 yyyyMMddHHmmss
     *
     * @return
     */
    protected static String getSystemTime() {
        // Creates a new formatter on each call and gives a 14-digit local timestamp.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(new Date());
    }

    /**
     * 获取当前请求的业务参数
     */
    private Map<String, String> assembleBusinessMap() {
        // Reads the business fields from this request object for its runtime class.
        return ParameterExactUtils.getRequestParams(this, getClass());
    }

    /**
     * 组装请求数据
     */
    private String assembleBusinessJson() {
        Map<String, String> map = assembleBusinessMap();
        JSONObject j = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // txcode不放入业务参数，单独记录到mTxCode
            if ("txcode".equalsIgnoreCase(entry.getKey())) {
                mTxCode = entry.getValue();
            } else {
                try {
                    j.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    MbsLogManager.logE(e.getMessage());
                }
            }
        }
        return j.toString();
    }

    /**
     * 把固定的一些字段按照格式添加
     * <p>
     * 其中 KEY_COMMPKG 字段为业务参数Base64编码后的结果
     *
     * @param map
     */
    private String formatCcbParam(Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            stringBuffer.append("&");
            stringBuffer.append(entry.getKey());
            stringBuffer.append("=");
            stringBuffer.append(entry.getValue());
        }
        return stringBuffer.toString();
    }

    /**
     * 组装请求，包括http协议参数和加密后的业务参数
     */
    private MbsRequest assembleRequestParameter() {
        MbsLogManager.logD("------------- pre request --------------");
        // The order matters: assembleBusinessJson sets mTxCode, which assembleCcbParam reads next.
        String businessJsonParams = assembleBusinessJson(); //组合当前请求的参数
        String strBase64 = base64(businessJsonParams); // 进行Base64编码
        String assembleParams = assembleCcbParam(strBase64); // 组合ccbParam
        HashMap<String, String> assembleParamsMap = assembleRequestParam(assembleParams); // 根据e路护航的规则进行加密。
        MbsRequest request = new MbsRequest(true, CcbApplication.getInstance());

        String tempUrl = getUrl();
        // A URL set through setUrl takes precedence over the url field.
        request.setUrl(TextUtils.isEmpty(tempUrl) ? url : tempUrl);
        request.setMethod(requestMethod);
        request.setCharsetName(responesChartset);
        request.setParams(assembleParamsMap);
        request.setHeader(HEADER);
        return request;
    }

    /**
     * http请求，缓存模式下读取模拟数据
     *
     * @param request
     * @return
     */
    private MbsResult http4Result(MbsRequest request) throws TransactionException {
        MbsResult result = null;
        // Cache mode never touches the network and reads an asset file instead.
        if (!isCache()) {
            result = request.http4Result();
        } else {
            try {
                result = getCacheResult(request);
            } catch (Exception e) {
                // With a non-UI listener this throws; with a UI listener it returns null and
                // result stays null, so send returns null without handling a response.
                handleDefaultError(null);
            }
        }
        return result;
    }

    /**
     * 如果是从cache取的result
     *
     * @param request
     * @return
     */
    private MbsResult getCacheResult(MbsRequest request) {
        MbsResult result = new MbsResult(true);
        /*
         * 默认成功
		 */
        result.setResponseCode(RESPONSECODE_SUCCESS);
        InputStream is = null;
        {
            // Requires a transaction code to build the file name. Example: "X1" gives
            // txcode/txcode_X1.simu.json. These exceptions are caught in http4Result.
            if (TextUtils.isEmpty(mTxCode)) {
                throw new IllegalArgumentException("txCode" + mTxCode + "为空");
            }

            String simu = "txcode/txcode_" + getCacheTxCodeName() + ".simu.json";
            MbsLogManager.logV("模拟数据=asset/" + simu);
            is = CcbUtils.asset_getFile(simu);
            if (is == null) {
                throw new RuntimeException("模拟数据 " + simu + " 不存在");
            }
        }
        try {
            // A read failure is only printed, so the result still returns with code 200 but may
            // have no content.
            result.setString(CcbUtils.stream_2String(is, null));
            MbsLogManager.logD(request.toString()
                .replace("\r\n", "\n"));
            MbsLogManager.logD(result.toString()
                .replace("\r\n", "\n"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 应答处理。
     * <p>
     * 1. 返回码成功时交给 handleSuccessResponse
     * <p>
     * 2. 有链接异常时交给 handleConnExp
     * <p>
     * 3. 其他情况交给 handleDefaultError
     */
    private T handleResponse(MbsResult result) throws TransactionException {
        int responseCode = result.getResponseCode();
        // A non-200 reply with a connection exception goes to handleConnExp; any other non-200
        // code becomes the suffix, for example "X1.500".
        if (RESPONSECODE_SUCCESS == responseCode) {
            return handleSuccessResponse(result);
        } else {
            if (result.getConnExp() != null) {
                return handleConnExp(result);
            } else {
                return handleDefaultError(responseCode + "");
            }
        }
    }

    @Override
    protected T send() throws TransactionException {
        MbsRequest request = null;
        // Any failure while building the request, including encryption, is reported as a default
        // error before any network call is made.
        try {
            // 组装请求数据
            request = assembleRequestParameter();
            // 设置超时
            if (mRequestTimeOutOffset != 0) {
                request.soTimeOut = mRequestTimeOutOffset;
            }
        } catch (Exception e) {
            MbsLogManager.logE("================报文组装出错=========\n" + e.toString());
            // 自定义异常处理
            return handleDefaultError(null);
        }
        MbsResult result = http4Result(request);
        if (result == null && isCache()) {
            // 缓存数据读取失败，错误已交给监听器处理
            return null;
        }
        return handleResponse(result);
    }

    @Override
    public void send(ResultListener<T> listener) {
        this.mResultListener = listener;

        // Must be decided before any error handler runs, because each handler branches on it.
        mIsUiThreadListener = listener instanceof RunUiThreadResultListener;

        // Runs before the base send, so subclasses can adjust fields before they are read into the
        // request.
        overrideParams();

        super.send(listener);
    }

    /**
     * 覆盖默认的一些行为设置。如果希望任意的一个参数，都要满足某些规则，可以覆盖此方法。
     */
    protected void overrideParams() {

    }

    /**
     * Builds the same address as the default url in the constructor.
     */
    protected String getCCBCommonProxyUrl() {
        return String.format("%s/NCCB/CCBCommonProxy", CcbAddress.getHostSecurity());
    }

    protected String getCCBCommonTXRouteUrl() {
        // Joins the host to the route path from getHostSecurityType; SecurityServerTxRouteRequest
        // uses this address.
        return String.format("%s" + CcbAddress.getHostSecurityType(), CcbAddress.getHostSecurity());
    }

    protected String getCacheTxCodeName() {
        // The simulation file name uses mTxCode unless a subclass chooses another name.
        return mTxCode;
    }

    public boolean isCache() {
        return isCache;
    }

    /**
     * It is read inside send(), so it has to be set before the request is sent.
     */
    public void setCache(boolean cache) {
        isCache = cache;
    }
}

/*
 * Turns a raw MbsResult into a response. parseResult records the request, listener and transaction
 * code, rewrites text bodies that are neither XML-like nor valid JSON, then routes the result by
 * outcome. Codes 200, 701 and 702 go to the subclass's parseNormal, and a returned
 * CcbBaseTransactionResponse receives the response headers and a receive timestamp. Connection
 * exceptions and other codes become TransactionExceptions whose code is the transaction code plus
 * a suffix. These are thrown to ordinary listeners or handed to a RunUiThreadResultListener, in
 * which case null is returned.
 */
package com.symetor.framework.transaction;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.util.CcbUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用解析类
 */

public abstract class CcbBaseTransactionResponse extends TransactionResponse {

    protected TransactionRequest mRequest;
    protected ResultListener mResultListener;
    protected String mTxcode;
    protected boolean isUiThreadListener = false;
    /**
     * Set only on the object parseNormal returns, so it stays null on responses that never went
     * through the success path.
     */
    private Map<String, List<String>> headerMap;
    /**
     * Milliseconds since the epoch at the moment of parsing, or 0 when never set.
     */
    private long resultTime = 0;

    public Map<String, List<String>> getHeaderMap() {
        return headerMap;
    }

    /**
     * Returns null both when no headers were recorded and when the key is absent.
     */
    public List<String> getHeaderMapValueByKey(String key) {
        if (null == headerMap) {
            return null;
        }
        List<String> values = headerMap.get(key);
        return values;
    }

    public long getResultTime() {
        return resultTime;
    }

    @SuppressWarnings("all")
    @Override
    public <T> T parseResult(MbsResult result, TransactionRequest request, String txcode, ResultListener resultListener) {
        mResultListener = resultListener;
        // instanceof is false for a null listener, so a null listener takes the throwing paths
        // below.
        isUiThreadListener = resultListener instanceof RunUiThreadResultListener;
        mTxcode = txcode;
        mRequest = request;

        int rspCode = result.getResponseCode();
        String strContent = result.getStrContent();
        // A body is tested as JSON only when it is non-empty and contains neither "</" nor "/>".
        // If it fails to parse as a JSON object, newlines are removed and backslashes doubled, so
        // a\b becomes a\\b.
        if (!TextUtils.isEmpty(strContent) && -1 == strContent.indexOf("</") && -1 == strContent.indexOf("/>")) {  //非 xml处理
            try {
                new JSONObject(strContent);
            } catch (JSONException jsonException) {
                result.setString(strContent.replace("\n", "").replace("\\", "\\\\"));
            }
        }

        if (HttpURLConnection.HTTP_OK == rspCode
                || 701 == rspCode
                || 702 == rspCode) {//200、701、702 按正常返回处理

            MbsLogManager.logD(String.format("================正常业务逻辑 code=%s=================", rspCode));
            Object o = parseNormal(result);
            // Headers and time go onto whatever object parseNormal returned, which need not be
            // this instance.
            if (o != null && o instanceof CcbBaseTransactionResponse) {
                CcbBaseTransactionResponse ccbBaseTransactionResponse = (CcbBaseTransactionResponse) o;
                ccbBaseTransactionResponse.headerMap = result.getHeader();
                ccbBaseTransactionResponse.resultTime = System.currentTimeMillis();
            }

            return (T) o;
        }

        if (result.getConnExp() != null) {  //连接异常(区分网络问题或服务问题)
            boolean isOnline = false;
            // The device counts as online when the top activity reports a mobile or Wi-Fi
            // connection, and this picks which message text is used.
            if (CcbUtils.isMobile(CcbActivityManager.getInstance().getTopActivity())
                    || CcbUtils.isWIFI(CcbActivityManager.getInstance().getTopActivity())) {
                isOnline = true;
            }
            String msg = isOnline ? "服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。" : "您的手机未连接网络，请检查网络设置。";

            String connResultCode = CcbRequestController.getInstance().getConnErrorCode(mTxcode);
            TransactionException transactionException = new TransactionException(connResultCode, msg, result.getConnExp());
            transactionException.setType(TransactionException.ExceptionType.CONNECTION_TIMEOUT);

            String oldCodeString = mTxcode;
            // Example: txcode "X" with connection code "C" gives "X.C"; an empty connection code
            // leaves "X".
            String newCodeString = TextUtils.isEmpty(connResultCode) ? mTxcode : String.format("%s.%s", mTxcode, connResultCode);
            mTxcode = newCodeString;

            transactionException.setCode(newCodeString);

            // Ordinary listeners get the exception thrown unchecked, and mTxcode keeps the
            // combined code.
            if (!isUiThreadListener) {
                MbsLogManager.logD("================超时处理抛出默认处理===============");
                throw sneakyThrow(transactionException);
            }

            // For a UI listener the code is rebuilt from the original txcode. Online uses the
            // connection code looked up for it, and offline uses a fixed code.
            String uiResultCode = isOnline ? CcbRequestController.getInstance().getConnErrorCode(oldCodeString) : "MCLW00000011";
            if (!TextUtils.isEmpty(uiResultCode)) {
                oldCodeString = String.format("%s.%s", oldCodeString, uiResultCode);
            }
            mTxcode = oldCodeString;
            transactionException.setCode(oldCodeString);

            MbsLogManager.logD("================超时处理 交给RunUiThreadResultListener处理===============");
            ((RunUiThreadResultListener) mResultListener).handleInnerConnException(transactionException);
            return null;
        }

        String msg = "后端服务异常，请稍后再试。";

        // Any other status is appended to the code, so txcode "X" with status 500 gives "X.500".
        String newCodeString = String.format("%s.%s", mTxcode, String.valueOf(rspCode));
        if (!isUiThreadListener) {
            MbsLogManager.logD("====================code：" + newCodeString + "抛出默认处理=========================");
            throw sneakyThrow(new TransactionException(newCodeString, msg, null));
        }

        // The UI message comes from the tip database for key "*" and the code looked up with a
        // null txcode, and falls back to the built-in text when that is empty. The exception is
        // typed CONNECTION_TIMEOUT even for an HTTP status error.
        String resultCode = CcbRequestController.getInstance().getConnErrorCode(null);
        String dbMsg = CcbTipManager.getInstance().getFormatErrorMsg("*", resultCode);
        String errMsg = TextUtils.isEmpty(dbMsg) ? "服务或网络连接可能存在异常，请尝试以下方式或拨打95533寻求帮助：\n1.您的当前网络状况欠佳，请点击“设置”，切换其它网络后重试。\n2.您可尝试将飞行模式打开后再关闭，待网络恢复后重试。\n3.您可尝试重启设备后重试。" : dbMsg;
        TransactionException transactionException = new TransactionException(newCodeString, errMsg, TransactionException.ExceptionType.CONNECTION_TIMEOUT, null);

        MbsLogManager.logD("====================code：" + newCodeString + "交给RunUiThreadResultListener处理=========================");

        ((RunUiThreadResultListener) mResultListener).handleInnerConnException(transactionException);
        return null;
    }


    public abstract <T> T parseNormal(MbsResult result);

    /**
     * 抛出未在方法签名中声明的受检异常
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The declared return type is never reached, because every call ends in the throw.
        throw (E) throwable;
    }

}

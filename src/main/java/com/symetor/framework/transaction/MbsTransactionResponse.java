/*
 * Turns a raw transaction result into a typed response: parseNormal records the server Date header
 * and, for HTTP 200, parses the body as JSON and sorts it into security, re-login, channel update,
 * common error, marketing or business cases. Each error case either throws to the caller or, when
 * the listener is a RunUiThreadResultListener, hands the problem to its handler and returns null.
 * Business bodies are unwrapped to response[0].result, checked for status "01" and passed to the
 * subclass parseResult with the original stream. The error code from the latest getErrorMsg call
 * is kept in mErrCode with the txCode as prefix.
 */
package com.symetor.framework.transaction;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.transaction.mbsChannel.FileAccessUtil;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MbsTransactionResponse
 * <p>
 * ResponseClass基类.子类可直接继承
 * 
 */
public class MbsTransactionResponse extends GenericResponse {
    /**
     * Written by getErrorMsg and read right after it by the re-login and common-error branches.
     */
    private String mErrCode;

    /**
     * 响应状态码
     */
    private final String RESPONSE_CODE_SUCCESS = "01";

    /**
     * Top-level class of a 200 body, chosen by getTopCase in a fixed priority order.
     */
    private enum TopCase200 {
        /**
         * 安全信息
         */
        SECURITY,
        /**
         * 刷新
         */
        FLUSH,
        /**
         * 联机交易通用错误
         */
        TOP_COMMON_ERROR,
        /**
         * 业务处理
         */
        BUSINESS,
        /**
         * 营销
         */
        MARKETING,
        /**
         * 渠道升级
         */
        CHANNEL
    }

    /**
     * Besides returning the message, this overwrites mErrCode, so callers read mErrCode only after
     * calling it.
     */
    private String getErrorMsg(JSONObject jsonObject) {
        JSONObject error = jsonObject.optJSONObject("error");
        if (error == null) {
            error = new JSONObject();
        }
        // The code is prefixed with the txCode, so a missing error object gives an empty code
        // and message; for example txCode "A1" and errCode "E9" give "A1.E9".
        mErrCode = error.optString("errCode");
        mErrCode = String.format("%s.%s", mTxcode, mErrCode);
        return String.format("%s", error.optString("errMessage"));
    }

    /**
     * Order matters: text containing both safeCode and safeData is SECURITY even with an error
     * object; the refresh code as a top-level key or as error.errCode gives FLUSH; XHWP1MBS0001
     * gives CHANNEL; other errors give TOP_COMMON_ERROR; then marketing; otherwise BUSINESS.
     */
    private TopCase200 getTopCase(JSONObject jsonObject) throws JSONException {
        if ((jsonObject.toString().contains("safeCode")
                && jsonObject.toString().contains("safeData"))
                ) {
            return TopCase200.SECURITY;
        } else if (jsonObject.has("0760I3000002")) {// 服务器刷新登陆报文
            return TopCase200.FLUSH;
        } else if (jsonObject.has("error")) {// 服务器返回的错误报文
            // getJSONObject and getString throw JSONException when error is not an object or lacks
            // errCode; parseNormal then falls back to parsing the raw body.
            String errorCode = jsonObject.getJSONObject("error").getString("errCode");
            if ("0760I3000002".equals(errorCode)) {// 刷新登陆报文
                return TopCase200.FLUSH;
            } else if ("XHWP1MBS0001".equals(errorCode)) {// 渠道更新检查
                return TopCase200.CHANNEL;
            } else {// TOP层通用处理
                return TopCase200.TOP_COMMON_ERROR;
            }
        } else if (jsonObject.has("marketing")) {
            return TopCase200.MARKETING;
        } else
            return TopCase200.BUSINESS;
    }

    /**
     * 200 返回处理
     */
    @SneakyThrows
    private <T> T handle200(MbsResult mbsResult, String strContent) {
        // 判断状态码 是否成功
        JSONObject jsonObject = null;
        // Text that is not a JSON object throws JSONException here, which parseNormal catches and
        // routes to the subclass parser with the raw body.
        jsonObject = new JSONObject(strContent);
        final TopCase200 top = getTopCase(jsonObject);
        switch (top) {
        case SECURITY:
            // Security handling needs the UI-thread listener; without it the body is rejected with
            // a TransactionException.
            if (!isUiThreadListener) {
                throw new TransactionException("safe not handle");
            }
            JSONObject json = null;
            // Without a top-level "safe" key the security data is taken from response[0].result.
            if (!jsonObject.has("safe")) {
                json = jsonObject.optJSONArray("response")
                        .optJSONObject(0).optJSONObject("result");
            } else {
                json = jsonObject;
            }
            ((RunUiThreadResultListener) mResultListener).handleInnerTopSecurity(
                    mRequest, json, false);
            return null;
        case FLUSH:
            // The message is shown as a toast on the top activity, if there is one, before the
            // re-login path runs.
            String msg = getErrorMsg(jsonObject);
            final Activity activity = CcbActivityManager.getInstance().getTopActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if (!isUiThreadListener) {
                throw new SecurityException(mErrCode, "请重新登陆", null);
            }
            ((RunUiThreadResultListener) mResultListener).handleInner701(mRequest);
            return null;

        case CHANNEL:
            // 渠道更新标示处理
            FileAccessUtil.getInstance().clearCurrRules();
        // CHANNEL clears the current channel rules and falls through to this case, so it is also
        // reported as a common error.
        case TOP_COMMON_ERROR:
            TransactionException e = new TransactionException(getErrorMsg(jsonObject));
            // getErrorMsg always adds the "txCode." prefix, so this code is non-empty even when
            // the body's errCode is empty.
            if (!TextUtils.isEmpty(mErrCode)) {
                e.setCode(mErrCode);
            }
            if (!isUiThreadListener) {
                throw e;
            }
            ((RunUiThreadResultListener) mResultListener).handleInnerTopError(e);
            return null;
        case MARKETING:
            // Marketing is passed to the listener or only logged, and the body then continues as
            // business data.
            if (isUiThreadListener) {
                ((RunUiThreadResultListener) mResultListener).
                        handleInnerTopMarket(jsonObject);
            } else {
                MbsLogManager.logI("营销节点需要处理");
            }
            break;
        }
        //正常业务
        JSONObject result = handle200Normal(jsonObject);
        // A null result means the error was already handed to the listener.
        if (result == null) {
            return null;
        }
        return this.parseResult(result.toString(),
                mbsResult.getOrgInputStream());
    }

    /**
     * 正常业务报文处理
     */
    @SneakyThrows
    private JSONObject handle200Normal(JSONObject jsonObject) {
        JSONArray responseJSONArr = jsonObject.optJSONArray("response");

        String errCode = "", errMessage;
        // When the body text contains neither errCode nor errMessage anywhere, response[0].result
        // is returned directly; a missing array or entry becomes a JSONException.
        if (!jsonObject.toString().contains("errCode")
                && !jsonObject.toString().contains("errMessage")) {
            try {
                return responseJSONArr.optJSONObject(0).optJSONObject("result");
            } catch (Exception e) {
                throw new JSONException("报文解析异常");
            }
        }
        StringBuilder errmsg = new StringBuilder();
        // With no response entries, the top-level error object supplies the code and message.
        if (responseJSONArr == null || responseJSONArr.length() == 0) {
            JSONObject error = jsonObject.optJSONObject("error");
            errCode = error.optString("errCode");
            errMessage = String.format("%s", error.optString("errMessage"));
            errmsg.append(errMessage);
        } else {
            JSONObject optJSONObject = responseJSONArr.optJSONObject(0);
            JSONObject result = optJSONObject.optJSONObject("result");
            // Status "01" means success; here the result is returned as normal business data.
            if (!RESPONSE_CODE_SUCCESS.equals(optJSONObject.optString("status"))) {
                errCode = result.optString("errCode");
                errMessage = String.format("%s", result.optString("errMessage"));
                errmsg.append(errMessage);
            } else {
                return result;
            }
        }
        // The code gets the same "txCode." prefix as in getErrorMsg.
        errCode = String.format("%s.%s", mTxcode, errCode);
        final TransactionException e = new TransactionException(errCode, errmsg.toString(), null);

        // Callers without the UI-thread listener get the transaction error thrown; otherwise
        // handleInnerTransException receives it and null is returned.
        if (!isUiThreadListener) {
            MbsLogManager.logE("==================交易级异常处理 抛出自行处理=================\n" + e.toString());
            throw e;
        }
        MbsLogManager.logE("==================交易级异常处理 交给RunUiThreadResultListener=================\n" + e.toString());
        ((RunUiThreadResultListener) mResultListener).handleInnerTransException(e);
        return null;
    }

    @Override
    @SneakyThrows
    public <T> T parseNormal(MbsResult mbsResult) {
        // The Date header is stored before the status is checked, so non-200 responses also update
        // the server time.
        ServerCacheManager.getInstance().setServerTime(
                (List) mbsResult.getHeader().get("Date"));
        // Any status other than 200 returns null and reports no error.
        if (mbsResult.getResponseCode() == 200) {
            String strContent = mbsResult.getStrContent();
            try {
                return handle200(mbsResult, strContent);
            } catch (Exception e) {
                // JSON errors fall back to handing the raw body to the subclass parser; if that
                // fails too, the caller gets a TransactionException naming the txCode, or the
                // listener's parse-error handler runs.
                if (e instanceof JSONException || e instanceof JsonSyntaxException) {
                    MbsLogManager.logE("===================报文JSON解析异常 交由子类自行处理=================\n" + e.toString());
                    try {
                        return this.parseResult(strContent,
                                        mbsResult.getOrgInputStream());
                    } catch (Exception e1) {
                        if (!isUiThreadListener) {
                            MbsLogManager.logE("===================实例化子类出错 抛出给父类处理=================\n" + e1.toString());
                            throw new TransactionException(String.format("交易%s无法创建Response对象",
                                    TextUtils.isEmpty(mTxcode) ?  "" : mTxcode));
                        } else {
                            MbsLogManager.logE("===================实例化子类出错 以默认异常抛出=================\n" + e1.toString());
                            ((RunUiThreadResultListener)mResultListener).handleInnerParseError();
                            return null;
                        }
                    }
                } else if (e instanceof TransactionException) {
                    // Transaction errors raised during handling pass through unchanged; any other
                    // exception becomes a generic message or goes to the listener's default
                    // handler.
                    throw (TransactionException) e;
                } else {
                    MbsLogManager.logE("===================未处理的异常=================\n" + e.toString());
                    if (!isUiThreadListener) {
                        throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打400-000-0000咨询客服。");
                    } else {
                        ((RunUiThreadResultListener) mResultListener).handleInnerDefaultException();
                        return null;
                    }
                }
            }
        }
        return null;
    }
}

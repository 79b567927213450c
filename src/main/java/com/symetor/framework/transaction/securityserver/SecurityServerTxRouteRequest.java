/*
 * Sends a security-server transaction to the transaction-route address instead of the common
 * proxy. The parent's result keys are replaced with Res_Rtn_Code, success "000000" and
 * Res_Rtn_Msg. TXCODE and BRANCHID are added as plain parameters next to the encrypted ccbParam.
 * The reply is parsed as it arrives, with no decryption, while the parent's error handlers are
 * kept.
 */
package com.symetor.framework.transaction.securityserver;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.TransactionException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 走交易路由地址的安全服务器请求，应答报文不经解密直接解析。
 */

public class SecurityServerTxRouteRequest<T extends CcbBaseTransactionResponse> extends SecurityServerRequest<T> {

    public SecurityServerTxRouteRequest(Class<T> responseClass) {
        super(responseClass);

        // Setting a URL makes assembleRequestParameter ignore the default proxy url field.
        setUrl(getCCBCommonTXRouteUrl());

        // Replacing these fields in the constructor makes handleTransSuccessOrError read the
        // route's code and message keys.
        KEY_TRANS_RESULT_CODE = "Res_Rtn_Code";
        VALUE_TRANS_RESULT_CODE_SUCCESS = "000000";
        KEY_TRANS_RESULT_INFO = "Res_Rtn_Msg";
    }

    @Override
    protected HashMap<String, String> assembleRequestParam(String data) {
        HashMap<String, String> params = super.assembleRequestParam(data);

        // mTxCode is already set at this point, because assembleBusinessJson runs before
        // assembleRequestParam.
        params.put(KEY_TXCODE, mTxCode);

        params.put(KEY_BRANCHID, DEFAULT_BRANCHID);
        return params;
    }

    @Override
    protected T handleSuccessResponse(MbsResult result) throws TransactionException {

        MbsLogManager.logI("handleSuccessResponse()");
        int responseCode = result.getResponseCode();
        String strContent = result.getStrContent();
        if (strContent != null) {
            strContent = strContent.replace("\n", "").replace("\r", "").replace("\t", "");
        }
        MbsLogManager.logI(" responseCode = " + responseCode + ", resultStrContent = " + strContent + ".");
        JSONObject j = null;
        {
            MbsLogManager.logD("返回报文 = " + strContent + ".");
            try {
                // Null content leaves j null without an exception.
                j = strContent == null ? null : new JSONObject(strContent);
            } catch (JSONException e) {
                // 非JSON数据
            }
        }
        try {
            // Non-empty non-JSON text goes straight to the response class. Null or empty content
            // reaches handleTransSuccessOrError with j null, and the failure that follows is
            // caught below and reported as a parse error.
            if (j == null && !TextUtils.isEmpty(strContent)) {
                T response = responseClass.newInstance();
                response = response.parseResult(strContent);
                return response;
            } else {
                return handleTransSuccessOrError(j);
            }
        } catch (Throwable e) {
            if (e instanceof TransactionException) {
                throw (TransactionException) e;
            }
            return handleParseError();
        }
    }
}

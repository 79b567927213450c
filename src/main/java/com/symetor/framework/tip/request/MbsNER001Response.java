/*
 * Parses the error-code table response. Each non-empty object under the "ARRAY" key becomes an
 * ErrorCodeModel, and the list is stored through one call to insertErrorCodeValue. A missing or
 * empty array stores nothing. Exceptions are logged and rethrown as IllegalStateException, so the
 * caller sees the failure. The return value always comes from the superclass parse of the same
 * content.
 */
package com.symetor.framework.tip.request;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.ErrorCodeModel;
import com.symetor.framework.transaction.MbsTransactionResponse;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @adress 错误代码表
 */

public class MbsNER001Response extends MbsTransactionResponse {

    @Override
    public <T> T parseResult(String strContent) {
        MbsLogManager.logD(strContent);
        try {
            JSONArray jsonArray = new JSONObject(strContent).optJSONArray("ARRAY");

            // The early return also goes through the superclass parse, so an empty table still
            // yields a normal result rather than an error.
            if (jsonArray == null || jsonArray.length() == 0) {
                MbsLogManager.logD("======================MbsNER001Response ARRAY is null or has no data=====================");
                return super.parseResult(strContent);
            }

            List<ErrorCodeModel> errorCodeModels = Collections.synchronizedList(new LinkedList<ErrorCodeModel>());

            int iLength = jsonArray.length();

            for (int i = 0; i < iLength; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null || jsonObject.length() == 0) {
                    continue;
                }
                ErrorCodeModel errorcodeModel = new ErrorCodeModel(jsonObject);
                errorCodeModels.add(errorcodeModel);
            }
            // This is still called when every element was skipped, and in that case it receives an
            // empty list.
            CcbTipManager.getInstance().insertErrorCodeValue(errorCodeModels);

        } catch (Exception e) {
            MbsLogManager.logE(e.toString());
            throw new IllegalStateException(e);
        }

        return super.parseResult(strContent);
    }

}

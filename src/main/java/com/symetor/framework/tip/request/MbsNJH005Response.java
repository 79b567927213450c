/*
 * Parses the page-configuration table from the "PAGE_ARRAY" key into FlowModel entries and stores
 * them through one call to insertFlowData. Unlike its sibling responses, it does not log the raw
 * body before parsing. A missing or empty array skips storage, and failures are logged and
 * rethrown as IllegalStateException.
 */
package com.symetor.framework.tip.request;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.FlowModel;
import com.symetor.framework.transaction.MbsTransactionResponse;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @adress 页面配置表
 */

public class MbsNJH005Response extends MbsTransactionResponse {

    @Override
    public <T> T parseResult(String strContent) {
        try {
            JSONArray jsonArray = new JSONObject(strContent).optJSONArray("PAGE_ARRAY");

            if (jsonArray == null || jsonArray.length() == 0) {
                MbsLogManager.logD("======================MbsNJH005Response ARRAY is null or has no data=====================");
                return super.parseResult(strContent);
            }

            List<FlowModel> flowModels = Collections.synchronizedList(new LinkedList<FlowModel>());

            int iLength = jsonArray.length();

            for (int i = 0; i < iLength; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Skipped elements leave no placeholder, so each stored FlowModel comes from a
                // non-empty object in the array.
                if (jsonObject == null || jsonObject.length() == 0) {
                    continue;
                }
                FlowModel flowModel = new FlowModel(jsonObject);
                flowModels.add(flowModel);
            }

            CcbTipManager.getInstance().insertFlowData(flowModels);

        } catch (Exception e) {
            MbsLogManager.logE(e.toString());
            throw new IllegalStateException(e);
        }

        return super.parseResult(strContent);
    }

}

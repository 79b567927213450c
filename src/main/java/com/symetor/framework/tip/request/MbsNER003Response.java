/*
 * Parses the tip-text table. Each non-empty element of "ARRAY" becomes a TipModel, and the
 * resulting list is stored through insertTipValue. The method then returns the superclass parse of
 * the same content. A missing or empty array returns early without touching storage.
 */
package com.symetor.framework.tip.request;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.TipModel;
import com.symetor.framework.transaction.MbsTransactionResponse;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @adress 提示信息表
 */

public class MbsNER003Response extends MbsTransactionResponse {

    /**
     * Stores the tip text table from "ARRAY"; failures are logged and rethrown, so the table's
     * update time is not recorded.
     */
    @Override
    public <T> T parseResult(String strContent) {
        MbsLogManager.logD(strContent);

        try {
            JSONArray jsonArray = new JSONObject(strContent).optJSONArray("ARRAY");

            // The early-return check runs only on the array as a whole, so an array of only empty
            // objects still passes here and leads to an empty insert.
            if (jsonArray == null || jsonArray.length() == 0) {
                MbsLogManager.logD("======================MbsNER003Response ARRAY is null or has no data=====================");
                return super.parseResult(strContent);
            }

            List<TipModel> tipModelList = Collections.synchronizedList(new LinkedList<TipModel>());

            int iLength = jsonArray.length();

            for (int i = 0; i < iLength; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null || jsonObject.length() == 0) {
                    continue;
                }
                TipModel tipModel = new TipModel(jsonObject);
                tipModelList.add(tipModel);
            }
            // Rows are inserted in a single batch after the loop. If building any TipModel throws,
            // nothing from this response is inserted.
            CcbTipManager.getInstance().insertTipValue(tipModelList);

        } catch (Exception e) {
            MbsLogManager.logE(e.toString());
            throw new IllegalStateException(e);
        }

        return super.parseResult(strContent);
    }

}

/*
 * Parses a city-table response by reading the "CITY_ARRAY" array from the JSON body, turning each
 * non-empty element into a CityModel and passing the whole list to CcbTipManager for storage. It
 * then returns whatever the superclass parse yields for the same content. A missing or empty array
 * skips storage but still returns the superclass result. Any parse or storage failure is logged
 * and rethrown wrapped in IllegalStateException.
 */
package com.symetor.framework.tip.request;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.CityModel;
import com.symetor.framework.transaction.MbsTransactionResponse;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MbsNCS001Response extends MbsTransactionResponse {

    @Override
    public <T> T parseResult(String strContent) {
        MbsLogManager.logD(strContent);

        try {
            // optJSONArray gives null instead of throwing when the key is missing or is not an
            // array, but a body that is not a JSON object still throws and ends in the catch.
            JSONArray jsonArray = new JSONObject(strContent).optJSONArray("CITY_ARRAY");

            if (jsonArray == null || jsonArray.length() == 0) {
                MbsLogManager.logD("======================MbsNCS001Response ARRAY is null or has no data=====================");
                return super.parseResult(strContent);
            }

            List<CityModel> tipModelList = Collections.synchronizedList(new LinkedList<CityModel>());

            int iLength = jsonArray.length();

            for (int i = 0; i < iLength; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Null or empty elements are skipped, so the list can be shorter than the array:
                // three elements where one is {} give two models.
                if (jsonObject == null || jsonObject.length() == 0) {
                    continue;
                }
                CityModel tipModel = new CityModel(jsonObject);
                tipModelList.add(tipModel);
            }
            CcbTipManager.getInstance().insertCityData(tipModelList);
            MbsLogManager.logE("=======================MbsNCS001Response 插入完成===============");

        } catch (Exception exception) {
            MbsLogManager.logE("=======================MbsNCS001Response error===============" + exception.toString());
            throw new IllegalStateException(exception);
        }
        return super.parseResult(strContent);
    }
}

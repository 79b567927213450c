/*
 * Parses the navigation table. Non-empty objects under "ARRAY" become NavigationModel entries,
 * which are logged and stored through insertNavigationValue. On failure it throws a
 * TransactionException instead of an IllegalStateException. That exception is raised through
 * sneakyThrow, so the checked type leaves a method that declares no checked exceptions.
 */
package com.symetor.framework.tip.request;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.NavigationModel;
import com.symetor.framework.transaction.MbsTransactionResponse;
import com.symetor.framework.transaction.TransactionException;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @adress 导航表
 */

public class MbsNER002Response extends MbsTransactionResponse {

    /**
     * Stores the navigation table; as in the sibling responses, a failure here is rethrown to the
     * caller.
     */
    @Override
    public <T> T parseResult(String strContent) {
        MbsLogManager.logD(strContent);
        try {
            JSONArray jsonArray = new JSONObject(strContent).optJSONArray("ARRAY");

            if (jsonArray == null || jsonArray.length() == 0) {
                MbsLogManager.logD("======================MbsNER002Response ARRAY is null or has no data=====================");
                return super.parseResult(strContent);
            }

            List<NavigationModel> navigationModels = Collections.synchronizedList(new LinkedList<NavigationModel>());

            int iLength = jsonArray.length();

            for (int i = 0; i < iLength; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null || jsonObject.length() == 0) {
                    continue;
                }
                NavigationModel navigationModel = new NavigationModel(jsonObject);
                navigationModels.add(navigationModel);
            }

            MbsLogManager.logD(navigationModels != null ? "=================navigationModels========================" + navigationModels.toString() : "=================navigationModels为空===================");
            CcbTipManager.getInstance().insertNavigationValue(navigationModels);

        } catch (Exception e) {
            MbsLogManager.logE(e.toString());
            // Only the caught exception's message is carried into the TransactionException; its
            // type and cause are not attached.
            throw sneakyThrow(new TransactionException(e.getMessage()));
        }

        return super.parseResult(strContent);
    }

    /**
     * 抛出未在方法签名中声明的受检异常
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast to E is unchecked and erased, so at runtime the throwable is thrown unchanged.
        // The RuntimeException return type lets callers write "throw sneakyThrow(...)" so the
        // compiler treats the branch as ended.
        throw (E) throwable;
    }

}

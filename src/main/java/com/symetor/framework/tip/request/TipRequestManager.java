/*
 * Keeps local tip tables in step with the server. parseCommUpdateTime reads the "PT_TABLEUPDATE"
 * parameter and compares each listed table's server timestamp with the locally stored one. For
 * every differing table not reported read-only by SqlEmergencyUtils, it sends the request that
 * getMbsRequest maps to that table name. The matching response classes store the rows. The
 * listener records the new timestamp only when the response came back without an exception. The
 * only shared state is the lazily created singleton.
 */
package com.symetor.framework.tip.request;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.sqladdress.utils.SqlEmergencyUtils;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.UpdateTimeModel;
import com.symetor.framework.transaction.MbsRequest;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipRequestManager {

    private static TipRequestManager mInstance;

    private TipRequestManager() {
    }

    /**
     * The synchronized modifier ensures only one instance is created when the first calls race.
     */
    public static synchronized TipRequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new TipRequestManager();
        }
        return mInstance;
    }

    /**
     * Maps a table name from the update list to its request, and unknown names give null, which
     * the caller skips. A null tableCode would make the String switch throw NullPointerException.
     */
    public MbsRequest getMbsRequest(String tableCode) {
        MbsRequest request = null;
        switch (tableCode) {
            case "PT_ERRCODE": //错误代码提示信息
                request = new MbsNER001Request();
                break;
            case "PT_NAVIGATION":  //导航提示信息
                request = new MbsNER002Request();
                break;
            case "PT_TIP": //提示信息
                request = new MbsNER003Request();
                break;
            case "PAGE_DEPLOY": //页面配置表
                request = new MbsNJH005Request();
                break;
            case "BC_CITY_SELECT_CLIENT": //城市表配置表
                request = new MbsNCS001Request();
                break;
        }
        return request;
    }

    public synchronized void parseCommUpdateTime() {
        // Both the method modifier and this block lock the singleton, so one comparison-and-send
        // pass runs at a time.
        synchronized (mInstance) {
            String remoteData = CommonParam.getParamValue("PT_TABLEUPDATE");

            // With no parameter value there is nothing to compare, so no request is sent.
            if (TextUtils.isEmpty(remoteData)) {
                return;
            }

            try {
                JSONArray jsonArray = new JSONObject(remoteData).optJSONArray("RECORDS");

                if (jsonArray == null || jsonArray.length() == 0) {
                    return;
                }

                int iLength = jsonArray.length();

                for (int i = 0; i < iLength; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // optString returns "" for a missing key. If the stored time is null, equals
                    // is false, so that table is fetched. For example, server time T2 against
                    // stored T1 also triggers a fetch.
                    String UPD_TIMESTAMP = jsonObject.optString("UPD_TIMESTAMP");
                    final String currentTableName = jsonObject.optString("TABLENAME");
                    String updateTime = CcbTipManager.getInstance().getUpdateTime(currentTableName);

                    if (!UPD_TIMESTAMP.equals(updateTime) && !SqlEmergencyUtils.isOnlyReadEmergencyDb(currentTableName)) {  //表时间不相等、表名不属于只读表则需要更新对应的表数据
                        MbsLogManager.logD(String.format("=====================当前表 %s 需要更新====================", currentTableName));
                        MbsRequest request = TipRequestManager.getInstance().getMbsRequest(currentTableName);
                        if (null != request) {
                            // Each callback stores only its own table's update time.
                            final UpdateTimeModel updateTimeModel = new UpdateTimeModel(jsonObject);
                            // Background refreshes run at low priority without UI, so they do not
                            // show progress or block user requests.
                            request.setLowPriorityTask(true);
                            request.setShowUi(false);
                            request.send(new ResultListener() {
                                @Override
                                public void onExecuted(Object obj, Exception exception) {
                                    MbsLogManager.logD(String.format("=====================当前表 %s 更新完成====================", currentTableName));
                                    // Timestamps are stored only on success, so a failed table is
                                    // retried on the next call; each success writes only its own
                                    // table's timestamp.
                                    if (null == exception) {
                                        CcbTipManager.getInstance().insertUpdateTimeData(Collections.singletonList(updateTimeModel));
                                    }
                                }
                            });

                        }
                    }
                }

            } catch (Exception e) {
                // Any failure here is logged at info level and swallowed. Requests already sent
                // for earlier records stay in flight.
                MbsLogManager.logI(e.toString());
            }

        }

    }
}

/*
 * Tracks in-flight UI transaction requests alongside their async tasks, and serves per-transaction
 * loading settings from asset files. getInstance lazily builds the singleton and reads the
 * shutdown transaction list and the loading group JSON. Every settings getter calls loadGroupList
 * again, then looks up the transaction code in the non-default groups and falls back to the
 * "default" group values. addRequestAndTask and removeRequestAndTask keep mTasks and mRequests
 * index-aligned. shutDownAllRequest relies on that pairing to detach each task's listeners by
 * reflection, and then it clears both lists.
 */
package com.symetor.framework.transaction;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.async.AsyncTask;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.transaction.ebank.EbsP3Request;
import com.symetor.framework.transaction.website.WebsiteRequestV2;
import com.symetor.framework.util.CcbUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CcbRequestController {

    /**
     * Defaults read from the "default" group in loadGroupList; the numeric ones stay 0 when their
     * key is missing, because optInt returns 0.
     */
    static String CONN_ERROR_CODE;
    static String CONN_ERROR_CODE_OLD;
    static int DELAY_SHOW_COUNTDOWN;
    static int LOADING_DISMISS_TIME;
    static int REQUEST_TIMEOUT;
    static String SHUTDOWN_ERROR_CODE;
    public static final boolean SHUT_DOWN_REQUEST = true;
    static boolean SHOW_COUNTDOWN;
    private static CcbRequestController mInstance = null;
    private static JSONObject mLoading_Group_List;
    private static String shutDownTxCodes;
    /**
     * Parallel to mTasks: the request at index i belongs to the task at index i, so both lists
     * must only be changed together.
     */
    private static List<TransactionRequest> mRequests;
    private static List<AsyncTask> mTasks;

    private CcbRequestController() {
    }

    /**
     * Scans every group except "default" and returns the str field of the first group whose
     * txcodes text contains key as a substring; for example, txcodes "A100,A200" matches key
     * "A10". A group with empty txcodes ends the scan with "", and no match also yields "", which
     * callers treat as "use the default".
     */
    private String getContainValue(String key, String str) {
        String valueStr = "";
        JSONObject loadingList = mLoading_Group_List;
        Iterator keys = mLoading_Group_List.keys();
        while (keys.hasNext()) {
            String next = (String) keys.next();
            if (!next.equals("default")) {
                JSONObject jsonObject = loadingList.optJSONObject(next);
                String txcodes = jsonObject.optString("txcodes");
                if (TextUtils.isEmpty(txcodes)) {
                    return "";
                }
                if (txcodes.contains(key)) {
                    return jsonObject.optString(str);
                }
            }
        }
        return valueStr;
    }

    /**
     * The first call creates both tracking lists and loads both assets; a failed read of the
     * shutdown list is only logged, which leaves shutDownTxCodes unset.
     */
    public static synchronized CcbRequestController getInstance() {
        CcbRequestController ccbRequestController;
        synchronized (CcbRequestController.class) {
            if (mInstance == null) {
                mInstance = new CcbRequestController();
                mTasks = new ArrayList();
                mRequests = new ArrayList();
                try {
                    shutDownTxCodes = CcbUtils.stream_2String(CcbUtils.asset_getFile("shutdown_request.txt"), null);
                } catch (Exception e) {
                    MbsLogManager.logE("shutdown_request load failed");
                }
                loadGroupList();
            }
            ccbRequestController = mInstance;
        }
        return ccbRequestController;
    }

    public static List<TransactionRequest> getRequests() {
        return mRequests;
    }

    /**
     * Picks the class whose declared fields hold mResultListener, because getDeclaredField does
     * not search superclasses. The checks run in order, so if a request matches more than one type
     * the last match, WebsiteRequestV2, wins; with no match the request's own runtime class is
     * used.
     */
    private Class getSuperClass(TransactionRequest request) {
        Class superClass = null;
        if (request instanceof MbsRequest) {
            superClass = MbsRequest.class;
        }
        if (request instanceof EbsP3Request) {
            superClass = EbsP3Request.class;
        }
        if (request instanceof WebsiteRequestV2) {
            superClass = WebsiteRequestV2.class;
        }
        if (superClass == null) {
            return request.getClass();
        }
        return superClass;
    }

    /**
     * Loads only while no group list is held, so repeated calls from the getters cost nothing once
     * loading has succeeded. If the JSON constructor throws, the list stays unset and the load is
     * retried on the next call.
     */
    private static void loadGroupList() {
        if (mLoading_Group_List == null || TextUtils.isEmpty(mLoading_Group_List.toString())) {
            try {
                mLoading_Group_List = new JSONObject(CcbUtils.stream_2String(CcbUtils.asset_getFile("loading_group_list.json"), null));
                JSONObject optJSONObject = mLoading_Group_List.optJSONObject("default");
                SHOW_COUNTDOWN = optJSONObject.optBoolean("show_count_down");
                DELAY_SHOW_COUNTDOWN = optJSONObject.optInt("delay_show_count_down");
                REQUEST_TIMEOUT = optJSONObject.optInt("request_timeout");
                LOADING_DISMISS_TIME = optJSONObject.optInt("loading_dismiss_time");
                CONN_ERROR_CODE = optJSONObject.optString("request_timeout_errCode");
                SHUTDOWN_ERROR_CODE = optJSONObject.optString("loading_dismiss_errCode");
                CONN_ERROR_CODE_OLD = optJSONObject.optString("request_timeout_errCode_old");
            } catch (Exception e) {
                MbsLogManager.logE("mLoading_Group_List load failed");
            }
        }
    }

    /**
     * Detaches a task from its request through private fields: it clears the task's listener and
     * marks the task shut down, then reads the request's ResultListener. When
     * callBackConnException is true, the flag is raised only for the onShutDown call and reset to
     * false afterwards. The request's listener reference is cleared last, so no later result
     * reaches it.
     */
    private void removeTaskListener(String txCode, AsyncTask asyncTask, TransactionRequest request, boolean callBackConnException) {
        if (asyncTask == null) {
            return;
        }
        try {
            Field listener = AsyncTask.class.getDeclaredField("listener");
            listener.setAccessible(true);
            listener.set(asyncTask, null);
            Field isShutDown = AsyncTask.class.getDeclaredField("isShutDown");
            isShutDown.setAccessible(true);
            isShutDown.set(asyncTask, Boolean.valueOf(true));
            Field mResultListener = getSuperClass(request).getDeclaredField("mResultListener");
            mResultListener.setAccessible(true);
            ResultListener resultListener = (ResultListener) mResultListener.get(request);
            Field callBackConnException2 = ResultListener.class.getDeclaredField("callBackConnException");
            if (callBackConnException) {
                callBackConnException2.setAccessible(true);
                callBackConnException2.set(resultListener, Boolean.valueOf(true));
            }
            if (resultListener != null) {
                resultListener.onShutDown(request, asyncTask);
            }
            callBackConnException2.setAccessible(true);
            callBackConnException2.set(resultListener, Boolean.valueOf(false));
            mResultListener.set(request, null);
        } catch (Exception e) {
            MbsLogManager.logE(String.format("%s remove listener failed task is %s", txCode, asyncTask.toString()));
            e.printStackTrace();
        }
        MbsLogManager.logD(String.format("%s remove listener success task is %s", txCode, asyncTask.toString()));
    }

    /**
     * Requests that show no UI, or whose transaction code is empty, are not tracked.
     */
    public void addRequestAndTask(TransactionRequest request, AsyncTask asyncTask) {
        if (!request.isShowUi()) {
            return;
        }
        String txCode = getTxCode(request);
        if (TextUtils.isEmpty(txCode)) {
            MbsLogManager.logD("=============txCode is null================");
            return;
        }
        // Both adds must stay together to keep the index pairing that removeRequestAndTask and
        // shutDownAllRequest use.
        mTasks.add(asyncTask);
        mRequests.add(request);
        MbsLogManager.logI("==================after add task====================" + mTasks.toString());
        MbsLogManager.logI("==================after add request====================" + mRequests.toString());
    }

    /**
     * Returns true only when every tracked request has its code in the shutdown asset text
     * (substring match) and also allows shutdown itself; with no tracked requests it returns true.
     */
    public boolean canShutDownRequest() {
        for (TransactionRequest request : mRequests) {
            String txCode = getTxCode(request);
            if (shutDownTxCodes.contains(txCode) && request.canShutDown()) {
            } else {
                return false;
            }
        }
        return true;
    }

    public void finishNotShownAct() {
        CcbActivity topActivity = CcbActivityManager.getInstance().getTopActivity();
        if (topActivity != null && !topActivity.isShown() && topActivity.canFinish()) {
            topActivity.finish();
        }
    }

    /**
     * Uses an exact, case-sensitive match on the transaction code; returns null for an empty code
     * and a possibly empty list otherwise.
     */
    public List<TransactionRequest> getAllRequestsByTxcode(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List arrayList = new ArrayList();
        for (TransactionRequest request : mRequests) {
            if (!str.equals(getTxCode(request))) {
                continue;
            } else {
                arrayList.add(request);
            }
        }
        return arrayList;
    }

    public String getConnErrorCode(String str) {
        loadGroupList();
        if (TextUtils.isEmpty(str)) {
            return CONN_ERROR_CODE;
        }
        String containValue = getContainValue(str, "request_timeout_errCode");
        return TextUtils.isEmpty(containValue) ? CONN_ERROR_CODE : containValue;
    }

    public String getConnErrorCodeOld(String str) {
        loadGroupList();
        if (TextUtils.isEmpty(str)) {
            return CONN_ERROR_CODE_OLD;
        }
        String containValue = getContainValue(str, "request_timeout_errCode_old");
        return TextUtils.isEmpty(containValue) ? CONN_ERROR_CODE_OLD : containValue;
    }

    /**
     * A group value must be a decimal integer string, since Integer.valueOf parses it; an empty
     * key skips the group lookup and returns the default.
     */
    public int getDelayShowCountdown(String str) {
        loadGroupList();
        if (TextUtils.isEmpty(str)) {
            return DELAY_SHOW_COUNTDOWN;
        }
        String containValue = getContainValue(str, "delay_show_count_down");
        return TextUtils.isEmpty(containValue) ? DELAY_SHOW_COUNTDOWN : Integer.valueOf(containValue).intValue();
    }

    public TransactionRequest getLastRequestByTxcode(String str) {
        List<TransactionRequest> allRequestsByTxcode = getAllRequestsByTxcode(str);
        if (allRequestsByTxcode == null || allRequestsByTxcode.size() == 0) {
            return null;
        }
        TransactionRequest request = null;
        // Keeps the request with the largest send time; the strict comparison keeps the earlier
        // list entry on a tie, so send times 5, 9, 9 return the first 9.
        for (TransactionRequest request2 : allRequestsByTxcode) {
            if (request == null || request2.getSendTime() > request.getSendTime()) {
                request = request2;
            }
        }
        return request;
    }

    public int getLoadingDismissTime(String str) {
        loadGroupList();
        if (TextUtils.isEmpty(str)) {
            return LOADING_DISMISS_TIME;
        }
        String containValue = getContainValue(str, "loading_dismiss_time");
        return TextUtils.isEmpty(containValue) ? LOADING_DISMISS_TIME : Integer.valueOf(containValue).intValue();
    }

    public JSONObject getLodingGroupList() {
        loadGroupList();
        return mLoading_Group_List;
    }

    public int getRequestTimeout(String str) {
        loadGroupList();
        if (TextUtils.isEmpty(str)) {
            return REQUEST_TIMEOUT;
        }
        String containValue = getContainValue(str, "request_timeout");
        return TextUtils.isEmpty(containValue) ? REQUEST_TIMEOUT : Integer.valueOf(containValue).intValue();
    }

    public String getShutDownErrorCode(String str) {
        loadGroupList();
        if (TextUtils.isEmpty(str)) {
            return SHUTDOWN_ERROR_CODE;
        }
        String containValue = getContainValue(str, "loading_dismiss_errCode");
        return TextUtils.isEmpty(containValue) ? SHUTDOWN_ERROR_CODE : containValue;
    }

    /**
     * Reads a public field named TXCODE in any letter case; getFields only returns public fields,
     * including inherited ones. Returns null when the class has no public fields, "" when no field
     * is named TXCODE, and null when reading or converting the field's value fails.
     */
    public String getTxCode(TransactionRequest request) {
        String str = "";
        Field[] fields = request.getClass().getFields();
        if (fields == null || fields.length == 0) {
            return null;
        }
        for (Field field : fields) {
            if ("TXCODE".equalsIgnoreCase(field.getName())) {
                Object obj;
                field.setAccessible(true);
                try {
                    obj = field.get(request).toString();
                } catch (Exception e) {
                    obj = null;
                }
                str = (String) obj;
            }
        }
        return str;
    }

    /**
     * Unlike the other getters, the key goes to getContainValue without an emptiness check; a
     * group value counts as true only if it reads "true" ignoring case, as Boolean.valueOf parses
     * it.
     */
    public boolean isShowCountdown(String str) {
        loadGroupList();
        String containValue = getContainValue(str, "show_count_down");
        return TextUtils.isEmpty(containValue) ? SHOW_COUNTDOWN : Boolean.valueOf(containValue).booleanValue();
    }

    public void removeRequestAndTask(AsyncTask asyncTask) {
        // The task's index also locates its request in mRequests; an untracked task is ignored.
        int indexOf = mTasks.indexOf(asyncTask);
        if (-1 == indexOf) {
            return;
        }
        mTasks.remove(indexOf);
        mRequests.remove(indexOf);
        MbsLogManager.logI("==================after remove task====================" + mTasks.toString());
        MbsLogManager.logI("==================after remove request====================" + mRequests.toString());
    }

    /**
     * Each task is detached with the request at its index. The lists are cleared afterwards.
     */
    public void shutDownAllRequest(boolean callBackConnException) {
        for (int i = 0; i < mRequests.size(); i++) {
            removeTaskListener(getTxCode(mRequests.get(i)), mTasks.get(i), mRequests.get(i), callBackConnException);
        }
        // Clearing happens after the loop so that the index pairing holds while every task is
        // detached.
        mTasks.clear();
        mRequests.clear();
        MbsLogManager.logD("shutDownAllRequest finish");
    }
}

/*
 * One error-message row, built only from JSON and written out as ContentValues under the same five
 * names. Absent keys become empty strings. For example, {"ERRCODE":"E1"} gives PAGE_ID "", ERRCODE
 * "E1", ERRMSG "", STATUS "" and UPD_TIMESTAMP "". The getters expose only page id, code and
 * message.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * 错误码提示语（PT_ERRCODE表）的一行
 */
public class ErrorCodeModel {

    private String PAGE_ID;
    private String ERRCODE;
    private String ERRMSG;
    private String STATUS;
    private String UPD_TIMESTAMP;

    public ErrorCodeModel(JSONObject json) {
        PAGE_ID = json.optString("PAGE_ID");
        ERRCODE = json.optString("ERRCODE");
        ERRMSG = json.optString("ERRMSG");
        STATUS = json.optString("STATUS");
        UPD_TIMESTAMP = json.optString("UPD_TIMESTAMP");
    }

    /**
     * Writes all five fields, including STATUS and UPD_TIMESTAMP, which have no getters.
     */
    public ContentValues getConvertValues() {
        ContentValues values = new ContentValues();
        values.put("PAGE_ID", PAGE_ID);
        values.put("ERRCODE", ERRCODE);
        values.put("ERRMSG", ERRMSG);
        values.put("STATUS", STATUS);
        values.put("UPD_TIMESTAMP", UPD_TIMESTAMP);
        return values;
    }

    public String getPage_id() {
        return PAGE_ID;
    }

    public String getErrcode() {
        return ERRCODE;
    }

    public String getErrmsg() {
        return ERRMSG;
    }
}

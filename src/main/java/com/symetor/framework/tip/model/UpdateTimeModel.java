/*
 * Keeps one table-name and update-timestamp pair read from JSON and converts it to ContentValues
 * for a row of the update-time table.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * 各表更新时间（UPDATE_TIME_TABLE表）的一行
 */
public class UpdateTimeModel {

    private String TABLE_NAME;
    private String UPD_TIMESTAMP;

    /**
     * From a PT_TABLEUPDATE record, whose table name key is TABLENAME.
     */
    public UpdateTimeModel(JSONObject json) {
        TABLE_NAME = json.optString("TABLENAME");
        UPD_TIMESTAMP = json.optString("UPD_TIMESTAMP");
    }

    public ContentValues getConvertValues() {
        ContentValues values = new ContentValues();
        // Stored under TABLE_NAME although it was read from TABLENAME; a missing key becomes ""
        // rather than null.
        values.put("TABLE_NAME", TABLE_NAME);
        values.put("UPD_TIMESTAMP", UPD_TIMESTAMP);
        return values;
    }

    public String getTable_name() {
        return TABLE_NAME;
    }

    public String getUpd_timestamp() {
        return UPD_TIMESTAMP;
    }
}

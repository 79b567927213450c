/*
 * One page-to-class row, built from a cursor or JSON and written out as ContentValues under the
 * same three names. PAGE_DEPLOY.toFlowModel reaches it through the JSON constructor.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 页面与页面类的对应（PAGE_DEPLOY表）的一行
 */
public class FlowModel {

    private String PAGE_ID;
    private String CLASS_NAME;
    private String UPD_TIMESTAMP;

    public FlowModel(Cursor cursor) {
        // Looks up each column without checking for -1, so the cursor must include all three
        // columns. SQL NULLs stay null here.
        PAGE_ID = cursor.getString(cursor.getColumnIndex("PAGE_ID"));
        CLASS_NAME = cursor.getString(cursor.getColumnIndex("CLASS_NAME"));
        UPD_TIMESTAMP = cursor.getString(cursor.getColumnIndex("UPD_TIMESTAMP"));
    }

    public FlowModel(JSONObject json) {
        // Absent keys become empty strings, so a null column from PAGE_DEPLOY arrives here as an
        // empty string.
        PAGE_ID = json.optString("PAGE_ID");
        CLASS_NAME = json.optString("CLASS_NAME");
        UPD_TIMESTAMP = json.optString("UPD_TIMESTAMP");
    }

    public ContentValues getConvertValues() {
        ContentValues values = new ContentValues();
        values.put("PAGE_ID", PAGE_ID);
        values.put("CLASS_NAME", CLASS_NAME);
        values.put("UPD_TIMESTAMP", UPD_TIMESTAMP);
        return values;
    }

    public String getPage_id() {
        return PAGE_ID;
    }

    public String getClass_name() {
        return CLASS_NAME;
    }
}

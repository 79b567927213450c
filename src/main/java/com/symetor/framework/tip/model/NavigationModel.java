/*
 * One row for an error-message navigation button. It is built either from JSON with all eight keys
 * or empty through the no-argument constructor and filled with setters, then written as
 * ContentValues under the same names. Getters exist only for page id, button function id and
 * status.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * 错误提示的导航按钮（PT_NAVIGATION表）的一行
 */
public class NavigationModel {

    private String PAGE_ID;
    private String ERRCODE;
    private String NAVTYPE;
    private String BUTTONFUNCID;
    private String BUTTONINDEX;
    private String BUTTONTYPE;
    private String UPD_TIMESTAMP;
    private String STATUS;

    /**
     * Fields not set after this constructor stay null, and getConvertValues then writes nulls for
     * them.
     */
    public NavigationModel() {
    }

    public NavigationModel(JSONObject json) {
        // Absent keys become empty strings. For example, {"NAVTYPE":"1"} gives NAVTYPE "1" and an
        // empty string in every other field, whereas the setter path leaves unset fields null.
        PAGE_ID = json.optString("PAGE_ID");
        ERRCODE = json.optString("ERRCODE");
        NAVTYPE = json.optString("NAVTYPE");
        BUTTONFUNCID = json.optString("BUTTONFUNCID");
        BUTTONINDEX = json.optString("BUTTONINDEX");
        BUTTONTYPE = json.optString("BUTTONTYPE");
        UPD_TIMESTAMP = json.optString("UPD_TIMESTAMP");
        STATUS = json.optString("STATUS");
    }

    /**
     * Puts all eight fields even when null, so a row built through the setters writes nulls for
     * anything not set.
     */
    public ContentValues getConvertValues() {
        ContentValues values = new ContentValues();
        values.put("PAGE_ID", PAGE_ID);
        values.put("ERRCODE", ERRCODE);
        values.put("NAVTYPE", NAVTYPE);
        values.put("BUTTONFUNCID", BUTTONFUNCID);
        values.put("BUTTONINDEX", BUTTONINDEX);
        values.put("BUTTONTYPE", BUTTONTYPE);
        values.put("UPD_TIMESTAMP", UPD_TIMESTAMP);
        values.put("STATUS", STATUS);
        return values;
    }

    public String getPage_id() {
        return PAGE_ID;
    }

    public void setPage_id(String page_id) {
        this.PAGE_ID = page_id;
    }

    public void setErrcode(String errcode) {
        this.ERRCODE = errcode;
    }

    public void setNavtype(String navtype) {
        this.NAVTYPE = navtype;
    }

    public String getButtonFuncid() {
        return BUTTONFUNCID;
    }

    public void setButtonFuncid(String buttonfuncid) {
        this.BUTTONFUNCID = buttonfuncid;
    }

    public void setButtonIndex(String buttonindex) {
        this.BUTTONINDEX = buttonindex;
    }

    public void setButtonType(String buttontype) {
        this.BUTTONTYPE = buttontype;
    }

    public void setUpd_Timestamp(String upd_timestamp) {
        this.UPD_TIMESTAMP = upd_timestamp;
    }

    public String getStatus() {
        return STATUS;
    }

    public void setStatus(String status) {
        this.STATUS = status;
    }
}

/*
 * Keeps one tip-text record read from JSON and turns it back into ContentValues with the same five
 * keys, so a server record maps one-to-one onto a table row.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * 页面提示语（PT_TIP表）的一行
 */
public class TipModel {

    private String PAGE_ID;
    private String TIPS_ID;
    private String TIPMSG;
    private String STATUS;
    private String UPD_TIMESTAMP;

    /**
     * optString gives an empty string for a missing key, so an absent column is stored as ""
     * rather than left unset.
     */
    public TipModel(JSONObject json) {
        PAGE_ID = json.optString("PAGE_ID");
        TIPS_ID = json.optString("TIPS_ID");
        TIPMSG = json.optString("TIPMSG");
        STATUS = json.optString("STATUS");
        UPD_TIMESTAMP = json.optString("UPD_TIMESTAMP");
    }

    /**
     * All five values go in, including UPD_TIMESTAMP, which has no getter here.
     */
    public ContentValues getConvertVaules() {
        ContentValues values = new ContentValues();
        values.put("PAGE_ID", PAGE_ID);
        values.put("TIPS_ID", TIPS_ID);
        values.put("TIPMSG", TIPMSG);
        values.put("STATUS", STATUS);
        values.put("UPD_TIMESTAMP", UPD_TIMESTAMP);
        return values;
    }

    public String getPage_id() {
        return PAGE_ID;
    }

    public String getTips_id() {
        return TIPS_ID;
    }

    public String getTipmsg() {
        return TIPMSG;
    }
}

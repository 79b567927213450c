/*
 * One city row. It can be built from a cursor row or from a JSON object, and getConvertValues
 * turns it back into ContentValues under the same eight column names for insertion. C_STATUS has
 * no getter and leaves the object only through getConvertValues.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 城市弹屏配置（BC_CITY_SELECT_CLIENT表）的一行
 */
public class CityModel {

    private String ID;
    private String C_CODE;
    private String P_CODE;
    private String COUNTRY_CODE;
    private String C_LEVEL;
    private String C_STATUS;
    private String CFG;
    private String NAME_SPELL;

    public CityModel(Cursor cursor) {
        // Each column is looked up by name with no check for -1, unlike TableBeans.read, so the
        // cursor must include all eight columns. A SQL NULL arrives here as null.
        ID = cursor.getString(cursor.getColumnIndex("ID"));
        C_CODE = cursor.getString(cursor.getColumnIndex("C_CODE"));
        P_CODE = cursor.getString(cursor.getColumnIndex("P_CODE"));
        COUNTRY_CODE = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
        C_LEVEL = cursor.getString(cursor.getColumnIndex("C_LEVEL"));
        C_STATUS = cursor.getString(cursor.getColumnIndex("C_STATUS"));
        CFG = cursor.getString(cursor.getColumnIndex("CFG"));
        NAME_SPELL = cursor.getString(cursor.getColumnIndex("NAME_SPELL"));
    }

    public CityModel(JSONObject json) {
        // optString gives an empty string for an absent key. For example, {"ID":"7"} yields ID
        // "7", and the other seven values are written as empty strings, not nulls.
        ID = json.optString("ID");
        C_CODE = json.optString("C_CODE");
        P_CODE = json.optString("P_CODE");
        COUNTRY_CODE = json.optString("COUNTRY_CODE");
        C_LEVEL = json.optString("C_LEVEL");
        C_STATUS = json.optString("C_STATUS");
        CFG = json.optString("CFG");
        NAME_SPELL = json.optString("NAME_SPELL");
    }

    /**
     * Uses the same keys as the constructors read, so a row read from the table or from JSON can
     * be written back without renaming.
     */
    public ContentValues getConvertValues() {
        ContentValues values = new ContentValues();
        values.put("ID", ID);
        values.put("C_CODE", C_CODE);
        values.put("P_CODE", P_CODE);
        values.put("COUNTRY_CODE", COUNTRY_CODE);
        values.put("C_LEVEL", C_LEVEL);
        values.put("C_STATUS", C_STATUS);
        values.put("CFG", CFG);
        values.put("NAME_SPELL", NAME_SPELL);
        return values;
    }

    public String getID() {
        return ID;
    }

    public String getC_CODE() {
        return C_CODE;
    }

    public String getP_CODE() {
        return P_CODE;
    }

    public String getCOUNTRY_CODE() {
        return COUNTRY_CODE;
    }

    public String getC_LEVEL() {
        return C_LEVEL;
    }

    public String getCFG() {
        return CFG;
    }

    public String getNAME_SPELL() {
        return NAME_SPELL;
    }
}

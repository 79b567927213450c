/*
 * Row bean filled through TableBeans.read. toFlowModel serialises its fields to JSON and has
 * FlowModel read the same three names back.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

import com.symetor.framework.tip.model.FlowModel;

/**
 * 应急库表 PAGE_DEPLOY：页面与页面类的对应
 */
public class PAGE_DEPLOY {

    public String PAGE_ID;
    public String CLASS_NAME;
    public String UPD_TIMESTAMP;

    public PAGE_DEPLOY() {
    }

    public PAGE_DEPLOY(Cursor cursor) {
        TableBeans.read(this, cursor);
    }

    /**
     * A column that is null here drops out of the JSON, and FlowModel's optString then turns it
     * into an empty string.
     */
    public FlowModel toFlowModel() {
        return new FlowModel(TableBeans.toJson(this));
    }
}

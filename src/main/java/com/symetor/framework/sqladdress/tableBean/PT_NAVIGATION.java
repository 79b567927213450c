/*
 * Row bean filled through TableBeans.read. toNavigationModel passes all eight fields through JSON
 * into NavigationModel, which reads the same key names.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

import com.symetor.framework.tip.model.NavigationModel;

/**
 * 应急库表 PT_NAVIGATION：错误提示的导航按钮
 */
public class PT_NAVIGATION {

    public String PAGE_ID;
    public String ERRCODE;
    public String NAVTYPE;
    public String BUTTONFUNCID;
    public String BUTTONINDEX;
    public String BUTTONTYPE;
    public String STATUS;
    public String UPD_TIMESTAMP;

    public PT_NAVIGATION() {
    }

    public PT_NAVIGATION(Cursor cursor) {
        TableBeans.read(this, cursor);
    }

    /**
     * Null columns vanish from the JSON and come back as empty strings in NavigationModel.
     */
    public NavigationModel toNavigationModel() {
        return new NavigationModel(TableBeans.toJson(this));
    }
}

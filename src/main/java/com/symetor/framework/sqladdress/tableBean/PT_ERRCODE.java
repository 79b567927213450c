/*
 * Row bean whose six public String fields match columns by name. The Cursor constructor fills
 * those it finds through TableBeans.read.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

/**
 * 应急库表 PT_ERRCODE：错误码提示语
 */
public class PT_ERRCODE {

    public String PAGE_ID;
    public String ERRCODE;
    public String ERRMSG;
    public String ERRMSG_EN;
    public String STATUS;
    public String UPD_TIMESTAMP;

    public PT_ERRCODE() {
    }

    public PT_ERRCODE(Cursor cursor) {
        TableBeans.read(this, cursor);
    }
}

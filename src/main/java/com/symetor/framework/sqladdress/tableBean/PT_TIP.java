/*
 * Row bean for page tips whose public String fields are filled by column name through
 * TableBeans.read when built from a Cursor.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

/**
 * 应急库表 PT_TIP：页面提示语
 */
public class PT_TIP {

    public String PAGE_ID;
    public String TIPS_ID;
    public String TIPMSG;
    public String TIPMSG_EN;
    public String STATUS;
    public String UPD_TIMESTAMP;

    public PT_TIP() {
    }

    public PT_TIP(Cursor cursor) {
        TableBeans.read(this, cursor);
    }
}

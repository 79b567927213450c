/*
 * Row bean whose public String fields match columns by name. The Cursor constructor fills them
 * through TableBeans.read.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

/**
 * 应急库表 PT_TXATTR：交易属性
 */
public class PT_TXATTR {

    public String TXCODE;
    public String STATUS;
    public String UPD_TIMESTAMP;

    public PT_TXATTR() {
    }

    public PT_TXATTR(Cursor cursor) {
        TableBeans.read(this, cursor);
    }
}

/*
 * Row bean whose public String fields match columns by name. The Cursor constructor fills them
 * through TableBeans.read.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

/**
 * 应急库表 PT_TXCHECK：交易校验
 */
public class PT_TXCHECK {

    public String TXCODE;
    public String STATUS;
    public String UPD_TIMESTAMP;

    public PT_TXCHECK() {
    }

    public PT_TXCHECK(Cursor cursor) {
        TableBeans.read(this, cursor);
    }
}

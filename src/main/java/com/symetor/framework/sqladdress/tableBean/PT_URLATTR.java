/*
 * Row bean whose public String fields match columns by name. The Cursor constructor fills them
 * through TableBeans.read.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

/**
 * 应急库表 PT_URLATTR：地址属性
 */
public class PT_URLATTR {

    public String URL;
    public String STATUS;
    public String UPD_TIMESTAMP;

    public PT_URLATTR() {
    }

    public PT_URLATTR(Cursor cursor) {
        TableBeans.read(this, cursor);
    }
}

/*
 * Row bean whose public String fields match columns by name. The Cursor constructor fills them
 * through TableBeans.read.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

/**
 * 应急库表 PT_DOMAINATTR：域名属性
 */
public class PT_DOMAINATTR {

    public String DOMAIN;
    public String STATUS;
    public String UPD_TIMESTAMP;

    public PT_DOMAINATTR() {
    }

    public PT_DOMAINATTR(Cursor cursor) {
        TableBeans.read(this, cursor);
    }
}

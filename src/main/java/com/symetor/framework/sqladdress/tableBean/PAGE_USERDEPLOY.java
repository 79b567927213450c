/*
 * Row bean for the user page table whose String fields are filled by matching column name through
 * TableBeans.read. Fields with no matching column stay null.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

/**
 * 应急库表 PAGE_USERDEPLOY：用户页面配置
 */
public class PAGE_USERDEPLOY {

    public String PAGE_ID;
    public String PAGE_TYPE;
    public String PAGE_CFG;
    public String UPD_TIMESTAMP;

    public PAGE_USERDEPLOY() {
    }

    public PAGE_USERDEPLOY(Cursor cursor) {
        TableBeans.read(this, cursor);
    }
}

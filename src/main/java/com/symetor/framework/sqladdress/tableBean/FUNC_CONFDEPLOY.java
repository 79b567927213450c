/*
 * Row bean whose public String fields are named after columns. The Cursor constructor fills
 * matching fields through TableBeans.read, and the empty constructor leaves them null.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

/**
 * 应急库表 FUNC_CONFDEPLOY：功能配置
 */
public class FUNC_CONFDEPLOY {

    public String FUNC_ID;
    public String STATUS;
    public String UPD_TIMESTAMP;

    public FUNC_CONFDEPLOY() {
    }

    public FUNC_CONFDEPLOY(Cursor cursor) {
        TableBeans.read(this, cursor);
    }
}

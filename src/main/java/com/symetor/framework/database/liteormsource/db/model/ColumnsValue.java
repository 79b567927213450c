/*
 * Names the columns LiteOrm.update writes; columns left out keep their stored values.
 */
package com.symetor.framework.database.liteormsource.db.model;

/**
 * 更新时只写入的列
 */
public class ColumnsValue {

    public final String[] columns;

    public ColumnsValue(String[] columns) {
        this.columns = columns;
    }
}

/*
 * Settings LiteOrm reads to open its database: the Context that opens it and the file name. The
 * name defaults to the package name plus ".db", so package x.y gives x.y.db.
 */
package com.symetor.framework.database.liteormsource.db;

import android.content.Context;

import com.symetor.framework.database.liteormsource.db.assit.SQLiteHelper;

/**
 * 数据库配置，默认库名为 包名.db
 */
public class DataBaseConfig {

    public Context context;
    public String dbName;
    public int dbVersion = 1;
    public SQLiteHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context) {
        this.context = context;
        this.dbName = context.getPackageName() + ".db";
    }
}

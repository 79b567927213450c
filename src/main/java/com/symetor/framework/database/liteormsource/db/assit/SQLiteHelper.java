/*
 * Holds only the upgrade callback type, which receives the open database and the old and new
 * version numbers.
 */
package com.symetor.framework.database.liteormsource.db.assit;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库版本升级的回调
 */
public class SQLiteHelper {

    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}

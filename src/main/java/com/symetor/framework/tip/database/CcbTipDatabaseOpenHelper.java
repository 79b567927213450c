/*
 * Open helper for the tip database. It hands table creation, and on upgrade a full drop followed
 * by creation, to the CcbTipManager singleton.
 */
package com.symetor.framework.tip.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.symetor.common.sqlite.CcbSQLiteDatabase;
import com.symetor.common.sqlite.CcbSQLiteOpenHelper;

/**
 * 弹屏库，升级时重建全部表
 */
class CcbTipDatabaseOpenHelper extends CcbSQLiteOpenHelper {

    CcbTipDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(CcbSQLiteDatabase db) {
        CcbTipManager.getInstance().createTable(db);
    }

    @Override
    public void onUpgrade(CcbSQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop runs before the create whatever the old and new versions are, so every stored
        // row is discarded on an upgrade.
        CcbTipManager.getInstance().dropTable(db);
        CcbTipManager.getInstance().createTable(db);
    }
}

/*
 * Carries SQLiteDatabase's conflict constant; Replace removes the rows that clash on a UNIQUE
 * constraint, then writes.
 */
package com.symetor.framework.database.liteormsource.db.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * 写入冲突时的处理方式
 */
public enum ConflictAlgorithm {
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    public final int algorithm;

    ConflictAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }
}

/*
 * Wraps a query cursor so that each getString passes the stored value through
 * EbsSafeManager.decryptString, undoing what CcbSQLiteTool did on writing.
 */
package com.symetor.common.sqlite;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.symetor.common.safe.EbsSafeManager;

/**
 * 读出时解密CcbSQLiteTool写入的值
 */
public class CcbCursor extends CursorWrapper {

    public CcbCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public String getString(int columnIndex) {
        return EbsSafeManager.decryptString(super.getString(columnIndex));
    }
}

/*
 * Converts values before they reach the database. String columns and query arguments go through
 * EbsSafeManager.encryptString, and CcbCursor reverses this on reading.
 */
package com.symetor.common.sqlite;

import android.content.ContentValues;

import com.symetor.common.safe.EbsSafeManager;

/**
 * 写入前用安全库的本地加密转换字符串值；查询参数同样转换，等值比较仍然成立
 */
class CcbSQLiteTool {

    static ContentValues convertEsafeEncryptContentValues(ContentValues values) {
        if (values == null) {
            return null;
        }
        // Copies first, so the caller's values stay unchanged. Numbers, blobs and nulls pass
        // through as they are.
        ContentValues converted = new ContentValues(values);
        for (String key : values.keySet()) {
            if (values.get(key) instanceof String) {
                converted.put(key, EbsSafeManager.encryptString(values.getAsString(key)));
            }
        }
        return converted;
    }

    static String[] convertEsafeEncryptStrings(String[] values) {
        if (values == null) {
            return null;
        }
        // Converts each element into a new array, keeping positions aligned with the query's
        // placeholders.
        String[] converted = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            converted[i] = EbsSafeManager.encryptString(values[i]);
        }
        return converted;
    }
}

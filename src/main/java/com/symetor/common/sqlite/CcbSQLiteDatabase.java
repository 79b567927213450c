/*
 * Mirrors the SQLiteDatabase API over one wrapped platform database, converting string data on the
 * way in and wrapping query results in CcbCursor. Static factories open or create the platform
 * database and wrap it, and the instance methods delegate to the wrapped object. ContentValues
 * passed to insert, replace and update go through CcbSQLiteTool.convertEsafeEncryptContentValues,
 * where and selection argument arrays go through convertEsafeEncryptStrings, and execSQL bind
 * arguments through EbsSafeManager.encryptString. Calls that carry no values or arguments, such as
 * plain execSQL, compileStatement, transactions and settings, pass straight through, so literals
 * written into SQL text are stored as written.
 */
package com.symetor.common.sqlite;

import android.content.ContentValues;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Pair;

import com.symetor.common.safe.EbsSafeManager;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 加密的数据库，可以在代码里用来替换SQLiteDatabase
 *
 */
public final class CcbSQLiteDatabase {

    /**
     * Set only through updateSQLiteDatabase; every instance method delegates to it without a null
     * check.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Package-private, so code outside the package gets instances only from the static factories.
     */
    CcbSQLiteDatabase(SQLiteDatabase database) {
        updateSQLiteDatabase(database);
    }

    /**
     * SQLiteDatabase.create opens an in-memory database, so nothing written through this wrapper
     * persists after close.
     */
    public static CcbSQLiteDatabase create(CursorFactory factory) {
        return new CcbSQLiteDatabase(SQLiteDatabase.create(factory));
    }

    /**
     * Static helpers that carry no row data pass straight to SQLiteDatabase with no conversion.
     */
    public static boolean deleteDatabase(File file) {
        return SQLiteDatabase.deleteDatabase(file);
    }

    public static String findEditTable(String tableName) {
        return SQLiteDatabase.findEditTable(tableName);
    }

    /**
     * Each factory call wraps a new platform object, so two calls on one path give two independent
     * wrappers.
     */
    public static CcbSQLiteDatabase openDatabase(String path, CursorFactory factory, int flags) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public static CcbSQLiteDatabase openDatabase(String path, CursorFactory factory, int flags, DatabaseErrorHandler errorHandler) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openDatabase(path, factory, flags, errorHandler));
    }

    public static CcbSQLiteDatabase openOrCreateDatabase(File file, CursorFactory factory) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(file, factory));
    }

    public static CcbSQLiteDatabase openOrCreateDatabase(String path, CursorFactory factory) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(path, factory));
    }

    public static CcbSQLiteDatabase openOrCreateDatabase(String path, CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(path, factory, errorHandler));
    }

    public static int releaseMemory() {
        return SQLiteDatabase.releaseMemory();
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        mDatabase.beginTransactionNonExclusive();
    }

    public void beginTransactionWithListener(SQLiteTransactionListener transactionListener) {
        mDatabase.beginTransactionWithListener(transactionListener);
    }

    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener transactionListener) {
        mDatabase.beginTransactionWithListenerNonExclusive(transactionListener);
    }

    /**
     * The wrapper keeps its reference to the closed database, and later calls fail in the platform
     * object.
     */
    public void close() {
        mDatabase.close();
    }

    /**
     * The compiled statement is the platform object itself, so values bound through it skip
     * encryption.
     */
    public SQLiteStatement compileStatement(String sql) {
        return mDatabase.compileStatement(sql);
    }

    /**
     * Only whereArgs are converted; literals written into whereClause are compared as written.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDatabase.delete(table, whereClause, CcbSQLiteTool.convertEsafeEncryptStrings(whereArgs));
    }

    public void disableWriteAheadLogging() {
        mDatabase.disableWriteAheadLogging();
    }

    public boolean enableWriteAheadLogging() {
        return mDatabase.enableWriteAheadLogging();
    }

    public void endTransaction() {
        mDatabase.endTransaction();
    }

    /**
     * No conversion is done, so values written as literals inside sql are stored as written.
     */
    public void execSQL(String sql) {

        mDatabase.execSQL(sql);

    }

    /**
     * Only String arguments are converted, as with inserted values; nulls, numbers and blobs are
     * bound as they are. A null or empty array is passed through as given.
     */
    public void execSQL(String sql, Object[] bindArgs) {
        // A new array is filled so the caller's array stays unchanged, e.g. {"abc", 5, null}
        // becomes {encrypted "abc", 5, null}; an empty string stays empty, and a failed encryption
        // throws IllegalStateException before the statement runs.
        Object[] bindArgs_s = null;
        if (bindArgs != null && bindArgs.length != 0) {
            bindArgs_s = new Object[bindArgs.length];
            int count = bindArgs.length;
            for (int i = 0; i < count; i++) {
                bindArgs_s[i] = bindArgs[i] instanceof String ? EbsSafeManager.encryptString((String) bindArgs[i]) : bindArgs[i];
            }
        }

        mDatabase.execSQL(sql, bindArgs_s != null ? bindArgs_s : bindArgs);

    }

    public List<Pair<String, String>> getAttachedDbs() {
        return mDatabase.getAttachedDbs();
    }

    public long getMaximumSize() {
        return mDatabase.getMaximumSize();
    }

    public long getPageSize() {
        return mDatabase.getPageSize();
    }

    public final String getPath() {
        return mDatabase.getPath();
    }

    /**
     * Package-private access to the unwrapped database, whose calls skip all conversion and cursor
     * wrapping.
     */
    SQLiteDatabase getRealDatabase() {
        return mDatabase;
    }

    public int getVersion() {
        return mDatabase.getVersion();
    }

    public boolean inTransaction() {
        return mDatabase.inTransaction();
    }

    /**
     * Only the values are converted; nullColumnHack names a column and is passed on untouched.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.insert(table, nullColumnHack, CcbSQLiteTool.convertEsafeEncryptContentValues(values));
    }

    /**
     * Same conversion as insert, but the platform method throws on failure instead of returning
     * -1.
     */
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.insertOrThrow(table, nullColumnHack, CcbSQLiteTool.convertEsafeEncryptContentValues(values));
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return mDatabase.insertWithOnConflict(table, nullColumnHack, CcbSQLiteTool.convertEsafeEncryptContentValues(values),
                conflictAlgorithm);
    }

    public boolean isDatabaseIntegrityOk() {
        return mDatabase.isDatabaseIntegrityOk();
    }

    public boolean isDbLockedByCurrentThread() {
        return mDatabase.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return mDatabase.isOpen();
    }

    public boolean isReadOnly() {
        return mDatabase.isReadOnly();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return mDatabase.isWriteAheadLoggingEnabled();
    }

    public boolean needUpgrade(int newVersion) {
        return mDatabase.needUpgrade(newVersion);
    }

    /**
     * Only selectionArgs are converted; columns, selection, groupBy, having and orderBy pass as
     * written, and the platform cursor is wrapped in a CcbCursor.
     */
    public CcbCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return new CcbCursor(mDatabase.query(table, columns, selection, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy, having,
                orderBy));
    }

    public CcbCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy,
                           String limit) {
        return new CcbCursor(mDatabase.query(table, columns, selection, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy, having,
                orderBy, limit));
    }

    public CcbCursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
                           String orderBy, String limit) {
        return new CcbCursor(mDatabase.query(distinct, table, columns, selection, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy, having,
                orderBy, limit));
    }

    public CcbCursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
                           String orderBy, String limit, CancellationSignal cancellationSignal) {
        return new CcbCursor(mDatabase.query(distinct, table, columns, selection, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy, having,
                orderBy, limit, cancellationSignal));
    }

    /**
     * The platform cursor built by cursorFactory is still wrapped in a CcbCursor.
     */
    public CcbCursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection,
                                      String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return new CcbCursor(mDatabase.queryWithFactory(cursorFactory, distinct, table, columns, selection, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy, having,
                orderBy, limit));
    }

    public CcbCursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection,
                                      String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        return new CcbCursor(mDatabase.queryWithFactory(cursorFactory, distinct, table, columns, selection, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy, having,
                orderBy, limit, cancellationSignal));
    }

    /**
     * The sql text itself is not converted, only the arguments bound to its placeholders.
     */
    public CcbCursor rawQuery(String sql, String[] selectionArgs) {
        return new CcbCursor(mDatabase.rawQuery(sql, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs)));
    }

    public CcbCursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        return new CcbCursor(mDatabase.rawQuery(sql, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), cancellationSignal));
    }

    /**
     * editTable is passed through as given, as are cursorFactory and the sql text.
     */
    public CcbCursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        return new CcbCursor(mDatabase.rawQueryWithFactory(cursorFactory, sql, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), editTable));
    }

    public CcbCursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        return new CcbCursor(mDatabase.rawQueryWithFactory(cursorFactory, sql, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), editTable,cancellationSignal));
    }

    /**
     * Converts values the same way as insert before replacing the row.
     */
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return mDatabase.replace(table, nullColumnHack, CcbSQLiteTool.convertEsafeEncryptContentValues(initialValues));
    }

    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) {
        return mDatabase.replaceOrThrow(table, nullColumnHack, CcbSQLiteTool.convertEsafeEncryptContentValues(initialValues));
    }

    public void setForeignKeyConstraintsEnabled(boolean enabled) {
        mDatabase.setForeignKeyConstraintsEnabled(enabled);
    }

    public void setLocale(Locale locale) {
        mDatabase.setLocale(locale);
    }

    public void setMaxSqlCacheSize(int cacheSize) {
        mDatabase.setMaxSqlCacheSize(cacheSize);
    }

    public long setMaximumSize(long numBytes) {
        return mDatabase.setMaximumSize(numBytes);
    }

    public void setPageSize(long numBytes) {
        mDatabase.setPageSize(numBytes);
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void setVersion(int version) {
        mDatabase.setVersion(version);
    }

    @Override
    public String toString() {
        return mDatabase.toString();
    }

    /**
     * Converts both the new values and the whereArgs before the update runs.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDatabase.update(table, CcbSQLiteTool.convertEsafeEncryptContentValues(values), whereClause, CcbSQLiteTool.convertEsafeEncryptStrings(whereArgs));
    }

    /**
     * Only replaces the reference and does not close the database it held before.
     */
    void updateSQLiteDatabase(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Same conversion as update, with the conflict algorithm passed through.
     */
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return mDatabase.updateWithOnConflict(table, CcbSQLiteTool.convertEsafeEncryptContentValues(values), whereClause,
                CcbSQLiteTool.convertEsafeEncryptStrings(whereArgs), conflictAlgorithm);
    }

    /**
     * Needs API 24, as the annotation states; the sql text is checked without any conversion.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void validateSql(@NonNull String sql, @Nullable CancellationSignal cancellationSignal) {
        mDatabase.validateSql(sql,cancellationSignal);
    }

    /**
     * Pass-throughs for yielding inside a transaction, with no conversion.
     */
    public boolean yieldIfContendedSafely() {
        return mDatabase.yieldIfContendedSafely();
    }

    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return mDatabase.yieldIfContendedSafely(sleepAfterYieldDelay);
    }
}

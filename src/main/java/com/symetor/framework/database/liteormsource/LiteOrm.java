/*
 * Every read or write first calls table, which opens the connection if needed and issues CREATE
 * TABLE IF NOT EXISTS once per class per connection. Values go in as text through ContentValues.
 * Update and delete match rows on the @Unique fields or, when there are none, on every column.
 * Because the table name is the simple name, classes with the same simple name share one table.
 * Public methods lock on the instance, so calls on one instance run one at a time.
 */
package com.symetor.framework.database.liteormsource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.symetor.framework.database.liteormsource.db.DataBaseConfig;
import com.symetor.framework.database.liteormsource.db.annotation.Unique;
import com.symetor.framework.database.liteormsource.db.assit.QueryBuilder;
import com.symetor.framework.database.liteormsource.db.assit.WhereBuilder;
import com.symetor.framework.database.liteormsource.db.model.ColumnsValue;
import com.symetor.framework.database.liteormsource.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 对象存储：每个类一张表，表名为类的简单名，列为类的非static、非transient的String、int、long、double、boolean字段。
 * 表在第一次使用时创建。
 */
public class LiteOrm {

    private static final String TAG = "LiteOrm";
    /**
     * Only fields of exactly these types become columns; boxed types such as Integer, and any
     * other object type, are skipped.
     */
    private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>>asList(String.class, int.class, long.class, double.class, boolean.class);

    private final DataBaseConfig config;
    /**
     * Simple names of the tables already created on the current connection; cleared whenever a new
     * connection opens.
     */
    private final Set<String> createdTables = new HashSet<String>();
    private SQLiteDatabase database;
    private boolean debugged;

    private LiteOrm(DataBaseConfig config) {
        this.config = config;
    }

    /**
     * Each call builds a separate instance with its own connection and its own table cache.
     */
    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public LiteOrm setDebugged(boolean debugged) {
        this.debugged = debugged;
        return this;
    }

    public synchronized SQLiteDatabase openOrCreateDatabase() {
        // Reopens when the database was never opened or has been closed; the cleared cache makes
        // the next use of each class repeat its CREATE TABLE IF NOT EXISTS on the new connection.
        if (database == null || !database.isOpen()) {
            database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
            createdTables.clear();
        }
        return database;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails; with Replace, a row that clashes on the
     * UNIQUE columns is removed first.
     */
    public synchronized long insert(Object entity, ConflictAlgorithm algorithm) {
        SQLiteDatabase db = table(entity.getClass());
        return db.insertWithOnConflict(entity.getClass().getSimpleName(), null, values(entity, null), algorithm.algorithm);
    }

    public synchronized <T> int insert(Collection<T> entities, ConflictAlgorithm algorithm) {
        int count = 0;
        SQLiteDatabase db = openOrCreateDatabase();
        // The whole batch is one transaction. Only inserts that did not return -1 are counted. An
        // exception skips setTransactionSuccessful, so endTransaction rolls back every row.
        db.beginTransaction();
        try {
            for (T entity : entities) {
                if (insert(entity, algorithm) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public synchronized int update(Object entity, ColumnsValue cv, ConflictAlgorithm algorithm) {
        SQLiteDatabase db = table(entity.getClass());
        List<Field> keys = keyColumns(entity.getClass());
        return db.updateWithOnConflict(entity.getClass().getSimpleName(), values(entity, cv == null ? null : cv.columns),
                keyClause(keys), keyArgs(entity, keys), algorithm.algorithm);
    }

    public synchronized int update(Object entity, ConflictAlgorithm algorithm) {
        return update(entity, null, algorithm);
    }

    public synchronized <T> int update(Collection<T> entities) {
        int count = 0;
        for (T entity : entities) {
            // Each object is its own statement and no transaction wraps them, so a failure partway
            // leaves the earlier updates in place.
            count += update(entity, null, ConflictAlgorithm.Replace);
        }
        return count;
    }

    /**
     * 删除与对象唯一列（没有@Unique时为全部列）相同的行
     */
    public synchronized int delete(Object entity) {
        SQLiteDatabase db = table(entity.getClass());
        List<Field> keys = keyColumns(entity.getClass());
        return db.delete(entity.getClass().getSimpleName(), keyClause(keys), keyArgs(entity, keys));
    }

    public synchronized <T> int delete(Collection<T> entities) {
        int count = 0;
        for (T entity : entities) {
            count += delete(entity);
        }
        return count;
    }

    /**
     * Uses the builder's clause and arguments as given; a builder with no conditions has a null
     * clause and deletes every row.
     */
    public synchronized int delete(WhereBuilder where) {
        SQLiteDatabase db = table(where.getTableClass());
        return db.delete(where.getTableClass().getSimpleName(), where.getClause(), where.getArgs());
    }

    public synchronized <T> int deleteAll(Class<T> cls) {
        return table(cls).delete(cls.getSimpleName(), null, null);
    }

    public <T> List<T> query(Class<T> cls) {
        return query(new QueryBuilder<T>(cls));
    }

    public synchronized <T> List<T> query(QueryBuilder<T> qb) {
        Class<T> cls = qb.getTableClass();
        SQLiteDatabase db = table(cls);
        WhereBuilder where = qb.getWhere();
        log("query " + cls.getSimpleName() + " where " + where.getClause() + " " + Arrays.toString(where.getArgs()));
        // A null clause, order or limit leaves that part out of the SQL; the null column list
        // selects all columns.
        Cursor cursor = db.query(cls.getSimpleName(), null, where.getClause(), where.getArgs(), null, null,
                qb.getOrderBy(), qb.getLimit());
        List<T> list = new ArrayList<T>();
        try {
            // Needs a no-argument constructor, private ones included; reflection failures surface
            // as IllegalStateException, after the cursor is closed.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> columns = columns(cls);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : columns) {
                    // Throws when the table has no column for a field. This happens when a field
                    // is added after the table was created, since CREATE TABLE IF NOT EXISTS
                    // leaves an existing table unchanged.
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (type == int.class) {
                        field.setInt(entity, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(entity, cursor.getLong(index));
                    } else if (type == double.class) {
                        field.setDouble(entity, cursor.getDouble(index));
                    } else if (type == boolean.class) {
                        // Booleans are stored as 1 or 0, so any nonzero value reads back as true.
                        field.setBoolean(entity, cursor.getInt(index) != 0);
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized long queryCount(QueryBuilder qb) {
        SQLiteDatabase db = table(qb.getTableClass());
        WhereBuilder where = qb.getWhere();
        return DatabaseUtils.queryNumEntries(db, qb.getTableClass().getSimpleName(), where.getClause(), where.getArgs());
    }

    public synchronized long queryCount(Class<?> cls) {
        return DatabaseUtils.queryNumEntries(table(cls), cls.getSimpleName());
    }

    /**
     * Opens the database and creates the class's table on first use.
     */
    private SQLiteDatabase table(Class<?> cls) {
        SQLiteDatabase db = openOrCreateDatabase();
        String name = cls.getSimpleName();
        if (!createdTables.contains(name)) {
            // Example: class User with @Unique long id, String name and boolean vip gives CREATE
            // TABLE IF NOT EXISTS User (id INTEGER, name TEXT, vip INTEGER, UNIQUE (id)).
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            List<String> unique = new ArrayList<String>();
            for (Field field : columns(cls)) {
                Class<?> type = field.getType();
                // String maps to TEXT, double to REAL, and int, long and boolean to INTEGER.
                sql.append(field.getName()).append(type == String.class ? " TEXT, " : type == double.class ? " REAL, " : " INTEGER, ");
                if (field.isAnnotationPresent(Unique.class)) {
                    unique.add(field.getName());
                }
            }
            // Drops the trailing ", " left after the last column.
            sql.setLength(sql.length() - 2);
            if (!unique.isEmpty()) {
                sql.append(", UNIQUE (").append(TextUtils.join(", ", unique)).append(')');
            }
            sql.append(')');
            log(sql.toString());
            db.execSQL(sql.toString());
            // Recorded only after execSQL succeeds, so a failed create is tried again on the next
            // use.
            createdTables.add(name);
        }
        return db;
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        // Walks up the class chain, listing the class's own fields before each superclass's;
        // setAccessible lets private fields be read and written.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (COLUMN_TYPES.contains(field.getType()) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static List<Field> keyColumns(Class<?> cls) {
        List<Field> keys = new ArrayList<Field>();
        for (Field field : columns(cls)) {
            if (field.isAnnotationPresent(Unique.class)) {
                keys.add(field);
            }
        }
        // Without any @Unique field, every column is a key, so update and delete match only rows
        // equal in all columns.
        return keys.isEmpty() ? columns(cls) : keys;
    }

    private static String keyClause(List<Field> keys) {
        StringBuilder sb = new StringBuilder();
        for (Field field : keys) {
            // Example: keys id and name give "id IS ? AND name IS ?"; the arguments come from
            // keyArgs in the same field order.
            sb.append(sb.length() > 0 ? " AND " : "").append(field.getName()).append(" IS ?");
        }
        return sb.toString();
    }

    private static String[] keyArgs(Object entity, List<Field> keys) {
        String[] args = new String[keys.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = text(get(keys.get(i), entity));
        }
        return args;
    }

    private static ContentValues values(Object entity, String[] only) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            // only is the ColumnsValue list passed in by update; null means every column is
            // written, including fields whose value is null.
            if (only == null || Arrays.asList(only).contains(field.getName())) {
                values.put(field.getName(), text(get(field, entity)));
            }
        }
        return values;
    }

    /**
     * The value as the column keeps it: booleans as 1 and 0, numbers as their text, which the
     * column's INTEGER or REAL type turns back into a number.
     */
    private static String text(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value == null ? null : String.valueOf(value);
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String msg) {
        if (debugged) {
            Log.d(TAG, config.dbName + ": " + msg);
        }
    }
}

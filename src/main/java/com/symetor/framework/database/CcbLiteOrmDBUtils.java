package com.symetor.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.database.liteormsource.LiteOrm;
import com.symetor.framework.database.liteormsource.db.DataBaseConfig;
import com.symetor.framework.database.liteormsource.db.assit.QueryBuilder;
import com.symetor.framework.database.liteormsource.db.assit.SQLiteHelper;
import com.symetor.framework.database.liteormsource.db.assit.WhereBuilder;
import com.symetor.framework.database.liteormsource.db.model.ColumnsValue;
import com.symetor.framework.database.liteormsource.db.model.ConflictAlgorithm;

import java.util.HashMap;
import java.util.List;

/**
 * <详细描述>
 * <支持数据库的增，删，改，查，建表等方法>
 */
public class CcbLiteOrmDBUtils {

    private static final String TAG = "CcbLiteOrmDBUtils";

    public static CcbLiteOrmDBUtils instance;

    private static HashMap<String, CcbLiteOrmDBUtils> daoMap = new HashMap<String, CcbLiteOrmDBUtils>();

    private LiteOrm	liteOrm;

    private SQLiteDatabase database;

    private DataBaseConfig daoConfig;

    private Context mContext;

    /**
     * <详细描述：返回LiteOrm实例，默认库名 package+db数据库>
     * @param context
     * @return
     */
    public static CcbLiteOrmDBUtils create(Context context) {
        DataBaseConfig config = new DataBaseConfig(context);
        return getInstance(config);
    }

    /**
     * <详细描述：返回LiteOrm实例>
     * @param context 上下文
     * @param dbName 数据库名
     * @return
     */
    public static CcbLiteOrmDBUtils create(Context context, String dbName) {
        DataBaseConfig config = new DataBaseConfig(context);
        config.dbName = dbName;
        return getInstance(config);
    }

    /**
     * <详细描述：返回LiteOrm实例>
     * @param context 上下文
     * @param dbName 数据库名
     * @param dbVersion 版本
     * @param listener 数据库升级监听器
     * @return
     */
    public static CcbLiteOrmDBUtils create(Context context, String dbName, int dbVersion,SQLiteHelper.OnUpdateListener listener) {
        DataBaseConfig config = new DataBaseConfig(context);
        config.dbName = dbName;
        config.dbVersion = dbVersion;
        config.onUpdateListener = listener;
        return getInstance(config);
    }

    /**
     * <详细描述：返回LiteOrm实例>
     * @param config dao配置类
     * @return
     */
    public static CcbLiteOrmDBUtils create(DataBaseConfig config) {
        return getInstance(config);
    }

    /**
     * <详细描述：从MAP中获取一个LiteOrm实例，没有则去创建新的实例>
     * @param config
     * @return
     */
    private synchronized static CcbLiteOrmDBUtils getInstance(DataBaseConfig config) {
        // The cache is keyed by database name only, so two configs with the same dbName share one
        // object. A later config replaces the earlier one, version and listener included.
        CcbLiteOrmDBUtils dao = daoMap.get(config.dbName);
        if (dao == null) {
            dao = new CcbLiteOrmDBUtils(config);
            daoMap.put(config.dbName, dao);
        } else {
            dao.daoConfig = config;
        }
        dao.mContext = dao.daoConfig.context;
        // A new LiteOrm is built and the database reopened on every create call, even for a cached
        // entry. This is also what makes an entry usable again after close().
        if (dao.liteOrm != null) {
            dao.liteOrm.close();
        }
        dao.liteOrm = LiteOrm.newSingleInstance(dao.daoConfig);
        dao.liteOrm.setDebugged(true);
        dao.database = dao.liteOrm.openOrCreateDatabase();
        // 数据库版本升级操作
        int oldVersion = dao.database.getVersion();
        int newVersion = config.dbVersion;
        if (oldVersion != newVersion) {
            if (oldVersion != 0) {
                if (config.onUpdateListener != null) {
                    // The listener runs before setVersion, so it still sees the stored old
                    // version. If it throws, the version is not written and the upgrade is
                    // attempted again on the next create.
                    config.onUpdateListener.onUpdate(dao.database, oldVersion, newVersion);
                }
            }
            // Runs for downgrades as well as upgrades, and with no listener set the new version is
            // still recorded.
            dao.database.setVersion(newVersion);
        }
        return dao;
    }

    /**
     * <构造函数>
     * @param config dao配置类
     */
    private CcbLiteOrmDBUtils(DataBaseConfig config) {
        // The config is used as given; only a null config takes this fallback path.
        if (config == null) {
            config = new DataBaseConfig(mContext);
        }
        daoConfig = config;
    }

    /**
     * <详细描述：关闭数据库><br>
     */
    public void close() {
        // Only the LiteOrm is closed. The object stays in daoMap, and a later create with the same
        // dbName reopens it.
        liteOrm.close();
    }

    /**
     * <详细描述：根据条件统计数据><br>
     * @param cls  表Bean
     * @param where  搜索条件
     * @return
     */
    public long countByWhere(Class cls, WhereBuilder where) {
        return liteOrm.queryCount(new QueryBuilder(cls).where(where));
    }

    /**
     * <详细描述：删除一条数据>
     * @param model
     */
    public int delete(Object model) {
        return liteOrm.delete(model);
    }

    /**
     * <详细描述：删除所有数据><br>
     * @param cls 表Bean
     */
    public <T> void deleteAll(Class<T> cls) {
        liteOrm.deleteAll(cls);
    }

    /**
     * <详细描述：删除批量数据>
     * @param list 数据Bean List集合
     */
    public <T> void deleteList(List<T> list) {
        liteOrm.delete(list);
    }

    /**
     * <详细描述：根据条件删除数据><br>
     * @param where where删除语句
     */
    public void deleteWhere(WhereBuilder where) {
        liteOrm.delete(where);
    }


    /**
     * <详细描述：根据条件删除数据），根据字段value的内容判断 where ""=?为：where "" = ''><br>
     * @param cls  表Bean
     * @param field  字段名
     * @param value  字段值
     */
    public <T> void deleteWhere(Class<T> cls, String field, String value) {
        // The field name is placed into the SQL text as written; only the value is bound to the
        // "?" placeholder.
        WhereBuilder where = WhereBuilder.create(cls).where(field + "=?", value);
        liteOrm.delete(where);
    }

    /**
     * Conditions are joined with AND, each field paired with the value at the same index. A value
     * array shorter than the field array throws ArrayIndexOutOfBoundsException before anything is
     * deleted.
     */
    public <T> void deleteWhereAnd(Class<T> cls, String[] field, String[] value) {
        WhereBuilder where = new WhereBuilder(cls);
        for (int i = 0; i < field.length; i++) {
            where.and(field[i] + "=?", value[i]);
        }
        liteOrm.delete(where);
    }

    /**
     * <详细描述：查询所有数据><br>
     * @param cls
     * @return
     */
    public <T> List<T> getQueryAll(Class<T> cls) {
        return liteOrm.query(cls);
    }

    /**
     * <详细描述：模糊查询><br>
     * @param cls  表Bean
     * @param where  查询语句
     * @return
     */
    public <T> List<T> getQueryByLike(Class<T> cls, WhereBuilder where) {
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(where));
        return ret;
    }

    /**
     * <详细描述：模糊查询><br>
     * @param cls  表Bean
     * @param field  字段名
     * @param value  字段值
     * @return
     */
    public <T> List<T> getQueryByLike(Class<T> cls, String field, String value) {
        // The value is wrapped on both sides for a substring match. For example, "ab" becomes
        // "%ab%", which matches "xaby".
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(field + " like ? ", "%" + value + "%"));
        return ret;
    }

    /**
     * <详细描述：根据查询语句><br>
     * @param cls  表Bean
     * @param where  查询语句
     * @return
     */
    public <T> List<T> getQueryByWhere(Class<T> cls, WhereBuilder where) {
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(where));
        return ret;
    }

    /**
     * <详细描述：查询数据><br>
     * @param cls  表Bean
     * @param field  字段名
     * @param value  字段值
     * @return
     */
    public <T> List<T> getQueryByWhere(Class<T> cls, String field, String value) {
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(field + "=?", value));
        return ret;
    }

    /**
     * Conditions are joined with AND, each field paired with the value at the same index. The
     * value array must be at least as long as the field array.
     */
    public <T> List<T> getQueryByWhereAnd(Class<T> cls, String[] field, String[] value) {
        WhereBuilder where = new WhereBuilder(cls);
        for (int i = 0; i < field.length; i++) {
            where.and(field[i] + "=?", value[i]);
        }
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(where));
        return ret;
    }

    /**
     * <详细描述：查询数据><br>
     * @param cls  表Bean
     * @param field  字段名
     * @param value  字段值
     * @param start  开始查询数据的下标
     * @param length  查询条数
     * @return
     */
    public <T> List<T> getQueryByWhereLength(Class<T> cls, String field, String value, int start, int length) {
        // start is the number of rows skipped and length the maximum returned. For example, start
        // 20 and length 10 gives the 21st through 30th matching rows.
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(field + "=?", value).limit(start, length));
        return ret;
    }

    /**
     * <详细描述：查询数据，多个条件以or连接><br>
     * @param cls  表Bean
     * @param field  字段名
     * @param value  字段值
     * @return
     */
    public <T> List<T> getQueryByWhereOr(Class<T> cls, String[] field, String[] value) {
        // Conditions are joined with OR, so a row matching any one field/value pair is returned.
        WhereBuilder where = new WhereBuilder(cls);
        for (int i = 0; i < field.length; i++) {
            where.or(field[i] + "=?", value[i]);
        }
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(where));
        return ret;
    }

    /**
     * <详细描述：排序并分页查询数据><br>
     * @param cls  表Bean
     * @param field  排序字段
     * @param start  开始查询数据的下标
     * @param length  查询条数
     * @param desc  是否降序
     * @return
     */
    public <T> List<T> getQueryOrderAndLength(Class<T> cls, String field, int start, int length, boolean desc) {
        List<T> ret = null;
        if (desc) {
            // Sorting is applied before the limit, so paging walks the rows in the requested
            // order.
            ret = liteOrm.query(new QueryBuilder(cls).appendOrderDescBy(field).limit(start, length));
        } else {
            ret = liteOrm.query(new QueryBuilder(cls).appendOrderAscBy(field).limit(start, length));
        }
        return ret;
    }

    /**
     * <详细描述：查询所有数据并排序><br>
     * @param cls  表Bean
     * @param where  查询语句
     * @param field  排序字段
     * @return
     */
    public <T> List<T> getQueryOrderByWhere(Class<T> cls, WhereBuilder where, String field) {
        return liteOrm.query(new QueryBuilder(cls).where(where).appendOrderAscBy(field));
    }

    /**
     * <详细描述：查询所有数据并排序><br>
     * @param cls  表Bean
     * @param where  查询语句
     * @param field  排序字段
     * @param asc  是否升序
     * @return
     */
    public <T> List<T> getQueryOrderByWhere(Class<T> cls, WhereBuilder where, String field, boolean asc) {
        List<T> ret = null;
        if (asc) {
            ret = liteOrm.query(new QueryBuilder(cls).where(where).appendOrderAscBy(field));
        } else {
            ret = liteOrm.query(new QueryBuilder(cls).where(where).appendOrderDescBy(field));
        }
        return ret;
    }

    /**
     * <详细描述：查询所有数据并排序><br>
     * @param cls  表Bean
     * @param field  字段名
     * @param value  字段值
     * @param order  排序字段
     * @param desc  是否降序
     * @return
     */
    public <T> List<T> getQueryOrderByWhere(Class<T> cls, String field, Object value, String order, boolean desc) {
        List<T> ret = null;
        if (desc) {
            // whereEquals takes an Object value, unlike the String-only overloads.
            ret = liteOrm.query(new QueryBuilder(cls).whereEquals(field, value).appendOrderDescBy(order));
        } else {
            ret = liteOrm.query(new QueryBuilder(cls).whereEquals(field, value).appendOrderAscBy(order));
        }
        return ret;
    }

    /**
     * <详细描述：查询所有数据并排序><br>
     * @param cls  表Bean
     * @param field  字段名
     * @param value  字段值
     * @param order  排序字段
     * @return
     */
    public <T> List<T> getQueryOrderByWhere(Class<T> cls, String field, String value, String order) {
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(field + "=?", value).appendOrderAscBy(order));
        return ret;
    }

    /**
     * <详细描述：查询所有数据并排序><br>
     * @param cls  表Bean
     * @param field  字段名
     * @param value  字段值
     * @param order  排序字段
     * @return
     */
    public <T> List<T> getQueryOrderByWhereAnd(Class<T> cls, String[] field, String[] value, String order) {
        // When the lengths differ, null is returned rather than an empty list, so callers must
        // check for null.
        if (field.length != value.length) {
            MbsLogManager.logE("参数fields与values长度不相等！");
            return null;
        }
        WhereBuilder where = new WhereBuilder(cls);
        for (int i = 0; i < field.length; i++) {
            where.and(field[i] + "=?", value[i]);
        }
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(where).appendOrderAscBy(order));
        return ret;
    }

    /**
     * <详细描述：插入单条数据><br>
     * @param model  数据Bean
     */
    public <T> void insert(T model) {
        // With Replace, a row that conflicts on a unique or primary key is replaced by the new
        // model.
        liteOrm.insert(model, ConflictAlgorithm.Replace);
    }

    /**
     * <详细描述：插入批量数据><br>
     * @param list  数据Bean List集合
     */
    public <T> void insertAll(List<T> list) {
        // The whole list is handled with Replace, so conflicting rows are replaced the same way as
        // in a single insert.
        liteOrm.insert(list, ConflictAlgorithm.Replace);
    }

    /**
     * <详细描述：通过方法创建一个QueryBuilder直接创建QueryBuilder查询><br>
     * @param qb QueryBuilder查询语句
     * @return
     */
    public <T> List<T> queryByCustom(QueryBuilder<T> qb) {
        return liteOrm.query(qb);
    }

    /**
     * <详细描述：查询数据><br>
     * @param cls 表名
     * @param start 开始查询数据的下标
     * @param length 查询条数
     * @return
     */
    public <T> List<T> queryByLength(Class<T> cls, int start, int length) {
        List<T> ret = liteOrm.query(new QueryBuilder(cls).limit(start, length));
        return ret;
    }

    /**
     * <详细描述：查询数据><br>
     * @param cls 表名
     * @param where 查询语句where
     * @param start 开始查询数据的下标
     * @param length 查询条数
     * @return
     */
    public <T> List<T> queryByWhereAndLength(Class<T> cls, WhereBuilder where, int start, int length) {
        List<T> ret = liteOrm.query(new QueryBuilder(cls).where(where).limit(start, length));
        return ret;
    }

    /**
     * <详细描述：查询表总条数><br>
     * @param aClass 表bean名
     * @return
     */
    public long queryCount(Class aClass) {
        return liteOrm.queryCount(aClass);
    }

    /**
     * <详细描述：根据条件统计数据><br>
     * @param cls 表Bean
     * @param where 需要查询的条件
     * @return
     */
    public long queryCountByWhere(Class cls, WhereBuilder where) {
        // This loads every matching row and returns the list size; countByWhere counts through the
        // query instead.
        return getQueryByWhere(cls, where).size();
    }

    @Override
    public String toString() {
        return liteOrm.toString() + "=====config====" + daoConfig.toString() + "dbName == " + daoConfig.dbName;
    }

    /**
     * <详细描述：更改一条数据><br>
     * @param model 数据Bean
     * @param cv 需要更新的列及值
     * @return
     */
    public <T> int update(T model, ColumnsValue cv) {
        // Only the columns in cv are written. The return value is the count reported by
        // LiteOrm.update.
        return liteOrm.update(model, cv, ConflictAlgorithm.Replace);
    }

    /**
     * <详细描述：更新单条数据><br>
     * @param model 数据Bean
     */
    public <T> void update(T model) {
        liteOrm.update(model, ConflictAlgorithm.Replace);
    }

    /**
     * <详细描述：更新批量数据><br>
     * @param list 数据Bean List集合
     */
    public <T> void updateALL(List<T> list) {
        liteOrm.update(list);
    }


}

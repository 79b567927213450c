/*
 * Keeps one process-wide ORM helper over an emergency database and exposes it through query,
 * insert, update and delete methods that pass straight through. The helper is built in the
 * constructor when getInstance first runs, and every later call reaches the same object. initTable
 * copies one table's rows from a CcbSQLiteDatabase into the helper. getInitFlag and setInitFlag
 * read and write a boolean in the CcbEmergency preferences file.
 */
package com.symetor.framework.sqladdress.database;

import android.content.Context;

import com.symetor.common.crypt.MbsEditor;
import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.sqlite.CcbSQLiteDatabase;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.database.CcbLiteOrmDBUtils;
import com.symetor.framework.database.liteormsource.db.assit.WhereBuilder;
import com.symetor.framework.sqladdress.tableBean.FUNC_CONFDEPLOY;
import com.symetor.framework.sqladdress.tableBean.PAGE_COMMONDEPLOY;
import com.symetor.framework.sqladdress.tableBean.PAGE_DEPLOY;
import com.symetor.framework.sqladdress.tableBean.PAGE_USERDEPLOY;
import com.symetor.framework.sqladdress.tableBean.PT_DOMAINATTR;
import com.symetor.framework.sqladdress.tableBean.PT_ERRCODE;
import com.symetor.framework.sqladdress.tableBean.PT_NAVIGATION;
import com.symetor.framework.sqladdress.tableBean.PT_TIP;
import com.symetor.framework.sqladdress.tableBean.PT_TXATTR;
import com.symetor.framework.sqladdress.tableBean.PT_TXCHECK;
import com.symetor.framework.sqladdress.tableBean.PT_URLATTR;
import com.symetor.framework.sqladdress.utils.SqlEmergencyUtils;
import com.symetor.framework.util.CcbContextUtils;
import com.symetor.framework.util.CcbLogger;

import java.util.List;

/**
 * 应急数据库管理
 */
public class CcbSqlEmergencyManager {
    private final String TAG = CcbSqlEmergencyManager.class.getSimpleName();

    private static final String DB_NAME = "ccb_native_emergency.db";
    public static final int dbVersion = 1;

    private final String FUN_SHARE_FILE = "CcbEmergency";

    private static CcbSqlEmergencyManager instance = null;
    private final String INIT_FLAG = "InitFlag";  //初始化完成标识
    private CcbLiteOrmDBUtils ccbLiteOrmDBUtils = null;

    /**
     * Lists eleven table classes. initTable looks up source rows by each class's simple name, so
     * every simple name here must equal a table name in the source database.
     */
    private Class[] tablesClass = new Class[]
            {
                    PAGE_COMMONDEPLOY.class,
                    PAGE_USERDEPLOY.class,
                    PT_DOMAINATTR.class,
                    PT_TXATTR.class,
                    PT_TXCHECK.class,
                    PT_URLATTR.class,
                    FUNC_CONFDEPLOY.class,
                    PAGE_DEPLOY.class,
                    PT_ERRCODE.class,
                    PT_NAVIGATION.class,
                    PT_TIP.class
            };


    /**
     * Private, so instances come only from getInstance. The null check always passes on a new
     * instance, so the helper is created here as "emergency.db" with version dbVersion.
     */
    private CcbSqlEmergencyManager() {
        CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======CcbSqlEmergencyManager 初始化");
        //创建应急ORM数据库
        if (ccbLiteOrmDBUtils == null) {
            ccbLiteOrmDBUtils = CcbLiteOrmDBUtils.create(CcbApplication.getInstance(), "emergency.db", dbVersion, null);
        }
    }

    /**
     * Opens the CcbEmergency preferences through the application context on each call and returns
     * false when INIT_FLAG was never stored.
     */
    private boolean getInitFlag() {
        MbsSharedPreferences sp = new MbsSharedPreferences(CcbContextUtils.getCcbContext().getApplicationContext(), FUN_SHARE_FILE,
                Context.MODE_PRIVATE);
        return sp.getBoolean(INIT_FLAG, false);
    }

    /**
     * The static synchronized method holds the class lock for the whole check-and-create, so two
     * threads cannot both see null and build two helpers. closeDb and getOrmDBUtils take the same
     * lock.
     */
    public static synchronized CcbSqlEmergencyManager getInstance() {
        if (instance == null) {
            synchronized (CcbSqlEmergencyManager.class) {
                instance = new CcbSqlEmergencyManager();
            }
        }
        return instance;
    }

    /**
     * Queries the source database for the table named by clazz's simple name and inserts those
     * rows into the helper. Only PT_NAVIGATION, PT_ERRCODE and PT_TIP are cleared first, so those
     * three become a copy of the source while the others get the rows added to what they already
     * hold. The clear happens even when the query returns nothing: a PT_TIP source with zero rows
     * leaves the helper's PT_TIP empty, while an empty PAGE_DEPLOY leaves its existing rows
     * untouched.
     */
    private void initTable(CcbSQLiteDatabase database, Class clazz) {
        //获取应急数据库数据，放到LiteOrm中
        List list = SqlEmergencyUtils.query(database, clazz.getSimpleName(), clazz);
        //这几张表先清空LiteOrm中的旧数据
        if (clazz.getSimpleName().equals("PT_NAVIGATION") || clazz.getSimpleName().equals("PT_ERRCODE") || clazz.getSimpleName().equals("PT_TIP")) {
            ccbLiteOrmDBUtils.deleteAll(clazz);
        }
        if (list != null && list.size() > 0) {
            ccbLiteOrmDBUtils.insertAll(list);
        }
    }

    /**
     * Writes INIT_FLAG into the same preferences file that getInitFlag reads and calls commit to
     * store it.
     */
    private void setInitFlag(boolean b) {
        MbsSharedPreferences sp = new MbsSharedPreferences(CcbContextUtils.getCcbContext().getApplicationContext(), FUN_SHARE_FILE,
                Context.MODE_PRIVATE);

        MbsEditor mbsEditor = sp.edit();
        mbsEditor.putBoolean(INIT_FLAG, b);
        mbsEditor.commit();
    }

    /**
     * Closes the helper under the class lock but keeps both the field and the singleton, so a
     * later getInstance returns this manager still holding the closed helper.
     */
    public void closeDb() {
        synchronized (CcbSqlEmergencyManager.class) {
            if (ccbLiteOrmDBUtils != null) {
                ccbLiteOrmDBUtils.close();
            }
        }
    }


    /**
     * 删除表中所有数据
     */
    public <T> void deleteAll(Class<T> clazz) {
        // These delegating methods take no lock and call the helper directly, unlike
        // getOrmDBUtils.
        ccbLiteOrmDBUtils.deleteAll(clazz);
    }

    /**
     * 按条件删除表中数据
     */
    public <T> void deleteWhere(Class<T> clazz, String key, String value) {
        ccbLiteOrmDBUtils.deleteWhere(clazz, key, value);
    }

    /**
     * Passes the key and value arrays unchanged to the helper, which decides how they pair up.
     */
    public <T> void deleteWhereAnd(Class<T> clazz, String[] key, String[] value) {
        ccbLiteOrmDBUtils.deleteWhereAnd(clazz, key, value);
    }

    /**
     * Hands out the helper itself, so callers can use operations not wrapped here. The class lock
     * guards only this read, not what callers do afterwards.
     */
    public CcbLiteOrmDBUtils getOrmDBUtils(){
        synchronized (CcbSqlEmergencyManager.class) {
            return ccbLiteOrmDBUtils;
        }
    }

    public <T> List<T> getQueryAll(Class<T> clazz) {
        return ccbLiteOrmDBUtils.getQueryAll(clazz);
    }

    public <T> List<T> getQueryByLike(Class<T> clazz, WhereBuilder where) {
        return ccbLiteOrmDBUtils.getQueryByLike(clazz, where);
    }

    public <T> List<T> getQueryByLike(Class<T> clazz, String table, String content) {
        return ccbLiteOrmDBUtils.getQueryByLike(clazz, table, content);
    }

    public <T> List<T> getQueryByWhere(Class<T> clazz, WhereBuilder where) {
        return ccbLiteOrmDBUtils.getQueryByWhere(clazz, where);
    }

    public <T> List<T> getQueryByWhere(Class<T> clazz, String key, String value) {
        return ccbLiteOrmDBUtils.getQueryByWhere(clazz, key, value);
    }

    public <T> List<T> getQueryByWhereAnd(Class<T> clazz, String[] key, String[] value) {
        return ccbLiteOrmDBUtils.getQueryByWhereAnd(clazz, key, value);
    }

    public <T> List<T> getQueryByWhereOr(Class<T> clazz, String[] key, String[] value) {
        return ccbLiteOrmDBUtils.getQueryByWhereOr(clazz, key, value);
    }

    public <T> List<T> getQueryOrderByWhere(Class<T> clazz, WhereBuilder where, String asc) {
        return ccbLiteOrmDBUtils.getQueryOrderByWhere(clazz, where, asc);
    }

    public <T> List<T> getQueryOrderByWhere(Class<T> clazz, String where, String value, String asc) {
        return ccbLiteOrmDBUtils.getQueryOrderByWhere(clazz, where, value, asc);
    }

    public <T> void insert(T t) {
        ccbLiteOrmDBUtils.insert(t);
    }

    public <T> void insertAll(List<T> list) {
        ccbLiteOrmDBUtils.insertAll(list);
    }

    @Override
    public String toString() {
        return ccbLiteOrmDBUtils.toString();
    }

    public <T> void update(T t) {
        ccbLiteOrmDBUtils.update(t);
    }

    public <T> void updateALL(List<T> list) {
        ccbLiteOrmDBUtils.updateALL(list);
    }

}

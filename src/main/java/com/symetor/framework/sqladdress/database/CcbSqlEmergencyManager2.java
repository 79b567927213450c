/*
 * Keeps one shared handle to a LiteOrm-backed SQLite database named ccb_native_emergency.db,
 * opened through CcbLiteOrmDBUtils, and passes insert, update, query and delete calls straight to
 * it. getInstance builds the instance, and builds it again whenever the handle is null. If the
 * stored version rises, the upgrade listener drops the eleven tables. initTable copies every row
 * of one table from a CcbSQLiteDatabase into the ORM database, using SqlEmergencyUtils.query to
 * turn rows into beans. A boolean init flag lives in the "CcbEmergency" preferences file.
 * getInstance, getOrmDBUtils and closeDb all lock the class object, so they run one at a time.
 */
package com.symetor.framework.sqladdress.database;

import android.database.sqlite.SQLiteDatabase;

import com.symetor.common.crypt.MbsEditor;
import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.sqlite.CcbSQLiteDatabase;
import com.symetor.framework.database.CcbLiteOrmDBUtils;
import com.symetor.framework.database.liteormsource.db.assit.SQLiteHelper;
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

import java.util.List;

public class CcbSqlEmergencyManager2 {
    private final String TAG = CcbSqlEmergencyManager2.class.getSimpleName();
    public final static String DB_NAME = "ccb_native_emergency.db";
    /**
     * Raising this above the version already on the device makes onUpdate run, which drops all
     * eleven tables.
     */
    public final static int dbVersion = 1;
    private final String FUN_SHARE_FILE = "CcbEmergency";
    private final String INIT_FLAG = "InitFlag";

    private static CcbSqlEmergencyManager2 instance;
    /**
     * Lists the same eleven bean classes whose tables onUpdate drops by name, so a table added to
     * one list would be added to the other as well.
     */
    private Class[] tablesClass = {PAGE_COMMONDEPLOY.class, PAGE_USERDEPLOY.class, PT_DOMAINATTR.class, PT_TXATTR.class, PT_TXCHECK.class, PT_URLATTR.class, FUNC_CONFDEPLOY.class, PAGE_DEPLOY.class, PT_ERRCODE.class, PT_NAVIGATION.class, PT_TIP.class};//数据库的表
    private CcbLiteOrmDBUtils ccbLiteOrmDBUtils;

    /**
     * The method is already synchronized, so the inner class lock adds nothing; there is only one
     * check and one creation per null instance or missing handle.
     */
    public static synchronized CcbSqlEmergencyManager2 getInstance() {
        // closeDb closes the handle but leaves this field set, so after a close this check still
        // returns the same instance with its closed handle.
        if (instance == null || instance.ccbLiteOrmDBUtils == null) {
            synchronized (CcbSqlEmergencyManager2.class) {
                instance = new CcbSqlEmergencyManager2();
            }
        }
        return instance;
    }


    private CcbSqlEmergencyManager2() {
        try {
            // If creation throws, the exception is only printed and ccbLiteOrmDBUtils stays null,
            // so pass-through calls on this instance would fail; getInstance then retries creation.
            ccbLiteOrmDBUtils = CcbLiteOrmDBUtils.create(CcbContextUtils.getCcbContext().getApplicationContext(), DB_NAME, dbVersion, new SQLiteHelper.OnUpdateListener() {
                @Override
                public void onUpdate(SQLiteDatabase sqLiteDatabase, int i, int i1) {
                    // Tables are dropped only when the new version is greater than the old one; a
                    // call with equal or lower versions leaves every table in place.
                    if (i1 > i) {
                        sqLiteDatabase.execSQL("drop table PT_TXATTR");
                        sqLiteDatabase.execSQL("drop table PT_TXCHECK");
                        sqLiteDatabase.execSQL("drop table PT_URLATTR");
                        sqLiteDatabase.execSQL("drop table PAGE_COMMONDEPLOY");
                        sqLiteDatabase.execSQL("drop table PAGE_USERDEPLOY");
                        sqLiteDatabase.execSQL("drop table PT_DOMAINATTR");
                        sqLiteDatabase.execSQL("drop table FUNC_CONFDEPLOY");
                        sqLiteDatabase.execSQL("drop table PAGE_DEPLOY");
                        sqLiteDatabase.execSQL("drop table PT_ERRCODE");
                        sqLiteDatabase.execSQL("drop table PT_NAVIGATION");
                        sqLiteDatabase.execSQL("drop table PT_TIP");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean getInitFlag() {
        MbsSharedPreferences sp = new MbsSharedPreferences(CcbContextUtils.getCcbContext().getApplicationContext(), FUN_SHARE_FILE, 0);
        // Returns false when the key has never been written, so a fresh install reads false until
        // setInitFlag(true) is called.
        return sp.getBoolean(INIT_FLAG, false);
    }

    private void setInitFlag(boolean b) {
        MbsSharedPreferences sp = new MbsSharedPreferences(CcbContextUtils.getCcbContext().getApplicationContext(), FUN_SHARE_FILE, 0);
        MbsEditor edit = sp.edit();
        edit.putBoolean(INIT_FLAG, b);
        edit.commit();
    }

    /**
     * 从 SQLITE 导入数据
     */
    private void initTable(CcbSQLiteDatabase db, Class clazz) {
        // The table name is the bean's simple class name, so each bean class must match its source
        // table's name exactly; the result is null when the source table is empty.
        List list = SqlEmergencyUtils.query(db, clazz.getSimpleName(), clazz);
        // These three tables are emptied first, so their source rows replace the old ones; the
        // other eight receive the new rows on top of what is there. The delete runs before the
        // list is checked, so if the source has no PT_TIP rows, PT_TIP ends up empty.
        if(clazz.getSimpleName().equals("PT_NAVIGATION")||clazz.getSimpleName().equals("PT_ERRCODE")||clazz.getSimpleName().equals("PT_TIP")){
            ccbLiteOrmDBUtils.deleteAll(clazz);
        }
        // A null or empty list means there is nothing to insert, which skips the insertAll call.
        if (list != null && list.size() > 0) {
            ccbLiteOrmDBUtils.insertAll(list);
        }
    }


    /**
     * 插入数据表
     *
     * @param <T>
     * @param object:数据对象
     */
    public <T> void insert(T object) {
        ccbLiteOrmDBUtils.insert(object);
    }

    /**
     * 更新数据表
     *
     * @param <T>
     * @param object:数据对象
     */
    public <T> void update(T object) {
        ccbLiteOrmDBUtils.update(object);
    }

    /**
     * 插入数据表
     *
     * @param <T>
     * @param objList:数据对象
     */
    public <T> void insertAll(List<T> objList) {
        ccbLiteOrmDBUtils.insertAll(objList);
    }

    /**
     * 更新数据表
     *
     * @param <T>
     * @param objList:数据对象
     */
    public <T> void updateALL(List<T> objList) {
        ccbLiteOrmDBUtils.updateALL(objList);
    }

    /**
     * 查询所有信息
     *
     * @param clazz：数据对象
     */
    public <T> List<T> getQueryAll(Class<T> clazz) {
        return ccbLiteOrmDBUtils.getQueryAll(clazz);
    }


    public CcbLiteOrmDBUtils getOrmDBUtils() {
        // A static synchronized method locks the class object, so this block shares its lock with
        // getInstance and waits while a new instance is being built.
        synchronized (CcbSqlEmergencyManager2.class) {
            return ccbLiteOrmDBUtils;
        }
    }

    public void closeDb() {
        synchronized (CcbSqlEmergencyManager2.class) {
            // A null handle, left by a failed creation, is skipped, so closing never throws for
            // that reason.
            if (ccbLiteOrmDBUtils != null) {
                ccbLiteOrmDBUtils.close();
            }
        }
    }


    /**
     * 获取查询
     *
     * @param clazz:数据对象
     * @param columnName:字段名
     * @param likeValue:查询的值
     */
    public <T> List<T> getQueryByLike(Class<T> clazz, String columnName, String likeValue) {
        return ccbLiteOrmDBUtils.getQueryByLike(clazz, columnName, likeValue);
    }

    /**
     * 获取查询
     *
     * @param clazz:数据对象
     * @param builder:构造参数
     */
    public <T> List<T> getQueryByLike(Class<T> clazz, WhereBuilder builder) {
        return ccbLiteOrmDBUtils.getQueryByLike(clazz, builder);
    }

    /**
     * 获取查询
     *
     * @param clazz:数据对象
     * @param columnName:字段名
     * @param whereValue:查询的值
     */
    public <T> List<T> getQueryByWhere(Class<T> clazz, String columnName, String whereValue) {
        return ccbLiteOrmDBUtils.getQueryByWhere(clazz, columnName, whereValue);
    }

    /**
     * 根据 where 查询
     *
     * @param clazz:数据对象
     * @param builder:构造参数
     */
    public <T> List<T> getQueryByWhere(Class<T> clazz, WhereBuilder builder) {
        return ccbLiteOrmDBUtils.getQueryByWhere(clazz, builder);
    }

    /**
     * 获取查询
     *
     * @param clazz:数据对象
     * @param columnNames：字段名数组
     * @param whereValues：查询的值
     */
    public <T> List<T> getQueryByWhereAnd(Class<T> clazz, String[] columnNames, String[] whereValues) {
        return ccbLiteOrmDBUtils.getQueryByWhereAnd(clazz, columnNames, whereValues);
    }

    /**
     * 获取查询
     *
     * @param clazz:数据对象
     * @param columnName：字段名
     * @param whereValue：查询的值
     * @param orderColumnName：排序字段
     */
    public <T> List<T> getQueryOrderByWhere(Class<T> clazz, String columnName, String whereValue, String orderColumnName) {
        return ccbLiteOrmDBUtils.getQueryOrderByWhere(clazz, columnName, whereValue, orderColumnName);
    }

    /**
     * 获取查询
     *
     * @param clazz:数据对象
     * @param builder：构造参数
     * @param orderColumnName：排序字段
     */
    public <T> List<T> getQueryOrderByWhere(Class<T> clazz, WhereBuilder builder, String orderColumnName) {
        return ccbLiteOrmDBUtils.getQueryOrderByWhere(clazz, builder, orderColumnName);
    }


    /**
     * 获取查询
     *
     * @param clazz:数据对象
     * @param columnNames：字段名数组
     * @param whereValues：查询的值
     */
    public <T> List<T> getQueryByWhereOr(Class<T> clazz, String[] columnNames, String[] whereValues) {
        return ccbLiteOrmDBUtils.getQueryByWhereOr(clazz, columnNames, whereValues);
    }

    /**
     * 删除数据表所有信息
     *
     * @param clazz：数据对象
     */
    public <T> void deleteAll(Class<T> clazz) {
        ccbLiteOrmDBUtils.deleteAll(clazz);
    }

    /**
     * 删除数据表信息
     *
     * @param clazz：        数据对象
     * @param selcetKey：删除的字段
     * @param selectValue：删除的值
     */
    public <T> void deleteWhere(Class<T> clazz, String selcetKey, String selectValue) {
        ccbLiteOrmDBUtils.deleteWhere(clazz, selcetKey, selectValue);
    }

    /**
     * 删除数据表信息
     *
     * @param clazz：数据对象
     * @param selcetKey：删除的字段
     * @param selectValue：删除的值
     */
    public <T> void deleteWhereAnd(Class<T> clazz, String[] selcetKey, String[] selectValue) {
        ccbLiteOrmDBUtils.deleteWhereAnd(clazz, selcetKey, selectValue);
    }

}

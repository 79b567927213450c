/*
 * Stores and reads the pop-up configuration kept in a local SQLite file named ccb_tip.db:
 * error-code messages, tip messages, navigation buttons, page-deploy (flow) rows, city
 * configuration and per-table update times. One instance is reached through getInstance, and init
 * should run before other calls because it creates the shared static helper and then seeds the
 * flow and city tables from bundled JSON assets when they are empty. Most writes run under a lock
 * on that helper. Batch inserts wrap one transaction and, for each item, call a private has…Exits
 * probe to choose between update and insert. Flow, error-code, tip and navigation lookups read the
 * local table first and fall back to CcbSqlEmergencyManager when the local query finds nothing or
 * SqlEmergencyUtils marks the table as read-only from that store, while city lookups walk from a
 * row to its country, province and city rows by code and level.
 */
package com.symetor.framework.tip.database;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.sqlite.CcbCursor;
import com.symetor.common.sqlite.CcbSQLiteDatabase;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.database.liteormsource.db.assit.WhereBuilder;
import com.symetor.framework.sqladdress.database.CcbSqlEmergencyManager;
import com.symetor.framework.sqladdress.database.CcbSqlTableConstants;
import com.symetor.framework.sqladdress.tableBean.PAGE_DEPLOY;
import com.symetor.framework.sqladdress.tableBean.PT_ERRCODE;
import com.symetor.framework.sqladdress.tableBean.PT_NAVIGATION;
import com.symetor.framework.sqladdress.tableBean.PT_TIP;
import com.symetor.framework.sqladdress.utils.SqlEmergencyUtils;
import com.symetor.framework.tip.global.CcbTipGlobal;
import com.symetor.framework.tip.model.CityModel;
import com.symetor.framework.tip.model.ErrorCodeModel;
import com.symetor.framework.tip.model.FlowModel;
import com.symetor.framework.tip.model.NavigationModel;
import com.symetor.framework.tip.model.TipModel;
import com.symetor.framework.tip.model.UpdateTimeModel;
import com.symetor.framework.tip.request.MbsNCS001Response;
import com.symetor.framework.tip.request.MbsNJH005Response;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.util.CcbLogger;
import com.symetor.framework.util.CcbUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 弹屏 数据管理类
 */
public class CcbTipManager {

    /**
     * The where-clause fragments below are appended to a "select * from X where " or "delete from
     * X where " prefix, so each must start with a column test and its ? marks are bound in the
     * order shown. CITY_SQL keys the city table by its ID column.
     */
    private static final String CITY_SQL = "ID = ?";

    /**
     * Tip rows are keyed by the pair page id and tip id, and callers bind them in that order.
     */
    private static final String TIP_SQL = "PAGE_ID = ? and TIPS_ID = ?";

    /**
     * Navigation rows are keyed by page id plus button function id, the same pair
     * updateNavigationValue writes with.
     */
    private static final String NAVIGATION_SQL = "PAGE_ID = ? and BUTTONFUNCID = ?";

    /**
     * Error-code rows are keyed by page id plus error code; the exact page id is matched here,
     * with no '*' wildcard.
     */
    private static final String ERROR_CODE_SQL = "PAGE_ID = ? and ERRCODE = ?";

    /**
     * Page-only filter, so deleteNavigation removes every navigation row of one page at once.
     */
    private static final String QUERY_NAVIGATION_SQL = "PAGE_ID = ?";

    /**
     * Flow rows in PAGE_DEPLOY are keyed by page id plus class name.
     */
    private static final String FLOW_SQL = "PAGE_ID = ? and CLASS_NAME = ?";

    /**
     * Update-time rows are keyed only by the name of the table they describe.
     */
    private static final String UPDATE_TABLE_SQL = "TABLE_NAME = ?";

    /**
     * Static, so every caller shares one helper. initDatabase creates it lazily, and it also
     * serves as the monitor that serializes writes. A synchronized block on a null reference
     * throws NullPointerException, so methods that lock on it need init or getCursorByRawQuery to
     * have run first.
     */
    private static CcbTipDatabaseOpenHelper mHelper;

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static CcbTipManager mInstance;

    /**
     * Instantiates a new CcbTip manager.
     */
    private CcbTipManager() {
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static synchronized CcbTipManager getInstance() {
        // The method is synchronized, so two threads racing on the first call still receive the
        // same instance.
        if (mInstance == null) {
            mInstance = new CcbTipManager();
        }
        return mInstance;
    }

    /**
     * Returns an open cursor when at least one row has the model's ID. Otherwise it closes the
     * empty cursor and returns null. A non-null result belongs to the caller, who must close it.
     * The other has…Exits probes below follow the same contract for their own tables and keys.
     */
    private CcbCursor hasCityDataExits(CityModel cityModel) {
        String where = String.format("select * from %s where ", "BC_CITY_SELECT_CLIENT") + CITY_SQL;
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        CcbCursor cursor = db.rawQuery(where, new String[]{cityModel.getID()});
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;

    }

    /**
     * Probe by page id and error code, used by insertErrorCodeValue to choose between update and
     * insert.
     */
    private CcbCursor hasErrorCodeExits(String page_id, String errcode) {
        String where = String.format("select * from %s where ", "PT_ERRCODE") + ERROR_CODE_SQL;
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        CcbCursor cursor = db.rawQuery(where, new String[]{page_id, errcode});
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * Probe by page id and class name, the same key that updateFlowData and deleteFlowData use.
     */
    private CcbCursor hasFlowDataExits(FlowModel flowModel) {

        String where = String.format("select * from %s where ", "PAGE_DEPLOY") + FLOW_SQL;
        CcbSQLiteDatabase readableDatabase = mHelper.getReadableDatabase();
        CcbCursor cursor = readableDatabase.rawQuery(where,
                new String[]{flowModel.getPage_id(), flowModel.getClass_name()});
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * 检查本地功能表数据是否存在
     *
     * @param navigationModel 数据
     * @return cursor
     */
    private CcbCursor hasNavigationExits(NavigationModel navigationModel) {
        String where = String.format("select * from %s where ", "PT_NAVIGATION") + NAVIGATION_SQL;
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        CcbCursor cursor = db.rawQuery(where, new String[]{navigationModel.getPage_id(), navigationModel.getButtonFuncid()});
        // A zero count closes the cursor here, so a null return never leaves a cursor open.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * Probe by exact page id and tip id. Unlike getFormatTipMsg, it does not match rows whose page
     * id is '*'.
     */
    private CcbCursor hasTipExits(String page_id, String tips_id) {
        String where = String.format("select * from %s where ", "PT_TIP") + TIP_SQL;
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        CcbCursor cursor = db.rawQuery(where, new String[]{page_id, tips_id});
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * Probe by table name in the update-time table, used by insertUpdateTimeData.
     */
    private CcbCursor hasUpdateTimeDataExits(String table_name) {
        String where = String.format("select * from %s where ", "UPDATE_TIME_TABLE") + UPDATE_TABLE_SQL;
        CcbSQLiteDatabase readableDatabase = mHelper.getReadableDatabase();
        CcbCursor cursor = readableDatabase.rawQuery(where, new String[]{table_name});
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * Only builds the helper for ccb_tip.db with the application context and schema version 3; it
     * opens nothing yet. Later calls do nothing while mHelper is set.
     */
    private void initDatabase() {
        if (mHelper == null) {
            mHelper = new CcbTipDatabaseOpenHelper(CcbApplication.getInstance(),
                    "ccb_tip.db", null, 3);
        }
    }

    /**
     * Seeds the city table from the bundled asset only when the table holds no rows, so rows
     * already stored, for example by insertCityData, are kept.
     */
    private void insertLocalCityData() {
        synchronized (mHelper) {
            try {
                String sql = String.format("select * from %s ", "BC_CITY_SELECT_CLIENT");
                CcbSQLiteDatabase db = mHelper.getWritableDatabase();

                // Counting all rows also acts as a health check: if the query throws, the catch
                // below drops and recreates the table before seeding.
                CcbCursor c = db.rawQuery(sql, null);
                int count = c.getCount();
                c.close();
                // Any existing row ends the method here, still under the lock, without reading the
                // asset.
                if (count > 0) {
                    MbsLogManager.logE("===================\u57ce\u5e02\u6570\u636e\u5df2\u7ecf\u5b58\u5728 \u4e0d\u505a\u5904\u7406================");
                    return;
                }
            } catch (Exception ex) {
                MbsLogManager.logE("===================\u57ce\u5e02\u6570\u636e\u5f02\u5e38\uff0c\u5220\u9664\u8868\u91cd\u5efa================" + ex.toString());
                if (mHelper == null) {
                    initDatabase();
                }
                // After a failed count the table is rebuilt empty, so the seeding step that
                // follows starts from an empty table.
                CcbSQLiteDatabase db = mHelper.getWritableDatabase();
                dropCityTable(db);
                createCityTable(db);
            }

            // Writes no rows itself. It reads city_code_local.json from the app assets as text and
            // passes it to MbsNCS001Response.parseResult. A failure in this step is only logged.
            try {
                MbsNCS001Response baseResponse = new MbsNCS001Response();
                InputStream inputStream = CcbApplication.getInstance().getAssets().open("city_code_local.json");
                String szResult = CcbUtils.stream_2String(inputStream, null);
                baseResponse.parseResult(szResult);
            } catch (Exception ex) {
                MbsLogManager.logE("===================\u57ce\u5e02\u6570\u636e\u8f6c\u6362\u5f02\u5e38 \u63d2\u5165\u5931\u8d25================");
            }
        }

    }

    /**
     * Same seed-if-empty flow as insertLocalCityData, applied to the PAGE_DEPLOY table with
     * flow_local.json and MbsNJH005Response.
     */
    private void insertLocalFlowData() {
        synchronized (mHelper) {
            try {
                String sql = String.format("select * from %s ", "PAGE_DEPLOY");
                CcbSQLiteDatabase db = mHelper.getWritableDatabase();

                // A throwing count sends control to the catch, which drops and recreates
                // PAGE_DEPLOY.
                CcbCursor c = db.rawQuery(sql, null);
                int count = c.getCount();
                c.close();
                if (count > 0) {
                    MbsLogManager.logE("===================\u697c\u5c42\u6570\u636e\u5df2\u7ecf\u5b58\u5728 \u4e0d\u505a\u5904\u7406================");
                    return;
                }
            } catch (Exception ex) {
                MbsLogManager.logE("===================\u697c\u5c42\u6570\u636e\u5f02\u5e38\uff0c\u5220\u9664\u8868\u91cd\u5efa================" + ex.toString());
                if (mHelper == null) {
                    initDatabase();
                }
                CcbSQLiteDatabase db = mHelper.getWritableDatabase();
                dropFlowTable(db);
                createFlowTable(db);
            }
            // Parsing is handed to MbsNJH005Response with the asset text, and a failure is only
            // logged, so init still goes on to seed the city data.
            try {
                MbsNJH005Response baseResponse = new MbsNJH005Response();
                InputStream inputStream = CcbApplication.getInstance().getAssets().open("flow_local.json");
                String szResult = CcbUtils.stream_2String(inputStream, null);
                baseResponse.parseResult(szResult);
            } catch (Exception ex) {
                MbsLogManager.logE("===================\u697c\u5c42\u6570\u636e\u8f6c\u6362\u5f02\u5e38 \u63d2\u5165\u5931\u8d25================");
            }
        }

    }

    /**
     * Close db.
     */
    public synchronized void closeDb() {
        // Nothing to close when init never ran.
        if (mHelper == null) {
            return;
        }
        synchronized (mHelper) {
            CcbSQLiteDatabase mDb = mHelper.getWritableDatabase();
            if (mDb == null)
                return;
            // Leaves the database open while a transaction is active, so a batch insert in
            // progress is not cut off. In that case the method returns and the database stays
            // open.
            if (mDb.inTransaction()) {
                return;
            }
            if (mDb.isOpen()) {
                mDb.close();
            }
        }
    }

    /**
     * Create CITY table.
     *
     * @param db the db
     */
    void createCityTable(CcbSQLiteDatabase db) {
        // Runs the CREATE statement held in CcbTipGlobal. The text of that statement decides what
        // happens when the table already exists.
        db.execSQL(CcbTipGlobal.BC_CITY_SELECT_CLIENT_TABLE_CREATE_SQL);
        MbsLogManager.logD("==============create city table success=================");
    }

    /**
     * Create ERROR CODE table.
     *
     * @param db the db
     */
    void createErrorCodeTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.ERROR_CODE_CREATE_SQL);
        MbsLogManager.logD("==============create error code table success=================");
    }

    /**
     * flow id 表
     *
     * @param db the db
     */
    void createFlowTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.FLOW_ID_CREATE_SQL);
        MbsLogManager.logD("==============create flow table success=================");
    }

    /**
     * Create navigation table.
     *
     * @param db the db
     */
    void createNavigationTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.NAVIGATION_CREATE_SQL);
        MbsLogManager.logD("==============create navigation table success=================");
    }

    /**
     * Create the table.
     *
     * @param db the db
     */
    void createTable(CcbSQLiteDatabase db) {
        // Creates all six tables in one pass on the given database. dropTable below drops the same
        // six.
        createErrorCodeTable(db);
        createNavigationTable(db);
        createTipTable(db);
        createUpdateTimeTable(db);
        createFlowTable(db);
        createCityTable(db);
    }

    /**
     * 创建提示语表
     *
     * @param db the db
     */
    void createTipTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.TIP_CREATE_SQL);
        MbsLogManager.logD("==============create tip table success=================");
    }

    /**
     * 创建更新时间表
     *
     * @param db the db
     */
    void createUpdateTimeTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.UPDATE_TIME_CREATE_SQL);
        MbsLogManager.logD("==============create update time table success=================");
    }

    /**
     * Delete city data.
     *
     * @param cModel the c model
     */
    public void deleteCityData(CityModel cModel) {
        // Locks on mHelper, so it needs init to have run. Deletes every city row whose ID matches.
        synchronized (mHelper) {
            String sql = String.format("delete from %s where ", "BC_CITY_SELECT_CLIENT") + CITY_SQL;
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL(sql, new String[]{cModel.getID()});
        }

    }

    /**
     * 删除错误码配置表数据
     *
     * @param page_id 页面id
     * @param errcode 错误码
     */
    public void deleteErrorCode(String page_id, String errcode) {
        // Removes only the row for this exact page id and error code; '*' rows for the same code
        // stay.
        synchronized (mHelper) {
            String sql = String.format("delete from %s where ", "PT_ERRCODE") + ERROR_CODE_SQL;
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL(sql, new String[]{page_id, errcode});
        }

    }

    /**
     * Deletes the PAGE_DEPLOY rows that match both page id and class name.
     */
    public void deleteFlowData(FlowModel flowModel) {
        synchronized (mHelper) {
            String sql = String.format("delete from %s where ", "PAGE_DEPLOY") + FLOW_SQL;
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL(sql, new String[]{flowModel.getPage_id(), flowModel.getClass_name()});
        }

    }

    /**
     * 删除功能表数据
     *
     * @param page_id 页面id
     */
    public void deleteNavigation(String page_id) {
        // Removes all navigation rows of the page, whatever their button function id.
        synchronized (mHelper) {
            String sql = String.format("delete from %s where ", "PT_NAVIGATION") + QUERY_NAVIGATION_SQL;
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL(sql, new String[]{page_id});
        }
    }

    /**
     * 删除提示语表数据
     *
     * @param page_id 页面id
     * @param tips_id 提示语id
     */
    public void deleteTips(String page_id, String tips_id) {
        // Exact page id and tip id match; '*' rows are untouched.
        synchronized (mHelper) {
            String sql = String.format("delete from %s where ", "PT_TIP") + TIP_SQL;

            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL(sql, new String[]{page_id, tips_id});
        }
    }

    /**
     * Deletes the update-time entry for the named table. Afterwards getUpdateTime returns an empty
     * string for that name.
     */
    public void deleteUpdateTimeData(String table_name) {
        synchronized (mHelper) {
            String sql = String.format("delete from %s where ", "UPDATE_TIME_TABLE") + UPDATE_TABLE_SQL;
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL(sql, new String[]{table_name});
        }
    }

    /**
     * Drop CITY table.
     *
     * @param db the db
     */
    void dropCityTable(CcbSQLiteDatabase db) {
        // Runs the DROP statement held in CcbTipGlobal for the city table.
        db.execSQL(CcbTipGlobal.BC_CITY_SELECT_CLIENT_TABLE_DROP_SQL);
        MbsLogManager.logD("==============drop city  table success=================");
    }

    /**
     * Drop ERROR CODE table.
     *
     * @param db the db
     */
    void dropErrorCodeTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.ERROR_CODE_DROP_SQL);
        MbsLogManager.logD("==============drop error code table success=================");
    }

    /**
     * flow id表
     *
     * @param db the db
     */
    void dropFlowTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.FLOW_ID_DROP_SQL);
        MbsLogManager.logD("==============drop flow  table success=================");
    }

    /**
     * Drop navigation table.
     *
     * @param db the db
     */
    void dropNavigationTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.NAVIGATION_DROP_SQL);
        MbsLogManager.logD("==============drop navigation table success=================");
    }

    /**
     * Drop the table.
     *
     * @param db the db
     */
    void dropTable(CcbSQLiteDatabase db) {
        // Drops in the same order createTable creates, leaving the database without any of the six
        // tables.
        dropErrorCodeTable(db);
        dropNavigationTable(db);
        dropTipTable(db);
        dropUpdateTimeTable(db);
        dropFlowTable(db);
        dropCityTable(db);
    }

    /**
     * 删除提示语表
     *
     * @param db the db
     */
    void dropTipTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.TIP_DROP_SQL);
        MbsLogManager.logD("==============drop tip table success=================");
    }

    void dropUpdateTimeTable(CcbSQLiteDatabase db) {
        db.execSQL(CcbTipGlobal.UPDATE_TIME_DROP_SQL);
        MbsLogManager.logD("==============drop update time table success=================");

    }

    /***
     * 查找其各级父节点的配置，组装为JSONObject
     *
     * @param cModel 当前Model
     * @return 各级配置组成的JSON字符串
     */
    public String getAllCfg(CityModel cModel) {
        // The level string picks which ancestor rows are looked up, and the model's own CFG fills
        // the key for its own level.
        String c_Level = cModel.getC_LEVEL();

        JSONObject allCfgJson = new JSONObject();
        try {
            // A null level makes the String switch throw NullPointerException, which the catch
            // turns into a log line and a "{}" result. Worked example: level "3" yields the four
            // keys countryCfg, provinceCfg, cityCfg and xianCfg, and the first three come from
            // ancestor rows.
            switch (c_Level) {
                case "0":
                    allCfgJson.put("countryCfg", cModel.getCFG());
                    break;
                case "1":
                // Levels 4 and 5 count as province level here, matching getProvinceCfg, which
                // returns the model's own CFG for levels 1, 4 and 5.
                case "4":
                case "5":
                    allCfgJson.put("countryCfg", getCountryCfg(cModel));
                    allCfgJson.put("provinceCfg", cModel.getCFG());
                    break;
                case "2":
                // Level 6 counts as city level, matching getCityCfg, which returns the model's own
                // CFG for levels 2 and 6.
                case "6":
                    allCfgJson.put("countryCfg", getCountryCfg(cModel));
                    allCfgJson.put("provinceCfg", getProvinceCfg(cModel));
                    allCfgJson.put("cityCfg", cModel.getCFG());
                    break;
                case "3":
                    allCfgJson.put("countryCfg", getCountryCfg(cModel));
                    allCfgJson.put("provinceCfg", getProvinceCfg(cModel));
                    allCfgJson.put("cityCfg", getCityCfg(cModel));
                    allCfgJson.put("xianCfg", cModel.getCFG());
                    break;
                // Any other level leaves the object empty, so the method returns "{}".
                default:
                    break;
            }
        } catch (Exception ex) {
            MbsLogManager.logE(ex.toString());
        }


        return allCfgJson.toString();
    }

    /**
     * 根据model的C_LEVEL 获取所有的地市级model (level为2,4,5,6)
     *
     * @return model list
     */
    public List<CityModel> getAllCityModels() {
        // Wrapped with Collections.synchronizedList so the returned list can be shared between
        // threads.
        List<CityModel> models = Collections.synchronizedList(new LinkedList<CityModel>());
        // The five placeholders bind, in order, to status "1" and then levels 2, 4, 5 and 6.
        String sql = String.format("select * from %s where C_STATUS = ? and C_LEVEL in (?,?,?,?)", "BC_CITY_SELECT_CLIENT");
        try {
            // Goes through getCursorByRawQuery, so this works even before init, because that
            // method creates the helper on demand.
            CcbCursor c = getCursorByRawQuery(sql, new String[]{"1", "2", "4", "5", "6"});
            // The cursor is closed after it has been walked, or at once when it is empty. The
            // method returns an empty list, never null, when nothing matches or the query fails.
            if (c != null && c.moveToFirst()) {
                do {
                    models.add(new CityModel(c));
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            MbsLogManager.logE(ex.toString());
        }
        return models;
    }

    /**
     * 获取地级市、市直、银银币 城市级别的地市弹屏配置
     *
     * @param cModel 当前Model
     * @return 配置
     */
    public String getCityCfg(CityModel cModel) {
        String c_Level = cModel.getC_LEVEL();

        // Levels 2 and 6 are already city level, so the model's own CFG is returned without a
        // query.
        if ("2".equals(c_Level) || "6".equals(c_Level)) {
            return cModel.getCFG();
        }
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        String c_Code = cModel.getC_CODE();
        String cfg = "";

        // With no C_CODE there is nothing to match on, so the result stays "".
        if (!TextUtils.isEmpty(c_Code)) {
            // Finds an active (status "1") level-2 row with this C_CODE, and only the first match
            // is used. Example: a level-3 model with C_CODE X gets the CFG of the active level-2
            // row whose C_CODE is X, or "" when there is none.
            CcbCursor c = db.rawQuery(String.format("select * from %s where C_STATUS = ? and C_CODE = ? and C_LEVEL = ?", "BC_CITY_SELECT_CLIENT"), new String[]{"1", c_Code, "2"});
            if (c != null && c.getCount() != 0) {
                c.moveToFirst();
                cfg = new CityModel(c).getCFG();
            }
            if (c != null) {
                c.close();
            }
        }

        return cfg;

    }

    /**
     * 获取国家级别的地市弹屏配置
     *
     * @param cModel 当前Model
     * @return 配置
     */
    public String getCountryCfg(CityModel cModel) {
        String c_Level = cModel.getC_LEVEL();

        // Only level "0" rows are country rows, so they answer for themselves.
        if ("0".equals(c_Level)) {
            return cModel.getCFG();
        }

        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        String country_Code = cModel.getCOUNTRY_CODE();
        String cfg = "";

        if (!TextUtils.isEmpty(country_Code)) {
            // Looks up the active level-0 row with the same COUNTRY_CODE. The result is "" when
            // the code is empty or no row matches.
            CcbCursor c = db.rawQuery(String.format("select * from %s where C_STATUS = ? and COUNTRY_CODE = ? and C_LEVEL = ?", "BC_CITY_SELECT_CLIENT"), new String[]{"1", country_Code, "0"});
            if (c != null && c.getCount() != 0) {
                c.moveToFirst();
                cfg = new CityModel(c).getCFG();
            }
            if (c != null) {
                c.close();
            }
        }

        return cfg;
    }

    /**
     * Public raw-query entry that, unlike the other readers, creates the helper on demand. The
     * lock covers only the query call, and the returned cursor belongs to the caller, who must
     * close it.
     */
    public CcbCursor getCursorByRawQuery(String sql, String[] selections) {

        if (mHelper == null) {
            initDatabase();
        }
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getReadableDatabase();
            return db.rawQuery(sql, selections);
        }
    }

    /**
     * 获取楼层数据
     *
     * @param className 类名
     * @return FlowModel
     */
    public FlowModel getFlowModelByClassName(String className) {
        try {
            // An empty or null class name returns null without touching either store.
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            FlowModel flowModel = getFlowModel("CLASS_NAME = ?", new String[]{className});
            // The emergency store is consulted when the local query found nothing or when
            // SqlEmergencyUtils marks PAGE_DEPLOY as read-only from it. A non-empty emergency
            // result then wins over the local row.
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PAGE_DEPLOY")
                    || flowModel == null) {
                CcbSqlEmergencyManager sqlEmergencyManager = CcbSqlEmergencyManager.getInstance();
                List<PAGE_DEPLOY> pageDeployList = sqlEmergencyManager.getQueryByWhere(PAGE_DEPLOY.class, "CLASS_NAME", className);
                if (pageDeployList != null && pageDeployList.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======\u542f\u7528\u5e94\u6025\u5e93\uff1apageDeployList=" + pageDeployList.toString());
                    // Only the first emergency row is converted, and any others are ignored.
                    return pageDeployList.get(0).toFlowModel();
                }
            }
            // Reached when the emergency store had nothing, so the local row is returned, and it
            // may be null.
            return flowModel;
        } catch (Exception ex) {
            // Any exception is printed and ends in the null return below.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 通过page_id获取楼层数据
     *
     * @param page_id 页面id
     * @return FlowModel
     */
    public FlowModel getFlowModelByPageId(String page_id) {
        try {
            if (TextUtils.isEmpty(page_id)) {
                return null;
            }
            // Same local-then-emergency lookup as getFlowModelByClassName, keyed by PAGE_ID.
            FlowModel flowModel = getFlowModel("PAGE_ID = ?", new String[]{page_id});
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PAGE_DEPLOY")
                    || flowModel == null) {
                CcbSqlEmergencyManager sqlEmergencyManager = CcbSqlEmergencyManager.getInstance();
                List<PAGE_DEPLOY> pageDeployList = sqlEmergencyManager.getQueryByWhere(PAGE_DEPLOY.class, "PAGE_ID", page_id);
                if (pageDeployList != null && pageDeployList.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======\u542f\u7528\u5e94\u6025\u5e93\uff1apageDeployList=" + pageDeployList.toString());
                    return pageDeployList.get(0).toFlowModel();
                }
            }
            return flowModel;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * 通过page_id和className获取楼层数据
     *
     * @param page_id   页面id
     * @param className 类名
     * @return FlowModel
     */
    public FlowModel getFlowModelByPageIdAndClassName(String page_id, String className) {
        try {
            // Both keys are required; either one null or empty gives null.
            if (TextUtils.isEmpty(page_id) || TextUtils.isEmpty(className)) {
                return null;
            }
            FlowModel flowModel = getFlowModel("PAGE_ID = ? and CLASS_NAME = ? ", new String[]{page_id, className});
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PAGE_DEPLOY")
                    || flowModel == null) {
                CcbSqlEmergencyManager sqlEmergencyManager = CcbSqlEmergencyManager.getInstance();
                // Columns and values are paired by position for getQueryByWhereAnd, so both arrays
                // must stay in the same order.
                String[] whereClumns = new String[]{"PAGE_ID", "CLASS_NAME"};
                String[] whereValues = new String[]{page_id, className};
                List<PAGE_DEPLOY> pageDeployList = sqlEmergencyManager.getQueryByWhereAnd(PAGE_DEPLOY.class, whereClumns, whereValues);
                if (pageDeployList != null && pageDeployList.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======\u542f\u7528\u5e94\u6025\u5e93\uff1apageDeployList=" + pageDeployList.toString());
                    return pageDeployList.get(0).toFlowModel();
                }
            }
            return flowModel;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 根据错误码 编号 和 page_id 选择正确的返回错误提示语
     *
     * @param page_id 页面id
     * @param errcode 错误码
     * @return 错误提示语
     */
    public String getFormatErrorMsg(String page_id, String errcode) {
        // A null or empty code returns "" at once.
        if (TextUtils.isEmpty(errcode)) {
            return "";
        }
        // 错误码带点时取第一个点之后的部分
        if (errcode.contains(".")) {
            // split takes a regular expression, so the dot is escaped. Example: "ABC.123" becomes
            // "123", and "A.B.C" becomes "B", the piece between the first and second dots.
            String[] s = errcode.split("\\.");
            errcode = s[1];
        }

        String formatErrMsg = "";
        try {
            String where = String.format("select * from %s where ",
                    "PT_ERRCODE")
                    + "PAGE_ID in ('*',?) and ERRCODE = ? ";
            CcbSQLiteDatabase db = mHelper.getReadableDatabase();
            CcbCursor cursor = db.rawQuery(where, new String[]{page_id, errcode});
            // The cursor is closed before the emergency query, so only one store is held open at a
            // time.
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PT_ERRCODE")
                    || cursor.getCount() == 0) {
                // 本地库无数据或只读应急库时查询应急库
                cursor.close();
                CcbSqlEmergencyManager sqlEmergencyManager = CcbSqlEmergencyManager.getInstance();
                WhereBuilder whereBuilder = new WhereBuilder(PT_ERRCODE.class);
                whereBuilder.and("PAGE_ID in ('*',?)", page_id);
                whereBuilder.and("ERRCODE = ?", errcode);
                List<PT_ERRCODE> pageDeployList = sqlEmergencyManager.getQueryByWhere(PT_ERRCODE.class, whereBuilder);
                if (pageDeployList != null && pageDeployList.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======\u542f\u7528\u5e94\u6025\u5e93\uff1aPT_ERRCODE_LIST=" + pageDeployList.toString());
                    // Only the first emergency row is examined, and its message is returned only
                    // when STATUS is "1".
                    String enableFlag = pageDeployList.get(0).STATUS;
                    if ("1".equals(enableFlag)) {
                        // The emergency branch returns ERRMSG_EN under the English theme, while
                        // the local branch below always reads ERRMSG.
                        return CcbSkinColorTool.getInstance().isEnlishTheme()? pageDeployList.get(0).ERRMSG_EN : pageDeployList.get(0).ERRMSG;
                    }
                }
            } else {
                // Local branch: the count is above zero here, so moveToFirst lands on a row.
                cursor.moveToFirst();
                String enableFlag = cursor.getString(cursor.getColumnIndex("STATUS"));
                // A STATUS other than "1" leaves the message as "", the same result as no match.
                if ("1".equals(enableFlag)) {
                    formatErrMsg = cursor.getString(cursor.getColumnIndex("ERRMSG"));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns "" when nothing matched, the row was disabled, or an exception was thrown.
        return formatErrMsg;

    }

    /**
     * 根据提示语id和pageid获取正确的提示语，page_id 为 * 的配置同样匹配
     *
     * @param page_id 页面id
     * @param tip_id  提示语id
     * @return 提示语
     */
    public String getFormatTipMsg(String page_id, String tip_id) {
        String formatTip = "";
        try {
            CcbSQLiteDatabase db = mHelper.getReadableDatabase();
            // Same '*' wildcard page match as getFormatErrorMsg, keyed by TIPS_ID instead.
            CcbCursor cursor = db.rawQuery(String.format("select * from %s where PAGE_ID in ('*',?) and TIPS_ID = ?",
                    "PT_TIP"), new String[]{page_id, tip_id});
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PT_TIP")
                    || cursor.getCount() == 0) {
                // 本地库无数据或只读应急库时查询应急库
                cursor.close();
                CcbSqlEmergencyManager sqlEmergencyManager = CcbSqlEmergencyManager.getInstance();
                WhereBuilder whereBuilder = new WhereBuilder(PT_TIP.class);
                whereBuilder.where("PAGE_ID in ('*',?)", page_id);
                whereBuilder.and("TIPS_ID = ?", tip_id);
                List<PT_TIP> pageDeployList = sqlEmergencyManager.getQueryByWhere(PT_TIP.class, whereBuilder);
                if (pageDeployList != null && pageDeployList.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======\u542f\u7528\u5e94\u6025\u5e93\uff1aPT_TIP_LIST=" + pageDeployList.toString());
                    // The emergency branch returns the first row's message without reading STATUS,
                    // and picks TIPMSG_EN under the English theme.
                    return CcbSkinColorTool.getInstance().isEnlishTheme()? pageDeployList.get(0).TIPMSG_EN : pageDeployList.get(0).TIPMSG;
                }
            } else {
                cursor.moveToFirst();
                String enableFlag = cursor.getString(cursor.getColumnIndex("STATUS"));
                // The local branch returns TIPMSG only for STATUS "1" and otherwise returns "".
                if ("1".equals(enableFlag)) {
                    formatTip = cursor.getString(cursor.getColumnIndex("TIPMSG"));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formatTip;
    }

    /***
     * 根据page_id向DB检索出所有navigation
     *
     * @param page_id 页面id
     * @return navigation列表
     */
    public List<NavigationModel> getNavigationModels(String page_id) {
        // Stays null unless one of the branches below fills it, so callers get null after an
        // exception or when the emergency store also has nothing.
        List<NavigationModel> modelList = null;
        try {
            CcbSQLiteDatabase db = mHelper.getReadableDatabase();
            CcbCursor cursor = db.rawQuery(String.format("select * from %s where PAGE_ID = ?",
                    "PT_NAVIGATION"), new String[]{page_id});
            // The emergency store is used when no local row exists for the page or when
            // SqlEmergencyUtils marks PT_NAVIGATION as read-only from it.
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PT_NAVIGATION")
                    || cursor.getCount() == 0) {
                cursor.close();
                CcbSqlEmergencyManager sqlEmergencyManager = CcbSqlEmergencyManager.getInstance();
                List<PT_NAVIGATION> pageDeployList = sqlEmergencyManager.getQueryByWhere(PT_NAVIGATION.class, "PAGE_ID", page_id);
                if (pageDeployList != null && pageDeployList.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======\u542f\u7528\u5e94\u6025\u5e93\uff1aPT_NAVIGATION_LIST=" + pageDeployList.toString());
                    // The list is created only when the emergency store returned rows, and each
                    // PT_NAVIGATION row is converted in the order returned.
                    modelList = Collections.synchronizedList(new LinkedList<NavigationModel>());
                    for (PT_NAVIGATION pageNavigaction : pageDeployList) {
                        modelList.add(pageNavigaction.toNavigationModel());
                    }
                }
            } else {
                // Local branch: the count is above zero, so the list always ends up non-empty,
                // with fields copied by column name into a new NavigationModel per row.
                modelList = Collections.synchronizedList(new LinkedList<NavigationModel>());
                if (cursor.moveToFirst()) {

                    do {
                        NavigationModel model = new NavigationModel();
                        model.setPage_id(cursor.getString(cursor.getColumnIndex("PAGE_ID")));
                        model.setErrcode(cursor.getString(cursor.getColumnIndex("ERRCODE")));
                        model.setNavtype(cursor.getString(cursor.getColumnIndex("NAVTYPE")));
                        model.setButtonFuncid(cursor.getString(cursor.getColumnIndex("BUTTONFUNCID")));
                        model.setButtonIndex(cursor.getString(cursor.getColumnIndex("BUTTONINDEX")));
                        model.setButtonType(cursor.getString(cursor.getColumnIndex("BUTTONTYPE")));
                        model.setUpd_Timestamp(cursor.getString(cursor.getColumnIndex("UPD_TIMESTAMP")));
                        model.setStatus(cursor.getString(cursor.getColumnIndex("STATUS")));
                        modelList.add(model);
                    } while (cursor.moveToNext());

                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return modelList;
    }

    /***
     * 根据page_id向DB检索navigation,并过滤掉状态为"0"的数据
     *
     * @param page_id 页面id
     * @return 过滤后的navigation列表
     */
    public List<NavigationModel> getNavigationModelsByFilter(String page_id) {

        List<NavigationModel> modelList = getNavigationModels(page_id);

        // A null or empty result yields null rather than an empty list. A non-empty input can
        // still yield an empty list when every row has status "0".
        if (modelList == null || modelList.size() < 1) {
            return null;
        }
        MbsLogManager.logE(CcbTipManager.class.getSimpleName() + "====================\u672a\u8fc7\u6ee4\u6570\u636e\u4e3amodelList\uff1a" + modelList.toString());
        List<NavigationModel> filterList = new ArrayList<NavigationModel>();
        for (NavigationModel model : modelList) {
            // Keeps every row whose status is anything but "0", including values other than "1".
            if (!model.getStatus().equals("0")) {
                filterList.add(model);
            }
        }
        MbsLogManager.logE(CcbTipManager.class.getSimpleName() + "====================\u5df2\u8fc7\u6ee4\u6570\u636e\u4e3afilterList\uff1a" + filterList.toString());
        return filterList;

    }

    /**
     * Province config: levels 1, 4 and 5 supply their own CFG. Other levels look up the active
     * level-1 row with the same P_CODE, which gives "" when P_CODE is empty or nothing matches.
     */
    public String getProvinceCfg(CityModel cModel) {
        String c_Level = cModel.getC_LEVEL();

        if ("1".equals(c_Level) || "4".equals(c_Level) || "5".equals(c_Level)) {
            return cModel.getCFG();
        }
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        String p_Code = cModel.getP_CODE();
        String cfg = "";

        if (!TextUtils.isEmpty(p_Code)) {
            CcbCursor c = db.rawQuery(String.format("select * from %s where C_STATUS = ? and P_CODE = ? and C_LEVEL = ?", "BC_CITY_SELECT_CLIENT"), new String[]{"1", p_Code, "1"});
            if (c != null && c.getCount() != 0) {
                c.moveToFirst();
                cfg = new CityModel(c).getCFG();
            }
            if (c != null) {
                c.close();
            }
        }

        return cfg;
    }

    /**
     * 获取更新时间表数据
     *
     * @param tableName 表名
     * @return 更新时间
     */
    public String getUpdateTime(String tableName) {
        String timeStr = "";
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        // Returns the UPD_TIMESTAMP of the first row for this table name, or "" when there is no
        // such row.
        CcbCursor c = db.rawQuery(String.format("select * from %s where TABLE_NAME = ?", "UPDATE_TIME_TABLE"), new String[]{tableName});
        if (c != null) {
            c.moveToFirst();
        }
        if (c != null) {
            if (c.getCount() == 0) {
                c.close();
            } else {
                timeStr = c.getString(c.getColumnIndex("UPD_TIMESTAMP"));
                c.close();
            }
        }
        return timeStr;
    }

    /**
     * Startup order: the helper must exist before the seeding steps lock on it, and flow data is
     * seeded before city data.
     */
    public void init() {
        initDatabase();
        insertLocalFlowData();
        insertLocalCityData();
    }

    /**
     * Insert city data.
     *
     * @param cmodels the c models
     */
    public synchronized void insertCityData(List<CityModel> cmodels) {
        // A null or empty list returns without opening a transaction.
        if (cmodels == null || cmodels.size() == 0) {
            MbsLogManager.logD("=============flowModels is null or size is 0==================");
            return;
        }
        // Java monitors are reentrant, so the nested synchronized(mHelper) inside updateCityData
        // does not block while this method holds the lock.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                // All items go into one transaction. setTransactionSuccessful is reached only
                // after the last item, so an exception leaves the transaction unmarked, and
                // endTransaction in finally ends it without committing.
                db.beginTransaction();
                for (CityModel cModel : cmodels) {
                    CcbCursor c = hasCityDataExits(cModel);
                    // An existing row with this ID is overwritten in full from getConvertValues,
                    // with no field comparison.
                    if (c != null && c.getCount() != 0) {//存在
                        c.close();
                        updateCityData(cModel);
                    } else {
                        db.insert("BC_CITY_SELECT_CLIENT", null,
                                cModel.getConvertValues());
                    }
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("=======================\u57ce\u5e02\u8868\u63d2\u5165\u6570\u636e\u6210\u529f=============================");
            } catch (Exception ex) {
                MbsLogManager.logD(String.format("========================\u57ce\u5e02\u8868\u63d2\u5165\u6570\u636e\u5931\u8d25 Exception = %s=============================", ex.toString()));
                throw ex;

            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 向DB插入错误码字段
     *
     * @param errorCodes 错误码列表
     */
    public synchronized void insertErrorCodeValue(List<ErrorCodeModel> errorCodes) {
        if (errorCodes == null || errorCodes.size() == 0) {
            MbsLogManager.logD("=============errorCodes is null or size is 0==================");
            return;
        }
        // Same one-transaction batch as insertCityData. The exception is logged and rethrown, so
        // callers know that the batch was rolled back.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (ErrorCodeModel model : errorCodes) {
                    CcbCursor c = hasErrorCodeExits(model.getPage_id(), model.getErrcode());
                    if (c != null && c.getCount() != 0) {//存在
                        if (!model.getErrmsg().equals(c.getColumnName(c.getColumnIndex("ERRMSG")))) {//字段内容有变化  更新
                            updateErrorCodeValue(model);
                            c.close();
                        }
                    } else {
                        db.insert("PT_ERRCODE", null, model.getConvertValues());
                    }
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================\u9519\u8bef\u7801\u914d\u7f6e\u8868\u63d2\u5165\u6570\u636e\u6210\u529f=============================");
            } catch (Exception ex) {
                MbsLogManager.logD(String.format("========================\u9519\u8bef\u7801\u914d\u7f6e\u8868\u63d2\u5165\u6570\u636e\u5931\u8d25 Exception = %s=============================", ex.toString()));
                throw ex;
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 向DB插入楼层数据
     *
     * @param flowModels 楼层数据列表
     */
    public synchronized void insertFlowData(List<FlowModel> flowModels) {
        if (flowModels == null || flowModels.size() == 0) {
            MbsLogManager.logD("=============flowModels is null or size is 0==================");
            return;
        }
        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (FlowModel fModel : flowModels) {
                    // Rows matching page id and class name are updated in full, and all others are
                    // inserted.
                    CcbCursor c = hasFlowDataExits(fModel);
                    if (c != null && c.getCount() != 0) {//存在
                        c.close();
                        updateFlowData(fModel);
                    } else {
                        db.insert("PAGE_DEPLOY", null,
                                fModel.getConvertValues());
                    }
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================\u697c\u5c42\u8868\u63d2\u5165\u6570\u636e\u6210\u529f=============================");
            } catch (Exception ex) {
                MbsLogManager.logD(String.format("========================\u697c\u5c42\u8868\u63d2\u5165\u6570\u636e\u5931\u8d25 Exception = %s=============================", ex.toString()));
                throw ex;
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }

    }

    /**
     * 向DB中插入navigation model list
     *
     * @param nModels navigation列表
     */
    public synchronized void insertNavigationValue(List<NavigationModel> nModels) {
        if (nModels == null || nModels.size() == 0) {
            MbsLogManager.logD("=============navigationModels is null or size is 0==================");
            return;
        }
        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (NavigationModel model : nModels) {
                    CcbCursor c = hasNavigationExits(model);
                    // Existing navigation rows with the same page id and button function id are
                    // updated without comparing fields.
                    if (c != null && c.getCount() != 0) {//存在
                        updateNavigationValue(model);
                        c.close();
                    } else {
                        db.insert("PT_NAVIGATION", null, model.getConvertValues());
                    }
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================\u529f\u80fd\u8868\u63d2\u5165\u6570\u636e\u6210\u529f=============================");
            } catch (Exception ex) {
                MbsLogManager.logD(String.format("========================\u529f\u80fd\u8868\u63d2\u5165\u6570\u636e\u5931\u8d25 Exception = %s=============================", ex.toString()));
                throw ex;
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }

        }
    }

    /**
     * 向DB中插入tips
     *
     * @param tips 提示语列表
     */
    public synchronized void insertTipValue(List<TipModel> tips) {
        if (tips == null || tips.size() == 0) {
            MbsLogManager.logD("=============tipModels is null or size is 0==================");
            return;
        }
        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (TipModel model : tips) {
                    // Tip rows are probed by page id and tip id; a missing pair is inserted with
                    // getConvertVaules.
                    CcbCursor c = hasTipExits(model.getPage_id(), model.getTips_id());
                    if (c != null && c.getCount() != 0) {//存在
                        if (!model.getTipmsg().equals(c.getColumnName(c.getColumnIndex("TIPMSG")))) {//字段内容有变化  更新
                            updateTipValue(model);
                            c.close();
                        }
                    } else {
                        db.insert("PT_TIP", null, model.getConvertVaules());
                    }
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================\u63d0\u793a\u8bed\u8868\u63d2\u5165\u6570\u636e\u6210\u529f=============================");
            } catch (Exception ex) {
                MbsLogManager.logD(String.format("========================\u63d0\u793a\u8bed\u63d2\u5165\u6570\u636e\u5931\u8d25 Exception = %s=============================", ex.toString()));
                throw ex;

            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }

    }

    /**
     * 插入更新时间表
     *
     * @param timeModels 更新时间列表
     */
    public synchronized void insertUpdateTimeData(List<UpdateTimeModel> timeModels) {
        if (timeModels == null || timeModels.size() == 0) {
            MbsLogManager.logD("=============tipModels is null or size is 0==================");
            return;
        }
        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (UpdateTimeModel model : timeModels) {
                    CcbCursor c = hasUpdateTimeDataExits(model.getTable_name());
                    if (c != null && c.getCount() != 0) {//存在
                        c.moveToFirst();
                        // The stored UPD_TIMESTAMP is rewritten only when the incoming value
                        // differs as a string. For example, stored "A" with incoming "A" causes no
                        // write.
                        if (!model.getUpd_timestamp().equals(c.getString(c.getColumnIndex("UPD_TIMESTAMP")))) {//字段内容有变化  更新
                            updateTimeStamp(model);
                        }
                        c.close();
                    } else {
                        db.insert("UPDATE_TIME_TABLE", null, model.getConvertValues());
                    }
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================\u65f6\u95f4\u66f4\u65b0\u8868\u63d2\u5165\u6570\u636e\u6210\u529f=============================");
            } catch (Exception ex) {
                // Unlike the other batch inserts, the exception is only logged and not rethrown,
                // so the caller returns normally even though nothing was committed.
                MbsLogManager.logD(String.format("========================\u65f6\u95f4\u66f4\u65b0\u63d2\u5165\u6570\u636e\u5931\u8d25 Exception = %s=============================", ex.toString()));

            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }

    }

    /**
     * Empties the flow table by dropping and recreating it, and removes its update-time entry so
     * getUpdateTime("PAGE_DEPLOY") returns "" afterwards. Only the delete step locks mHelper; the
     * drop and the create run outside the lock.
     */
    public void resetUpdateTimeTableAndFlowTab() {
        CcbSQLiteDatabase db = mHelper.getWritableDatabase();
        if (db == null) {
            return;
        }
        dropFlowTable(db);
        deleteUpdateTimeData("PAGE_DEPLOY");
        createFlowTable(db);
    }

    /**
     * Update city data.
     *
     * @param cModel the c model
     */
    public void updateCityData(CityModel cModel) {
        String where = "ID = ?";
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            // Replaces the row whose ID matches with every value from getConvertValues. No row is
            // added when none matches.
            db.update("BC_CITY_SELECT_CLIENT", cModel.getConvertValues(),
                    where, new String[]{cModel.getID()});
        }

    }

    /**
     * 更新错误码数据
     *
     * @param model 错误码数据
     */
    public void updateErrorCodeValue(ErrorCodeModel model) {
        String where = "PAGE_ID = ? and ERRCODE = ?";
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            // Writes every field of the model over the row keyed by page id and error code.
            db.update("PT_ERRCODE", model.getConvertValues(), where, new String[]{model.getPage_id(), model.getErrcode()});
        }
    }

    public void updateFlowData(FlowModel fModel) {
        synchronized (mHelper) {
            String where = "PAGE_ID = ? and CLASS_NAME = ?";
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            db.update("PAGE_DEPLOY", fModel.getConvertValues(), where,
                    new String[]{fModel.getPage_id(), fModel.getClass_name()});
        }
    }

    /**
     * 更新功能表字段
     *
     * @param model 功能表数据
     */
    public void updateNavigationValue(NavigationModel model) {
        String whereStr = "PAGE_ID = ? and BUTTONFUNCID = ?";
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            db.update("PT_NAVIGATION", model.getConvertValues(), whereStr, new String[]{model.getPage_id(), model.getButtonFuncid()});
        }
    }

    /**
     * 更新时间表表数据
     *
     * @param model 更新时间数据
     */
    public void updateTimeStamp(UpdateTimeModel model) {
        String where = "TABLE_NAME = ?";
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            // Overwrites the update-time row for this table name, and adds nothing when none
            // exists.
            db.update("UPDATE_TIME_TABLE", model.getConvertValues(), where, new String[]{model.getTable_name()});
        }
    }

    /**
     * 更新tips数据
     * 根据page_id和tips_id确定唯一数据
     *
     * @param model 提示语数据
     */
    public void updateTipValue(TipModel model) {
        String where = "PAGE_ID = ? and TIPS_ID = ?";
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            // Uses getConvertVaules, the same value builder insertTipValue uses when inserting.
            db.update("PT_TIP", model.getConvertVaules(), where, new String[]{model.getPage_id(), model.getTips_id()});
        }
    }

    /**
     * 获取楼层数据
     *
     * @param whereStr 查询条件
     * @param strs     条件参数
     * @return FlowModel
     */
    private FlowModel getFlowModel(String whereStr, String... strs) {

        FlowModel fModel = null;
        try {
            String where = String.format("select * from %s where ",
                    "PAGE_DEPLOY")
                    + whereStr;
            CcbSQLiteDatabase db = mHelper.getReadableDatabase();
            CcbCursor cursor = db.rawQuery(where, strs);

            // An empty result gives null; otherwise only the first row is turned into a FlowModel.
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            fModel = new FlowModel(cursor);
            cursor.close();
        } catch (Exception ex) {
            // Exceptions are printed, and fModel is returned; it is still null when the failure
            // came before the model was built.
            ex.printStackTrace();
        }
        return fModel;
    }
}

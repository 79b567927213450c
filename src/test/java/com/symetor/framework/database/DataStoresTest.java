/*
 * Tests the storage layers on Robolectric: CcbSQLiteDatabase, which stores bound text encrypted
 * and decrypts it on read while SQL literals stay as written; the CcbLiteOrmDBUtils bean store
 * keyed by @Unique fields; the emergency store, whose rows CcbTipManager.init loads into error
 * messages, tips, navigation and city config; and the PageCfgUtils page-config store. Before each
 * test the three store singletons' static fields are cleared by reflection, so each test builds
 * fresh instances. rawName reads ACCOUNT through the plain Android SQLiteDatabase to see what is
 * really on disk, bypassing the converting layer. Several tests chain the stores: rows go in
 * through CcbSqlEmergencyManager, then a CcbTipManager or PageCfgUtils init reads them.
 */
package com.symetor.framework.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetor.common.sqlite.CcbCursor;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.common.sqlite.CcbSQLiteDatabase;
import com.symetor.common.sqlite.CcbSQLiteOpenHelper;
import com.symetor.crypto.tp.tool.eSafeLib;
import com.symetor.example.FrameworkExample.Accounts;
import com.symetor.framework.database.liteormsource.db.annotation.Unique;
import com.symetor.framework.database.liteormsource.db.assit.WhereBuilder;
import com.symetor.framework.pageConfig.Bean.CommonPageCfg;
import com.symetor.framework.pageConfig.Bean.UserPageCfg;
import com.symetor.framework.pageConfig.Utils.PageCfgUtils;
import com.symetor.framework.sqladdress.database.CcbSqlEmergencyManager;
import com.symetor.framework.sqladdress.tableBean.PAGE_COMMONDEPLOY;
import com.symetor.framework.sqladdress.tableBean.PT_ERRCODE;
import com.symetor.framework.sqladdress.tableBean.PT_NAVIGATION;
import com.symetor.framework.sqladdress.tableBean.PT_TIP;
import com.symetor.framework.sqladdress.utils.SqlEmergencyUtils;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.CityModel;
import com.symetor.framework.tip.model.NavigationModel;
import com.symetor.framework.tip.model.UpdateTimeModel;
import com.symetor.framework.util.CcbContextUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** D1–D4 and D6: the converting SQLite, the ORM facade, the emergency store, the tip store and the page-config store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStoresTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // The shared context is set to this run's application before any store is touched.
        CcbContextUtils.getCcbContext().setApplicationContext(app);
        // the stores are process singletons; each test is a fresh process
        ReflectionHelpers.setStaticField(CcbTipManager.class, "mHelper", null);
        ReflectionHelpers.setStaticField(CcbSqlEmergencyManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PageCfgUtils.class, "instance", null);
    }

    static String rawName(Context context) {
        // Opened read-only with the platform class rather than CcbSQLiteDatabase, so the value
        // returned is the stored text, not a decrypted one.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("accounts.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = raw.rawQuery("SELECT NAME FROM ACCOUNT", null)) {
            // Only the first row is read; the callers have inserted exactly one row.
            c.moveToFirst();
            return c.getString(0);
        } finally {
            // The cursor has already been closed by try-with-resources; the database itself is
            // closed here even if the query throws.
            raw.close();
        }
    }

    @Test
    public void convertingSqliteStoresValuesEncryptedAndFindsThemByValue() {
        CcbSQLiteDatabase db = new Accounts(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("NO", "6217000011112222");
        row.put("NAME", "张三");
        db.insert("ACCOUNT", null, row);
        // The on-disk NAME differs from the inserted text, which shows that the value was
        // converted before it was stored.
        assertNotEquals("张三", rawName(app));
        // Searching by the plain account number still finds the row, so selection arguments are
        // converted the same way as stored values.
        try (CcbCursor c = db.query("ACCOUNT", null, "NO = ?", new String[]{"6217000011112222"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("张三", c.getString(c.getColumnIndex("NAME")));
        }
        ContentValues rename = new ContentValues();
        rename.put("NAME", "李四");
        // Update and delete each match one row by value; the delete matches the new name 李四, so
        // the updated value is found by its plain text too.
        assertEquals(1, db.update("ACCOUNT", rename, "NO = ?", new String[]{"6217000011112222"}));
        assertEquals(1, db.delete("ACCOUNT", "NAME = ?", new String[]{"李四"}));
    }

    @Test
    public void convertingSqliteLeavesLiteralSqlTextAsWritten() {
        CcbSQLiteDatabase db = new Accounts(app).getWritableDatabase();
        // Values written as literals in the SQL text are not converted: rawName sees 王五 on disk.
        db.execSQL("INSERT INTO ACCOUNT VALUES ('1', '王五')");
        assertEquals("王五", rawName(app));
        try (CcbCursor c = db.rawQuery("SELECT NAME FROM ACCOUNT", null)) {
            c.moveToFirst();
            assertEquals("王五", c.getString(0));
        }
    }

    /** Nulls and blobs are bound as they are; text that cannot be encrypted is not stored at all. */
    @Test
    public void convertingSqliteBindsNonTextAsGivenAndNeverStoresPlainText() {
        CcbSQLiteDatabase db = new Accounts(app).getWritableDatabase();
        // Bound null and byte[] values go in unchanged, and the cursor below gives them back as
        // null and as the same two bytes.
        db.execSQL("INSERT INTO ACCOUNT VALUES (?, ?)", new Object[]{null, new byte[]{1, 2}});
        try (CcbCursor c = db.rawQuery("SELECT NO, NAME FROM ACCOUNT", null)) {
            c.moveToFirst();
            assertTrue(c.isNull(0));
            assertArrayEquals(new byte[]{1, 2}, c.getBlob(1));
        }
        // Keeps the real safe lib so it can be put back, then swaps in a subclass whose
        // localEncrypt throws, to see what an insert does when text cannot be encrypted.
        eSafeLib working = EbsSafeManager.getSafeLib();
        ReflectionHelpers.setStaticField(EbsSafeManager.class, "mESafeLib", new eSafeLib(app, "") {
            @Override
            public String localEncrypt(String plain) {
                throw new IllegalStateException("no key");
            }
        });
        try {
            ContentValues row = new ContentValues();
            row.put("NAME", "张三");
            // The encryption failure reaches the caller as the same IllegalStateException instead
            // of the text being stored as it is.
            assertThrows(IllegalStateException.class, () -> db.insert("ACCOUNT", null, row));
        } finally {
            // Restored in finally because the lib is held in a static field and would otherwise
            // stay broken for later code.
            ReflectionHelpers.setStaticField(EbsSafeManager.class, "mESafeLib", working);
        }
        try (CcbCursor c = db.rawQuery("SELECT COUNT(*) FROM ACCOUNT", null)) {
            c.moveToFirst();
            // A count of 1 means only the null/blob row exists: the failed text insert added
            // nothing.
            assertEquals(1, c.getInt(0));
        }
    }

    /** The schema is made on first use, when the subclass's own fields are set. */
    @Test
    public void openHelperCreatesTheSchemaAfterTheSubclassIsBuilt() {
        // The subclass field table is only set after the super constructor returns; if onCreate
        // ran inside that constructor, the statement would read CREATE TABLE null and the insert
        // below would fail.
        CcbSQLiteDatabase db = new CcbSQLiteOpenHelper(app, "named.db", null, 1) {
            private String table = "PAYEE";

            @Override
            public void onCreate(CcbSQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + table + " (NAME TEXT)");
            }

            @Override
            public void onUpgrade(CcbSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("NAME", "张三");
        // insert returns -1 when the row could not be written, so anything else means the PAYEE
        // table exists.
        assertNotEquals(-1, db.insert("PAYEE", null, row));
    }

    public static class Payee {
        @Unique
        public String ACCOUNT;
        public String NAME;
        public String BANK;
        public int RANK;

        public Payee() {
        }

        Payee(String account, String name, String bank) {
            ACCOUNT = account;
            NAME = name;
            BANK = bank;
        }
    }

    /**
     * Keeps the order of the list it is given, so the assertions also check the order the ORM
     * returns.
     */
    static List<String> names(List<Payee> payees) {
        List<String> names = new ArrayList<>();
        for (Payee p : payees) names.add(p.NAME);
        return names;
    }

    @Test
    public void ormStoresBeansAndQueriesThemByField() {
        CcbLiteOrmDBUtils orm = CcbLiteOrmDBUtils.create(app, "payees.db");
        orm.insertAll(Arrays.asList(new Payee("01", "张三", "建行"), new Payee("02", "李四", "工行"), new Payee("03", "王五", "建行")));
        // Account 01 is already stored, so this replaces that row instead of adding one, and the
        // count stays 3.
        orm.insert(new Payee("01", "张三丰", "建行"));
        assertEquals(3, orm.queryCount(Payee.class));
        // a second insert with the same unique key replaces the row, which moves it to the end
        assertEquals(Arrays.asList("王五", "张三丰"), names(orm.getQueryByWhere(Payee.class, "BANK", "建行")));
        // AND needs both BANK 建行 and ACCOUNT 03, which only 王五 has.
        assertEquals(Collections.singletonList("王五"), names(orm.getQueryByWhereAnd(Payee.class, new String[]{"BANK", "ACCOUNT"}, new String[]{"建行", "03"})));
        // OR matches 李四 by NAME and 王五 by ACCOUNT 03.
        assertEquals(Arrays.asList("李四", "王五"), names(orm.getQueryByWhereOr(Payee.class, new String[]{"NAME", "ACCOUNT"}, new String[]{"李四", "03"})));
        // The LIKE search for 三 matches only 张三丰; 李四 and 王五 do not contain it.
        assertEquals(Collections.singletonList("张三丰"), names(orm.getQueryByLike(Payee.class, "NAME", "三")));
        // With true, this method sorts ACCOUNT descending (03, 02, 01) and takes 2 rows from
        // offset 0, giving 王五 then 李四; in getQueryOrderByWhere below, true means ascending.
        assertEquals(Arrays.asList("王五", "李四"), names(orm.getQueryOrderAndLength(Payee.class, "ACCOUNT", 0, 2, true)));
        // Counts the 建行 rows: 王五 and 张三丰.
        assertEquals(2, orm.countByWhere(Payee.class, WhereBuilder.create(Payee.class).where("BANK = ?", "建行")));
        // A bean that has only its unique ACCOUNT set is enough to delete 李四's row.
        orm.delete(new Payee("02", null, null));
        orm.deleteWhere(Payee.class, "NAME", "王五");
        assertEquals(Collections.singletonList("张三丰"), names(orm.getQueryAll(Payee.class)));
    }

    @Test
    public void ormSortsByWhereEitherWay() {
        CcbLiteOrmDBUtils orm = CcbLiteOrmDBUtils.create(app, "payees.db");
        List<Payee> payees = Arrays.asList(new Payee("01", "甲", "建行"), new Payee("02", "乙", "建行"));
        // Ranks 10 and 9 tell the two sort kinds apart: as text "10" comes before "9", as numbers
        // 9 comes first, so 乙 must lead.
        payees.get(0).RANK = 10;
        payees.get(1).RANK = 9;
        orm.insertAll(payees);
        WhereBuilder ccb = WhereBuilder.create(Payee.class).where("BANK = ?", "建行");
        assertEquals(Arrays.asList("甲", "乙"), names(orm.getQueryOrderByWhere(Payee.class, ccb, "ACCOUNT", true)));
        assertEquals(Arrays.asList("乙", "甲"), names(orm.getQueryOrderByWhere(Payee.class, ccb, "ACCOUNT", false)));
        // an int field reads back and sorts as a number
        List<Payee> byRank = orm.getQueryOrderByWhere(Payee.class, ccb, "RANK", true);
        assertEquals(Arrays.asList("乙", "甲"), names(byRank));
        assertEquals(9, byRank.get(0).RANK);
    }

    @Test
    public void ormRunsTheUpgradeListenerOnceWhenTheVersionRises() {
        List<String> upgrades = new ArrayList<>();
        // Version 1 creates the database and runs no upgrade; version 2 then upgrades once as 1>2;
        // opening at 2 again runs nothing, so the list holds one entry.
        CcbLiteOrmDBUtils.create(app, "versioned.db", 1, (db, from, to) -> upgrades.add(from + ">" + to));
        CcbLiteOrmDBUtils.create(app, "versioned.db", 2, (db, from, to) -> upgrades.add(from + ">" + to));
        CcbLiteOrmDBUtils.create(app, "versioned.db", 2, (db, from, to) -> upgrades.add(from + ">" + to));
        assertEquals(Collections.singletonList("1>2"), upgrades);
    }

    /**
     * Builds an error-code row; STATUS "1" is the enabled value in the tests below and "0" the
     * disabled one.
     */
    static PT_ERRCODE errorCode(String page, String code, String msg, String status) {
        PT_ERRCODE e = new PT_ERRCODE();
        e.PAGE_ID = page;
        e.ERRCODE = code;
        e.ERRMSG = msg;
        e.STATUS = status;
        return e;
    }

    @Test
    public void emergencyRowsReadFromAPackagedTableAreServedAsErrorMessages() {
        // The packaged table is written through CcbSQLiteDatabase with bound values, so its text
        // is stored converted, and SqlEmergencyUtils.query must give the plain message back.
        CcbSQLiteDatabase packaged = CcbSQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("package.db").getPath(), null);
        packaged.execSQL("CREATE TABLE PT_ERRCODE (PAGE_ID TEXT, ERRCODE TEXT, ERRMSG TEXT, ERRMSG_EN TEXT, STATUS TEXT, UPD_TIMESTAMP TEXT)");
        packaged.execSQL("INSERT INTO PT_ERRCODE (PAGE_ID, ERRCODE, ERRMSG, STATUS) VALUES (?, ?, ?, ?)", new Object[]{"*", "1001", "余额不足", "1"});
        List<PT_ERRCODE> rows = SqlEmergencyUtils.query(packaged, "PT_ERRCODE", PT_ERRCODE.class);
        assertEquals("余额不足", rows.get(0).ERRMSG);
        CcbSqlEmergencyManager.getInstance().insertAll(rows);
        CcbTipManager.getInstance().init();
        // The lookup code TX.1001 still finds the row stored as 1001, and page TRANSFER matches
        // the row stored for page "*".
        assertEquals("余额不足", CcbTipManager.getInstance().getFormatErrorMsg("TRANSFER", "TX.1001"));
    }

    @Test
    public void errorMessagesMatchThePageOrEveryPageAndOnlyWhenEnabled() {
        // One row for every page ("*"), one enabled row for PAY and one disabled row for PAY.
        CcbSqlEmergencyManager.getInstance().insertAll(Arrays.asList(errorCode("*", "1001", "余额不足", "1"),
                errorCode("PAY", "1002", "限额已满", "1"), errorCode("PAY", "1003", "已停用", "0")));
        CcbTipManager tips = CcbTipManager.getInstance();
        tips.init();
        assertEquals("余额不足", tips.getFormatErrorMsg("PAY", "1001"));
        assertEquals("限额已满", tips.getFormatErrorMsg("PAY", "1002"));
        // 1002 exists only for PAY, so another page gets an empty string rather than null.
        assertEquals("", tips.getFormatErrorMsg("TRANSFER", "1002"));
        // 1003 exists for PAY but has STATUS 0, so it is not served.
        assertEquals("", tips.getFormatErrorMsg("PAY", "1003"));
        // A null code gives an empty string rather than an exception.
        assertEquals("", tips.getFormatErrorMsg("PAY", null));
    }

    @Test
    public void tipStoreServesTipsNavigationFlowsCitiesAndUpdateTimes() throws Exception {
        PT_TIP tip = new PT_TIP();
        tip.PAGE_ID = "*";
        tip.TIPS_ID = "T1";
        tip.TIPMSG = "请核对收款人";
        // Two buttons on the same page, one enabled and one disabled, for the filter below.
        PT_NAVIGATION on = navigation("PAY", "B1", "1");
        PT_NAVIGATION off = navigation("PAY", "B2", "0");
        CcbSqlEmergencyManager.getInstance().insertAll(Collections.singletonList(tip));
        CcbSqlEmergencyManager.getInstance().insertAll(Arrays.asList(on, off));
        CcbTipManager tips = CcbTipManager.getInstance();
        tips.init();
        assertEquals("请核对收款人", tips.getFormatTipMsg("PAY", "T1"));
        List<NavigationModel> buttons = tips.getNavigationModelsByFilter("PAY");
        // Only the STATUS 1 button B1 is kept.
        assertEquals(1, buttons.size());
        assertEquals("B1", buttons.get(0).getButtonFuncid());
        // P001 is not inserted by this test, so its flow comes from data the stores already hold;
        // PageCfgUtils maps the class name back to the same ID.
        assertEquals("com.symetor.framework.ui.widget.CcbNotOpenedActivity", tips.getFlowModelByPageId("P001").getClass_name());
        assertEquals("P001", PageCfgUtils.getInstance().getFlowId("com.symetor.framework.ui.widget.CcbNotOpenedActivity"));
        List<CityModel> cities = tips.getAllCityModels();
        // The one city is also not inserted here; it is what the store holds before this test adds
        // anything.
        assertEquals(1, cities.size());
        CityModel tianhe = new CityModel(new JSONObject("{\"ID\":\"4\",\"C_CODE\":\"440100\",\"P_CODE\":\"440000\",\"COUNTRY_CODE\":\"CN\",\"C_LEVEL\":\"3\",\"CFG\":\"天河配置\"}"));
        JSONObject all = new JSONObject(tips.getAllCfg(tianhe));
        // The level-3 city gets its own CFG as xianCfg, and the country, province and city configs
        // are filled from the parent codes it names.
        assertEquals("国家配置 广东配置 广州配置 天河配置", all.getString("countryCfg") + " " + all.getString("provinceCfg") + " " + all.getString("cityCfg") + " " + all.getString("xianCfg"));
        tips.insertUpdateTimeData(Collections.singletonList(new UpdateTimeModel(new JSONObject("{\"TABLENAME\":\"PT_TIP\",\"UPD_TIMESTAMP\":\"20240101120000\"}"))));
        assertEquals("20240101120000", tips.getUpdateTime("PT_TIP"));
        // A table with no stored update time gives an empty string.
        assertEquals("", tips.getUpdateTime("PT_ERRCODE"));
    }

    static PT_NAVIGATION navigation(String page, String button, String status) {
        PT_NAVIGATION n = new PT_NAVIGATION();
        n.PAGE_ID = page;
        n.BUTTONFUNCID = button;
        n.STATUS = status;
        return n;
    }

    @Test
    public void cityConfigOfALevelFallsBackToEmptyWithoutItsParents() throws Exception {
        CcbTipManager tips = CcbTipManager.getInstance();
        tips.init();
        CityModel orphan = new CityModel(new JSONObject("{\"C_LEVEL\":\"2\",\"CFG\":\"某市\"}"));
        // A level-2 city with no known parents gets empty country and province configs and its own
        // CFG as cityCfg; an unknown level such as 9 gives an empty JSON object.
        assertEquals("{\"countryCfg\":\"\",\"provinceCfg\":\"\",\"cityCfg\":\"某市\"}", tips.getAllCfg(orphan));
        assertEquals("{}", tips.getAllCfg(new CityModel(new JSONObject("{\"C_LEVEL\":\"9\"}"))));
    }

    @Test
    public void pageConfigSeedsFromItsAssetOnlyWhenTheAssetIsNewer() {
        PageCfgUtils cfg = PageCfgUtils.getInstance();
        // The first init seeds two common configs from the asset.
        assertTrue(cfg.init());
        CcbLiteOrmDBUtils store = CcbLiteOrmDBUtils.create(app, "pageCfg.db");
        assertEquals(2, store.getQueryAll(CommonPageCfg.class).size());
        store.deleteWhere(CommonPageCfg.class, "PAGE_ID", "F001");
        // A second init does not reseed, so the deleted F001 stays gone and one row remains.
        assertTrue(cfg.init());
        assertEquals(1, store.getQueryAll(CommonPageCfg.class).size());
        // After clearCommonCfg, the next init seeds again and both rows are back.
        cfg.clearCommonCfg();
        assertTrue(cfg.init());
        assertEquals(2, store.getQueryAll(CommonPageCfg.class).size());
    }

    @Test
    public void pageConfigServesTheCommonConfigFromTheEmergencyStoreAndKeepsTheUsersOwn() {
        PAGE_COMMONDEPLOY home = new PAGE_COMMONDEPLOY();
        home.PAGE_ID = "HOME";
        home.PAGE_TYPE = "0";
        home.PAGE_CFG = "{}";
        home.PAGE_STATUS = "1";
        // A PAGE_TYPE "0" row put into the emergency store is served by init as a common page
        // config.
        CcbSqlEmergencyManager.getInstance().insert(home);
        PageCfgUtils cfg = PageCfgUtils.getInstance();
        cfg.init();
        CommonPageCfg common = cfg.getCommonPageCfgById("HOME");
        assertEquals("1", common.PAGE_STATUS);
        assertTrue(common.comPageEntity != null);
        // The type "0" row comes back through the page getter but not the floor getter; the user
        // floor row set below reads back with type "1".
        assertNull(cfg.getCommonFloorCfgById("HOME"));
        cfg.setUserPageCfg("HOME", "{\"order\":\"1\"}");
        // The second setUserPageCfg for HOME replaces the first, so the stored config is order 2.
        cfg.setUserPageCfg("HOME", "{\"order\":\"2\"}");
        cfg.setUserFloorCfg("HOME", "{}");
        UserPageCfg mine = cfg.getUserPageCfgById("HOME");
        assertEquals("{\"order\":\"2\"}", mine.PAGE_CFG);
        assertTrue(mine.userPageEntity != null);
        assertEquals("1", cfg.getUserFloorCfgById("HOME").PAGE_TYPE);
        // clearUserCfg removes the user's own rows, so the HOME lookup gives null.
        cfg.clearUserCfg();
        assertNull(cfg.getUserPageCfgById("HOME"));
    }
}

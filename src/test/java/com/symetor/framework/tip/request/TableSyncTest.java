/*
 * Covers the tip tables and page configuration fetched from the gateway. setUp initialises
 * CcbTipManager so its local tables exist. announce writes a PT_TABLEUPDATE parameter naming one
 * table and its server stamp, then asks TipRequestManager to compare that stamp with the stored
 * one, which starts a download for a stale table.
 */
package com.symetor.framework.tip.request;

import android.app.Application;

import com.symetor.common.param.CommonParam;
import com.symetor.common.sqlite.CcbSQLiteDatabase;
import com.symetor.common.sqlite.CcbSQLiteOpenHelper;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.CityModel;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.framework.transaction.pageConfig.MbsNJH001Request;
import com.symetor.framework.transaction.pageConfig.MbsNJH001Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static com.symetor.framework.transaction.BankSupport.await;
import static com.symetor.framework.transaction.BankSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/** Tip tables and page configuration from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableSyncTest {

    @Before
    public void setUp() {
        BankSupport.start();
        CcbTipManager.getInstance().init();
    }

    /**
     * announce("BC_CITY_SELECT_CLIENT", "20240102000000") sets
     * {"RECORDS":[{"TABLENAME":"BC_CITY_SELECT_CLIENT","UPD_TIMESTAMP":"20240102000000"}]}; stamps
     * are 14-digit strings.
     */
    static void announce(String table, String stamp) {
        CommonParam.setParamValue("PT_TABLEUPDATE", "{\"RECORDS\":[{\"TABLENAME\":\"" + table + "\",\"UPD_TIMESTAMP\":\"" + stamp + "\"}]}");
        TipRequestManager.getInstance().parseCommUpdateTime();
    }

    /**
     * The stamp is stored only after the download has been kept, so the test waits for it and then
     * checks that the city rows arrived in the gateway's order.
     */
    @Test
    public void d5_staleTableIsFetchedAndStamped() {
        announce("BC_CITY_SELECT_CLIENT", "20240102000000");
        await(() -> "20240102000000".equals(CcbTipManager.getInstance().getUpdateTime("BC_CITY_SELECT_CLIENT")));
        StringBuilder names = new StringBuilder();
        for (CityModel city : CcbTipManager.getInstance().getAllCityModels()) names.append(city.getCFG()).append(' ');
        assertEquals("北京市 上海市 广州配置 ", names.toString());
    }

    /**
     * PT_ERRCODE is announced but not fetched, so its stored update time stays empty; a table name
     * with no request gives null.
     */
    @Test
    public void tablesReadFromTheEmergencyPackageAreNotFetched() {
        announce("PT_ERRCODE", "20240102000000");
        assertEquals("", CcbTipManager.getInstance().getUpdateTime("PT_ERRCODE"));
        assertNull(TipRequestManager.getInstance().getMbsRequest("NO_SUCH_TABLE"));
    }

    /** A download the store cannot keep fails, so its table's update time is not recorded. */
    @Test
    public void tipAndErrorTablesThatCannotBeStoredFail() {
        // Reaches the static helper by reflection and renames both tables so the parsers' inserts
        // cannot find them.
        CcbSQLiteDatabase db = ((CcbSQLiteOpenHelper) ReflectionHelpers.getStaticField(CcbTipManager.class, "mHelper")).getWritableDatabase();
        db.execSQL("ALTER TABLE PT_TIP RENAME TO PT_TIP_AWAY");
        db.execSQL("ALTER TABLE PT_ERRCODE RENAME TO PT_ERRCODE_AWAY");
        // The finally block restores the names even when an assertion fails, since the helper is
        // static and keeps the database for later tests.
        try {
            assertThrows(IllegalStateException.class, () -> new MbsNER003Response().parseResult("{\"ARRAY\":[{\"PAGE_ID\":\"*\",\"TIPS_ID\":\"T9\",\"TIPMSG\":\"请核对\"}]}"));
            assertThrows(IllegalStateException.class, () -> new MbsNER001Response().parseResult("{\"ARRAY\":[{\"PAGE_ID\":\"*\",\"ERRCODE\":\"E9\",\"ERRMSG\":\"失败\"}]}"));
        } finally {
            db.execSQL("ALTER TABLE PT_TIP_AWAY RENAME TO PT_TIP");
            db.execSQL("ALTER TABLE PT_ERRCODE_AWAY RENAME TO PT_ERRCODE");
        }
    }

    /**
     * A stamp before the page's change returns it, with PAGE_CFG kept as JSON text; a later stamp
     * returns an empty array.
     */
    @Test
    public void d6_pageConfigNewerThanTheStampIsFetchedAsText() {
        MbsNJH001Request request = new MbsNJH001Request();
        request.TIMESTAMP = "20240201000000";
        MbsNJH001Response answer = sent(request).result;
        assertEquals(1, answer.PAGE_ARRAY.size());
        assertEquals("HOME_FLOOR_1", answer.PAGE_ARRAY.get(0).PAGE_ID);
        assertEquals("{\"title\":\"常用功能\"}", answer.PAGE_ARRAY.get(0).PAGE_CFG);
        request = new MbsNJH001Request();
        request.TIMESTAMP = "20240401000000";
        assertEquals(0, sent(request).result.PAGE_ARRAY.size());
    }
}

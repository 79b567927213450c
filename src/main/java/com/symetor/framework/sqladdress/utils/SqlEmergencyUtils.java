/*
 * Supplies helpers for copying emergency data. query reads every row of a named table through a
 * CcbCursor and turns each row into the bean whose simple class name matches, by passing the
 * cursor to that bean's constructor. deleteDbFile removes a file named ccb_emergency.db from the
 * app's databases directory. isOnlyReadEmergencyDb names the tables whose data is read only from
 * the emergency package.
 */
package com.symetor.framework.sqladdress.utils;

import android.content.Context;
import android.os.Environment;

import com.symetor.common.sqlite.CcbCursor;
import com.symetor.common.sqlite.CcbSQLiteDatabase;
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
import com.symetor.framework.util.CcbLogger;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SqlEmergencyUtils {

    private static final String TAG = SqlEmergencyUtils.class.getSimpleName();

    //每张表具体操作
    public static List query(CcbSQLiteDatabase db, String tableName, Class clazz) {
        // The table name is put into the SQL text itself rather than bound as a parameter, so it
        // must be a bare table name such as "PT_TIP".
        CcbCursor cursor = db.rawQuery(String.format("select * from %s ", tableName), null);
        if (cursor == null) {
            return null;
        }
        // An empty table gives null rather than an empty list, and the cursor is closed first;
        // callers must treat null as "no rows".
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        List list = new ArrayList();

        do {
            Object t = null;
            // The switch matches on the class's simple name. A class not listed leaves t null, so
            // its rows are skipped: a table with five rows queried with an unlisted class gives an
            // empty list, not null.
            switch (clazz.getSimpleName()) {

                case "PAGE_COMMONDEPLOY":
                    // Each bean constructor reads its fields from the cursor's current row, which
                    // is why one bean is built per moveToNext step.
                    PAGE_COMMONDEPLOY entity = new PAGE_COMMONDEPLOY(cursor);
                    t = entity;
                    break;
                case "PAGE_USERDEPLOY":
                    PAGE_USERDEPLOY entity1 = new PAGE_USERDEPLOY(cursor);
                    t = entity1;
                    break;
                case "PT_DOMAINATTR":
                    PT_DOMAINATTR entity2 = new PT_DOMAINATTR(cursor);
                    t = entity2;
                    break;
                case "PT_TXATTR":
                    PT_TXATTR txAttr = new PT_TXATTR(cursor);
                    t = txAttr;
                    break;
                case "PT_TXCHECK":
                    PT_TXCHECK txCheck = new PT_TXCHECK(cursor);
                    t = txCheck;
                    break;
                case "PT_URLATTR":
                    PT_URLATTR urlAttr = new PT_URLATTR(cursor);
                    t = urlAttr;
                    break;
                case "FUNC_CONFDEPLOY":
                    FUNC_CONFDEPLOY funcConfdeploy = new FUNC_CONFDEPLOY(cursor);
                    t = funcConfdeploy;
                    break;

                case "PAGE_DEPLOY":
                    PAGE_DEPLOY pageDeploy = new PAGE_DEPLOY(cursor);
                    t = pageDeploy;
                    break;
                case "PT_ERRCODE":
                    PT_ERRCODE ptErrcode = new PT_ERRCODE(cursor);
                    t = ptErrcode;
                    break;

                case "PT_NAVIGATION":
                    PT_NAVIGATION ptNavigation = new PT_NAVIGATION(cursor);
                    t = ptNavigation;
                    break;

                case "PT_TIP":
                    PT_TIP ptTip = new PT_TIP(cursor);
                    t = ptTip;
                    break;
            }
            if (t != null)
                list.add(t);
        } while (cursor.moveToNext());
        cursor.close();
        return list;
    }

    public static void copyEmergencyDbFile(Context context) {
    }

    //删除上次拷贝的数据库
    public static void deleteDbFile(Context context) {
        try {
            String dataPath = "/data/" + Environment.getDataDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/databases/";
            // This file name differs from the manager's ccb_native_emergency.db, so this removes a
            // separate file and not the manager's database.
            String oldDbPath = dataPath + "ccb_emergency.db";
            File file = new File(oldDbPath);
            // A missing file does nothing. The result of delete is not checked, so the debug line
            // is logged even if the delete fails.
            if (file.exists()) {
                file.delete();
                CcbLogger.debug(TAG, "=========删除本地数据文件==================");
            }
        } catch (Exception e) {
            //ignore exc.
            CcbLogger.debug(TAG, "=========删除文件出错==================" + e.getMessage());
        }
    }

    //只需要读取应急包数据的表
    public static boolean isOnlyReadEmergencyDb(String key) {
        boolean b = false;
        try {
            // Matching is exact and case-sensitive. A null key makes the String switch throw
            // NullPointerException, which the JsonSyntaxException catch does not handle.
            switch (key) {
                case "PAGE_COMMONDEPLOY":
                case "PAGE_DEPLOY":
                case "FUNC_CONFDEPLOY":
                case "PT_TIP":
                case "PT_NAVIGATION":
                case "PT_ERRCODE":
                    // Six tables return true. PAGE_USERDEPLOY, PT_DOMAINATTR, PT_TXATTR,
                    // PT_TXCHECK, PT_URLATTR and any other name fall to false.
                    b = true;
                    break;
                default:
                    b = false;
                    break;
            }
        } catch (JsonSyntaxException e) {
            b = false;
            e.printStackTrace();
        }
        return b;
    }
}

/*
 * Classifies each app launch by comparing an MD5 of the installed package file with the hash saved
 * in encrypted preferences, and offers the same file hashing for database files. init or
 * initIsFirstRun must run before the query methods, because runInfo stays at RUN_DEFAULT_VALUE
 * until then and isFirstRun reads that as not a first run. saveApkMd5 then stores the current hash
 * only on a first run, so the next launch is classified as RUN_NO_FIRST. A single shared instance
 * comes from getInstance.
 */
package com.symetor.common.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.symetor.common.crypt.MbsEditor;
import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.log.MbsLogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class CcbTool {
    private static final String HEX = "0123456789ABCDEF";

    /** 启动类型 */
    private int runInfo;

    public final static int RUN_DEFAULT_VALUE = 0;
    public final static int RUN_FIRST_NEW = 1; // 全新安装
    public final static int RUN_FIRST_REPLACE = 2; // 覆盖安装
    public final static int RUN_NO_FIRST = 3; // 非首次启动
    public final static int RUN_NULL_OLD_MD5 = 4; // md5为空

    private static CcbTool ccbTool;
    private boolean isContains3XversionInfo = false;

    public static CcbTool getInstance() {
        if (ccbTool == null) {
            ccbTool = new CcbTool();
        }
        return ccbTool;
    }

    public CcbTool() {
        super();
        this.runInfo = RUN_DEFAULT_VALUE;
    }

    public void init(Context aContext) {
        this.initIsFirstRun(aContext);
    }

    /**
     * Turns each byte into two uppercase hex digits by masking the high and low nibbles; the mask
     * after the shift drops sign extension, so byte 0xA5 (-91) gives -6 & 0xf = 10, then 5,
     * producing "A5". Null input yields an empty string.
     */
    private String BytetoHex(byte aByte[]) {
        if (aByte == null)
            return "";
        StringBuffer buffer = new StringBuffer(aByte.length * 2);
        for (int i = 0; i < aByte.length; i++) {
            buffer.append("0123456789ABCDEF".charAt(aByte[i] >> 4 & 0xf));
            buffer.append("0123456789ABCDEF".charAt(aByte[i] & 0xf));
        }
        return buffer.toString();
    }

    /**
     * Streams the file through the digest in 8 KB blocks, so a large package is never read whole
     * into memory. Any failure, such as a missing file, is printed and null is returned; an empty
     * file still yields the digest of no input.
     */
    public String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192]; // 每次读取8K的块
            int length = -1;
            while ((length = in.read(buffer)) > 0) {
                md5.update(buffer, 0, length);
            }
            value = BytetoHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close(); // 关闭流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    public String getMd5ByFilePath(String filepath) {
        return getMd5ByFile(new File(filepath));
    }

    /**
     * 初始化是否首次run
     *
     * @param context
     */
    public void initIsFirstRun(Context context) {
        // Reset first so that a failed package lookup below leaves the launch classified as
        // default, which isFirstRun reports as false.
        this.runInfo = RUN_DEFAULT_VALUE;

        MbsSharedPreferences settings = new MbsSharedPreferences(context, Key.spFileNameConstants, Context.MODE_PRIVATE);
        String oldMd5 = settings.getString(Key.md5, "");


        SharedPreferences preferencesTemp = context.getSharedPreferences("cmw", Context.MODE_PRIVATE);
        // Only records whether the separate "cmw" preferences hold a non-empty runedNewVersion
        // value; it does not affect runInfo.
        if (TextUtils.isEmpty(preferencesTemp.getString("runedNewVersion", ""))) {
            isContains3XversionInfo = false;
        } else {
            isContains3XversionInfo = true;
        }

        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            String curMd5 = getMd5ByFilePath(ai.sourceDir);
            // Order matters: null is checked before equals to avoid a NullPointerException, an
            // empty stored hash means nothing was saved yet (fresh install), and any mismatch,
            // including a null curMd5 from a failed hash, counts as an over-install.
            if (oldMd5 == null) {
                this.runInfo = RUN_NULL_OLD_MD5; // 防止读取不到md5 时造成闪退
            } else if ("".equals(oldMd5)) {
                this.runInfo = RUN_FIRST_NEW;
            } else if (oldMd5.equals(curMd5)) {
                this.runInfo = RUN_NO_FIRST;
            } else {
                this.runInfo = RUN_FIRST_REPLACE;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据db里的信息判断是否第一次升级完成后启动
     *
     * @param context
     */
    public boolean initIsFirstRunForDb(Context context,String dbPath){
        // Returns true when no database hash is stored, when it differs from the current file's
        // hash, or when anything throws; it reads the dbmd5 key but never writes it.
        boolean initInfo = true;
        try {
            MbsSharedPreferences settings = new MbsSharedPreferences(context, Key.spFileNameConstants, Context.MODE_PRIVATE);
            String oldDBMd5 = settings.getString("dbmd5", "");

            String dbMd5 = getMd5ByFilePath(dbPath);
            if (TextUtils.isEmpty(oldDBMd5)) {
                initInfo = true;
            } else {
                initInfo = oldDBMd5.equals(dbMd5) ? false : true;
            }
        } catch (Exception e) {
            MbsLogManager.logD(e.getMessage());
            initInfo = true;
        }
        return initInfo;
    }

    public boolean isFirstInstallRun() {
        if (RUN_FIRST_NEW == this.runInfo) {
            return true;
        } else
            return false;
    }

    /**
     * 是否第一次运行<br>
     * 全新安装第一次运行返回true<br>
     * 版本升级第一次运行返回true<br>
     * 非第一次运行返回false
     *
     * @return
     */
    public boolean isFirstRun() {
        // RUN_FIRST_NEW, RUN_FIRST_REPLACE and RUN_NULL_OLD_MD5 all count as a first run.
        if (RUN_NO_FIRST == this.runInfo || this.runInfo == RUN_DEFAULT_VALUE) {
            return false;
        } else {
            return true;
        }
    }

    public int getRunInfo() {
        return this.runInfo;
    }

    public boolean isContains3XversionInfo() {
        return this.isContains3XversionInfo;
    }

    /**
     * Returning early when this is not a first run avoids rewriting an unchanged hash; if called
     * before init, runInfo is still the default, so nothing is saved.
     */
    public void saveApkMd5(Context context) {
        if (!isFirstRun())
            return;
        // 如果是首次运行 保存当前md5值
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            String curMd5 = getMd5ByFilePath(ai.sourceDir);
            MbsSharedPreferences settings = new MbsSharedPreferences(context, Key.spFileNameConstants, Context.MODE_PRIVATE);
            MbsEditor editor = settings.edit();
            editor.putString(Key.md5, curMd5);
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Preference file name and key under which the package hash is stored; initIsFirstRun reads
     * them and saveApkMd5 writes them, so both must agree.
     */
    public static class Key {
        public static String spFileNameConstants = "Constants2";
        public static String md5 = "md5";
    }

}

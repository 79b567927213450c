package com.symetor.framework.sqladdress.database;

/**
 * 应急库常量
 */
public class CcbSqlTableConstants {

    /** 应急库日志标签 */
    public static final String EMERGENCY_SQL_TAG = "EmergencySql";
}

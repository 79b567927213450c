package com.symetor.framework.config;

/**
 * Build-wide settings of the framework.
 */
public class CcbGlobal {
    /** Client version, sent in the request headers and the User-Agent. */
    public static String CCB_MBC_VERSION = "1.00";
    /** Version type of this build: "PRO" (网银Pro), "UAT" (test environment) or "" (standard). */
    public static String CCB_VERSION_TYPE = "";
    /** Whether a failed local parameter check is shown in a dialog. */
    public static boolean LOCAL_PARAMS_CHECK_SHOW_DIALOG = true;
    /** The local network check page opened from the connection error dialog. */
    public static String LOCAL_CHECK_URL = CcbAddress.BASE_URL + "/cn/mobile/localcheck.html";
    /** Name of the common parameter whose JSON "result" replaces LOCAL_CHECK_URL. */
    public static String COMMON_LOCAL_CHECK_URL = "localCheckUrl";

    public static boolean isCcbVersionTypeEqualsPRO() {
        return "PRO".equals(CCB_VERSION_TYPE);
    }

    public static boolean isCcbVersionTypeEqualsUAT() {
        return "UAT".equals(CCB_VERSION_TYPE);
    }
}

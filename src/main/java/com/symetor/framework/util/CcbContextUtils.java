package com.symetor.framework.util;

import com.symetor.framework.app.CcbContext;

public class CcbContextUtils {
    private static final CcbContext ccbContext = new CcbContext();

    /** The one CcbContext of the process; the host sets its application context first. */
    public static CcbContext getCcbContext() {
        return ccbContext;
    }
}

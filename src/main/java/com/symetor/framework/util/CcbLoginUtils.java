package com.symetor.framework.util;

import com.symetor.framework.config.CcbAddress;

public class CcbLoginUtils {
    /**
     * The servlet a request without its own URL goes to: the new servlet when the request asks for
     * it with isRepalceNewUrl "true", else the request's default.
     */
    public static String replaceUrl(String txCode, String defaultUrl, String isRepalceNewUrl) {
        if (Boolean.parseBoolean(isRepalceNewUrl)) {
            return CcbAddress.getHOST_MBS() + CcbAddress.getString(CcbAddress.MBSBANKNEWURL);
        }
        return defaultUrl;
    }
}

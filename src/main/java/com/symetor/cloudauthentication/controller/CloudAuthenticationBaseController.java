package com.symetor.cloudauthentication.controller;

import android.app.Application;

import com.symetor.common.safe.EbsSafeManager;
import com.symetor.crypto.tp.tool.eSafeLib;
import com.symetor.framework.util.CcbContextUtils;

/**
 * 云认证控制器基类：使用前须通过授权校验
 */
public class CloudAuthenticationBaseController {

    private static Application sApplication;

    public static void initApplication(Application application) {
        sApplication = application;
        CcbContextUtils.getCcbContext().setApplicationContext(application);
    }

    /**
     * 授权校验，返回1为已授权。The check is the security library's verify() for the key given to
     * EbsSafeManager; any other answer, or no application, is a refusal.
     */
    public static int chechAuthorization() {
        if (sApplication == null) {
            return 0;
        }
        try {
            Object result = new eSafeLib(sApplication, EbsSafeManager.getEsafeKey()).verify();
            return "1".equals(String.valueOf(result)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}

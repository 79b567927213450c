package com.symetor.framework.app;

import android.app.Application;
import android.content.Context;

import com.symetor.framework.util.CcbContextUtils;

/**
 * The framework's view of the host application. The host keeps its own Application class and
 * hands its context over once, through CcbContextUtils.getCcbContext().setApplicationContext;
 * this object then works on that context (a new one when the host hands over another).
 */
public class CcbApplication extends Application {
    private static CcbApplication instance;

    /** Null until the host has handed over its application context. */
    public static synchronized CcbApplication getInstance() {
        Context context = CcbContextUtils.getCcbContext().getApplicationContext();
        if (context != null && (instance == null || instance.getBaseContext() != context.getApplicationContext())) {
            instance = new CcbApplication();
            instance.attachBaseContext(context.getApplicationContext());
        }
        return instance;
    }
}

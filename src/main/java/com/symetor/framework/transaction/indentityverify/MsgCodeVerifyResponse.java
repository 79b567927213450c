/*
 * Registers SubBean as the class of the decoded inner reply and returns an empty SubBean when none
 * was parsed. Callers can therefore read SYS_EVT_TRACE_ID without a null check.
 */
package com.symetor.framework.transaction.indentityverify;

import android.support.annotation.NonNull;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
 * 短信验证码校验应答
 */
public class MsgCodeVerifyResponse extends SecurityServerTxRouteResponse {

    public MsgCodeVerifyResponse() {
        setSubJsonBeanClass(SubBean.class);
    }

    @NonNull
    @Override
    public BaseEnCodeJsonBean getSubJsonBean() {
        BaseEnCodeJsonBean bean = super.getSubJsonBean();
        // The fallback is new on each call, so values set on it are not kept.
        return bean == null ? new SubBean() : bean;
    }

    public static class SubBean extends BaseEnCodeJsonBean {
        public String SYS_EVT_TRACE_ID = "";
    }
}

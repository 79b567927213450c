/*
 * Registers SubBean as the class of the decoded inner reply and returns an empty SubBean when none
 * was parsed. Callers can read its two fields without a null check.
 */
package com.symetor.framework.transaction.indentityverify;

import android.support.annotation.NonNull;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
 * 发送短信验证码应答
 */
public class YZSSCVerifyResponse extends SecurityServerTxRouteResponse {

    public YZSSCVerifyResponse() {
        setSubJsonBeanClass(SubBean.class);
    }

    @NonNull
    @Override
    public BaseEnCodeJsonBean getSubJsonBean() {
        BaseEnCodeJsonBean bean = super.getSubJsonBean();
        // The fallback is new on each call; both of its fields read as "".
        return bean == null ? new SubBean() : bean;
    }

    public static class SubBean extends BaseEnCodeJsonBean {
        public String SYS_EVT_TRACE_ID = "";
        public String VldCDClrtxt_Inf_Cntnt = "";
    }
}

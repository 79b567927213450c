/*
 * Models the reply to the STCommFaceModelVerify transaction. It follows the same pattern as the SP
 * response: a SubBean registered per instance, and an empty fallback when nothing was decoded. Its
 * SubBean holds only the communication-auth fields and the trace ID.
 */
package com.symetor.framework.transaction.indentityverify;

import android.support.annotation.NonNull;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

public class STCommFaceModelVerifyResponse extends SecurityServerTxRouteResponse {
    private static final String TAG = STCommFaceModelVerifyResponse.class.getSimpleName();

    {
        // Runs on every instance, telling the base class which type to decode the nested JSON
        // into.
        setSubJsonBeanClass(SubBean.class);
    }

    @NonNull
    @Override
    public SecurityServerTxRouteResponse.BaseEnCodeJsonBean getSubJsonBean() {
        SecurityServerTxRouteResponse.BaseEnCodeJsonBean subBean = super.getSubJsonBean();
        // When the base class has no bean, a fresh empty SubBean is returned so callers always get
        // a non-null value.
        if (null == subBean) {
            subBean = new SubBean();
        }
        return subBean;
    }

    @Override
    public String toString() {
        return "STCommFaceModelVerifyResponse{}" + getSubJsonBean();
    }

    public static class SubBean extends SecurityServerTxRouteResponse.BaseEnCodeJsonBean {
        //通信认证域
        public String Comm_Auth_Fields = "";
        //人脸安全认证交易流水号
        public String SYS_EVT_TRACE_ID = "";

        @Override
        public String toString() {
            return "SubBean"
                    + "{Comm_Auth_Fields='" + Comm_Auth_Fields + "'"
                    + "SYS_EVT_TRACE_ID='" + SYS_EVT_TRACE_ID + "'" + '}';
        }
    }
}

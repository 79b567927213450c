/*
 * Registers the nested SubBean as the sub-bean class and makes getSubJsonBean fall back to an
 * empty one, so it never returns null. SubBean holds Comm_Auth_Fields and SYS_EVT_TRACE_ID.
 */
package com.symetor.framework.transaction.indentityverify;

import android.support.annotation.NonNull;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

public class ENExt1To1FaceModelCreateResponse extends SecurityServerTxRouteResponse {
    private static final String TAG = ENExt1To1FaceModelCreateResponse.class.getSimpleName();

    public ENExt1To1FaceModelCreateResponse() {
        setSubJsonBeanClass(SubBean.class);
    }

    @NonNull
    @Override
    public BaseEnCodeJsonBean getSubJsonBean() {
        BaseEnCodeJsonBean jsonBean = super.getSubJsonBean();
        // A missing bean gives a fresh SubBean with empty strings on every call, so it keeps no
        // state. Callers cast to SubBean to read its fields.
        return jsonBean == null ? new SubBean() : jsonBean;
    }

    @Override
    public String toString() {
        return "ENExt1To1FaceModelCreateResponse{}" + getSubJsonBean();
    }

    public static class SubBean extends BaseEnCodeJsonBean {
        public String Comm_Auth_Fields = "";
        public String SYS_EVT_TRACE_ID = "";

        @Override
        public String toString() {
            return "SubBean{" +
                    "Comm_Auth_Fields='" + Comm_Auth_Fields + '\'' +
                    "SYS_EVT_TRACE_ID='" + SYS_EVT_TRACE_ID + '\'' +
                    '}';
        }
    }
}

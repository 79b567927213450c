/*
 * Registers the nested SubBean, holding Comm_Auth_Fields and SYS_EVT_TRACE_ID, as the sub-bean
 * class. getSubJsonBean never returns null.
 */
package com.symetor.framework.transaction.indentityverify;

import android.support.annotation.NonNull;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

public class ENCommFaceModelVerifyResponse extends SecurityServerTxRouteResponse {
    private static final String TAG = ENCommFaceModelVerifyResponse.class.getSimpleName();

    public ENCommFaceModelVerifyResponse() {
        setSubJsonBeanClass(SubBean.class);
    }

    @NonNull
    @Override
    public BaseEnCodeJsonBean getSubJsonBean() {
        BaseEnCodeJsonBean jsonBean = super.getSubJsonBean();
        // With no parsed bean, a new SubBean whose two fields are empty strings is returned each
        // time, so edits to it are lost. Callers cast to SubBean to read the fields.
        return jsonBean == null ? new SubBean() : jsonBean;
    }

    @Override
    public String toString() {
        return "ENCommFaceModelVerifyResponse{}" + getSubJsonBean();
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

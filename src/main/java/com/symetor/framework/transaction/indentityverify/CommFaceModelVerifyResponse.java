/*
 * Registers the nested SubBean as the sub-bean class in the constructor and makes getSubJsonBean
 * never return null. SubBean holds the comparison result, similarity, encrypted result and trace
 * id as strings that default to empty.
 */
package com.symetor.framework.transaction.indentityverify;

import android.support.annotation.NonNull;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

public class CommFaceModelVerifyResponse extends SecurityServerTxRouteResponse {
    private static final String TAG = CommFaceModelVerifyResponse.class.getSimpleName();

    public CommFaceModelVerifyResponse() {
        setSubJsonBeanClass(SubBean.class);
    }

    @NonNull
    @Override
    public BaseEnCodeJsonBean getSubJsonBean() {
        BaseEnCodeJsonBean jsonBean = super.getSubJsonBean();
        // With no parsed bean, a fresh empty SubBean is returned on every call, so changes to it
        // are not kept. Callers cast to SubBean to read its fields.
        return jsonBean == null ? new SubBean() : jsonBean;
    }

    @Override
    public String toString() {
        return "CommFaceModelVerifyResponse{}" + getSubJsonBean();
    }

    public static class SubBean extends BaseEnCodeJsonBean {
        public String Cmp_Rslt_Ind = "";
        public String Smlr_Dgr_Cmnt = "";
        public String Enc_Rslt_Info = "";
        public String SYS_EVT_TRACE_ID = "";

        @Override
        public String toString() {
            return "SubBean{" +
                    "Cmp_Rslt_Ind='" + Cmp_Rslt_Ind + '\'' +
                    ", Smlr_Dgr_Cmnt='" + Smlr_Dgr_Cmnt + '\'' +
                    ", Enc_Rslt_Info='" + Enc_Rslt_Info + '\'' +
                    ", SYS_EVT_TRACE_ID='" + SYS_EVT_TRACE_ID + '\'' +
                    '}';
        }
    }

}

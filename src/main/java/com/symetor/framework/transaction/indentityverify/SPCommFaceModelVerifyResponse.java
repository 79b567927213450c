/*
 * Models the reply to a face-model verification transaction routed through the security server.
 * Each instance registers SubBean as the type for its nested JSON bean. getSubJsonBean falls back
 * to an empty SubBean when the base class holds none, so it never returns null. SubBean carries
 * the decoded result fields, each starting as an empty string.
 */
package com.symetor.framework.transaction.indentityverify;

import android.support.annotation.NonNull;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

public class SPCommFaceModelVerifyResponse extends SecurityServerTxRouteResponse {
    private static final String TAG = SPCommFaceModelVerifyResponse.class.getSimpleName();

    {
        // An instance initializer, so the nested bean class is registered on every instance
        // whichever constructor runs.
        setSubJsonBeanClass(SubBean.class);
    }

    @NonNull
    @Override
    public SecurityServerTxRouteResponse.BaseEnCodeJsonBean getSubJsonBean() {
        SecurityServerTxRouteResponse.BaseEnCodeJsonBean subBean = super.getSubJsonBean();
        // With no decoded bean, a new empty SubBean is built on each call and not stored, which
        // keeps the @NonNull contract.
        if (null == subBean) {
            subBean = new SubBean();
        }
        return subBean;
    }

    @Override
    public String toString() {
        // The braces after the class name stay empty; the bean's own toString supplies the
        // content.
        return "SPCommFaceModelVerifyResponse{}" + getSubJsonBean();
    }

    public static class SubBean extends SecurityServerTxRouteResponse.BaseEnCodeJsonBean {
        //通信认证域
        public String Comm_Auth_Fields = "";
        //人脸安全认证交易流水号
        public String SYS_EVT_TRACE_ID = "";
        //比对结果指示
        public String Cmp_Rslt_Ind = "";
        //相似度意见
        public String Smlr_Dgr_Cmnt = "";
        //加密后的结果相关信息
        public String Enc_Rslt_Info = "";

        @Override
        public String toString() {
            return "SubBean"
                    + "{Comm_Auth_Fields='" + Comm_Auth_Fields + "'"
                    + "SYS_EVT_TRACE_ID='" + SYS_EVT_TRACE_ID + "'"
                    + "Cmp_Rslt_Ind='" + Cmp_Rslt_Ind + "'"
                    + ", Smlr_Dgr_Cmnt='" + Smlr_Dgr_Cmnt + '\'' +
                    ", Enc_Rslt_Info='" + Enc_Rslt_Info + '\'' + '}';
        }
    }
}

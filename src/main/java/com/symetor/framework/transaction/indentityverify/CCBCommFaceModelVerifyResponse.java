/*
 * Registers SubBean as the class of the decoded inner reply. getSubJsonBean never returns null:
 * when the parent has no sub-bean, it returns a new SubBean whose fields are all empty strings.
 */
package com.symetor.framework.transaction.indentityverify;

import android.support.annotation.NonNull;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
 * CCBCommFaceModelVerify 应答，解密后的结果为SubBean
 */
public class CCBCommFaceModelVerifyResponse extends SecurityServerTxRouteResponse {

    public CCBCommFaceModelVerifyResponse() {
        setSubJsonBeanClass(SubBean.class);
    }

    @NonNull
    @Override
    public BaseEnCodeJsonBean getSubJsonBean() {
        BaseEnCodeJsonBean bean = super.getSubJsonBean();
        // The fallback is a new object on each call, so values set on it are not kept.
        return bean == null ? new SubBean() : bean;
    }

    public static class SubBean extends BaseEnCodeJsonBean {
        public String Cmp_Rslt_Ind = "";
        public String Smlr_Dgr_Cmnt = "";
        public String Enc_Rslt_Info = "";
    }
}

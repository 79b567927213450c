/*
 * Response of the ZXQYFaceModelVerify route: it registers the text bean class for the sub-JSON and
 * never returns a null sub bean.
 */
package com.symetor.framework.transaction.signContract;

import android.support.annotation.NonNull;

import com.symetor.framework.transaction.securityserver.SecurityServerTxRouteResponse;

/**
 * 签约人脸核查（ZXQYFaceModelVerify）应答
 */
public class ZXQYFaceModelVerifyResponse extends SecurityServerTxRouteResponse {

    public ZXQYFaceModelVerifyResponse() {
        // Registers the bean type used for the sub-JSON.
        setSubJsonBeanClass(ZXQYFaceModelVerifyTextBean.class);
    }

    @NonNull
    @Override
    public BaseEnCodeJsonBean getSubJsonBean() {
        BaseEnCodeJsonBean bean = super.getSubJsonBean();
        // When the base returns null, a fresh bean with an empty StrUsInd_1 is returned, so
        // callers need no null check.
        return bean == null ? new ZXQYFaceModelVerifyTextBean() : bean;
    }

    public static class ZXQYFaceModelVerifyTextBean extends BaseEnCodeJsonBean {
        public String StrUsInd_1 = "";
    }
}

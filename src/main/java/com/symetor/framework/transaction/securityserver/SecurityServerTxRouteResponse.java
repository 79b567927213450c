/*
 * Holds a security-server route reply (return code, message and an encoded payload string) and
 * turns that payload into a typed bean only when it is first read. A subclass names the bean type
 * with setSubJsonBeanClass. The first read passes Ret_Enc_Inf through
 * EbsSafeManager.getSsyDecryptString, parses the result with Gson into that type and keeps the
 * bean for later reads.
 */
package com.symetor.framework.transaction.securityserver;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.transaction.GenericResponse;
import com.google.gson.Gson;

public class SecurityServerTxRouteResponse extends GenericResponse {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Empty base type for payload beans; subclasses declare the fields Gson fills from the decoded
     * text.
     */
    public static class BaseEnCodeJsonBean{};
    private String Ret_Enc_Inf;
    private String Res_Rtn_Code;
    private String Res_Rtn_Msg;

    /**
     * 结果信息
     */
    public String getResultEncodeInfo() {
        return Ret_Enc_Inf;
    }

    /**
     * 安全服务器返回结果
     */
    public String getReturnCode() {
        return Res_Rtn_Code;
    }

    /**
     * 返回消息
     */
    public String getReturnMsg() {
        return Res_Rtn_Msg;
    }

    private Class<? extends BaseEnCodeJsonBean> mSubJsonBeanClass;
    private BaseEnCodeJsonBean mSubJsonBean;

    /**
     * Same as getSubJsonBeanUnCheck, except that any exception, such as a Gson parse error, yields
     * null instead of propagating.
     */
    public BaseEnCodeJsonBean getSubJsonBean() {
        BaseEnCodeJsonBean subJsonBean = null;
        try {
            subJsonBean = getSubJsonBeanUnCheck();
        } catch (Exception ignore) {}
        return subJsonBean;
    }

    protected BaseEnCodeJsonBean getSubJsonBeanUnCheck() {
        BaseEnCodeJsonBean subJsonBean = null;
        // A cached bean always wins, so changing the bean class after the first successful parse
        // has no effect.
        if(mSubJsonBean != null){
            return mSubJsonBean;
        }
        String encodeContent = getResultEncodeInfo();
        if(TextUtils.isEmpty(encodeContent)){
            return null;
        }

        String decodeContent = EbsSafeManager.getSsyDecryptString(encodeContent);
        // only the length is logged, the decrypted content stays out of the log
        MbsLogManager.logD(
                " decodeContent length"
                        + " = "
                        + (decodeContent == null ? 0 : decodeContent.length())
                        + ","
        );
        // Without a bean class nothing is parsed or cached, so a later call made after
        // setSubJsonBeanClass still parses.
        if(!TextUtils.isEmpty(decodeContent) && mSubJsonBeanClass != null){
            subJsonBean = new Gson().fromJson(decodeContent, mSubJsonBeanClass);
            mSubJsonBean = subJsonBean;
        }
        return subJsonBean;
    }

    protected void setSubJsonBeanClass(Class<? extends BaseEnCodeJsonBean> clazz){
        this.mSubJsonBeanClass = clazz;
    }
}

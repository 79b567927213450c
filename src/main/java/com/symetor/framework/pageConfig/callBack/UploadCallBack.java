/*
 * Single callback that receives the result of a write as an untyped Object.
 */
package com.symetor.framework.pageConfig.callBack;

/**
 * 用户配置写入完成的回调
 */
public interface UploadCallBack {
    void success(Object result);
}

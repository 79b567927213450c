/*
 * Base for tasks run after a successful login, holding a full and a short description that
 * subclasses or callers set.
 */
package com.symetor.framework.security.afterloginexecute;

/**
 * 简单描述：登录成功之后需要执行的各种逻辑的类
 */
public abstract class BaseAfterLoginTask {

    // 用于记录该任务的执行逻辑错误后的描述信息
    protected String mDescribe;
    protected String mSimpleDescribe;

    protected String TAG = getClass().getSimpleName();

    public String getDescribe() {
        return mDescribe;
    }

    public String getSimpleDescribe() {
        // Returns at most four characters: "abcdef" gives "abcd", while null or "abc" comes back
        // unchanged.
        if (mSimpleDescribe != null && mSimpleDescribe.length() > 4) {
            return mSimpleDescribe.substring(0, 4);
        }
        return mSimpleDescribe;
    }

    public void setDescribe(String describe) {
        mDescribe = describe;
    }

    public void setSimpleDescribe(String simpleDescribe) {
        mSimpleDescribe = simpleDescribe;
    }
}

/*
 * Posts each outcome through a new Handler on the main looper, so onExecuted may be called from a
 * worker thread while onSuccess and the toast still run where views can be touched.
 */
package com.symetor.framework.async;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.symetor.framework.app.CcbApplication;

/**
 * 在UI线程回调的结果监听：成功交给onSuccess，失败时提示错误信息
 */
public abstract class UiResultListener<T> extends ResultListener<T> {

    @Override
    public void onExecuted(final T result, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null result with no error reaches neither branch; an error shows a toast only
                // when showUi is set and its message is not empty.
                if (e == null && result != null) {
                    onSuccess(result);
                } else if (e != null && isShowUi() && !TextUtils.isEmpty(e.getMessage())) {
                    Toast.makeText(CcbApplication.getInstance(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    protected abstract void onSuccess(T result);
}

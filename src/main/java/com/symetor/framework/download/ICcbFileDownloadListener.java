/*
 * Callbacks a download reports through: start, progress against a total, the written file, or the
 * exception that ended it.
 */
package com.symetor.framework.download;

import java.io.File;

/**
 * 下载回调，在UI线程执行
 */
public interface ICcbFileDownloadListener {
    void onStart();

    void onLoading(long progress, long total);

    void onSuccess(File file);

    void onFailure(Exception e);
}

/*
 * Handle to a running download that lets it be cancelled.
 */
package com.symetor.framework.download;

/**
 * 下载任务
 */
interface ICcbDownloadHandler {
    void cancel();
}

/*
 * CcbFileHandler passes force true only in its single notice after the copy loop.
 */
package com.symetor.framework.download;

/**
 * 写文件进度，force为true时不受刷新间隔限制
 */
interface ICcbFileHandlerListener {
    void noticeHandle(long progress, long total, boolean force);
}

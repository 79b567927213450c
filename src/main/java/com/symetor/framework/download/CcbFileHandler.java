/*
 * Copies an HTTP response body into the file at targetPath, creating missing parent folders first.
 * After each 4096-byte buffer it reports bytes written against the expected total, then sends one
 * last forced notice when the loop ends. On a resume, an existing file is appended to and counting
 * starts at its length. A stop flag set from another thread ends the loop before the next read,
 * and the forced notice still follows.
 */
package com.symetor.framework.download;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把应答实体写入目标文件；续传时追加到已下载的部分之后
 */
class CcbFileHandler {

    /**
     * Volatile so that a setStop call from another thread is seen by the copy loop without
     * locking.
     */
    private volatile boolean stop;

    void setStop(boolean stop) {
        this.stop = stop;
    }

    File handleEntity(HttpEntity entity, ICcbFileHandlerListener listener, String targetPath, boolean isResume) throws IOException {
        File file = new File(targetPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Only a resume onto an existing regular file counts prior bytes. For example, 1000 bytes
        // on disk plus a content length of 500 give current 1000 and total 1500.
        long current = isResume && file.isFile() ? file.length() : 0;
        long total = entity.getContentLength() + current;
        InputStream in = entity.getContent();
        FileOutputStream out;
        try {
            // Opens in append mode only when prior bytes were counted, so a fresh download
            // truncates any old file. The input is closed before rethrowing because the finally
            // block below is not yet active.
            out = new FileOutputStream(file, current > 0);
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            // Stop is checked before every read, so an early exit still reaches the forced final
            // notice and both streams are closed.
            while (!stop && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                listener.noticeHandle(current, total, false);
            }
            listener.noticeHandle(current, total, true);
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}

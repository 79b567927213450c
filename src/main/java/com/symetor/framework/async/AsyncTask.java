/*
 * Runs one piece of background work and reports its outcome to a ResultListener. AsyncTaskExecutor
 * calls execute on a worker thread. A task marked shut down still runs in full but reports
 * nothing.
 */
package com.symetor.framework.async;

/**
 * 后台任务，由AsyncTaskExecutor执行，结果交给listener
 */
public abstract class AsyncTask {

    /**
     * CcbRequestController clears listener and sets isShutDown through reflection, so a shut-down
     * task reports nothing.
     */
    private ResultListener listener;
    private boolean isShutDown;

    public AsyncTask(ResultListener listener) {
        this.listener = listener;
    }

    protected abstract Object doInBackground() throws Exception;

    @SuppressWarnings("unchecked")
    void execute() {
        Object result = null;
        Exception error = null;
        try {
            result = doInBackground();
        } catch (Exception e) {
            error = e;
        }
        // Reads the listener once, so the null check and the call see the same value.
        ResultListener l = listener;
        if (!isShutDown && l != null) {
            l.onExecuted(result, error);
        }
    }
}

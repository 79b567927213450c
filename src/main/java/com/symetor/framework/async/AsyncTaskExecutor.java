/*
 * Singleton that runs AsyncTask work off the calling thread. Ordinary tasks go to a cached pool,
 * which starts threads as needed and reuses idle ones. Low-priority tasks share one thread and run
 * one after another in submission order.
 */
package com.symetor.framework.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器：普通任务并发执行，低优先级任务依次在一个线程上执行
 */
public class AsyncTaskExecutor {

    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ExecutorService lowPriority = Executors.newSingleThreadExecutor();

    private AsyncTaskExecutor() {
    }

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(AsyncTask task) {
        execute(task, false);
    }

    public void execute(final AsyncTask task, boolean isLowPriority) {
        (isLowPriority ? lowPriority : pool).execute(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }
}

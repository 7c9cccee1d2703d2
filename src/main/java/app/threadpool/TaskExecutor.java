/*
 * Submits tasks, each wrapped by PooledRunnable.obtain, to one shared fixed-size executor that is
 * created on first use. When that executor has been shut down, the task runs on the caller's
 * thread instead.
 */
package app.threadpool;

import app.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description：主要负责 初始化 创建线程池 并提交任务
 */

public class TaskExecutor {

    public static int PoolSize = 8;//线程池数量
    private static volatile ExecutorService executor = null;

    /**
     * Synchronized so concurrent first submits create only one executor; later calls, with any
     * size, leave the existing one in place.
     */
    public static synchronized void createPool(int poolsize) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolsize);
        }
    }
    //线程池未创建时先按 PoolSize 创建

    public static void submit(String content, Runnable runnable, String infoStr) {
        if (executor == null) {
            createPool(PoolSize);
        }
        String CurrentThreadName = Thread.currentThread().getName();
        Logger.logDebug("NFThreadPool Submit thread name is : " + CurrentThreadName + ",mContent=" + content);
        if (executor != null && !executor.isShutdown()) {
            PooledRunnable poolrunnable = PooledRunnable.obtain(content, runnable, infoStr);
            executor.submit(poolrunnable);//线程池真正运行，去调用 PooledRunnable::run
        } else {//线程池已关闭：记录错误并在当前线程直接执行
            // The task then runs synchronously, so the caller blocks and its thread is not
            // renamed.
            Logger.logError("NFThreadPool Submit isShutdown = true");
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}

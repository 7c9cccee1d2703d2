/*
 * Wraps a submitted task so the worker thread is renamed after the task's content and logged while
 * the task runs, and keeps up to ten spent wrappers for reuse. obtain takes a wrapper from the
 * shared list, or makes one, and fills it; run saves the thread's first name, runs the task,
 * clears the wrapper and returns it to the list.
 */
package app.threadpool;

import app.notify.NotificationCenter;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description：任务对象
 * Responsibilities：保存要执行的 Runnable 任务以及用于线程名和日志的内容信息，执行完后回收到对象池
 */

public class PooledRunnable implements Runnable {

    protected static boolean IsDebug = false;
    /**
     * Reusable instances. run() adds to this list only while it holds fewer than 10; both sides
     * lock it, since worker threads hand instances back while others obtain them.
     */
    private static final List<PooledRunnable> pool = new ArrayList<>();
    /**
     * Each worker thread's original name, keyed by thread id and stored on its first run, so later
     * renames start from it rather than from the last task's name.
     */
    private static final Map<Long, String> mThreadNames = new ConcurrentHashMap<>();

    private Runnable mRunnable;//保存 Runnable 接口类型的实例变量，表示要执行的任务。
    private String mContent = "";//任务内容，用于线程名和日志
    private String mInfo = "";//用于记录任务的额外信息 方便调试或任务监控

    //工厂方法
    //从对象池取出一个对象，池为空时新建
    protected static PooledRunnable obtain(String content, Runnable runnable, String info) {
        PooledRunnable pooled = null;
        synchronized (pool) {
            if (pool != null && pool.size() > 0) {
                // Removing inside the lock keeps two callers from taking the same wrapper.
                pooled = pool.get(0);
                pool.remove(pooled);
            }
        }
        if (pooled == null) {
            pooled = new PooledRunnable();
        }
        pooled.mRunnable = runnable;
        pooled.mContent = content;
        pooled.mInfo = info;
        if (IsDebug) {
            NotificationCenter.post("postCatchedException", "customize", "NFRunnable is Clean");
        }
        return pooled;
    }

    private void recycle() {
        mRunnable = null;
        mContent = null;
    }

    //按原线程名和任务内容重命名当前线程，执行任务，
    //然后清理对象并在池未满时放回对象池。
    @Override
    public void run() {
        Thread javathread = Thread.currentThread();
        if (!mThreadNames.containsKey(javathread.getId())) {
            mThreadNames.put(javathread.getId(), javathread.getName());
        }
        String threadname = mThreadNames.get(javathread.getId());
        // Thread "pool-1-thread-2" with id 15 and content "upload" becomes
        // "pool-1-thread-2-id=15-Content=upload".
        String newname = threadname + "-id=" + javathread.getId() + "-Content=" + mContent;
        javathread.setName(newname);
        Logger.logDebug("NFThreadPool NFRunnable run thread name is : " + javathread.getName() + "-InfoStr=" + mInfo);
        if (mRunnable != null) {
            mRunnable.run();
        }
        recycle();
        // If ten wrappers are already waiting, this one is dropped rather than stored.
        synchronized (pool) {
            if (pool != null && pool.size() < 10) {
                pool.add(this);
            }
        }
    }
}

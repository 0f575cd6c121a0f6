/*
 * Runs background tasks for the SDK on one lazily created, process-wide thread pool reached
 * through getInstance.
 */
package io.didomi.sdk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DidomiExecutor {

    private static DidomiExecutor instance;

    private static final Object lock = new Object();

    private ThreadPoolExecutor executor;

    public DidomiExecutor() {
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // The pool has a core size of 1 and a maximum of 2, and threads above the core may idle 30
        // minutes. The LinkedBlockingQueue has no capacity limit, so it never fills and the pool
        // stays at one thread, running tasks one at a time in submission order.
        executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.MINUTES, queue);
    }

    public static DidomiExecutor getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DidomiExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

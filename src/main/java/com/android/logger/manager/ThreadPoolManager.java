/*
 * Runs background work on one shared pool of three threads.
 */
package com.android.logger.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPoolManager {
    /**
     * Fixed at three threads; further tasks wait in the pool's queue until a thread is free.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static void executeTask(Runnable task) {
        executor.execute(task);
    }
}

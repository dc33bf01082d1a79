/*
 * Lazily creates one shared pool of three threads, and extra tasks queue until a thread is free.
 * The getter is synchronized, so concurrent first calls still create only one pool.
 */
package com.studio.readpoetry.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 耗时任务（数据库、清缓存）的线程池
 */
public class ThreadPoolManager {

    private static ExecutorService mLongPool;

    public static synchronized ExecutorService getLongPool() {
        if (mLongPool == null) {
            mLongPool = Executors.newFixedThreadPool(3);
        }
        return mLongPool;
    }
}

/*
 * Lazily creates a single cached thread pool and hands the same instance to every caller. The
 * method is synchronized, so two first calls at once still share one pool.
 */
package com.selnolin.biotime.utils.soap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求共用的线程池（SoapClient、RESTClient）
 */
public class ThreadFactory {

    private static ExecutorService executorService;

    public static synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            // The cached pool adds threads when all are busy and reuses idle ones. Its daemon
            // threads, named BioTime-request, do not keep the JVM running.
            executorService = Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "BioTime-request");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executorService;
    }
}

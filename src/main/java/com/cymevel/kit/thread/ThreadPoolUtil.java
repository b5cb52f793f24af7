package com.cymevel.kit.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @desc 全局线程池<br/>
 */
public class ThreadPoolUtil {
    private static ThreadPoolUtil instance;
    private ExecutorService mPool = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolUtil getInstance() {
        if (instance == null) {
            instance = new ThreadPoolUtil();
        }
        return instance;
    }

    public void execute(Runnable aTask) {
        mPool.execute(aTask);
    }
}

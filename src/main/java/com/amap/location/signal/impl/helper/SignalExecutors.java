/*
 * Supplies one lazily created single-thread executor for signal work, plus helpers that resolve an
 * Android Looper from a nullable Looper or from an AmapLooper wrapper.
 */
package com.amap.location.signal.impl.helper;

import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 信号串行线程池与Looper辅助
 */
public class SignalExecutors {

    /**
     * Created on the first getExecutor call using double-checked locking on lock. volatile makes
     * the published executor visible to other threads.
     */
    private static volatile Executor executor;
    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    // One thread runs tasks in submission order. When 2048 tasks are waiting, the
                    // oldest queued task is dropped to admit the new one.
                    executor = new ThreadPoolExecutor(1, 1,
                        0, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(2048),
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                return new Thread(r, "SignalAync");
                            }
                        },
                        new ThreadPoolExecutor.DiscardOldestPolicy());
                }
            }
        }
        return executor;
    }
    ;
    private static Object lock = new Object();

    public static Looper orMainLooper(Looper whatIasked) {
        if ( whatIasked != null ){
            return whatIasked;
        }
        return Looper.getMainLooper();
    }

    /**
     * Returns null when the wrapper is null or its underlying object is not an Android Looper.
     */
    public static Looper androidLooperOf(AmapLooper checkIt) {
        return ( checkIt != null
            && checkIt.getAndroidLooperObject() instanceof Looper ) ? (Looper) checkIt.getAndroidLooperObject() : null;
    }
}

/*
 * Runs one fixed Runnable on a given looper after a delay. Every public call is passed to a
 * handler-backed scheduler created in the constructor. Scheduling again replaces any pending run
 * instead of adding a second one. Cancel and reset both just drop the pending run.
 */
package com.amap.location.networklocator.utils;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * 提供延迟任务调度的工具类
 */
public class DelayedTaskRunner {

    private TaskScheduler scheduler;

    public DelayedTaskRunner(AmapLooper executor, Runnable task) {
        this.scheduler = new HandlerTaskScheduler(executor, task);
    }

    /**
     * 取消任务
     */
    public void cancel() {
        scheduler.cancel();
    }

    /**
     * 重新调度任务
     */
    public void schedule(long delayMillis) {
        scheduler.schedule(delayMillis);
    }

    /**
     * 重置调度器状态
     */
    public void reset() {
        scheduler.reset();
    }

    /**
     * 抽象调度器
     */
    private abstract static class TaskScheduler {
        protected Runnable task;

        protected TaskScheduler(Runnable task) {
            this.task = task;
        }

        abstract void cancel();

        abstract void schedule(long delayMillis);

        abstract void reset();
    }

    private static class HandlerTaskScheduler extends TaskScheduler {

        private AmapHandler handler;

        protected HandlerTaskScheduler(AmapLooper executor, Runnable task) {
            super(task);
            // The task is posted through this handler, which is created for the looper passed to
            // the constructor.
            this.handler = AmapContext.getHandlerThreadManager().createHandler(executor, null);
        }

        @Override
        void cancel() {
            handler.removeCallbacks(task);
        }

        @Override
        void schedule(long delayMillis) {
            // Removing first keeps at most one pending run: schedule(100) followed by
            // schedule(500) leaves only the 500 ms run.
            handler.removeCallbacks(task);
            handler.postDelayed(task, delayMillis);
        }

        @Override
        void reset() {
            handler.removeCallbacks(task);
        }
    }
}

/*
 * Fetches one record thumbnail on whatever thread runs it and reports the outcome to a data
 * listener. Before the blocking fetch, it checks that the given executor is not shut down and that
 * the running thread is not interrupted. Each branch calls the listener exactly once.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceDataListener;

import java.util.concurrent.ExecutorService;

/**
 * Background task that fetches a record thumbnail and delivers the result.
 *
 * <p>Calls {@link FenrofenDeviceController#syncGetRecordThumbnailById} and reports the image bytes
 * to the supplied {@link FenrofenDeviceDataListener} on success or failure (null image maps to
 * failure code {@code -5}).</p>
 */
public final class RecordThumbnailTask implements Runnable {
    public final FenrofenDeviceController controller;
    public final ExecutorService executor;
    public final String recordId;
    public final FenrofenDeviceDataListener listener;
    public final int size;

    public RecordThumbnailTask(FenrofenDeviceController controller, ExecutorService executor, String recordId, FenrofenDeviceDataListener listener, int size) {
        this.controller = controller;
        this.executor = executor;
        this.recordId = recordId;
        this.listener = listener;
        this.size = size;
    }

    @Override
    public void run() {
        // This check comes first, so a task that starts after shutdown fails with -3 even if its
        // thread is also interrupted.
        if (this.executor.isShutdown()) {
            BuilderLogUtils.logAppend(new StringBuilder("isShutdown. recordId="), this.recordId, "FenrofenRecordThumbnail");
            this.listener.onFailed(-3, "isShutdown. recordId=" + this.recordId);
        } else if (Thread.currentThread().isInterrupted()) {
            BuilderLogUtils.logAppend(new StringBuilder("isInterrupted. recordId="), this.recordId, "FenrofenRecordThumbnail");
            // Example: recordId "r1" on an interrupted thread yields onFailed(-4, "isInterrupted.
            // recordId=r1").
            this.listener.onFailed(-4, "isInterrupted. recordId=" + this.recordId);
        } else {
            BuilderLogUtils.logAppend(new StringBuilder("recordId="), this.recordId, "FenrofenRecordThumbnail");
            // Blocks this thread until the controller returns bytes or null; size is passed
            // through as given.
            byte[] imgData = this.controller.syncGetRecordThumbnailById(this.recordId, this.size);
            if (imgData != null) {
                this.listener.onSuccess(imgData);
            } else {
                this.listener.onFailed(-5, "image is null. ");
            }
        }
    }
}

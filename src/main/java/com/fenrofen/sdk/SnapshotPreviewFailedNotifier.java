/*
 * Runnable that logs a failed snapshot preview with its path under the owner's controller TAG,
 * then passes that path to the owner's listener onFailed.
 */
package com.fenrofen.sdk;

public final class SnapshotPreviewFailedNotifier implements Runnable {
    public final String previewPath;
    public final DeviceListenerPlayerAdapter owner;

    public SnapshotPreviewFailedNotifier(DeviceListenerPlayerAdapter adapter, String str) {
        this.owner = adapter;
        this.previewPath = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String tag = this.owner.controller.TAG;
        BuilderLogUtils.logAppend(new StringBuilder("--->snapshot--preview--failed: "), this.previewPath, tag);
        this.owner.listener.onFailed(this.previewPath);
    }
}

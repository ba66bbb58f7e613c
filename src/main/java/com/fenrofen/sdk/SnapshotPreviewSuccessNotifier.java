/*
 * Runnable that logs a successful snapshot preview with its path under the owner's controller TAG,
 * then gives the path to the owner's listener onSuccess.
 */
package com.fenrofen.sdk;

public final class SnapshotPreviewSuccessNotifier implements Runnable {
    public final String previewPath;
    public final DeviceListenerPlayerAdapter owner;

    public SnapshotPreviewSuccessNotifier(DeviceListenerPlayerAdapter adapter, String str) {
        this.owner = adapter;
        this.previewPath = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String tag = this.owner.controller.TAG;
        BuilderLogUtils.logAppend(new StringBuilder("--->snapshot--preview--success: "), this.previewPath, tag);
        this.owner.listener.onSuccess(this.previewPath);
    }
}

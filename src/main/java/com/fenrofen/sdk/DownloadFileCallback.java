/*
 * Bridges the HTTP library's file download callback to the SDK's IDownloadFileCallback. The target
 * directory and file name go to the base class, and progress, the finished file and errors are
 * relayed to the caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDownloadFileCallback;

import java.io.File;

import app.http.FileDownloadCallback;
import okhttp3.Call;
import okhttp3.Response;

public final class DownloadFileCallback extends FileDownloadCallback {
    public final IDownloadFileCallback callback;

    public DownloadFileCallback(String destDir, String destName, IDownloadFileCallback iDownloadFileCallback) {
        super(destDir, destName);
        this.callback = iDownloadFileCallback;
    }

    @Override
    public final void onError(Call call, Response response, Exception e, int id) {
        // Without a response there is no status to report, so code 0 and an empty message are
        // sent; otherwise the HTTP status code and reason phrase are used, and the exception is
        // not passed on.
        if (response == null) {
            this.callback.onError(0, "");
            return;
        }
        this.callback.onError(response.code(), response.message());
    }

    @Override
    public final void onSuccess(Object obj, Call call, Response response, int id) {
        File file = (File) obj;
        this.callback.onSuccess(file);
    }

    @Override
    public final void onProgress(long currentSize, long totalSize, float progress, long speed) {
        this.callback.downloadProgress(currentSize, totalSize, progress, speed);
    }
}

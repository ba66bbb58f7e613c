/*
 * Bridges the HTTP file download base class to IDownloadFileCallback. It passes the downloaded
 * File on success, forwards every progress update unchanged, and turns an error into a code and
 * message taken from the HTTP response.
 */
package com.fenrofen.sdk;

import app.http.FileDownloadCallback;
import com.fenrofen.sdk.callback.IDownloadFileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public final class DelegatingFileDownloadCallback extends FileDownloadCallback {

    public final IDownloadFileCallback callback;

    public DelegatingFileDownloadCallback(String url, String path, IDownloadFileCallback callback) {
        super(url, path);
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result, Call call, Response response, int id) {
        // The result is cast without a check, so the base class must deliver a File here; any
        // other type throws ClassCastException.
        File file = (File) result;
        callback.onSuccess(file);
    }

    @Override
    public final void onProgress(long total, long current, float progress, long responseBytesRead) {
        callback.downloadProgress(total, current, progress, responseBytesRead);
    }

    @Override
    public final void onError(Call call, Response response, Exception error, int id) {
        // When no response arrived, the code is 0 with an empty message, and the Exception itself
        // is never passed to the callback.
        if (response == null) {
            callback.onError(0, "");
        } else {
            callback.onError(response.code(), response.message());
        }
    }
}

package com.fenrofen.sdk.callback;

import java.io.File;

public interface IDownloadFileCallback {
    void downloadProgress(long current, long total, float progress, long speed);
    void onError(int code, String message);
    void onSuccess(File downloadedFile);
}

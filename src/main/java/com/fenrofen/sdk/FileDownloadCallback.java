package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDownloadFileCallback;

public class FileDownloadCallback {
    public FileDownloadCallback(String str, String str1) {}
    public FileDownloadCallback(String str, String str1, IDownloadFileCallback iDownloadFileCallback) {}
}

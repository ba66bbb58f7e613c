package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDownloadFileCallback;

public class SignatureFileDownloadCallback {
    public SignatureFileDownloadCallback(String str, String str1, IDownloadFileCallback iDownloadFileCallback) {}
}

package com.fenrofen.sdk.listener;

public interface FenrofenDeviceSdRecordDownloadListener {
    String onFailed(int i, String str);
    int onSuccess(int i);
}

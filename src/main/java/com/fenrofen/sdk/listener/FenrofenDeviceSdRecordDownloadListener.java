package com.fenrofen.sdk.listener;

public interface FenrofenDeviceSdRecordDownloadListener {
    void onFailed(int i, String str);
    void onSuccess(int i);
}

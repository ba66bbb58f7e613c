package com.fenrofen.sdk.listener;

public class FenrofenDeviceSdRecordDownloadListener {
    public String onFailed(int i, String str) { return null; }
    public int onSuccess(int i) { return 0; }
}

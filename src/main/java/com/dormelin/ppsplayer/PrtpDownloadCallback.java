package com.dormelin.ppsplayer;

/**
 * Progress of a file download from a PRTP device: start, each chunk with its percent, then success
 * after the 100 % chunk, or a failure.
 */
public interface PrtpDownloadCallback {
    void onStart();

    void onDataCallback(int progress, byte[] data);

    void onSuccess();

    void onFail(int code, String msg);
}

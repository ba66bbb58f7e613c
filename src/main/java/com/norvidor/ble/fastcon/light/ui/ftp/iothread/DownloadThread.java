package com.norvidor.ble.fastcon.light.ui.ftp.iothread;

import android.os.Handler;

import com.norvidor.ble.fastcon.light.ui.ftp.util.FTPOperationProcessor;

/** Downloads one remote file into a local folder and posts the result (FtpActivity's codes 3 / 4). */
public class DownloadThread extends Thread {
    private static final int DOWNLOAD_SUCCESS = 3, DOWNLOAD_FAIL = 4;
    private final String mRemotePath, mLocalDir;
    private final FTPOperationProcessor mProcessor;
    private final Handler mHandler;

    public DownloadThread(String remotePath, String localDir, FTPOperationProcessor processor, Handler handler) {
        mRemotePath = remotePath;
        mLocalDir = localDir;
        mProcessor = processor;
        mHandler = handler;
    }

    @Override
    public void run() {
        boolean ok = false;
        try {
            ok = mProcessor.download(mRemotePath, mLocalDir) == FTPOperationProcessor.DownloadStatus.DOWNLOAD_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(ok ? DOWNLOAD_SUCCESS : DOWNLOAD_FAIL);
    }
}

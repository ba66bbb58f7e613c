package com.norvidor.ble.fastcon.light.ui.ftp.iothread;

import android.os.Handler;

import com.norvidor.ble.fastcon.light.ui.ftp.FtpActivity;
import com.norvidor.ble.fastcon.light.ui.ftp.util.FTPOperationProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Uploads the chosen files one after another, posting progress and the result (FtpActivity's message codes). */
public class UploadThread extends Thread {
    private static final int UPLOAD_SUCCESS = 1, UPLOAD_FAIL = 2;
    private final String mRemoteDir;
    private final List<File> mFiles;
    private final FTPOperationProcessor mProcessor;
    private final Handler mHandler;

    public UploadThread(String remoteDir, List<File> files, FTPOperationProcessor processor, Handler handler) {
        mRemoteDir = remoteDir;
        mFiles = new ArrayList<>(files);
        mProcessor = processor;
        mHandler = handler;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < mFiles.size(); i++) {
                final int index = i, count = mFiles.size();
                FTPOperationProcessor.UploadStatus status = mProcessor.upload(mFiles.get(i), mRemoteDir,
                        percent -> mHandler.obtainMessage(FtpActivity.UPLOAD_PROGRESS, (index * 100 + percent) / count, 0).sendToTarget());
                if (status == FTPOperationProcessor.UploadStatus.FILE_EXIST) {
                    mHandler.sendEmptyMessage(FtpActivity.UPLOAD_FILE_EXIST);
                    return;
                }
                if (status != FTPOperationProcessor.UploadStatus.UPLOAD_SUCCESS) {
                    mHandler.sendEmptyMessage(UPLOAD_FAIL);
                    return;
                }
            }
            mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(UPLOAD_FAIL);
        }
    }
}

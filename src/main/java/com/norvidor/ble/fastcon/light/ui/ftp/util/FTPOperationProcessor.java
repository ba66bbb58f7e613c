package com.norvidor.ble.fastcon.light.ui.ftp.util;

import android.content.Context;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One FTP session (commons-net, passive binary mode) for uploading music files to a device and managing its folders. */
public class FTPOperationProcessor {
    public enum LoginStatus {LOGIN_SUCCESS, LOGIN_FAIL}

    public enum UploadStatus {
        UPLOAD_SUCCESS, UPLOAD_FAIL, FILE_EXIST, CREATE_DIRECTORY_SUCCESS, CREATE_DIRECTORY_FAIL,
        DELETE_REMOTE_SUCCESS, DELETE_REMOTE_FAIL
    }

    public enum DownloadStatus {DOWNLOAD_SUCCESS, DOWNLOAD_FAIL}

    public interface ProgressListener {
        void onProgress(int percent);
    }

    private final FTPClient mClient = new FTPClient();

    public FTPOperationProcessor(Context context) {
        mClient.setControlEncoding("UTF-8");
        mClient.setConnectTimeout(10_000);
    }

    public synchronized LoginStatus connect(String host, int port, String user, String password) throws IOException {
        if (mClient.isConnected()) mClient.disconnect();
        mClient.connect(host, port);
        if (!FTPReply.isPositiveCompletion(mClient.getReplyCode()) || !mClient.login(user, password)) {
            mClient.disconnect();
            return LoginStatus.LOGIN_FAIL;
        }
        mClient.enterLocalPassiveMode();
        mClient.setFileType(FTP.BINARY_FILE_TYPE);
        return LoginStatus.LOGIN_SUCCESS;
    }

    public synchronized void disConnect() throws IOException {
        if (!mClient.isConnected()) return;
        try {
            mClient.logout();
        } finally {
            mClient.disconnect();
        }
    }

    public synchronized FTPFile[] GetFiles(String path) throws IOException {
        return mClient.listFiles(path);
    }

    public synchronized UploadStatus createDirectory(String path) throws IOException {
        return mClient.makeDirectory(path) ? UploadStatus.CREATE_DIRECTORY_SUCCESS : UploadStatus.CREATE_DIRECTORY_FAIL;
    }

    /** Removes a folder and everything under it. */
    public synchronized UploadStatus deleteDirectory(String path) throws IOException {
        for (FTPFile f : mClient.listFiles(path)) {
            if (".".equals(f.getName()) || "..".equals(f.getName())) continue;
            String child = path.endsWith("/") ? path + f.getName() : path + "/" + f.getName();
            if (f.isDirectory() ? deleteDirectory(child) != UploadStatus.DELETE_REMOTE_SUCCESS : !mClient.deleteFile(child))
                return UploadStatus.DELETE_REMOTE_FAIL;
        }
        return mClient.removeDirectory(path) ? UploadStatus.DELETE_REMOTE_SUCCESS : UploadStatus.DELETE_REMOTE_FAIL;
    }

    public synchronized UploadStatus deleteFile(String path) throws IOException {
        return mClient.deleteFile(path) ? UploadStatus.DELETE_REMOTE_SUCCESS : UploadStatus.DELETE_REMOTE_FAIL;
    }

    /** Uploads a local file into remoteDir; an existing file of the same name is not overwritten. */
    public synchronized UploadStatus upload(File file, String remoteDir, final ProgressListener listener) throws IOException {
        String remote = (remoteDir.endsWith("/") ? remoteDir : remoteDir + "/") + file.getName();
        FTPFile[] existing = mClient.listFiles(remote);
        if (existing != null && existing.length > 0) return UploadStatus.FILE_EXIST;
        final long total = Math.max(1, file.length());
        mClient.setCopyStreamListener(new CopyStreamAdapter() {
            @Override
            public void bytesTransferred(long totalBytes, int bytes, long streamSize) {
                if (listener != null) listener.onProgress((int) (totalBytes * 100 / total));
            }
        });
        try (InputStream in = new FileInputStream(file)) {
            return mClient.storeFile(remote, in) ? UploadStatus.UPLOAD_SUCCESS : UploadStatus.UPLOAD_FAIL;
        } finally {
            mClient.setCopyStreamListener(null);
        }
    }

    /** Downloads a remote file into the local folder. */
    public synchronized DownloadStatus download(String remotePath, String localDir) throws IOException {
        File target = new File(localDir, new File(remotePath).getName());
        try (OutputStream out = new FileOutputStream(target)) {
            if (mClient.retrieveFile(remotePath, out)) return DownloadStatus.DOWNLOAD_SUCCESS;
        }
        target.delete();
        return DownloadStatus.DOWNLOAD_FAIL;
    }
}

/*
 * Captures logcat output into a timestamped text file under the app's external files directory.
 * start clears the log buffer, launches a logcat process and hands its output to a background
 * thread that appends each line to the file. stop ends the process, waits for that thread and
 * returns the file. The volatile running flag is shared by both calls and the reader thread, and
 * both calls synchronize on the instance.
 */
package com.norvidor.ble.fastcon.light.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogcatHelper {

    private Process mProcess;
    private Thread mReadThread;
    /**
     * Set only after the process is confirmed alive and cleared by the reader thread when it ends,
     * so a failed capture lets start run again.
     */
    private volatile boolean mIsRunning;

    private File mLogFile;

    public synchronized void start(Context context) {
        if (mIsRunning) {
            return;
        }
        // When storage is unavailable this returns null, and the File is then built from the bare
        // file name alone.
        File baseDir = context.getExternalFilesDir("logcat");
        if (baseDir != null && !baseDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            baseDir.mkdirs();
        }
        // For example, a start at 14:05:09 gives a name like logcat_yyyyMMdd_140509.txt; Locale.US
        // keeps the digits ASCII.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String fileName = "logcat_" + timestamp + ".txt";
        mLogFile = new File(baseDir, fileName);

        // 清空系统日志缓冲区
        try {
            // Waiting for the clear command keeps older entries out of the new file; if clearing
            // fails, the error is only logged and capture still goes ahead.
            Runtime.getRuntime().exec(new String[]{"logcat", "-c"}).waitFor();
        } catch (IOException | InterruptedException e) {
            ELogUtils.e("LogcatHelper", "Failed to clear logcat buffer: " + e.getMessage());
        }

        try {
            mProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "threadtime"});
        } catch (IOException e) {
            ELogUtils.e("LogcatHelper", "Failed to start logcat process: " + e.getMessage());
            mProcess = null;
            return;
        }

        // 确认进程仍在运行（部分设备会因为权限限制立即返回）
        try {
            // exitValue throws while the process is alive, so a normal return means it has already
            // exited, and start gives up without setting the flag.
            mProcess.exitValue();
            ELogUtils.e("LogcatHelper", "logcat process exited immediately, likely blocked by SELinux");
            mProcess = null;
            return;
        } catch (IllegalThreadStateException ignored) {
            // 仍在运行，继续初始化
        }

        mIsRunning = true;

        // This local copy lets the thread keep reading from this process after stop clears
        // mProcess.
        Process process = mProcess;
        mReadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                BufferedWriter writer = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    writer = new BufferedWriter(new FileWriter(mLogFile, true));
                    String line;
                    // The flag is checked before each read, but a blocked readLine returns only
                    // when stop closes the stream or destroys the process.
                    while (mIsRunning && (line = reader.readLine()) != null) {
                        writer.write(line);
                        writer.newLine();
                        // Flushing after each line keeps the file complete up to the last line
                        // written if the app dies.
                        writer.flush();
                    }
                } catch (IOException e) {
                    // An error caused by stop closing the stream comes after the flag is cleared,
                    // so it is not logged.
                    if (mIsRunning) {
                        ELogUtils.e("LogcatHelper", "Error capturing logcat: " + e.getMessage());
                    }
                } finally {
                    closeQuietly(reader);
                    closeQuietly(writer);
                    mIsRunning = false;
                }
            }
        }, "LogcatCapture");
        mReadThread.start();
    }

    public synchronized File stop() {
        if (!mIsRunning) {
            // Returns null if start never ran; otherwise returns the last chosen path, which may
            // not exist if the process failed to start.
            return mLogFile;
        }
        mIsRunning = false;
        if (mProcess != null) {
            try {
                InputStream inputStream = mProcess.getInputStream();
                if (inputStream != null) {
                    // Closing the stream first unblocks the reader's readLine before the process
                    // is destroyed.
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            mProcess.destroy();
            mProcess = null;
        }
        if (mReadThread != null) {
            try {
                // Waits at most three seconds; if the reader has not finished, stop still returns
                // and drops the thread reference.
                mReadThread.join(3000);
            } catch (InterruptedException ignored) {
            }
            mReadThread = null;
        }
        return mLogFile;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

/*
 * Runs BLE send work on AsyncTasks on EBaseApplication.FULL_TASK_EXECUTOR. Each task shows the
 * given dialog, runs the caller's onExe in the background, then dismisses the dialog and hands the
 * outcome to onResult on the main thread. SendTask also registers a BLSBleLight heartbeat callback
 * and repeats onExe until a heartbeat arrives from the target device address. The other tasks run
 * onExe once and return a Boolean, a generic value, or a Boolean that cancelling the dialog can
 * cut short.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.SystemClock;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class BLEHeartBeatTaskHelper {

    public static void startReceive() {
        cn.com.broadlink.blelight.BLSBleLight.startBleReceiveService();
    }

    /**
     * Also clears the heartbeat callback, which drops one registered by a SendTask that is still
     * running.
     */
    public static void stopReceive() {
        cn.com.broadlink.blelight.BLSBleLight.stopBleReceiveServiceDelay();
        cn.com.broadlink.blelight.BLSBleLight.setOnHeartBeatCallback(null);
    }

    /**
     * Cancelling the dialog only sets CancelableCallback.canceled. onExe has to poll that flag, for example
     * through mySleep, in order to stop.
     */
    public static void sendCancelAble(BLProgressDialog progressDialog, final CancelableCallback callback) {
        // The task constructor makes the dialog cancelable and wires its cancel listener before
        // the task is queued.
        new SendNorHeartbeatCancelableTask(progressDialog, callback).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Uses the default of 10 send rounds.
     */
    public static void send(final DeviceInfo mDevInfo, Dialog progressDialog, final Callback callback) {
        new SendTask(mDevInfo, progressDialog, callback).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * sendCnt sets the number of rounds; zero or less runs none and reports false.
     */
    public static void send(final DeviceInfo mDevInfo, Dialog progressDialog, final Callback callback, int sendCnt) {
        new SendTask(mDevInfo, progressDialog, callback, sendCnt).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Runs onExe once with no heartbeat matching, and its Boolean goes straight to onResult.
     */
    public static void sendNorHeartbeat(Dialog progressDialog, final Callback callback) {
        new SendNorHeartbeatTask(progressDialog, callback).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Same flow for any value type; the result is null when the callback is null.
     */
    public static <T> void sendNorHeartbeatForResult(Dialog progressDialog, final ResultCallback<T> callback) {
        new SendNorHeartbeatResultTask<T>(progressDialog, callback).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private static class SendTask extends AsyncTask<Void, Void, Boolean> {

        private Dialog  mProgressDialog;
        private DeviceInfo mDevInfo;
        private Callback callback;
        /**
         * Number of onExe rounds; each round waits up to about 500 ms for a heartbeat.
         */
        private int sendCnt = 10;
        /**
         * The heartbeat callback writes this and the background loop reads it, so volatile makes
         * the write visible across threads.
         */
        private volatile boolean isOk = false;
        public SendTask(final DeviceInfo mDevInfo, Dialog progressDialog, final Callback callback) {
            this.mDevInfo = mDevInfo;
            this.mProgressDialog = progressDialog;
            this.callback = callback;
        }

        public SendTask(final DeviceInfo mDevInfo, Dialog progressDialog, final Callback callback, int sendCnt) {
            this.mDevInfo = mDevInfo;
            this.mProgressDialog = progressDialog;
            this.callback = callback;
            this.sendCnt = sendCnt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
            // Registered on the main thread before the first send, so a reply to that send can be
            // seen; onPostExecute sets it back to null.
            BLSBleLight.setOnHeartBeatCallback(new cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int online, String data) {
                    // Only the address is compared, and online and data are ignored; a null device
                    // never matches, so the task then runs every round and returns false.
                    if (mDevInfo != null && addr == mDevInfo.addr) {
                        isOk = true;
                    }
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean result = false;
            if (callback != null) {
                // Each round sends through onExe, then polls isOk five times at 100 ms intervals.
                // With the default 10 rounds the task gives up after about 5 s plus onExe's own
                // time, and onExe returning false ends the loop early with false.
                for (int i = 0; i < sendCnt; i++) {
                    if (!callback.onExe()) {
                        break;
                    }
                    for(int j=0; j<5; j++) {
                        SystemClock.sleep(100);
                        if (isOk) {
                            return true;
                        }
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On failure an ELightProgressDialog stays open showing its fail view; any other
            // dialog, or any success, is dismissed.
            if (mProgressDialog instanceof ELightProgressDialog && !result) {
                ((ELightProgressDialog) mProgressDialog).showFailView(true);
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
            // Cleared before onResult so no later heartbeat reaches this finished task.
            BLSBleLight.setOnHeartBeatCallback(null);
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    public interface Callback {

        /**
         * Runs on the background thread; in SendTask, returning false stops the remaining rounds.
         */
        boolean onExe();

        /**
         * Called on the main thread after the dialog has been handled.
         */
        void onResult(boolean result);

    }

    private static class SendNorHeartbeatTask extends AsyncTask<Void, Void, Boolean> {

        private Dialog  mProgressDialog;
        private Callback callback;

        public SendNorHeartbeatTask(Dialog progressDialog, final Callback callback) {
            this.mProgressDialog = progressDialog;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Defaults to true when there is no callback, whereas SendTask returns false.
            Boolean result = true;
            if (callback != null) {
                result = callback.onExe();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    private static class SendNorHeartbeatResultTask<T> extends AsyncTask<Void, Void, T> {

        private final Dialog  mProgressDialog;
        private final ResultCallback<T> callback;

        public SendNorHeartbeatResultTask(Dialog progressDialog, final ResultCallback<T> callback) {
            this.mProgressDialog = progressDialog;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
        }

        @Override
        protected T doInBackground(Void... voids) {
            T result = null;
            if (callback != null) {
                result = callback.onExe();
            }
            return result;
        }

        @Override
        protected void onPostExecute(T result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    public interface ResultCallback<T> {

        T onExe();

        void onResult(T session);

    }

    public static abstract class CancelableCallback {
        /**
         * The dialog's cancel listener sets this on the main thread, and mySleep reads it on the
         * background thread; nothing here resets it, so a reused callback stays canceled.
         */
        public AtomicBoolean canceled = new AtomicBoolean(false);

        public abstract boolean onExe();

        public abstract void onResult(boolean result);

        /**
         * Sleeps in 10 ms steps, time/10 of them, and returns true as soon as canceled is seen or
         * false after the full wait. Integer division drops the remainder: 95 sleeps 90 ms in 9
         * steps, and any time below 10 sleeps not at all and returns false even when canceled.
         */
        public boolean mySleep(int time) {
            final int length = 10;
            for (int i = 0; i < time / length; ++i) {
                SystemClock.sleep(length);
                if (canceled.get()) {
                    return true;
                }
            }
            return false;
        }
    }

    private static class SendNorHeartbeatCancelableTask extends AsyncTask<Void, Void, Boolean> {

        private BLProgressDialog mProgressDialog = null;
        private CancelableCallback callback = null;

        public SendNorHeartbeatCancelableTask(BLProgressDialog progressDialog, final CancelableCallback callback) {
            // With a null dialog the task cannot be cancelled, since only the dialog's cancel sets
            // the flag.
            if (progressDialog != null) {
                this.mProgressDialog = progressDialog;
                this.mProgressDialog.setCancelable(true);
                this.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling only raises the flag; doInBackground keeps running until
                        // onExe returns.
                        if (callback != null) {
                            callback.canceled.set(true);
                        }
                    }
                });
            }
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean result = true;
            if (callback != null) {
                result = callback.onExe();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                // The dialog is dismissed and onResult is called even after a cancel, with
                // whatever onExe returned.
                mProgressDialog.dismiss();
            }
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
}

/*
 * Switches the app to another family off the UI thread through an AsyncTask run on the
 * application's shared executor. A progress dialog is shown first. The background step then stops
 * transfer polling and device push, cancels pending uploads, logs out through MrLoginHelper,
 * switches the database to the chosen family and posts a family-changed event. Back on the UI
 * thread the dialog is dismissed, references are dropped and the optional callback runs.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrLoginHelper;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换家庭辅助类
 *
 */
public class FamilySwitchHelper {

    public static void switchFamily(Activity activity, FamilyBean familyBean){
        switchFamily(activity, familyBean, null);
    }

    public static void switchFamily(Activity activity, FamilyBean familyBean, Runnable onComplete){
        SwitchFamilyTask task = new SwitchFamilyTask(activity, onComplete);
        // executeOnExecutor runs the task on EBaseApplication.FULL_TASK_EXECUTOR instead of the
        // default executor; familyBean arrives in doInBackground as params[0].
        task.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, familyBean);
    }

    private static class SwitchFamilyTask extends AsyncTask<FamilyBean, Void, Void>{

        private Activity activity;
        private BLProgressDialog progressDialog;
        private Runnable onComplete;

        public SwitchFamilyTask(Activity activity, Runnable onComplete) {
            this.activity = activity;
            this.onComplete = onComplete;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is already visible while
            // the switch runs.
            progressDialog = BLProgressDialog.createDialog(activity);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(FamilyBean... params) {
            TransferPollingHelper.getInstance().stop();
            BLWebSocketHelper.sendDevPush(false);
            // Blocks only this worker thread for 500 ms between turning device push off and
            // cancelling uploads; the UI thread stays free.
            SystemClock.sleep(500);
            DataUploadHelper.cancelUploadHttp();
            // A failed logout is only printed, so the database switch and the event below still
            // happen.
            try {
                MrLoginHelper.getInstance().logoutMr(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EDBHelperManger.getInstance().switchDatabaseSilent(params[0]);
            // Posted from the worker thread, before onPostExecute dismisses the dialog.
            EventBus.getDefault().post(new EventFamilyChanged(null, true));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing these lets the finished task release the Activity and the dialog.
            progressDialog = null;
            activity = null;

            if (onComplete != null){
                onComplete.run();
                // Cleared after running so the callback cannot fire a second time.
                onComplete = null;
            }
        }
    }
}

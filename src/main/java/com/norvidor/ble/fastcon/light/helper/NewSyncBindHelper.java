/*
 * Creates a stored sync-bind device record and opens its detail screen flagged as new. A
 * background task builds a DeviceInfo whose id comes from the current time and gets a device
 * address from the BLE library. If the address is valid, it stores the record. The UI thread then
 * shows a bind-full toast or opens SyncBindDetailActivity. The dialog and the navigation both use
 * whichever activity is on top at that moment.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.os.AsyncTask;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.syncbind.SyncBindDetailActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;

import java.util.Locale;

public class NewSyncBindHelper {

    public static void createAndGoNext(){
        new CreateTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private static class CreateTask extends AsyncTask<Void, Void, DeviceInfo> {
        private BLProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = BLProgressDialog.createDialog(EAppUtils.getTopActivity());
            progressDialog.show();
        }

        @Override
        protected DeviceInfo doInBackground(Void... voids) {
            DeviceInfo deviceInfo = new DeviceInfo();
            // The did is the epoch time in seconds, zero-padded to at least 12 digits, and the
            // name adds its last four digits. For example, 123456789 seconds gives "000123456789"
            // and a name ending in "6789".
            String did = String.format(Locale.ENGLISH, "%012d", System.currentTimeMillis() / 1000);
            deviceInfo.did = did;
            deviceInfo.name = String.format(Locale.ENGLISH, "%s %s",
                    EAppUtils.getString(R.string.key_sync_title), did.substring(8, 12));
            deviceInfo.setType(44063);
            deviceInfo.addr = BLSBleLight.generateOneDeviceAddr(false);
            deviceInfo.roomId = RoomCacheHelper.getRoomId();
            // A non-positive address is retried once after re-initialising the BLE control helper.
            // If the retry is still not positive, nothing is stored and null leads to the
            // bind-full toast.
            if (deviceInfo.addr <= 0) {
                BLEControlHelper.getInstance().init();
                deviceInfo.addr = BLSBleLight.generateOneDeviceAddr(false);
            }
            if (deviceInfo.addr > 0) {
                StorageHelper.devCreateOrUpdate(deviceInfo);
                return deviceInfo;
            }
            return null;
        }

        @Override
        protected void onPostExecute(DeviceInfo result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if(result==null){
                EToastUtils.show(R.string.key_sync_bind_full);
                return;
            }
            EActivityStartHelper.build(EAppUtils.getTopActivity(), SyncBindDetailActivity.class)
                    .withParcelable(SyncBindDetailActivity.TAG_DEV, result)
                    .withBoolean(SyncBindDetailActivity.TAG_NEW, true)
                    .navigation();
        }
    }
}

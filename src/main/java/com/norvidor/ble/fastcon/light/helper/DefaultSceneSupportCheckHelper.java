/*
 * Runs a one-time check of whether the devices reached by a type-3 room scene can run it, and
 * offers to list the ones that can't. check stores the room id and scene in the singleton's fields
 * and starts a CheckTask on the app's executor. The task shows a progress dialog, clears the
 * stored flag and sorts devices into two lists off the main thread. Back on the main thread it
 * shows a dialog whose confirm button hands both lists and the scene to
 * SceneDefaultNotSupportActivity. The task reads mRoomId and mSceneInfo only when it runs, so a
 * second check before then replaces what the first one scans.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.ui.scene.SceneDefaultNotSupportActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.IntentBigDataHolder;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class DefaultSceneSupportCheckHelper {

    /**
     * Inputs of the latest accepted check, read later by CheckTask on a worker thread; a room id
     * of 0 makes the task call StorageHelper.devQueryAllNorGateway instead of the per-room query.
     */
    private RoomSceneInfo mSceneInfo;
    private int mRoomId;

    private static volatile DefaultSceneSupportCheckHelper instance = null;

    private DefaultSceneSupportCheckHelper() {
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still share one
     * instance.
     */
    public static final DefaultSceneSupportCheckHelper getInstance() {
        if (instance == null) {
            synchronized (DefaultSceneSupportCheckHelper.class) {
                if (instance == null) {
                    instance = new DefaultSceneSupportCheckHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the flag through StorageHelper; isNeedShowSceneDialog reads it back, and check
     * proceeds only while it reads true.
     */
    public void setIsNeedShowSceneDialog(boolean isShow){
        StorageHelper.saveShowDefaultSceneNotSupportFlag(isShow);
    }

    public boolean isNeedShowSceneDialog(){
        return StorageHelper.readShowDefaultSceneNotSupportFlag();
    }

    public void check(int roomId, RoomSceneInfo roomSceneInfo) {
        // All three guards must pass or nothing happens: not phone B, flag still set, and scene
        // type 3. roomSceneInfo must be non-null because its type is read here.
        if (!StorageHelper.isPhoneB() && isNeedShowSceneDialog() && roomSceneInfo.type == 3) {
            mRoomId = roomId;
            mSceneInfo = roomSceneInfo;
            new CheckTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
        }
    }

    private class CheckTask extends AsyncTask<Void, Void, Void> {

        BLProgressDialog progressDialog;
        ArrayList<DeviceInfo> notSupportScene = new ArrayList<>();
        ArrayList<DeviceInfo> notSupportDefault = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = BLProgressDialog.createDialog(EAppUtils.getTopActivityOrApp());
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The flag is cleared before any device is examined, so the check does not repeat
            // until something stores true again, even when no device is reported.
            setIsNeedShowSceneDialog(false);

            List<DeviceInfo> devInfos = new ArrayList<>();
            if (mRoomId == 0){
                StorageHelper.devQueryAllNorGateway(devInfos);
            }else {
                StorageHelper.devQueryByRoomSceneExecutable(mRoomId, devInfos);
            }
            ArrayList<DeviceSceneInfo> sceneInfos = new ArrayList<>();
            // Loads this scene's per-device entries; isContain searches them by did to spare
            // devices that already have their own entry.
            StorageHelper.queryDevScene(mSceneInfo.sceneId, sceneInfos, false);
            // Toggle devices and sync-bind panels are skipped. A device without room-scene mode
            // goes to notSupportScene. A device with room-scene mode but no default-scene support
            // goes to notSupportDefault only when it has no entry for this scene, so such a device
            // listed in sceneInfos lands in neither list.
            for (DeviceInfo devInfo : devInfos) {
                boolean isToggleDev = BLEControlHelper.isToggleDevType(devInfo, false);
                boolean isBindDev = BLEControlHelper.isSyncBindPanel(devInfo.getType());
                if (isToggleDev || isBindDev) {
                    continue;
                }
                if (!devInfo.supportRoomSceneMode()) {
                    notSupportScene.add(devInfo);
                } else if (!devInfo.supportDefaultScene() && !isContain(sceneInfos, devInfo.did)) {
                    notSupportDefault.add(devInfo);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(progressDialog!=null)
            progressDialog.dismiss();
            // The dialog appears only when at least one list is non-empty; otherwise the check
            // ends after dismissing the progress dialog.
            if (!notSupportScene.isEmpty() || !notSupportDefault.isEmpty()) {
                EAlertUtils.showSimpleCancelDialog(
                        EAppUtils.getString(R.string.alert_title_default_scene_check),
                        EAppUtils.getString(R.string.alert_tip_default_scene_check),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both device lists travel through IntentBigDataHolder under these
                                // keys, while the scene itself goes as the parcelable extra
                                // "TAG_SCENE".
                                IntentBigDataHolder.put("TAG_NOT_SUPPORT_DEFAULT", notSupportDefault);
                                IntentBigDataHolder.put("TAG_NOT_SUPPORT_SCENE", notSupportScene);
                                EActivityStartHelper.build(EAppUtils.getTopActivity(), SceneDefaultNotSupportActivity.class)
                                        .withParcelable("TAG_SCENE", mSceneInfo).navigation();

                            }
                        });
            }
        }

        /**
         * Matches dids case-insensitively and returns false for an empty list.
         */
        private boolean isContain(ArrayList<DeviceSceneInfo> devScenes, String did) {
            for (DeviceSceneInfo deviceSceneInfo : devScenes) {
                if (deviceSceneInfo.did.equalsIgnoreCase(did)) {
                    return true;
                }
            }
            return false;
        }
    }
}

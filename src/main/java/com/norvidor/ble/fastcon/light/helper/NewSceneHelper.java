/*
 * Creates a new custom scene in the room currently chosen for scenes and opens its detail screen.
 * It also supplies the list of selectable scene icons and the default scene names.
 * createSceneAndGoNext starts a background task that shows a progress dialog first. The worker
 * then names the scene after the highest existing custom number, gets a scene id from the BLE
 * library, saves the scene and registers it with the library. Back on the UI thread, the task
 * either shows a scene-full toast or opens SceneDetailActivity with the saved scene.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.ui.scene.SceneDetailActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class NewSceneHelper {

    public static void createSceneAndGoNext(Activity activity) {
        new CreateSceneTask(activity).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Builds a new list on each call, so callers may change it. The entries are icon resource
     * names in display order, and the last one, icon_scene_custom, is also the image the create
     * task gives to new scenes.
     */
    public static List<String> getSelectableSceneIcons() {
        List<String> icons = new ArrayList<>();

        icons.add("icon_scene_leave_home");
        icons.add("icon_scene_back_home");
        icons.add("icon_scene_all_on");
        icons.add("icon_scene_all_off");
        icons.add("icon_scene_read");
        icons.add("icon_scene_work");
        icons.add("icon_scene_get_up");
        icons.add("icon_scene_romantic");
        icons.add("icon_scene_movie");
        icons.add("icon_scene_security");
        icons.add("icon_scene_light");
        icons.add("icon_scene_relax");
        icons.add("icon_scene_rain");
        icons.add("icon_scene_dinner");
        icons.add("icon_scene_manned");
        icons.add("icon_scene_unmanned");
        icons.add("icon_scene_candle");
        icons.add("icon_scene_sleep");
        icons.add("icon_scene_soft");
        icons.add("icon_scene_party");
        icons.add("icon_scene_alarm");
        icons.add("icon_scene_custom");
        return icons;
    }

    /**
     * Only the low 8 bits of the scene id pick the label, so 0x0305 and 0x0105 both become 5 and
     * get the soft name. An id with no case keeps its plain number, so 0x010A gives the default
     * prefix followed by ": 10".
     */
    public static String getDefaultName(int sceneId) {
        int id = sceneId & 0xFF;
        String detailString = String.valueOf(id);
        switch (id) {
            case 1:
                detailString = EAppUtils.getString(R.string.common_all_on);
                break;
            case 2:
                detailString = EAppUtils.getString(R.string.common_all_off);
                break;
            case 3:
                detailString = EAppUtils.getString(R.string.scene_default_bright);
                break;
            case 5:
                detailString = EAppUtils.getString(R.string.scene_default_soft);
                break;
            case 6:
                detailString = EAppUtils.getString(R.string.scene_default_read);
                break;
            case 7:
                detailString = EAppUtils.getString(R.string.scene_default_name_sleep);
                break;
            case 8:
                detailString = EAppUtils.getString(R.string.scene_default_getup);
                break;
            case 9:
                detailString = EAppUtils.getString(R.string.scene_default_dinner);
                break;
            case 4:
                detailString = EAppUtils.getString(R.string.scene_default_movie);
                break;
            case 240:
                detailString = EAppUtils.getString(R.string.common_door_open);
                break;
            case 241:
                detailString = EAppUtils.getString(R.string.common_door_close);
                break;
            case 242:
                detailString = EAppUtils.getString(R.string.sensor_state_someone);
                break;
            case 243:
                detailString = EAppUtils.getString(R.string.common_ir_no_one);
                break;
        }
        return EAppUtils.getString(R.string.scene_type_default) + ": " + detailString;
    }

    private static class CreateSceneTask extends AsyncTask<Void, Void, RoomSceneInfo> {

        private Activity activity;
        private BLProgressDialog progressDialog;

        public CreateSceneTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up through all of the database and BLE work until onPostExecute
            // dismisses it.
            progressDialog = BLProgressDialog.createDialog(activity);
            progressDialog.show();
        }

        @Override
        protected RoomSceneInfo doInBackground(Void... voids) {
            RoomSceneInfo roomSceneInfo = new RoomSceneInfo();
            ArrayList<RoomSceneInfo> sceneList = new ArrayList<>();
            // This room id scopes the scene lookup, the new scene id, the order value and the
            // stored record.
            int roomId = RoomCacheHelper.getSceneRoomInfo().getId();
            StorageHelper.queryRoomSceneByRoomId(roomId, sceneList);
            String customName = EAppUtils.getString(R.string.scene_default_custom);
            // Finds the highest number used by type-1 scenes named with the custom label. If the
            // label is C, names "C2" and "C5" give 5, so the new scene is "C6", and with none the
            // first is "C1". A name like "My C" becomes "My " after removing C, fails parsing and
            // is skipped.
            int maxIndex = 0;
            for (RoomSceneInfo info : sceneList) {
                if (info.type == 1 && !TextUtils.isEmpty(info.name)) {
                    if (info.name.contains(customName)) {
                        try {
                            int index = Integer.parseInt(info.name.trim().replace(customName, ""));
                            maxIndex = Math.max(maxIndex, index);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            roomSceneInfo.name = customName + (maxIndex + 1);
            roomSceneInfo.type = 1;
            // A negative id means the library gave no scene id for this room. Returning null makes
            // onPostExecute show the scene-full toast.
            int sceneId = BLSBleLight.generateOneRoomSceneIdWithRoomId(roomId);
            if (sceneId < 0) {
                return null;
            }
            roomSceneInfo.sceneId = sceneId;
            roomSceneInfo.orderInRoom = BLEControlHelper.appendSceneOrder(roomId);
            roomSceneInfo.image = "icon_scene_custom";
            // Gives a color index from 1 to 10 based on the last digit of the current
            // milliseconds, so a time ending in 7 gives 8.
            roomSceneInfo.backColor = (int) (System.currentTimeMillis() % 10 + 1);
            roomSceneInfo.roomId = roomId;
            // The scene is added to the BLE library only after it has been stored locally. If
            // storing fails, nothing is added, and the null result is also reported as scene-full.
            if (StorageHelper.updateRoomScene(roomSceneInfo)) {
                BLSBleLight.addRoomScene(SceneConvertHelper.app2Sdk(roomSceneInfo));
                return roomSceneInfo;
            }
            return null;
        }

        @Override
        protected void onPostExecute(RoomSceneInfo info) {
            super.onPostExecute(info);
            if (activity != null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (info == null) {
                    EToastUtils.show(R.string.device_scene_is_full);
                    return;
                }
                EActivityStartHelper.build(activity, SceneDetailActivity.class).withParcelable(SceneDetailActivity.TAG_SCENE_INFO, info).navigation();
            }
        }
    }
}

/*
 * Bridges Flutter method-channel requests to BLE light commands and answers each request with a
 * JSON result string. Each public entry point starts a background task on the application's shared
 * executor. SendAndWaitResultTask resends a BLE command until the target device's heartbeat
 * arrives, and for some request kinds it records the change in local storage inside that heartbeat
 * callback. A static one-permit semaphore makes these tasks run one at a time, because the
 * heartbeat callback is a single global slot. GenGatewayCloudCodeTask instead asks
 * VoiceSkillHelper for a code and returns it under the key "code".
 */
package com.norvidor.ble.fastcon.light.helper.recorder;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import java.util.concurrent.Semaphore;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.VoiceSkillHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterCallbackHelper {

    /**
     * Request kinds handed to SendAndWaitResultTask; both its send switch and its heartbeat
     * callback branch on this value.
     */
    public static final int TYPE_SET_DEV_ARR = 1;

    public static final int TYPE_SET_DEV_ROOM = 3;

    public static final int TYPE_BIND_SCENE_ID_2_PANEL_BTN = 4;

    public static final int TYPE_UNBIND_SCENE_ID_2_PANEL_BTN = 5;

    public static final int TYPE_BIND_SCENE_ID_2_DEV = 6;

    public static final int TYPE_BIND_META_PAD_2_DEV = 7;

    public static final int TYPE_BIND_META_PAD_2_GROUP = 8;

    public static final int TYPE_SENSOR_RECOVER_TIME = 9;

    /**
     * Volatile so that a thread which sees a non-null value in the unlocked check also sees a
     * fully constructed object.
     */
    private static volatile FlutterCallbackHelper instance = null;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static final FlutterCallbackHelper getInstance() {
        if (instance == null) {
            synchronized (FlutterCallbackHelper.class) {
                if (instance == null) {
                    instance = new FlutterCallbackHelper();
                }
            }
        }
        return instance;
    }

    FlutterCallbackHelper() {
    }

    public void modifyDeviceRoom(MethodChannel.Result result, MethodCall call) {
        // Each request runs on the shared executor, but the tasks take turns because they share a
        // single heartbeat callback.
        new SendAndWaitResultTask(result, call, TYPE_SET_DEV_ROOM).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void bindSceneIdToPanelButton(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_BIND_SCENE_ID_2_PANEL_BTN).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void unbindSceneIdToPanelButton(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_UNBIND_SCENE_ID_2_PANEL_BTN).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void bindSceneIdToDevice(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_BIND_SCENE_ID_2_DEV).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void genGatewayCloudCode(MethodChannel.Result result, MethodCall call) {
        new GenGatewayCloudCodeTask(result, call).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void bindMetaPad2Dev(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_BIND_META_PAD_2_DEV).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void bindMetaPad2Group(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_BIND_META_PAD_2_GROUP).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void sensorRecoverTime(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_SENSOR_RECOVER_TIME).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Sends one BLE request for the given kind and waits for a heartbeat from the device's
     * address. doInBackground does the validation, sending and polling. onPostExecute runs on the
     * main thread, where it clears the callback, releases the lock and replies to Flutter.
     */
    static class SendAndWaitResultTask extends AsyncTask<Integer, Void, Boolean> {

        /**
         * One permit, taken at the start of doInBackground and given back only in onPostExecute,
         * so a second task blocks until the first has finished and unhooked its heartbeat
         * callback.
         */
        private static final Semaphore SEND_LOCK = new Semaphore(1);

        private MethodChannel.Result result;

        private MethodCall call;

        /**
         * Specific error JSON set by a failed validation; when it stays null, a failure is
         * reported with the generic -6003 code.
         */
        private String errStr;

        private int type = 0;

        /**
         * Written by the heartbeat callback and polled by the send loop to end the wait early.
         */
        private boolean isOk = false;

        /**
         * Scene id returned by the meta-pad bind call. It is stored with the button record and
         * sent back to Flutter, and a negative value ends the task as a failure.
         */
        private int metaPadSceneId = 0;

        public SendAndWaitResultTask(MethodChannel.Result result, MethodCall call, int type) {
            this.result = result;
            this.call = call;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            // Acquired before any early return, so each path through this method must still reach
            // onPostExecute for the permit to be released.
            SEND_LOCK.acquireUninterruptibly();

            isOk = false;

            // All arguments are read up front, whatever the kind; each kind uses only the ones it
            // needs.
            final String did = FlutterHelper.getStrArg(call, "did");
            final int roomId = FlutterHelper.getIntArg(call, "roomId");
            final int sceneId = FlutterHelper.getIntArg(call, "sceneId");
            final int number = FlutterHelper.getIntArg(call, "number");
            final String command = FlutterHelper.getStrArg(call, "command");
            final int timeout = FlutterHelper.getIntArg(call, "timeout");
            final String targetDid = FlutterHelper.getStrArg(call, "targetDid");
            final int fixedId = FlutterHelper.getIntArg(call, "fixedId");
            final int kind = FlutterHelper.getIntArg(call, "kind");

            // Error codes: -6000 means a missing argument, -6001 an unknown device and -6002 an
            // unknown scene.
            if (TextUtils.isEmpty(did)) {
                errStr = FlutterHelper.genResultJS(-6000, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString();
                return false;
            }

            final DeviceInfo mDeviceInfo = BLEControlHelper.getInstance().getDevById(did);
            if (mDeviceInfo == null) {
                errStr = FlutterHelper.genResultJS(-6001, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString();
                return false;
            }

            DeviceInfo targetInfo = null;

            // Only the meta-pad-to-device bind needs a second device, whose room id, address and
            // type are sent to the panel.
            if (this.type == TYPE_BIND_META_PAD_2_DEV) {
                if (TextUtils.isEmpty(targetDid)) {
                    errStr = FlutterHelper.genResultJS(-6000, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString();
                    return false;
                }
                targetInfo = StorageHelper.devQueryById(targetDid);
                if (targetInfo == null) {
                    errStr = FlutterHelper.genResultJS(-6001, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString();
                    return false;
                }
            }


            // Looked up for every kind, but a missing scene is an error only for the three scene
            // kinds that read roomScene below.
            RoomSceneInfo roomScene = StorageHelper.queryRoomSceneById(sceneId);
            if ((this.type == TYPE_BIND_SCENE_ID_2_PANEL_BTN || this.type == TYPE_UNBIND_SCENE_ID_2_PANEL_BTN || this.type == TYPE_BIND_SCENE_ID_2_DEV) && roomScene == null) {
                errStr = FlutterHelper.genResultJS(-6002, EAppUtils.getString(R.string.flutter_error_scene_not_found)).toJSONString();
                return false;
            }

            // Runs for any heartbeat, but acts only when the address matches the target device.
            // Storage is changed only after the device has answered. The scene-to-device and
            // sensor kinds set isOk and nothing else.
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int status, String data) {
                    if (addr == mDeviceInfo.addr) {
                        isOk = true;
                        if (type == TYPE_SET_DEV_ROOM) {
                            // roomId was already assigned to mDeviceInfo in the send loop, so this
                            // saves the new room. The scene links tied to the device and its room
                            // are then removed.
                            StorageHelper.devUpdate(mDeviceInfo);
                            StorageHelper.deleteDevSceneByDidAndRoom(mDeviceInfo);
                        } else if (type == TYPE_BIND_SCENE_ID_2_PANEL_BTN || type == TYPE_BIND_META_PAD_2_DEV || type == TYPE_BIND_META_PAD_2_GROUP) {
                            // One record per device and button number: an existing one is updated
                            // in place, otherwise a new one is created. For a meta-pad bind,
                            // command holds the target device id or the group's fixedId as text,
                            // and for a plain scene bind it is null.
                            DeviceSceneInfo sceneInfo = StorageHelper.queryForDidAndNum(did, number);
                            if (sceneInfo != null) {
                                if (type == TYPE_BIND_META_PAD_2_DEV) {
                                    sceneInfo.sceneId = metaPadSceneId;
                                    sceneInfo.command = targetDid;
                                } else if (type == TYPE_BIND_META_PAD_2_GROUP) {
                                    sceneInfo.sceneId = metaPadSceneId;
                                    sceneInfo.command = String.valueOf(fixedId);
                                } else {
                                    sceneInfo.sceneId = sceneId;
                                    sceneInfo.command = null;
                                }
                            } else {
                                if (type == TYPE_BIND_META_PAD_2_DEV) {
                                    sceneInfo = new DeviceSceneInfo(metaPadSceneId, did, targetDid, number);
                                } else if (type == TYPE_BIND_META_PAD_2_GROUP) {
                                    sceneInfo = new DeviceSceneInfo(metaPadSceneId, did, String.valueOf(fixedId), number);
                                } else {
                                    sceneInfo = new DeviceSceneInfo(sceneId, did, null, number);
                                }
                            }
                            StorageHelper.createOrUpdateDevScene(sceneInfo);
                        } else if (type == TYPE_UNBIND_SCENE_ID_2_PANEL_BTN) {
                            // Unbinding removes the device and button record outright.
                            StorageHelper.deleteForDidAndNum(did, number);
                        }
                    }
                }
            });

            // Started before the first send, so that a heartbeat which comes back quickly is not
            // missed.
            BLSBleLight.startBleReceiveService();

            int againCount = 10;

            // Resend the command and wait about 900 ms for the device heartbeat each round
            for (int index = 0; index < againCount; index++) {
                switch (type) {
                    case TYPE_BIND_META_PAD_2_DEV:
                        // Resent in every round, so metaPadSceneId holds the id from the most
                        // recent call when the heartbeat arrives.
                        metaPadSceneId = BLSBleLight.supperPanelBindWithAddr(mDeviceInfo.addr, number, targetInfo.roomId, targetInfo.addr, targetInfo.getType());
                        if (metaPadSceneId < 0) {
                            return false;
                        }
                        break;
                    case TYPE_BIND_META_PAD_2_GROUP:
                        metaPadSceneId = BLSBleLight.supperPanelBindWithAddr(mDeviceInfo.addr, number, fixedId, kind);
                        if (metaPadSceneId < 0) {
                            return false;
                        }
                        break;
                    case TYPE_SET_DEV_ROOM:
                        // Set before sending so the heartbeat callback's devUpdate saves the new
                        // room.
                        mDeviceInfo.roomId = roomId;
                        BLEControlHelper.getInstance().controlSetGroupAddr(mDeviceInfo.addr, roomId);
                        break;
                    case TYPE_BIND_SCENE_ID_2_PANEL_BTN:
                        // Type 0 scenes carry raw command bytes (hex in roomScene.command) that
                        // are written to the panel button. Other scenes are bound by id: through
                        // the super-panel call, or else by sending the button number as a one-byte
                        // payload.
                        if (roomScene.type == 0) {
                            BLEControlHelper.getInstance().controlUpdateSceneCmd2Panel(mDeviceInfo.addr, number, EConvertUtils.hexStr2Bytes(roomScene.command));
                        } else {
                            if (BLEControlHelper.isSupperPanel(mDeviceInfo)) {
                                BLSBleLight.supperPanelBindWithAddr(mDeviceInfo.addr, number, sceneId);
                            } else {
                                byte[] value = new byte[1];
                                value[0] = (byte) number;
                                BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDeviceInfo.addr, sceneId, value);
                            }
                        }
                        break;
                    case TYPE_UNBIND_SCENE_ID_2_PANEL_BTN:
                        // Mirrors the bind: for type 0 the button's command is reset, otherwise
                        // the scene id is unbound from that button.
                        if (roomScene.type == 0) {
                            BLEControlHelper.getInstance().resetSceneCmd2Panel(mDeviceInfo.addr, number);
                        } else {
                            BLEControlHelper.getInstance().controlDeleteScene2PanelBtn(mDeviceInfo.addr, sceneId, number);
                        }
                        break;
                    case TYPE_BIND_SCENE_ID_2_DEV:
                        // The command argument is a hex string, decoded to bytes before it is
                        // sent.
                        BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDeviceInfo.addr, sceneId, EConvertUtils.hexStr2Bytes(command));
                        break;
                    case TYPE_SENSOR_RECOVER_TIME:
                        // A refused send ends the task at once with the generic failure and no
                        // retry.
                        if (!BLSBleLight.controlSetSensorRecoverTime(mDeviceInfo.addr, timeout)) {
                            return false;
                        }
                        break;
                }
                for (int i = 0; i < againCount - 1; i++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The global callback is cleared and the receive service stopped before the permit is
            // released, so the next task starts from a clean slot.
            BLSBleLight.setOnHeartBeatCallback(null);
            BLSBleLight.stopBleReceiveServiceDelay();
            SEND_LOCK.release();
            if (aBoolean) {
                // Only the meta-pad kinds return data, {"sceneId": id}. The other kinds return a
                // success result with null data.
                if (type == TYPE_BIND_META_PAD_2_DEV || type == TYPE_BIND_META_PAD_2_GROUP) {
                    JSONObject data = new JSONObject();
                    data.put("sceneId", metaPadSceneId);
                    result.success(FlutterHelper.genSuccessResultJS(data));
                } else {
                    result.success(FlutterHelper.genSuccessResultJS(null));
                }
            } else {
                // Failures are still delivered through result.success, as a JSON error string, not
                // through result.error.
                result.success(errStr == null ? FlutterHelper.genResultJS(-6003, EAppUtils.getString(R.string.common_exe_fail)).toJSONString() : errStr);
            }
        }
    }

    /**
     * Generates a gateway cloud code in the background and replies with {"code": code} on success.
     */
    static class GenGatewayCloudCodeTask extends AsyncTask<Void, Void, String> {

        private MethodChannel.Result result;

        private MethodCall call;

        private String errStr;

        public GenGatewayCloudCodeTask(MethodChannel.Result result, MethodCall call) {
            this.result = result;
            this.call = call;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return VoiceSkillHelper.genCode();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null code from VoiceSkillHelper is reported as the generic -6003 failure.
            if (errStr != null || s == null) {
                result.success(errStr == null ? FlutterHelper.genResultJS(-6003, EAppUtils.getString(R.string.common_exe_fail)).toJSONString() : errStr);
            } else {
                JSONObject data = new JSONObject();
                data.put("code", s);
                result.success(FlutterHelper.genSuccessResultJS(data));
            }

        }
    }
}

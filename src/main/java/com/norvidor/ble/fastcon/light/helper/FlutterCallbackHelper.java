/*
 * Bridges Flutter method-channel calls to BLE commands for lights, panels and sensors, answering
 * every call through its MethodChannel.Result with a JSON string. Each public method starts a task
 * on EBaseApplication.FULL_TASK_EXECUTOR. SendAndWaitResultTask reads the call's arguments and
 * checks the device, scene or group. It then registers a heartbeat callback through BLSBleLight
 * and sends the command repeatedly until the device's heartbeat arrives, and the local database is
 * updated only then. The callback is set to null again in onPostExecute. GenGatewayCloudCodeTask
 * just returns a code from VoiceSkillHelper.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;

public class FlutterCallbackHelper {

    /**
     * Task type codes decide which checks run in doInBackground, which command the Callable sends
     * and what the heartbeat callback writes to storage.
     */
    public final static int TYPE_SET_DEV_ARR = 1;//房间码

    public static final int TYPE_SET_DEV_ROOM = 3;//设置设备房间
    public static final int TYPE_BIND_SCENE_ID_2_PANEL_BTN = 4;//绑定场景ID
    public static final int TYPE_UNBIND_SCENE_ID_2_PANEL_BTN = 5;//解绑场景ID
    public static final int TYPE_BIND_SCENE_ID_2_DEV = 6;//绑定场景ID到设备，翻转
    public static final int TYPE_BIND_META_PAD_2_DEV = 7;//绑定指令到Meta 遥控 - 设备及分组
    public static final int TYPE_BIND_META_PAD_2_GROUP = 8;//绑定指令到Meta 遥控 - 固定分组、房间组
    public static final int TYPE_SENSOR_RECOVER_TIME = 9;//联动延时
    public static final int TYPE_UNBIND_META_PAD_2_DEV = 10;//解绑指令到Meta 遥控 - 设备及分组
    public static final int TYPE_UNBIND_META_PAD_2_GROUP = 11;//解绑指令到Meta 遥控 - 固定分组、房间组
    public static final int TYPE_SET_PANEL_KEY_NAME = 12;//下发按键名

    /**
     * Lazily created singleton; volatile makes the double-checked locking in getInstance publish a
     * fully built object to other threads.
     */
    private static volatile FlutterCallbackHelper instance = null;

    FlutterCallbackHelper() {}

    public final static FlutterCallbackHelper getInstance() {
        if (instance == null) {
            synchronized (FlutterCallbackHelper.class) {
                if (instance == null) {
                    instance = new FlutterCallbackHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Every entry point below follows this pattern: it creates a new task carrying the Flutter
     * result and call and returns at once; the reply is sent later from onPostExecute on the main
     * thread.
     */
    public void modifyDeviceRoom(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_SET_DEV_ROOM).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void bindSceneIdToPanelButton(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_BIND_SCENE_ID_2_PANEL_BTN).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void unbindSceneIdToPanelButton(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_UNBIND_SCENE_ID_2_PANEL_BTN).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void unbindDeviceIdFromPanelButton(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_UNBIND_META_PAD_2_DEV).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void unbindGroupIdFromPanelButton(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_UNBIND_META_PAD_2_GROUP).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void bindSceneIdToDevice(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_BIND_SCENE_ID_2_DEV).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Unlike the other entry points, this one uses its own task and reads no arguments from the
     * call.
     */
    public void genGatewayCloudCode(MethodChannel.Result result, MethodCall call) {
        new GenGatewayCloudCodeTask(result, call).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void bindMetaPad2Dev(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_BIND_META_PAD_2_DEV).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void bindMetaPad2Group(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_BIND_META_PAD_2_GROUP).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void sensorRecoverTime(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_SENSOR_RECOVER_TIME).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    public void setPanelKeyNameSyncToDevice(MethodChannel.Result result, MethodCall call) {
        new SendAndWaitResultTask(result, call, TYPE_SET_PANEL_KEY_NAME).executeOnExecutor(
                EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * 保存设备场景
     *
     * @param deviceSceneInfo
     * @param did
     * @param key
     */
    private static void saveDevSceneInfo(DeviceSceneInfo deviceSceneInfo, String did, int key) {
        // Reusing the rowId of the record already stored for this did and key makes
        // createOrUpdateDevScene target that row instead of storing a second record for the same
        // button.
        DeviceSceneInfo existingInfo = StorageHelper.queryForDidAndNum(did, key);
        if (existingInfo != null) {
            deviceSceneInfo.rowId = existingInfo.rowId;
        }

        StorageHelper.createOrUpdateDevScene(deviceSceneInfo);
    }


    /**
     * One instance serves one Flutter call. Fields written in the background (isOk,
     * metaPadSceneId, errStr) are read in onPostExecute after doInBackground returns.
     */
    static class SendAndWaitResultTask extends AsyncTask<Integer, Void, Boolean> {
        private MethodChannel.Result result;
        private MethodCall call;
        private int type = 0;
        /**
         * Set by the heartbeat callback and polled by the wait loop in doInBackground, so it is
         * volatile to make the write visible across threads.
         */
        private volatile boolean isOk = false;
        /**
         * Holds the id returned by the last super-panel bind or unbind call. The callback stores
         * it in new meta pad records, and onPostExecute returns it to Flutter as sceneId.
         */
        private int metaPadSceneId = 0;
        /**
         * Set only by failed argument or lookup checks; when it stays null, a failure is reported
         * as the generic -6003 error.
         */
        private String errStr;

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
        protected Boolean doInBackground(Integer... params) {
            // Cleared first so that a heartbeat seen before this task's command was sent cannot
            // count as success.
            isOk = false;
            final String did = FlutterHelper.getStrArg(call, "did");
            final int roomId = FlutterHelper.getIntArg(call, "roomId");
            final int sceneId = FlutterHelper.getIntArg(call, "sceneId");
            final String command = FlutterHelper.getStrArg(call, "command");
            // Despite its name, timeout is the sensor recover value: it is sent by
            // controlSetSensorRecoverTime and stored in the extend info. It does not limit the
            // wait loop.
            final int timeout = FlutterHelper.getIntArg(call, "timeout");
            final int key = FlutterHelper.getIntArg(call, "key");
            final String name = FlutterHelper.getStrArg(call, "name");

            final String targetDid = FlutterHelper.getStrArg(call, "targetDid");
            final int fixedId = FlutterHelper.getIntArg(call, "fixedId");
            // Only the low byte of the group id goes to the device, e.g. fixedId 300 sends 44; the
            // full fixedId is still used for the lookup and the stored record.
            final int sendFixedId = fixedId % 256;
            final int kind = FlutterHelper.getIntArg(call, "kind");
            final int number = FlutterHelper.getIntArg(call, "number");
            // number packs a button index in its low byte and a prefix in its second byte; for
            // 0x0105, bindIndex is 5 and bindPre is 0x0100.
            int bindIndex = number & 0xff;
            final int bindPre = number & 0xff00;
            // mNumber is the key used for storage, while bindIndex is what is sent; the two differ
            // only after the halving below.
            int mNumber = number;

            // did is needed by every task type, so this check and the device lookup come before
            // any type-specific checks.
            if (TextUtils.isEmpty(did)) {
                errStr = FlutterHelper.genResultJS(-6000, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString();
                return false;
            }

            final DeviceInfo mDeviceInfo = BLEControlHelper.getInstance().getDevById(did);
            if (mDeviceInfo == null) {
                errStr = FlutterHelper.genResultJS(-6001, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString();
                return false;
            }

            // Looked up for every type but checked only for the meta pad device types; the
            // Callable and callback use it only in those types.
            final DeviceInfo targetDev = StorageHelper.devQueryById(targetDid);

            if (type == FlutterCallbackHelper.TYPE_BIND_META_PAD_2_DEV
                    || type == FlutterCallbackHelper.TYPE_UNBIND_META_PAD_2_DEV) {

                if (TextUtils.isEmpty(targetDid)) {
                    errStr = FlutterHelper.genResultJS(-6000, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString();
                    return false;
                }

                if (targetDev == null) {
                    errStr = FlutterHelper.genResultJS(-6001, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString();
                    return false;
                }

                // With a coupling super panel, a curtain without a prefix occupies two keys. For
                // number 5: bindIndex becomes 2 and is sent, mNumber becomes 4, and the callback
                // also stores a record at key 5.
                if (BLEControlHelper.isCouplingSupperPanel(mDeviceInfo)) {
                    if (BLEControlHelper.isCurtain(targetDev.getType()) && bindPre == 0) {
                        bindIndex = bindIndex / 2;
                        mNumber = (bindIndex * 2) | bindPre;
                    }
                }
            }

            final RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(sceneId);
            // A stored scene is required for binds and for unbinds on panels that are not super
            // panels. The super panel unbind sends 0xff instead of a scene id, so it can go ahead
            // without one.
            if (type == TYPE_BIND_SCENE_ID_2_PANEL_BTN
                    || type == TYPE_BIND_SCENE_ID_2_DEV
                    || (type == TYPE_UNBIND_SCENE_ID_2_PANEL_BTN
                    && !BLEControlHelper.isSupperPanel(mDeviceInfo))) {

                if (roomSceneInfo == null) {
                    errStr = FlutterHelper.genResultJS(-6002, EAppUtils.getString(R.string.flutter_error_scene_not_found)).toJSONString();
                    return false;
                }
            }

            final FixedGroupInfo groupInfo = StorageHelper.groupQueryById(fixedId);
            if (type == FlutterCallbackHelper.TYPE_BIND_META_PAD_2_GROUP
                    || type == FlutterCallbackHelper.TYPE_UNBIND_META_PAD_2_GROUP) {
                // A missing group is reported with the same -6001 code as a missing device.
                if (groupInfo == null) {
                    errStr = FlutterHelper.genResultJS(-6001, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString();
                    return false;
                }

                // Groups of kind 2 on a coupling super panel get the same two-key handling as
                // curtains: number 7 sends index 3 and stores keys 6 and 7.
                if (BLEControlHelper.isCouplingSupperPanel(mDeviceInfo) && groupInfo.kind == 2) {
                    if (bindPre == 0) {
                        bindIndex = bindIndex / 2;
                        mNumber = (bindIndex * 2) | bindPre;
                    }
                }
            }

            // Only panel scene bind and unbind use the wake-up path, where the first heartbeat
            // triggers a resend and storage is updated in the wait loop instead of the callback.
            boolean needWakeUp = false;
            if (BLEControlHelper.isNeedWakeUp(mDeviceInfo)
                    && (type == TYPE_BIND_SCENE_ID_2_PANEL_BTN
                    || type == TYPE_UNBIND_SCENE_ID_2_PANEL_BTN)) {

                needWakeUp = true;
            }

            // These final copies exist because the anonymous callback and Callable can only
            // capture final or effectively final locals.
            final int mBindIndex = bindIndex;
            final int mKeyNum = mNumber;

            final boolean mNeedWakeUp = needWakeUp;

            // Runs when the library reports a heartbeat. It marks the task successful and, outside
            // the wake-up path, applies the local database change for this task type, so storage
            // changes only after the device has answered.
            OnDevHeartBeatCallback onDevHeartBeatCallback = new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int mac, int type, String msg) {
                    // Only heartbeats whose mac equals this device's address count. The type and
                    // msg parameters are ignored, and the outer task type is reached through
                    // SendAndWaitResultTask.this.
                    if (mac == mDeviceInfo.addr) {
                        isOk = true;
                        // On the wake-up path, only isOk is set here, because the wait loop
                        // resends the command and stores the record itself.
                        if (!mNeedWakeUp) {
                            if (SendAndWaitResultTask.this.type == TYPE_SET_DEV_ROOM) {
                                // Nothing is written when the room is unchanged. Otherwise the new
                                // room is saved, scenes for the device and room are deleted, and
                                // room groups are refreshed with the old and new ids.
                                if (mDeviceInfo.roomId != roomId) {
                                    int oldRoomId = mDeviceInfo.roomId;
                                    mDeviceInfo.roomId = roomId;
                                    StorageHelper.devUpdate(mDeviceInfo);
                                    StorageHelper.deleteDevSceneByDidAndRoom(mDeviceInfo);
                                    NewFixedGroupHelper.refreshRoomGroupAdd(mDeviceInfo, oldRoomId, mDeviceInfo.roomId);
                                }
                            } else if (SendAndWaitResultTask.this.type == TYPE_BIND_SCENE_ID_2_PANEL_BTN
                                    || SendAndWaitResultTask.this.type == TYPE_BIND_META_PAD_2_DEV
                                    || SendAndWaitResultTask.this.type == TYPE_BIND_META_PAD_2_GROUP
                                    || SendAndWaitResultTask.this.type == TYPE_BIND_SCENE_ID_2_DEV) {
                                // For scene-to-device binds, the record key is -1 and the command
                                // is kept. For meta pad device binds, the target did is kept. For
                                // group binds, it is the group id as text, and for panel button
                                // binds, no command is kept.
                                DeviceSceneInfo deviceSceneInfo;
                                if (SendAndWaitResultTask.this.type == TYPE_BIND_SCENE_ID_2_DEV) {
                                    deviceSceneInfo = new DeviceSceneInfo(
                                            sceneId,
                                            did,
                                            command,
                                            -1);
                                } else if (SendAndWaitResultTask.this.type == TYPE_BIND_META_PAD_2_DEV) {
                                    deviceSceneInfo = new DeviceSceneInfo(
                                            metaPadSceneId,
                                            did,
                                            targetDid,
                                            mKeyNum);
                                    if (!TextUtils.isEmpty(command)) {
                                        // The command is stored prefixed with the target did, e.g.
                                        // target "a1" and command "on" give "a1|on"; with an empty
                                        // command, the bare target did remains.
                                        deviceSceneInfo.command = targetDid + "|" + command;
                                    }

                                    if (BLEControlHelper.isCouplingSupperPanel(mDeviceInfo)) {
                                        if (BLEControlHelper.isCurtain(targetDev.getType())) {
                                            DeviceSceneInfo secondKeyInfo;
                                            try {
                                                // A clone gives the second key its own record with
                                                // the same content, so changing its key does not
                                                // alter the first record saved below.
                                                secondKeyInfo = deviceSceneInfo.clone();
                                                secondKeyInfo.key = mKeyNum + 1;
                                                saveDevSceneInfo(secondKeyInfo, did, secondKeyInfo.key);
                                            } catch (CloneNotSupportedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else if (SendAndWaitResultTask.this.type == TYPE_BIND_META_PAD_2_GROUP) {
                                    deviceSceneInfo = new DeviceSceneInfo(
                                            metaPadSceneId,
                                            did,
                                            String.valueOf(fixedId),
                                            mKeyNum);
                                    if (BLEControlHelper.isCouplingSupperPanel(mDeviceInfo)) {
                                        if (groupInfo.kind == 2) {
                                            DeviceSceneInfo secondKeyInfo;
                                            try {
                                                secondKeyInfo = deviceSceneInfo.clone();
                                                secondKeyInfo.key = mKeyNum + 1;
                                                saveDevSceneInfo(secondKeyInfo, did, secondKeyInfo.key);
                                            } catch (CloneNotSupportedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    deviceSceneInfo = new DeviceSceneInfo(
                                            sceneId,
                                            did,
                                            null,
                                            mKeyNum);
                                }

                                // The primary record is always saved at mKeyNum, after any
                                // second-key record for curtains or kind 2 groups.
                                saveDevSceneInfo(deviceSceneInfo, did, mKeyNum);
                            } else if (SendAndWaitResultTask.this.type == TYPE_UNBIND_SCENE_ID_2_PANEL_BTN) {
                                StorageHelper.deleteForDidAndNum(did, mKeyNum);
                            } else if (SendAndWaitResultTask.this.type == TYPE_UNBIND_META_PAD_2_DEV) {
                                StorageHelper.deleteForDidAndNum(did, mKeyNum);
                                if (BLEControlHelper.isCouplingSupperPanel(mDeviceInfo)) {
                                    if (BLEControlHelper.isCurtain(targetDev.getType())) {
                                        // Mirrors the two-key bind: for a curtain on a coupling
                                        // super panel, the record at the next key is removed too.
                                        StorageHelper.deleteForDidAndNum(did, mKeyNum + 1);
                                    }
                                }
                            } else if (SendAndWaitResultTask.this.type == TYPE_UNBIND_META_PAD_2_GROUP) {
                                StorageHelper.deleteForDidAndNum(did, mKeyNum);
                                if (BLEControlHelper.isCouplingSupperPanel(mDeviceInfo) && groupInfo.kind == 2) {
                                    StorageHelper.deleteForDidAndNum(did, mKeyNum + 1);
                                }
                            } else if (SendAndWaitResultTask.this.type == TYPE_SENSOR_RECOVER_TIME) {
                                // The extend info is parsed, changed and written back to the
                                // device before saving, so other extend fields are kept.
                                DevExtendInfoBean infoBean = mDeviceInfo.parseExtendInfo();
                                infoBean.recover = timeout;
                                mDeviceInfo.modifyExtend(infoBean);
                                StorageHelper.devCreateOrUpdate(mDeviceInfo);
                            } else if (SendAndWaitResultTask.this.type == FlutterCallbackHelper.TYPE_SET_PANEL_KEY_NAME) {
                                DevExtendInfoBean infoBean = mDeviceInfo.parseExtendInfo();
                                infoBean.updateKeyName(key, name);
                                mDeviceInfo.modifyExtend(infoBean);
                                StorageHelper.devCreateOrUpdate(mDeviceInfo);
                            }
                        }
                    }
                }
            };

            // The callback is registered before the first send so that a heartbeat answering that
            // send is not missed.
            BLSBleLight.setOnHeartBeatCallback(onDevHeartBeatCallback);

            // One-element array so the Callable can pass the library's returned id back out, as
            // captured locals cannot be reassigned.
            final int[] sceF = {metaPadSceneId};

            //下发指令
            Callable<Boolean> localMetaPadEventRunable = new Callable<Boolean>() {
                @Override
                public Boolean call() {

                    switch (SendAndWaitResultTask.this.type) {
                        case TYPE_BIND_SCENE_ID_2_PANEL_BTN:
                            // A stored scene of type 0 is sent by its command string; any other
                            // case, including a missing scene, sends the scene id.
                            if (roomSceneInfo != null && roomSceneInfo.type == 0) {
                                BLSBleLight.roomSceneAddWithPannelAddr(
                                        mDeviceInfo.addr,
                                        mBindIndex,
                                        roomSceneInfo.command);
                            } else {
                                if (BLEControlHelper.isSupperPanel(mDeviceInfo)) {
                                    BLSBleLight.supperPanelBindWithAddr(
                                            mDeviceInfo.addr,
                                            mBindIndex,
                                            sceneId);
                                } else {
                                    BLSBleLight.roomSceneAddWithPannelAddr(
                                            mDeviceInfo.addr,
                                            mBindIndex,
                                            sceneId);
                                }
                            }

                            break;
                        case TYPE_UNBIND_SCENE_ID_2_PANEL_BTN:

                            if (roomSceneInfo != null && roomSceneInfo.type == 0) {
                                BLSBleLight.resetSceneCmd2Panel(mDeviceInfo.addr, mBindIndex);
                            } else {
                                if (BLEControlHelper.isSupperPanel(mDeviceInfo)) {
                                    BLSBleLight.supperPanelBindWithAddr(
                                            mDeviceInfo.addr,
                                            mBindIndex,
                                            0xff);
                                } else {
                                    BLSBleLight.pannelSceneDeleteWithShortAddr(
                                            mDeviceInfo.addr,
                                            sceneId,
                                            mBindIndex);
                                }
                            }

                            break;
                        case TYPE_BIND_SCENE_ID_2_DEV:
                            BLSBleLight.roomSceneAddWithDeviceAddr(mDeviceInfo.addr, sceneId, command, 2000);
                            break;
                        case TYPE_BIND_META_PAD_2_DEV:
                            // The returned value becomes metaPadSceneId; a negative value ends the
                            // whole task with the generic error.
                            sceF[0] = BLSBleLight.supperPanelBindWithAddr(mDeviceInfo.addr, mBindIndex, targetDev.roomId, targetDev.addr, targetDev.getType(), command);
                            if (sceF[0] < 0) {
                                return false;
                            }
                            break;
                        case TYPE_BIND_META_PAD_2_GROUP:
                            sceF[0] = BLSBleLight.supperPanelBindWithAddr(mDeviceInfo.addr, mBindIndex, sendFixedId, kind);
                            if (sceF[0] < 0) {
                                return false;
                            }
                            break;
                        case TYPE_UNBIND_META_PAD_2_GROUP:
                            sceF[0] = BLSBleLight.supperPanelUnBindWithGroup(mDeviceInfo.addr, sendFixedId, mBindIndex, kind);
                            if (sceF[0] < 0) {
                                return false;
                            }
                            break;
                        case TYPE_UNBIND_META_PAD_2_DEV:
                            sceF[0] = BLSBleLight.supperPanelUnBindWithDev(mDeviceInfo.addr, mBindIndex, targetDev.roomId, targetDev.addr, targetDev.getType());
                            if (sceF[0] < 0) {
                                return false;
                            }
                            break;
                        case TYPE_SENSOR_RECOVER_TIME:
                            return BLSBleLight.controlSetSensorRecoverTime(mDeviceInfo.addr, timeout);
                        case TYPE_SET_DEV_ROOM:
                            BLSBleLight.setGroupAddrWithDevice(mDeviceInfo.addr, roomId);
                            break;
                        case TYPE_SET_PANEL_KEY_NAME:
                            byte[] byteData;
                            try {
                                // The key name is sent as UTF-8 bytes; the catch falls back to the
                                // platform default charset only because getBytes with a charset
                                // name declares this checked exception.
                                byteData = name.getBytes("utf-8");
                            } catch (UnsupportedEncodingException e) {
                                byteData = name.getBytes();
                            }
                            return BLEFastconHelper.getInstance().
                                    controlSetKeyName(0, mDeviceInfo.addr, key, byteData, true, true);
                    }

                    return true;
                }
            };

            // Copied into a final local so the wait loop can build the scene record on the wake-up
            // path.
            final int mSceneIdF = sceneId;

            //循环重试，唤醒设备后再补发一次
            BLSBleLight.startBleReceiveService();
            // isHasSending allows exactly one wake-up resend, and retryCount bounds the outer
            // loop. The loop sends up to 10 times with about 0.9 s of waiting after each send.
            boolean isHasSending = true;
            int retryCount = 10;
            for (int i = 0; i < retryCount; i++) {
                try {
                    // A failed send or an exception ends the task at once; it is not retried.
                    if (!Boolean.TRUE.equals(localMetaPadEventRunable.call())) {
                        // The id is copied on both paths before any wait, so a heartbeat arriving
                        // afterwards stores the id from this send.
                        metaPadSceneId = sceF[0];
                        return false;
                    } else {
                        metaPadSceneId = sceF[0];
                    }
                } catch (Exception e) {
                    return false;
                }

                // Nine 100 ms sleeps, checking isOk after each, make one wait window of roughly
                // 0.9 s.
                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        // The first heartbeat of a device that needs waking triggers one resend
                        // and clears isOk. The loop limit is reset to i + 6, e.g. a heartbeat at i
                        // = 0 leaves rounds 1 to 5, each sending again.
                        if (mNeedWakeUp && isHasSending) {
                            isHasSending = false;
                            isOk = false;
                            retryCount = i + 6;
                            try {
                                localMetaPadEventRunable.call();
                                break;
                            } catch (Exception e) {
                                return false;
                            }
                        }

                        // On the wake-up path, storage changes here, after the heartbeat that
                        // follows the resend: a bind saves the panel scene record, and an unbind
                        // deletes it.
                        if (mNeedWakeUp) {
                            if (SendAndWaitResultTask.this.type == TYPE_BIND_SCENE_ID_2_PANEL_BTN) {
                                DeviceSceneInfo deviceSceneInfo = new DeviceSceneInfo(
                                        mSceneIdF,
                                        did,
                                        null,
                                        mKeyNum);
                                saveDevSceneInfo(deviceSceneInfo, did, mKeyNum);
                            } else if (SendAndWaitResultTask.this.type == TYPE_UNBIND_SCENE_ID_2_PANEL_BTN) {
                                StorageHelper.deleteForDidAndNum(did, mKeyNum);
                            }
                        }

                        return true;
                    }
                }
            }

            // Reached when every round ends without a heartbeat; onPostExecute then reports the
            // generic -6003 error.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean resultBool) {
            super.onPostExecute(resultBool);
            // Removing the callback here ends this task's interest in heartbeats, since its
            // captured device and task type no longer apply.
            BLSBleLight.setOnHeartBeatCallback(null);
            if (resultBool) {
                // Meta pad bind and unbind calls return the id from the library as sceneId; all
                // other types return a success result with no data.
                if (type == TYPE_BIND_META_PAD_2_DEV || type == TYPE_BIND_META_PAD_2_GROUP
                        || type == TYPE_UNBIND_META_PAD_2_DEV || type == TYPE_UNBIND_META_PAD_2_GROUP) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sceneId", metaPadSceneId);
                    result.success(FlutterHelper.genSuccessResultJS(jsonObject));

                } else {
                    result.success(FlutterHelper.genSuccessResultJS(null));
                }
            } else {
                // A validation message set in doInBackground is returned as is; any other failure
                // becomes -6003.
                result.success(errStr == null ? FlutterHelper.genResultJS(-6003, EAppUtils.getString(R.string.common_error_1004)).toJSONString() : errStr);
            }
        }
    }

    /**
     * Generates the gateway cloud code in the background and returns it to Flutter as the code
     * field of a success result.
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
        protected String doInBackground(Void... params) {
            return VoiceSkillHelper.genCode();
        }

        @Override
        protected void onPostExecute(String code) {
            super.onPostExecute(code);
            // A null code from VoiceSkillHelper.genCode is reported as the generic -6003 error.
            if (errStr == null && code != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                result.success(FlutterHelper.genSuccessResultJS(jsonObject));
            } else {
                result.success(errStr == null ? FlutterHelper.genResultJS(-6003, EAppUtils.getString(R.string.common_error_1004)).toJSONString() : errStr);
            }
        }
    }
}

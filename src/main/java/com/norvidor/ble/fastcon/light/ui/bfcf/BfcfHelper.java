/*
 * Converts the seven-byte alarm settings between hex strings and BfcfSettingInfo, and sends the
 * arm/disarm changes over BLE. getBfcfScene loads or creates the stored scene 245, which setScene
 * then writes to or deletes from each device. setBfCfDevState sends the seven-byte command from
 * getBfcfCmd to stored devices of type 45558 until one of them reports state back. Both send
 * methods hand their work to BLEHeartBeatTaskHelper as an onExe/onResult pair. setBfCfDevState
 * installs a listener in BLSBleLight's device-state callback slot and sets that slot back to null
 * when it finishes.
 */
package com.norvidor.ble.fastcon.light.ui.bfcf;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.interfaces.OnDevStateCallback;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BfcfHelper {

    /**
     * Decodes a hex string into settings one byte per field. On null input, or on any length other
     * than 7 bytes, the defaults come back untouched, so alarmTrigger stays 2. Bytes 2 and 3 form
     * alarmTime big-endian: 0x01 0x2C gives 1*256+44 = 300.
     */
    public static BfcfSettingInfo parse(String strHex) {
        BfcfSettingInfo bfcfSettingInfo = new BfcfSettingInfo();
        if (strHex != null) {
            byte[] data = EConvertUtils.hexStr2Bytes(strHex);
            if (data.length == 7) {
                bfcfSettingInfo.selfCheck = data[0] & 0xFF;
                bfcfSettingInfo.cancelAlarm = data[1] & 0xFF;
                bfcfSettingInfo.alarmTime = (data[2] & 0xFF) * 256 + (data[3] & 0xFF);
                bfcfSettingInfo.alarmVolume = data[4] & 0xFF;
                bfcfSettingInfo.alarmBrightness = data[5] & 0xFF;
                bfcfSettingInfo.alarmTrigger = data[6] & 0xFF;
            }
        }
        return bfcfSettingInfo;
    }

    /**
     * Inverse of parse: it writes the same seven-byte layout and returns it as hex. Each cast
     * keeps only the low 8 bits. alarmTime 300 splits into 300/256 = 1 and 300%256 = 44, while a
     * value of 65536 or more does not round-trip.
     */
    public static String generate(BfcfSettingInfo bfcfSettingInfo) {
        byte[] data = new byte[7];
        data[0] = (byte) bfcfSettingInfo.selfCheck;
        data[1] = (byte) bfcfSettingInfo.cancelAlarm;
        data[2] = (byte) (bfcfSettingInfo.alarmTime / 256);
        data[3] = (byte) (bfcfSettingInfo.alarmTime % 256);
        data[4] = (byte) (bfcfSettingInfo.alarmVolume);
        data[5] = (byte) (bfcfSettingInfo.alarmBrightness);
        data[6] = (byte) (bfcfSettingInfo.alarmTrigger);
        return EConvertUtils.bytes2HexStr(data);
    }


    /**
     * Returns the stored scene with id 245. On first use it creates a default scene and persists
     * it, so later calls find that scene in storage.
     */
    public static RoomSceneInfo getBfcfScene() {
        RoomSceneInfo mRoomSceneInfo = StorageHelper.queryRoomSceneById(245);
        if (mRoomSceneInfo == null) {
            mRoomSceneInfo = new RoomSceneInfo();
            mRoomSceneInfo.name = EAppUtils.getString(R.string.sound_light_alarm_alarm);
            mRoomSceneInfo.type = 1;
            mRoomSceneInfo.sceneId = 245;
            mRoomSceneInfo.orderInRoom = 0;
            mRoomSceneInfo.image = "icon_scene_custom";
            // Colour index in the range 1..10, taken from the last decimal digit of the clock.
            mRoomSceneInfo.backColor = (int) (System.currentTimeMillis() % 10 + 1);
            mRoomSceneInfo.roomId = 0;
            StorageHelper.updateRoomScene(mRoomSceneInfo, true);
        }
        return mRoomSceneInfo;
    }

    /**
     * Builds a seven-byte payload that is all zeros except the last byte. That byte is 1 when isBf
     * is true and 0 otherwise, and it sits where generate puts alarmTrigger.
     */
    public static byte[] getBfcfCmd(boolean isBf) {
        byte[] data = new byte[7];
        data[6] = (byte) (isBf ? 1 : 0);
        return data;
    }

    /**
     * Sends the arm/disarm command to the stored devices of type 45558. The callback gets 1 when
     * any of them answers, 0 when none does and -1 when the task was canceled.
     */
    public static void setBfCfDevState(BLProgressDialog progressDialog, boolean isBf, SimpleCallback<Integer> callback) {
        BLEHeartBeatTaskHelper.sendCancelAble(progressDialog, new BLEHeartBeatTaskHelper.CancelableCallback() {

            @Override
            public boolean onExe() {
                // Set by the device-state listener and polled by the send loop below, so it is
                // shared between them.
                final AtomicBoolean isOk = new AtomicBoolean(false);
                List<DeviceInfo> list = StorageHelper.devQueryByType(new int[]{45558});
                // A null query result counts as success. An empty list instead skips both loops
                // and ends as a failure.
                if (list == null) {
                    return true;
                }
                // Flags success as soon as a state report arrives from any address in the list.
                // The listener is removed in onResult.
                BLSBleLight.setOnDevStateCallback(new OnDevStateCallback() {
                    @Override
                    public void onCallback(int devAddr, int state, byte[] extra) {
                        for (DeviceInfo deviceInfo : list) {
                            if (deviceInfo.addr == devAddr) {
                                isOk.set(true);
                                break;
                            }
                        }
                    }
                });
                // Started before the first send so that replies to the sends below can reach the
                // listener.
                BLSBleLight.startBleReceiveService();

                byte[] data = BfcfHelper.getBfcfCmd(isBf);
                // Runs up to five rounds over the list, with one send per device followed by a 500
                // ms wait. With three devices that is at most 15 sends and about 7.5 s. The loop
                // ends early with false when mySleep returns true, or with true after the first
                // wait in which a reply was seen.
                for (int i = 0; i < 5; i++) {
                    for (DeviceInfo deviceInfo : list) {
                        BLSBleLight.controlWithDevice(deviceInfo.addr, EConvertUtils.bytes2HexStr(data));
                        if (mySleep(500)) {
                            return false;
                        }
                        if (isOk.get()) {
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onResult(boolean result) {
                // Stops receiving and detaches the listener whatever the outcome, so later state
                // reports no longer reach this task's flag.
                BLSBleLight.stopBleReceiveServiceDelay();
                BLSBleLight.setOnDevStateCallback(null);
                if (callback != null) {
                    // Cancellation takes precedence over the result from onExe.
                    if (canceled.get()) {
                        callback.onCallback(-1);
                    } else {
                        callback.onCallback(result ? 1 : 0);
                    }
                }
            }
        });
    }


    /**
     * Makes scene 245 on the devices match the chosen mode. Entries for that mode are written to
     * their device, and entries for the other mode are deleted from theirs. The callback receives
     * null in every case.
     */
    public static void setScene(BLProgressDialog progressDialog, boolean isBf, SimpleCallback<Void> callback) {
        BLEHeartBeatTaskHelper.sendNorHeartbeat(progressDialog, new BLEHeartBeatTaskHelper.Callback() {

            // Device scene entries sorted by the marker in their command. '|arm' entries go here
            // and '|disarm' entries go to the next list, while entries with neither marker are
            // ignored.
            private List<DeviceSceneInfo> mDevBfList = new ArrayList<>();
            private List<DeviceSceneInfo> mDevCfList = new ArrayList<>();

            @Override
            public boolean onExe() {
                RoomSceneInfo mRoomSceneInfo = getBfcfScene();

                ArrayList<DeviceSceneInfo> mDeviceSceneInfos = new ArrayList<>();
                StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, mDeviceSceneInfos, false);
                for (DeviceSceneInfo mDeviceSceneInfo : mDeviceSceneInfos) {
                    if (TextUtils.isEmpty(mDeviceSceneInfo.command)) {
                        continue;
                    }
                    // '|arm' is tested first, and a '|disarm' command never contains it, so each
                    // entry lands in at most one list.
                    if (mDeviceSceneInfo.command.contains("|arm")) {
                        mDevBfList.add(mDeviceSceneInfo);
                    } else if (mDeviceSceneInfo.command.contains("|disarm")) {
                        mDevCfList.add(mDeviceSceneInfo);
                    }
                }

                // Arm mode writes the arm entries first, then removes the scene from the devices
                // that hold disarm entries.
                if (isBf) {
                    for (DeviceSceneInfo mDeviceSceneInfo : mDevBfList) {
                        DeviceInfo deviceInfo = StorageHelper.devQueryById(mDeviceSceneInfo.did);
                        if (deviceInfo != null) {
                            if (!TextUtils.isEmpty(mDeviceSceneInfo.command)) {
                                // Keeps only the hex before the first '|', so 'A1B2|arm' sends
                                // A1B2. The changed command is not written back to storage here.
                                mDeviceSceneInfo.command = mDeviceSceneInfo.command.split("\\|", 2)[0];
                            }
                            //修改
                            BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(deviceInfo.addr, mRoomSceneInfo.sceneId, EConvertUtils.hexStr2Bytes(mDeviceSceneInfo.command));
                            // Spaces the BLE commands one second apart, so each matched entry adds
                            // a second to the task.
                            SystemClock.sleep(1000);
                        }
                    }
                    for (DeviceSceneInfo mDeviceSceneInfo : mDevCfList) {
                        DeviceInfo deviceInfo = StorageHelper.devQueryById(mDeviceSceneInfo.did);
                        if (deviceInfo != null) {
                            //删除
                            BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(deviceInfo.addr, mRoomSceneInfo.sceneId);
                            SystemClock.sleep(1000);
                        }
                    }

                } else {
                    // Disarm mode mirrors the arm branch with the two lists swapped.
                    for (DeviceSceneInfo mDeviceSceneInfo : mDevCfList) {
                        DeviceInfo deviceInfo = StorageHelper.devQueryById(mDeviceSceneInfo.did);
                        if (deviceInfo != null) {
                            if (!TextUtils.isEmpty(mDeviceSceneInfo.command)) {
                                mDeviceSceneInfo.command = mDeviceSceneInfo.command.split("\\|", 2)[0];
                            }
                            //修改
                            BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(deviceInfo.addr, mRoomSceneInfo.sceneId, EConvertUtils.hexStr2Bytes(mDeviceSceneInfo.command));
                            SystemClock.sleep(1000);
                        }
                    }

                    for (DeviceSceneInfo mDeviceSceneInfo : mDevBfList) {
                        DeviceInfo deviceInfo = StorageHelper.devQueryById(mDeviceSceneInfo.did);
                        if (deviceInfo != null) {
                            //删除
                            BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(deviceInfo.addr, mRoomSceneInfo.sceneId);
                            SystemClock.sleep(1000);
                        }
                    }
                }
                // Always returns false.
                return false;
            }

            @Override
            public void onResult(boolean result) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }
}

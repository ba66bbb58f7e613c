/*
 * Static helpers that map camera records from the Fenrofen SDK onto the app's DeviceInfo and back.
 * parse2dev builds a DeviceInfo whose did comes from generaDid and whose extendInfo JSON holds the
 * camera's device id, serial number and user id under the three field constants. getCameraDid
 * later reads the device id back out of that JSON, and checkCameraDevice recognises such records
 * by the type code that parse2dev sets. The other helpers work straight from camera data: they
 * pick a default stream id, pick a talk type, and compute the length of a recording.
 */
package com.norvidor.ble.fastcon.light.fenrofen.logic;

import android.text.TextUtils;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

@SuppressWarnings("WeakerAccess")
public class MrCommonUtils {
    
    /**
     * parse2dev writes these keys into extendInfo and getCameraDid reads CAMERA_DID_FIELD back, so
     * the writer and the reader must keep the same key strings.
     */
    public static final String                  CAMERA_DID_FIELD              = "cameraDid";
    public static final String                  CAMERA_SN_FIELD               = "snNum";
    public static final String                  CAMERA_UID_FIELD              = "userId";
    
    /**
     * Checks run in this order. A vst of 1 gives "0". Otherwise a non-empty bps2 is parsed as JSON
     * and the first of the keys "0" to "3" found gives "100" to "103": for example, bps2 holding
     * keys "2" and "3" gives "102". If bps2 has none of those keys, "1" is returned. If bps2 is
     * empty, a bps of 0 or -1 gives "0" and any other bps gives "1".
     */
    public static String getDefaultStreamId(CameraInfo mrCamera) {
        String defaultStreamId;
        if (mrCamera.getVst() == 1) {
            defaultStreamId = "0";
        } else {
            if (!TextUtils.isEmpty(mrCamera.getBps2())) {
                try {
                    BaseJSONObject bpsObj = new BaseJSONObject(mrCamera.getBps2());
                    if (bpsObj.has("0")) {
                        return "100";
                    } else if (bpsObj.has("1")) {
                        return "101";
                    } else if (bpsObj.has("2")) {
                        return "102";
                    } else if (bpsObj.has("3")) {
                        return "103";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                defaultStreamId = "1";
            } else {
                //需要通过BPS值来判断
                if (mrCamera.getBps() == 0 || mrCamera.getBps() == -1) {
                    defaultStreamId = "0";
                } else {
                    defaultStreamId = "1";
                }
            }
        }
        return defaultStreamId;
    }
    
    /**
     * Builds a record with roomId 0, the name of the all-devices room, and a name made of the
     * localized camera type prefix followed by the camera's own name.
     */
    public static DeviceInfo parse2dev(CameraInfo cameraInfo) {
        DeviceInfo dev           = new DeviceInfo();
        JSONObject extendInfo = new JSONObject();
        dev.roomId = 0;
        dev.did = generaDid(cameraInfo);
        dev.mac = cameraInfo.getMac();
        extendInfo.put(CAMERA_DID_FIELD, cameraInfo.getDeviceID());
        extendInfo.put(CAMERA_SN_FIELD, cameraInfo.getSnNum());
        extendInfo.put(CAMERA_UID_FIELD, Long.valueOf(cameraInfo.getUserID()));
        dev.extendInfo = extendInfo.toJSONString();
        // A null version becomes an empty string, so the version is never null on the returned
        // record.
        dev.version = cameraInfo.getDeviceVersionID() == null ? "" : cameraInfo.getDeviceVersionID();
        // 摄像头设备类型
        dev.setType(44082);
        dev.name = EAppUtils.getString(R.string.device_type_name_camera) + cameraInfo.getDeviceName();
        dev.roomName = EAppUtils.getString(R.string.device_room_all);
        return dev;
    }
    
    /**
     * With a MAC, strips the colons, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". With no MAC,
     * takes the last 12 characters of the hex form of the MD5 of the device id. A colon-separated
     * MAC gives 12 characters by the same route.
     */
    public static String generaDid(CameraInfo cameraInfo) {
        String mac = cameraInfo.getMac();
        if (TextUtils.isEmpty(mac)) {
            byte[] hex    = EEncryptUtils.md5(cameraInfo.getDeviceID());
            String hexStr = EConvertUtils.bytes2HexStr(hex);
            return hexStr.substring(hexStr.length() - 12);
        } else {
            return mac.replace(":", "");
        }
    }
    
    /**
     * Returns "" when extendInfo is empty, and null when the JSON has no cameraDid entry.
     */
    public static String getCameraDid(DeviceInfo device) {
        String extendInfo = device.extendInfo;
        if (!TextUtils.isEmpty(extendInfo)) {
            JSONObject devExtend = JSON.parseObject(extendInfo);
            return (String) devExtend.get(CAMERA_DID_FIELD);
        }
        return "";
    }
    
    /**
     * Matches the type code that parse2dev sets.
     */
    public static boolean checkCameraDevice(DeviceInfo deviceInfo) {
        return deviceInfo.getType() == 44082;
    }
    
    /**
     * A vtk of 0 maps to 1, and any other vtk value maps to 2.
     */
    public static int getTalkType(CameraInfo mrCamera) {
        return mrCamera.getVtk() == 0 ? 1 : 2;
    }

    /**
     * Each unit's difference is signed, so negative minute or second parts act as borrows. For
     * example, 10:58:30 to 11:02:10 gives 3600 - 3360 - 20 = 220 seconds.
     */
    public static int getRecorderTime(VideoTimeRecord record) {
        int hourTime = (record.EndHour - record.StartHour) * 3600;
        int minuseTime = (record.EndMinute - record.StartMinute) * 60;
        int secondTime = record.EndSecond - record.StartSecond;

        return hourTime + minuseTime + secondTime;
    }
}

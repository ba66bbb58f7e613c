/*
 * Copies device records field by field between the SDK's BLEDeviceInfo and the app's DeviceInfo,
 * and returns null for null input in both directions. Most fields map one to one, with groupId
 * paired with roomId and onlineState with gatewayOnlineState. Only cnt and version are adjusted on
 * the way.
 */
package com.norvidor.ble.fastcon.light.helper;

import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

public class DevConvertHelper {

    public static DeviceInfo sdkDev2AppDev(BLEDeviceInfo sdkDev) {
        if (sdkDev == null) {
            return null;
        }
        DeviceInfo devInfo = new DeviceInfo();
        devInfo.addr = sdkDev.addr;
        devInfo.did = sdkDev.did;
        devInfo.wifiDid = sdkDev.wifiDid;
        devInfo.name = sdkDev.name;
        devInfo.key = sdkDev.key;
        devInfo.setType(sdkDev.type);
        devInfo.roomId = sdkDev.groupId;
        devInfo.createTime = sdkDev.createTime;
        devInfo.mac = sdkDev.mac;
        devInfo.token = sdkDev.token;
        devInfo.extendInfo = sdkDev.extendInfo;
        devInfo.high = sdkDev.high;
        // For AC types with a positive count, the stored count is one less; otherwise it is 0.
        // Example: an AC with cnt 3 becomes 2, and a non-AC with cnt 5 becomes 0.
        devInfo.cnt = BLEFastconHelper.isAc(sdkDev.type) && sdkDev.cnt > 0 ? sdkDev.cnt - 1 : 0;
        // A null SDK version becomes an empty string, so DeviceInfo.version is never null after
        // conversion.
        devInfo.version = sdkDev.version == null ? "" : sdkDev.version;
        devInfo.gatewayOnlineState = sdkDev.onlineState;
        return devInfo;
    }

    public static BLEDeviceInfo appDev2SdkDev(DeviceInfo devInfo) {
        if (devInfo == null) {
            return null;
        }
        BLEDeviceInfo sdkDev = new BLEDeviceInfo();
        sdkDev.addr = devInfo.addr;
        sdkDev.did = devInfo.did;
        sdkDev.wifiDid = devInfo.wifiDid;
        sdkDev.name = devInfo.name;
        sdkDev.key = devInfo.key;
        sdkDev.type = devInfo.getType();
        sdkDev.groupId = devInfo.roomId;
        sdkDev.createTime = devInfo.createTime;
        sdkDev.mac = devInfo.mac;
        sdkDev.token = devInfo.token;
        sdkDev.extendInfo = devInfo.extendInfo;
        sdkDev.high = devInfo.high;
        // cnt is copied back unchanged with no one added, so converting an AC with cnt 3 to the
        // app type and back gives 2.
        sdkDev.cnt = devInfo.cnt;
        sdkDev.version = devInfo.safeVersion();
        sdkDev.onlineState = devInfo.gatewayOnlineState;
        return sdkDev;
    }

}

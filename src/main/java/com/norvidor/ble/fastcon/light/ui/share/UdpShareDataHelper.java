/*
 * Packs shareable home data into one serialized ShareDataModel message, encrypts it with the
 * native BLE header cipher and returns it as single-line Base64. generate fills header fields
 * (time, region, user name, broadcast key) from storage and helpers, then walks every floor from
 * StorageHelper.roomQueryAllFloor and adds one room entry per floor. Devices and their device
 * scenes go only into the entry whose id matches the chosen family. Room scenes go into that entry
 * and into the entries with id 0 or a floor id, and every entry receives the full group list.
 * encryptBase64 does the last step and can also be called alone on a built message.
 */
package com.norvidor.ble.fastcon.light.ui.share;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.ShareDataModel;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UdpShareDataHelper {

    /**
     * Format version written into the v field of each message.
     */
    private static final String VER = "3.0.0";

    public static String generate(RoomInfo family, List<RoomSceneInfo> roomSceneList, List<DeviceInfo> deviceInfoList, List<FixedGroupInfo> groupInfoList) {
        // Time is stored in whole seconds, so 12345678 ms becomes 12345.
        ShareDataModel.ShareDataBean.Builder shareDataBean = ShareDataModel.ShareDataBean.newBuilder
                ()
                .setT(System.currentTimeMillis() / 1000)
                .setV(VER)
                .setSr(StorageHelper.readRegion())
                .setN(StorageHelper.readUserName())
                .setK(EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey()));
        // 网关账号
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        // The gateway id and token are written only as a pair, and only when both are present;
        // otherwise sid and skey stay unset.
        if (didTokenBean != null && didTokenBean.did != null && didTokenBean.token != null) {
            shareDataBean.setSid(didTokenBean.did)
                    .setSkey(didTokenBean.token);
        }

        //包间+空间列表
        List<RoomInfo> floorList = new ArrayList<RoomInfo>();
        StorageHelper.roomQueryAllFloor(floorList);
        // Every stored floor gets an entry whether or not it is the shared family; se stays 0
        // unless the id matches the family below.
        for (RoomInfo roomInfo : floorList) {
            ShareDataModel.RsBean.Builder rs = ShareDataModel.RsBean.newBuilder()
                    .setN(roomInfo.getName())
                    .setId(roomInfo.getId())
                    .setSe(0);
            //分享的区位
            if (roomInfo.getId() == family.getId()) {
                //选择的家庭
                rs.setSe(1);
                // Devices are attached only under the family entry; all other entries carry none.
                for (DeviceInfo device : deviceInfoList) {
                    ShareDataModel.DevsBean.Builder devs = ShareDataModel.DevsBean.newBuilder()
                            .setA(device.addr)
                            .setT(device.getType())
                            .setOa(device.orderInAll)
                            .setOr(device.order)
                            .setSub(device.cnt);
                    // Optional text fields are set only when non-empty, because generated protobuf
                    // setters throw on null; empty strings are left out as well.
                    if (!TextUtils.isEmpty(device.name)) {
                        devs.setN(device.name);
                    }
                    if (!TextUtils.isEmpty(device.did)) {
                        devs.setD(device.did);
                    }
                    if (!TextUtils.isEmpty(device.version)) {
                        devs.setV(device.version);
                    }

                    if (!TextUtils.isEmpty(device.wifiDid)) {
                        devs.setWd(device.wifiDid);
                    }

                    if (!TextUtils.isEmpty(device.token)) {
                        devs.setK(device.token);
                    }
                    if (!TextUtils.isEmpty(device.extendInfo)) {
                        devs.setE(device.extendInfo);
                    }

                    // se is set to 1 for every device in deviceInfoList without any check.
                    devs.setSe(1);
                    //选中的设备带上设备场景
                    List<DeviceSceneInfo> deviceSceneList = new ArrayList<>();
                    // Scenes come from storage by the device's did rather than from the caller, so
                    // every stored scene of a listed device is included.
                    StorageHelper.queryDevScene(device.did, deviceSceneList);
                    for (DeviceSceneInfo deviceSceneInfo : deviceSceneList) {
                        ShareDataModel.DSceneBean.Builder ds = ShareDataModel.DSceneBean.newBuilder()
                                .setSid(deviceSceneInfo.sceneId)
                                .setKey(deviceSceneInfo.key);
                        // A null command is skipped, while groupId is set every time.
                        if (deviceSceneInfo.command != null) {
                            ds.setCmd(deviceSceneInfo.command);
                        }
                        ds.setGid(deviceSceneInfo.groupId);
                        devs.addDs(ds);
                    }

                    rs.addDevs(devs);
                }
            }

            //家庭内的空间场景
            if (roomInfo.getId() == family.getId() || roomInfo.getId() == 0 || FloorManageHelper.isFloor(roomInfo.getId())) {
                // The same caller-supplied scene list is copied into the family entry, the entry
                // with id 0 and every id that FloorManageHelper.isFloor accepts, so one scene can
                // appear under several entries, each marked se=1.
                for (RoomSceneInfo roomSceneInfo : roomSceneList) {
                    ShareDataModel.RSceneBean.Builder rScene = ShareDataModel.RSceneBean.newBuilder()
                            .setB(roomSceneInfo.backColor);

                    if (!TextUtils.isEmpty(roomSceneInfo.command)) {
                        rScene.setCmd(roomSceneInfo.command);
                    }
                    rScene.setI(roomSceneInfo.image)
                            .setN(roomSceneInfo.name)
                            .setOr(roomSceneInfo.orderInRoom)
                            .setRid(roomSceneInfo.roomId)
                            .setSid(roomSceneInfo.sceneId)
                            .setT(roomSceneInfo.type)
                            .setSe(1);
                    rs.addScenes(rScene);
                }
            }

            //所有包间的群组
            for (FixedGroupInfo fixedGroupInfo : groupInfoList) {
                // Groups are not filtered by room: each entry gets every group passed in, with its
                // roomId and member did list copied as given.
                ShareDataModel.GroupBean.Builder group = ShareDataModel.GroupBean.newBuilder()
                        .setN(fixedGroupInfo.name)
                        .setGid(fixedGroupInfo.fixedId)
                        .setT(fixedGroupInfo.kind)
                        .setRid(fixedGroupInfo.roomId)
                        .addAllDids(fixedGroupInfo.containDidList);
                rs.addGroups(group);
            }
            shareDataBean.addRs(rs);
        }

        // Logs only the length of the hex key string, not the key itself.
        ELogUtils.d("jyq_share", String.format(Locale.ENGLISH, "key length %d", shareDataBean.getK().length()));
        // Serializing, encrypting and Base64 encoding run once, after all entries have been added.
        return encryptBase64(shareDataBean.build());
    }

    /**
     * A scene counts as contained when any entry has the same sceneId.
     */
    private static boolean isContain(List<RoomSceneInfo> roomSceneList, RoomSceneInfo roomScene) {
        for (RoomSceneInfo e : roomSceneList) {
            if (e.sceneId == roomScene.sceneId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Devices match on did, ignoring case; e.did is dereferenced, so every entry in the list needs
     * a non-null did.
     */
    private static boolean isContain(List<DeviceInfo> deviceInfoList, DeviceInfo device) {
        for (DeviceInfo e : deviceInfoList) {
            if (e.did.equalsIgnoreCase(device.did)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A group counts as contained when any entry has the same fixedId.
     */
    private static boolean isContain(List<FixedGroupInfo> groupInfoList, FixedGroupInfo group) {
        for (FixedGroupInfo e : groupInfoList) {
            if (e.fixedId == group.fixedId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null message. Otherwise the output comes from the serialized bytes after
     * in-size encryption and Base64.
     */
    public static String encryptBase64(ShareDataModel.ShareDataBean shareDataBean) {
        if(shareDataBean == null) {
            return null;
        }
        byte[] out = shareDataBean.toByteArray();
        byte[] encrypted = new byte[out.length];
        // The native call writes into a preallocated buffer of the input's length, so the
        // encrypted bytes are as many as the serialized ones.
        BLEUtil.header_encrypt(out, out.length, encrypted);
        ELogUtils.d("jyq_share", "encrypt length: " + encrypted.length);
        // NO_WRAP keeps the result on one line; n bytes give 4*ceil(n/3) characters, so 100
        // encrypted bytes become 136.
        String base64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        ELogUtils.d("jyq_share", String.format(Locale.ENGLISH, "base64[%d]", base64.length()));
        return base64;
    }

    /**
     * True when any room in the list has the given id; an empty list gives false.
     */
    private static boolean isContains(List<RoomInfo> roomInfoList, int roomId) {
        for (RoomInfo roomInfo : roomInfoList) {
            if (roomInfo.getId() == roomId) {
                return true;
            }
        }
        return false;
    }
}

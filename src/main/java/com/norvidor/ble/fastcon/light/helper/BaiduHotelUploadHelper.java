/*
 * Builds a snapshot of the current family's devices, fixed groups and scenes, and posts it
 * asynchronously to the cloud under a bridge device derived from the hotel name. uploadToCloud
 * reads everything from StorageHelper and picks the first gateway with a token as the parent for
 * every sub-device, group and scene. It wraps the lists in UploadPayloadBean inside
 * DataUploadHelper beans and hands the JSON to EOkHttpUtils. The int return only says whether the
 * request was queued; the server's answer arrives through the callback.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BaiduHotelUploadHelper {

    private static final String URL_DATA_UPLOAD = "/appsync/group/opendevprivatedata/privatedata?action=add&dataver=v1";

    /**
     * Returns -1 when no cached gateway did/token exists, 0 once the request is queued, and -3 if
     * queuing throws. In that last case, and on network failure, the callback receives null.
     */
    public static int uploadToCloud(String hotelName, final SimpleCallback<BaseResult> callback) {
        ELogUtils.i("jyq_baidu_hotel", "uploadToCloud");
        // The region comes from readRegion, whereas the backup and music helpers use
        // readAccountRegion.
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);

        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        if(TextUtils.isEmpty(didTokenBean.did) || TextUtils.isEmpty(didTokenBean.token)){
            ELogUtils.w("jyq_baidu_hotel", "cached token is null.");
            return -1;
        }

        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        List<FixedGroupInfo> groupInfoList = new ArrayList<>();
        List<RoomSceneInfo> roomSceneInfoList = new ArrayList<>();
        List<RoomInfo> floorInfoList = new ArrayList<>();
        // devQueryAll, queryRoomSceneAll and roomQueryAllFloor fill the lists passed to them,
        // while groupQueryAll returns a new list that replaces the initial one.
        StorageHelper.devQueryAll(deviceInfoList);
        groupInfoList = StorageHelper.groupQueryAll();
        StorageHelper.queryRoomSceneAll(roomSceneInfoList);
        StorageHelper.roomQueryAllFloor(floorInfoList);

        List<DataUploadHelper.GatewayDev> gatewayDevList = new ArrayList<>();
        List<DataUploadHelper.UploadDev> subDevList = new ArrayList<>();
        List<DataUploadHelper.SceneModuleWrap> sceneList = new ArrayList<>();

        // Stays null when no gateway or smart pad has a token; UploadDev and SceneModuleWrap are
        // then built with a null parent.
        DeviceInfo primaryGateway = null;

        for (DeviceInfo deviceInfo : deviceInfoList) {
            //gateway device
            if (BLEControlHelper.isGatewayOrSmartPad(deviceInfo) && !TextUtils.isEmpty(deviceInfo.token)) {
                gatewayDevList.add(new DataUploadHelper.GatewayDev(deviceInfo));
                if (primaryGateway == null) {
                    primaryGateway = deviceInfo;
                }
            }
        }

        // A second pass, so primaryGateway is settled before any sub-device is built. Gateways are
        // added here as well unless their type is temp-excluded.
        for (DeviceInfo deviceInfo : deviceInfoList) {
            //sub-device
            if (BLEControlHelper.isTempExclude(deviceInfo.getType())) {
                //skip
            } else {
                subDevList.add(new DataUploadHelper.UploadDev(primaryGateway, deviceInfo));
            }
        }

        // The early return already guarantees a non-empty did and token, so this resolves to false
        // and every non-radar group is uploaded with the cached gateway did.
        boolean alreadyDefaultGroup = false;
        if (!alreadyDefaultGroup && !TextUtils.isEmpty(didTokenBean.did) && !TextUtils.isEmpty(didTokenBean.token)) {
            alreadyDefaultGroup = false;
        } else {
            alreadyDefaultGroup = true;
        }
        for (FixedGroupInfo groupInfo : groupInfoList) {
            //sub-device (fixed group), radar default groups are skipped
            if (NewFixedGroupHelper.isRadarDefaultGroup(groupInfo)) {
                continue;
            }
            if (alreadyDefaultGroup) {
                continue;
            }
            subDevList.add(new DataUploadHelper.UploadDev(primaryGateway, groupInfo, didTokenBean.did));
        }

        for (RoomSceneInfo scene : roomSceneInfoList) {
            //skip scenes of type 0
            if (scene.type == 0) {
                continue;
            }

            // A scene is kept when it belongs to no room (roomId <= 0) or its room still has at
            // least one device. For example, a scene for room 5 is dropped when room 5 has no
            // devices.
            if (scene.roomId <= 0 || !StorageHelper.devQueryByRoom(scene.roomId).isEmpty()) {
                sceneList.add(new DataUploadHelper.SceneModuleWrap(primaryGateway, scene));
            }
        }

        UploadPayloadBean payloadBean;
        FamilyBean currentFamily = StorageHelper.readCurrentFamilyGlobal();
        // The payload's hotel field takes the current family's name, while the hotelName argument
        // names the data bean and seeds the bridge ids.
        payloadBean = new UploadPayloadBean(currentFamily.name, gatewayDevList,subDevList,sceneList);

        DeviceInfo bridgeDevice = new DeviceInfo();
        // did and token depend only on hotelName, so the same hotel always maps to the same bridge
        // device. did keeps the first 32 characters of the SHA1 string.
        bridgeDevice.did = EEncryptUtils.SHA1(hotelName + "_vt").substring(0, 32);
        bridgeDevice.token = EConvertUtils.bytes2HexStr(EEncryptUtils.md5("12drt" + hotelName + "85##"));
        DataUploadHelper.FamilyDataBean dataBean = new DataUploadHelper.FamilyDataBean(hotelName, payloadBean);
        DataUploadHelper.FamilyGatewayBean gatewayBean = new DataUploadHelper.FamilyGatewayBean(bridgeDevice, dataBean, true);
        // Assigned after construction, so this is the pid that gets serialised.
        gatewayBean.pid = "00000000000000000000000483d0100";

        List<DataUploadHelper.FamilyGatewayBean> gatewayBeanList = new ArrayList<>();
        gatewayBeanList.add(gatewayBean);

        try {
            CloudShareHelper.UploadHeader header = new CloudShareHelper.UploadHeader();
            EOkHttpUtils.getInstance().postJsonAsync(url, header, JSON.toJSONString(gatewayBeanList),
                    new EOkHttpUtils.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // The response is parsed into DataUploadHelper.UploadResult and
                            // forwarded. With a null callback, both outcomes are silently dropped.
                            DataUploadHelper.UploadResult result = EOkHttpUtils.parseObject(response,
                                    DataUploadHelper.UploadResult.class);
                            if (callback != null) {
                                callback.onCallback(result);
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            if (callback != null) {
                                callback.onCallback(null);
                            }
                        }
                    });
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(null);
            }
        }
        return -3;
    }

    /**
     * fastjson serialises the public fields under their own names (hotel, devlist, subdevlist,
     * scenelist). The constructor replaces the default empty lists with the caller's lists.
     */
    private static class UploadPayloadBean {
        public String hotel;
        public List<DataUploadHelper.GatewayDev> devlist = new ArrayList<>();
        public List<DataUploadHelper.UploadDev> subdevlist = new ArrayList<>();
        public List<DataUploadHelper.SceneModuleWrap> scenelist;

        public UploadPayloadBean(String hotel, List<DataUploadHelper.GatewayDev> gatewayDevList,
                                 List<DataUploadHelper.UploadDev> subDevList,
                                 List<DataUploadHelper.SceneModuleWrap> sceneList) {
            super();
            this.hotel = hotel;
            this.devlist = gatewayDevList;
            this.subdevlist = subDevList;
            this.scenelist = sceneList;
        }
    }
}

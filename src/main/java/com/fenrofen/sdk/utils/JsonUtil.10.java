package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.LockUserInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.FenrofenMusicBaby;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.MultiVideoDevice;
import com.fenrofen.sdk.bean.NVRInfo;
import com.fenrofen.sdk.bean.NvrAddInfo;
import com.fenrofen.sdk.bean.NvrDeviceStatusInfo;
import com.fenrofen.sdk.bean.OrderInfo;
import com.fenrofen.sdk.bean.OrderStatus;
import com.fenrofen.sdk.bean.ShareFriendInfo;
import com.fenrofen.sdk.bean.SystemMessage;
import com.fenrofen.sdk.bean.VisitorMessage;
import com.fenrofen.sdk.bean.iot.NewIoTDeviceInfo;
import com.fenrofen.sdk.callback.IGetLockUserCallback;
import com.fenrofen.sdk.callback.INVRSearchCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON responses into lock user, device, message, MQTT, NVR, and order
 * objects.
 */
public class JsonUtil {

    public static void getLockUserList(String result, IGetLockUserCallback lockUserCallback) {
        Logger.e("getLockUserList", "result = " + result);
        ArrayList<LockUserInfo> userInfos = new ArrayList<>();
        try {
            BaseJSONObject object = new BaseJSONObject(result);
            if (object.has("5050")) {
                String resultStr = object.optString("5050");
                BaseJSONArray baseJSONArray = new BaseJSONArray(resultStr);
                if (baseJSONArray.length() > 0) {
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        JSONObject jsonObject = baseJSONArray.optJSONObject(i);
                        LockUserInfo userInfo = new LockUserInfo();
                        userInfo.setId(jsonObject.optInt("id"));
                        userInfo.setType(jsonObject.optInt("type"));
                        userInfo.setAlias(BaseUtils.getDecodeString(jsonObject.optString("alias", "")));
                        LockUserInfo.UserinfoDTO userinfoDTO = new LockUserInfo.UserinfoDTO();
                        JSONObject infoObject = jsonObject.optJSONObject("userinfo");
                        if (infoObject != null) {
                            userinfoDTO.setAuthority(infoObject.optInt("authority"));
                        }
                        userInfo.setUserinfo(userinfoDTO);
                        userInfos.add(userInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lockUserCallback.onSuccess(userInfos);
    }

    public static FenrofenDevice getFenrofenDevice(BaseJSONObject jsonObject) {
        BaseJSONArray doorBell = jsonObject.optBaseJSONArray("doorbell");
        BaseJSONArray snap = jsonObject.optBaseJSONArray("snap");
        BaseJSONArray voiceBell = jsonObject.optBaseJSONArray("voiceBell");
        BaseJSONArray irCamera = jsonObject.optBaseJSONArray("fourthGeneration");
        BaseJSONArray lightArray = jsonObject.optBaseJSONArray("light");
        BaseJSONArray nvr = jsonObject.optBaseJSONArray("nvr");
        BaseJSONArray ipc = jsonObject.optBaseJSONArray("ipc");
        BaseJSONArray chime = jsonObject.optBaseJSONArray("chime");
        BaseJSONArray nvrNeutralJSONArray = jsonObject.optBaseJSONArray("nvr-neutral");
        BaseJSONArray baseJSONArray = jsonObject.optBaseJSONArray("base");
        BaseJSONArray picDoorBellArray = jsonObject.optBaseJSONArray("pictureDoorBell");
        //jingleBells
        BaseJSONArray jingleBells = jsonObject.optBaseJSONArray("jingle");
        //CellularInfo
        BaseJSONArray cellularInfos = jsonObject.optBaseJSONArray("cellular");
        // locator
        BaseJSONArray locatorArray = jsonObject.optBaseJSONArray("locator");
        // lock
        BaseJSONArray lockArray = jsonObject.optBaseJSONArray("lock");
        // jingle-bridge
        BaseJSONArray jingleBridgeArray = jsonObject.optBaseJSONArray("jingle-bridge");
        ArrayList<CameraInfo> doorBells = getCameraInfos(doorBell);
        ArrayList<CameraInfo> snaps = getCameraInfos(snap);
        ArrayList<CameraInfo> voiceBells = getCameraInfos(voiceBell);
        ArrayList<CameraInfo> fourthGenerations = getCameraInfos(irCamera);
        ArrayList<CameraInfo> lightCameras = getCameraInfos(lightArray);
        // NVRs are not parsed from the "nvr" array; an empty list is set instead
        ArrayList<CameraInfo> nvrInfos = new ArrayList<>();
        ArrayList<CameraInfo> ipcInfo = getCameraInfos(ipc);
        ArrayList<CameraInfo> chimeList = getCameraInfos(chime);
        ArrayList<CameraInfo> nvrNeutrals = getCameraInfos(nvrNeutralJSONArray);
        ArrayList<CameraInfo> baseList = getCameraInfos(baseJSONArray);
        ArrayList<CameraInfo> picDoorBellList = getCameraInfos(picDoorBellArray);
        ArrayList<CameraInfo> jingleInfos = getNewIoTDeviceInfos(jingleBells);
        ArrayList<CameraInfo> cellularInfoList = getNewIoTDeviceInfos(cellularInfos);
        ArrayList<CameraInfo> locatorInfos = getNewIoTDeviceInfos(locatorArray);
        ArrayList<CameraInfo> lockInfos = getNewIoTDeviceInfos(lockArray);
        ArrayList<CameraInfo> jbridgeArrary = getNewIoTDeviceInfos(jingleBridgeArray);

        FenrofenDevice fenrofenDevice = new FenrofenDevice();
        fenrofenDevice.setNvrs(nvrInfos);
        fenrofenDevice.setIpcs(ipcInfo);
        fenrofenDevice.setDoorBells(doorBells);
        fenrofenDevice.setBatteryCameras(snaps);
        fenrofenDevice.setVoiceBells(voiceBells);
        fenrofenDevice.setFourthGenerations(fourthGenerations);
        fenrofenDevice.setCellularInfos(cellularInfoList);
        fenrofenDevice.setFlightCameras(lightCameras);
        fenrofenDevice.setChimes(chimeList);
        fenrofenDevice.setNvrNeutrals(nvrNeutrals);
        fenrofenDevice.setBases(baseList);
        fenrofenDevice.setPicDoorbellInfos(picDoorBellList);
        fenrofenDevice.setJingleInfos(jingleInfos);
        fenrofenDevice.setLocatorList(locatorInfos);
        fenrofenDevice.setJingleBridgeList(jbridgeArrary);
        fenrofenDevice.setLock(lockInfos);
        return fenrofenDevice;
    }

    private static SystemMessage getMessageFriendInfo(BaseJSONObject jsonObject) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setCreateDate(new Date(jsonObject.optLong("createDate", 0L)));
        systemMessage.setIsRead(jsonObject.optString("isRead", "N"));
        systemMessage.setMsgID(jsonObject.optLong("msgID", 0L));
        systemMessage.setMsgTypeID(jsonObject.optInt("msgTypeID", 0));
        systemMessage.setNickName(jsonObject.optString("nickName", ""));
        systemMessage.setUpdateDate(new Date(jsonObject.optLong("updateDate", 0L)));
        systemMessage.setUserAccount(jsonObject.optString("userAccount", ""));
        systemMessage.setUserID(jsonObject.optLong("userID", 0L));
        systemMessage.setUserIDS(jsonObject.optLong("userIDS", 0L));
        systemMessage.setDeviceID(jsonObject.optLong("deviceID", 0L));
        systemMessage.setDeviceName(jsonObject.optString("deviceName", ""));
        systemMessage.setDeviceUUID(jsonObject.optString("deviceUUID", ""));
        systemMessage.setImageUrl(jsonObject.optString("imageUrl", ""));
        return systemMessage;
    }

    public static ArrayList<SystemMessage> getMessageFriendInfos(BaseJSONArray baseJSONArray) {
        ArrayList<SystemMessage> systemMessages = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            BaseJSONObject jsonObject = baseJSONArray.getJSONObject(i);
            SystemMessage systemMessage = getMessageFriendInfo(jsonObject);
            systemMessages.add(systemMessage);
        }
        return systemMessages;
    }

    public static ArrayList<VisitorMessage> getMessages(BaseJSONObject jsonObject) {
        ArrayList<VisitorMessage> visitorMessages = new ArrayList<>();
        BaseJSONArray baseJSONArray = jsonObject.optBaseJSONArray("voiceBellMsgList");
        if (baseJSONArray != null)
            for (int i = 0; i < baseJSONArray.length(); i++) {
                BaseJSONObject object = baseJSONArray.getJSONObject(i);
                VisitorMessage message = new VisitorMessage();
                message.setMsgID(object.optLong("msgID"));
                message.setDeviceID(object.optLong("deviceID"));
                message.setMsgType(object.optString("msgType"));
                message.setVoiceUrl(object.optString("voiceUrl"));
                message.setVoiceDuration(object.optLong("voiceDuration"));
                message.setCreateDate(object.optLong("createDate"));
                visitorMessages.add(message);
            }
        return visitorMessages;
    }

    public static MqttInfo getMqttInfo(BaseJSONObject jsonObject) {
        MqttInfo info = new MqttInfo();
        info.setTlsport(jsonObject.optString("tlsport"));
        info.setHostname(jsonObject.optString("hostname"));
        info.setPort(jsonObject.optString("port"));
        info.setCacert(jsonObject.optString("cacert"));
        info.setUsername(jsonObject.optString("username"));
        info.setKeepalive(jsonObject.optString("keepalive"));
        info.setProtocol(jsonObject.optString("protocol"));
        info.setSubTopic(jsonObject.optString("subTopic"));
        info.setPubTopic(jsonObject.optString("pubTopic"));
        info.setPassword(jsonObject.optString("password"));
        info.setIotSecret(jsonObject.optString("iotSecret"));
        info.setProductKey(jsonObject.optString("productKey"));
        info.setDeviceName(jsonObject.optString("deviceName"));
        return info;
    }

    public static MqttIotInfo getMqttIotInfo(BaseJSONObject ob) {
        MqttIotInfo mqttIotInfo = new MqttIotInfo();
        mqttIotInfo.setIotVersion(ob.optString("iotVersion"));
        if (ob.has("mqtt")) {
            BaseJSONObject mqttJson = ob.optBaseJSONObject("mqtt");
            if (mqttJson != null) {
                mqttIotInfo.setSubTopic(mqttJson.optString("subTopic"));
                mqttIotInfo.setIotId(mqttJson.optString("iotId"));
                mqttIotInfo.setProtocol(mqttJson.optString("protocol"));
                mqttIotInfo.setClientId(mqttJson.optString("clientId"));
                mqttIotInfo.setPort(mqttJson.optString("port"));
                mqttIotInfo.setCrtUrls(mqttJson.optString("crtUrls"));
                mqttIotInfo.setKeepalive(mqttJson.optString("keepalive"));
                mqttIotInfo.setHost(mqttJson.optString("host"));
                mqttIotInfo.setIotToken(mqttJson.optString("iotToken"));
                mqttIotInfo.setProductKey(mqttJson.optString("pk"));
                mqttIotInfo.setDeviceName(mqttJson.optString("dn"));
                mqttIotInfo.setDeviceSecret(mqttJson.optString("deviceSecret"));
                mqttIotInfo.setRegion(mqttJson.optString("region"));
            }
        }

        if (ob.has("mqtt_aws")) {
            BaseJSONObject mqttJson = ob.optBaseJSONObject("mqtt_aws");
            if (mqttJson != null) {
                mqttIotInfo.setAwsSubTopic(mqttJson.optString("subTopic"));
                mqttIotInfo.setAwsClientId(mqttJson.optString("clientId"));
                mqttIotInfo.setEndpoint(mqttJson.optString("host"));
                mqttIotInfo.setCognitoPoolId(mqttJson.optString("cognitoPoolId"));
                mqttIotInfo.setCognitoRegion(mqttJson.optString("cognitoRegion"));
                mqttIotInfo.setIotPolicyName(mqttJson.optString("iotPolicyName"));
                mqttIotInfo.setThingName(mqttJson.optString("thingName"));
                mqttIotInfo.setAwsPort(mqttJson.optString("port"));
            }
        }

        if (ob.has("pfKey")) {
            BaseJSONObject pfKeyJson = ob.optBaseJSONObject("pfKey");
            if (pfKeyJson != null) {
                mqttIotInfo.setAccessId(pfKeyJson.optString("accessid"));
                mqttIotInfo.setAccessKey(pfKeyJson.optString("accesskey"));
            }
        }

        return mqttIotInfo;
    }

    private static List<MultiVideoDevice> getMultiVideoDeviceInfo(String result) {
        ArrayList<MultiVideoDevice> videoDevices = new ArrayList<>();
        try {
            BaseJSONArray baseJSONArray = new BaseJSONArray(result);
            if (baseJSONArray.length() > 0) {
                for (int i = 0; i < baseJSONArray.length(); i++) {
                    MultiVideoDevice multiVideoDevice = new MultiVideoDevice();
                    BaseJSONObject jsonObject = baseJSONArray.getJSONObject(i);
                    multiVideoDevice.setV_id(jsonObject.optInt("v_id"));
                    multiVideoDevice.setPtz2(jsonObject.optInt("ptz2"));
                    videoDevices.add(multiVideoDevice);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoDevices;
    }

    private static FenrofenMusicBaby getMusicBaby(BaseJSONObject jsonObject) {
        FenrofenMusicBaby musicBaby = new FenrofenMusicBaby();
        musicBaby.setMusicID(jsonObject.optString("musicID", ""));
        musicBaby.setDownloadPercent(jsonObject.optInt("download_percent", -1));
        musicBaby.setMusicName(jsonObject.optString("musicName", ""));
        musicBaby.setPlaying(jsonObject.optBoolean("is_playing", false));
        musicBaby.setMusicFormat(jsonObject.optString("musicFormat", ""));
        musicBaby.setMusicUrl(jsonObject.optString("musicUrl", ""));
        musicBaby.setSourceApp(jsonObject.optInt("sourceApp", 0));
        musicBaby.setType(jsonObject.optInt("type", 1));
        musicBaby.setSoothingMusicTag(jsonObject.optBoolean("soothingMusicTag", false));
        return musicBaby;
    }

    public static ArrayList<FenrofenMusic> getMusicListBaby(BaseJSONArray baseJSONArray) {
        ArrayList<FenrofenMusic> musicArrayList = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            if (baseJSONArray.getJSONObject(i) != null) {
                FenrofenMusic musicBaby = getMusicBaby(baseJSONArray.getJSONObject(i));
                musicArrayList.add(musicBaby);
            }
        }
        return musicArrayList;
    }

    public static ArrayList<CameraInfo> getNewIoTDeviceInfos(BaseJSONArray baseJSONArray) {
        ArrayList<CameraInfo> cameraInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            NewIoTDeviceInfo newIoTDeviceInfo = new NewIoTDeviceInfo();
            BaseJSONObject jsonObject = baseJSONArray.getJSONObject(i);
            getCameraInfo(newIoTDeviceInfo, jsonObject);
            newIoTDeviceInfo.setBindDeviceID(jsonObject.optString("bindDeviceID"));
            cameraInfos.add(newIoTDeviceInfo);
        }
        return cameraInfos;
    }

    public static NvrAddInfo getNvrAddInfo(String result) {
        try {
            BaseJSONObject object = new BaseJSONObject(result);
            if (object.has("iot")) {
                BaseJSONObject camera = object.optBaseJSONObject("iot");
                if (camera != null && camera.has("833"))
                    return getSingleNvrAddResult(camera.optString("833"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<NvrAddInfo> getNvrAddResultList(String result) {
        ArrayList<NvrAddInfo> addInfos = new ArrayList<>();
        try {
            BaseJSONArray baseJSONArray = new BaseJSONArray(result);
            if (baseJSONArray.length() > 0) {
                for (int i = 0; i < baseJSONArray.length(); i++) {
                    NvrAddInfo nvrAddInfo = getSingleNvrAddResult(baseJSONArray.get(i).toString());
                    if (nvrAddInfo != null) addInfos.add(nvrAddInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addInfos;
    }

    private static NvrDeviceStatusInfo getNvrCameraInfo(BaseJSONObject jsonObject) {
        NvrDeviceStatusInfo deviceStatusInfo = new NvrDeviceStatusInfo();
        deviceStatusInfo.setDeviceID(jsonObject.optString("deviceID", ""));
        deviceStatusInfo.setDeviceName(jsonObject.optString("deviceName", ""));
        deviceStatusInfo.setUserAccount(jsonObject.optString("userAccount", ""));
        deviceStatusInfo.setSnNum(jsonObject.optString("snNum", ""));
        deviceStatusInfo.setDeviceIconGray(jsonObject.optString("deviceTypeNameGray", ""));
        deviceStatusInfo.setDeviceIcon(jsonObject.optString("deviceTypeName", ""));
        deviceStatusInfo.setNvrStatus(jsonObject.optInt("nvrStatus", 0));
        return deviceStatusInfo;
    }

    public static ArrayList<NvrDeviceStatusInfo> getNvrCameraInfos(BaseJSONArray baseJSONArray) {
        ArrayList<NvrDeviceStatusInfo> nvrDeviceStatusInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            BaseJSONObject object = baseJSONArray.getJSONObject(i);
            NvrDeviceStatusInfo deviceStatusInfo = getNvrCameraInfo(object);
            nvrDeviceStatusInfos.add(deviceStatusInfo);
        }
        return nvrDeviceStatusInfos;
    }

    private static ShareFriendInfo getNvrFriendInfo(BaseJSONObject jsonObject) {
        ShareFriendInfo friendInfo = new ShareFriendInfo();
        friendInfo.setUserAccount(jsonObject.optString("accountNum", ""));
        friendInfo.setNickName(jsonObject.optString("friendMark", ""));
        friendInfo.setImageUrl(jsonObject.optString("imageUrl", ""));
        friendInfo.setShare("Y".equals(jsonObject.optString("isDeal", "N")));
        friendInfo.setUserId(jsonObject.optString("userID", ""));
        return friendInfo;
    }

    public static ArrayList<ShareFriendInfo> getNvrFriendInfos(BaseJSONArray baseJSONArray) {
        ArrayList<ShareFriendInfo> shareFriendInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            BaseJSONObject jsonObject = baseJSONArray.getJSONObject(i);
            ShareFriendInfo shareFriendInfo = getNvrFriendInfo(jsonObject);
            if (!TextUtils.isEmpty(shareFriendInfo.getUserId()))
                shareFriendInfos.add(shareFriendInfo);
        }
        return shareFriendInfos;
    }

    private static NVRInfo getNvrInfo(BaseJSONObject jsonObject) {
        NVRInfo nvrInfo = new NVRInfo();
        nvrInfo.setAwsThingName(jsonObject.optString("awsThingName", ""));
        nvrInfo.setNvrFlag(jsonObject.optInt("nvrFlag", 0));
        nvrInfo.setDeviceID(jsonObject.optString("nvrID", ""));
        nvrInfo.setHostKey(jsonObject.optString("nvrKey", ""));
        nvrInfo.setDeviceName(jsonObject.optString("nvrName", ""));
        nvrInfo.setSnNum(jsonObject.optString("nvrNum", ""));
        nvrInfo.setDeviceUUID(jsonObject.optString("nvrUUID", ""));
        nvrInfo.setNvrVersionID(jsonObject.optString("nvrVersionID", ""));
        nvrInfo.setUserID(jsonObject.optInt("userID", 0));
        nvrInfo.setTp(jsonObject.optString("tp", ""));
        nvrInfo.setAddStatus(jsonObject.optInt("addStatus", 0));
        nvrInfo.setBindingType(jsonObject.optInt("bindingType", -1));
        nvrInfo.setUserAccount(jsonObject.optString("userAccount", ""));
        nvrInfo.setNvrTypeName(jsonObject.optString("nvrTypeName", ""));
        nvrInfo.setNvrTypeNameGray(jsonObject.optString("nvrTypeNameGray", ""));
        nvrInfo.setUpdateVersion(jsonObject.optBoolean("updateVersion", false));
        nvrInfo.setDevTypeID(jsonObject.optInt("nvrTypeID", 1));
        return nvrInfo;
    }

    public static ArrayList<NVRInfo> getNvrLists(BaseJSONArray jsonArray) {
        ArrayList<NVRInfo> nvrInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            BaseJSONObject nvrInfoStr = jsonArray.getJSONObject(i);
            NVRInfo nvrInfo = getNvrInfo(nvrInfoStr);
            nvrInfos.add(nvrInfo);
        }
        return nvrInfos;
    }

    public static void getNvrSearchInfo(String result, INVRSearchCallback callback) {
        ArrayList<NvrAddInfo> addInfos = new ArrayList<>();
        boolean isFinish = true;
        try {
            final BaseJSONObject top = new BaseJSONObject(result);
            if (top.has("1019")) {
                final BaseJSONObject j1019 = top.optBaseJSONObject("1019");
                if (j1019 != null) {
                    if (j1019.has("finish")) {
                        isFinish = (j1019.optInt("finish") == 1) ? true : false;
                    }
                    if (j1019.has("scan_ipc")) {
                        final BaseJSONArray ipcArray = j1019.optBaseJSONArray("scan_ipc");
                        if (ipcArray != null && ipcArray.length() > 0) {
                            for (int i = 0; i < ipcArray.length(); i++) {
                                BaseJSONObject baseJSONObject = ipcArray.getJSONObject(i);
                                if (baseJSONObject != null) {
                                    NvrAddInfo nvrAddInfo = new NvrAddInfo();
                                    nvrAddInfo.setSn(baseJSONObject.optString("sn"));
                                    nvrAddInfo.setIp(baseJSONObject.optString("ip"));
                                    nvrAddInfo.setType(baseJSONObject.optInt("type"));
                                    nvrAddInfo.setId(nvrAddInfo.getIp() + nvrAddInfo.getType());
                                    nvrAddInfo.setAddStatus(baseJSONObject.optInt("add_status"));
                                    if (nvrAddInfo.getType() != -1 || !TextUtils.isEmpty(nvrAddInfo.getIp())) {
                                        if (!"\u0001".equals(nvrAddInfo.getIp())) {
                                            addInfos.add(nvrAddInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess(isFinish, addInfos);
    }

    public static OrderInfo getOrderInfo(BaseJSONObject result) {
        OrderInfo orderInfo = new OrderInfo();
        if (result == null) return orderInfo;
        orderInfo.setPayUrl(result.optString("payUrl", ""));
        if (TextUtils.isEmpty(orderInfo.getPayUrl())) {
            orderInfo.setPayUrl(result.optString("orderStr", ""));
        }
        orderInfo.setLeastTime(result.optString("LeastTime", ""));
        orderInfo.setCreateDate(result.optString("createDate", ""));
        orderInfo.setOrderNum(result.optString("orderNum", ""));
        String payMoney = result.optString("payMoney", "0");
        if (TextUtils.isEmpty(payMoney) || "null".equals(payMoney)) {
            payMoney = "0";
        }

        orderInfo.setPayMoney(new BigDecimal(payMoney));
        orderInfo.setServerTime(result.optInt("serverTime", 0));
        orderInfo.setServerStartTime(result.optLong("serverStartTime", 0L));
        orderInfo.setMealType(result.optString("mealType", "M"));
        orderInfo.setServerEndTime(result.optLong("serverEndTime", 0L));
        orderInfo.setUserID(result.optString("userID", ""));
        orderInfo.setStorageTime(result.optInt("storageTime", 0));
        orderInfo.setDeviceID(result.optString("deviceID", ""));
        orderInfo.setPayDate(result.optString("payDate", ""));
        orderInfo.setBindDeviceNum(result.optInt("bindDeviceNum", 1));
        orderInfo.setPackageAiType(result.optInt("packageAiType", 1));
        orderInfo.setCurrencySymbol(result.optString("currencySymbol", "$"));
        if ("$".equals(orderInfo.getCurrencySymbol())) {
            orderInfo.setCurrencySymbol("US$");
        }
        orderInfo.setSubscription(result.optBoolean("isSubscription", false));
        return orderInfo;
    }

    public static ArrayList<OrderInfo> getOrderInfos(BaseJSONObject baseJSONObject) {
        ArrayList<OrderInfo> orderInfos = new ArrayList<>();
        if (baseJSONObject == null) return orderInfos;
        BaseJSONArray jsonArray = baseJSONObject.optBaseJSONArray("orderList");
        if (jsonArray == null) return orderInfos;
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.getJSONObject(i) != null) {
                OrderInfo orderInfo = getOrderInfo(jsonArray.getJSONObject(i));
                if (orderInfo != null) orderInfos.add(orderInfo);
            }
        }
        return orderInfos;
    }

    public static String getOrderNum(BaseJSONObject success) {
        if (success == null) {
            return "";
        } else {
            BaseJSONObject jsonObject = success.optBaseJSONObject("result");
            if (jsonObject != null) {
                return jsonObject.optString("orderNum", "");
            } else {
                return "";
            }
        }
    }

    public static List<OrderStatus> getOrderStatus(BaseJSONObject result) {
        ArrayList<OrderStatus> orderStatuses = new ArrayList<>();
        if (result == null) return orderStatuses;
        BaseJSONObject baseJSONObject = result.optBaseJSONObject("result");
        if (baseJSONObject == null) return orderStatuses;
        return GsonUtil.<List<OrderStatus>>fromJson(baseJSONObject.optString("statusRes"), new TypeToken<List<OrderStatus>>() {
        });
    }

}

package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.bean.AiInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.DevicePartInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.FenrofenRoom;
import com.fenrofen.sdk.bean.NvrAddInfo;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.bean.ShareDeviceInfo;
import com.fenrofen.sdk.bean.ShareFriendInfo;
import com.fenrofen.sdk.bean.SingleTimeInfo;
import com.fenrofen.sdk.bean.SleepTimeInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VersionInfo;
import com.fenrofen.sdk.bean.VideoCloudConfig;
import com.fenrofen.sdk.bean.VoiceMailInfo;
import com.fenrofen.sdk.bean.WifiBean;
import com.fenrofen.sdk.callback.IDeviceWifiConnectStateCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 分享设备列表
     */
    public static ArrayList<ShareDeviceInfo> getShareDeviceInfos(BaseJSONArray baseJSONArray) {
        ArrayList<ShareDeviceInfo> shareDeviceInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            ShareDeviceInfo shareDeviceInfo = getShareDeviceInfo(baseJSONArray.getJSONObject(i));
            shareDeviceInfos.add(shareDeviceInfo);
        }
        return shareDeviceInfos;
    }

    private static ShareFriendInfo getShareFriendInfo(BaseJSONObject baseJSONObject) {
        ShareFriendInfo shareFriendInfo = new ShareFriendInfo();
        shareFriendInfo.setNickName(baseJSONObject.optString("nickName",""));
        shareFriendInfo.setImageUrl(baseJSONObject.optString("imageUrl",""));
        shareFriendInfo.setUserId(baseJSONObject.optString("userIDS",""));
        shareFriendInfo.setShare(baseJSONObject.optBoolean("share",false));
        shareFriendInfo.setUserAccount(baseJSONObject.optString("userAccount",""));
        return shareFriendInfo;
    }

    /**
     * Entries whose "userIDS" is missing or empty are dropped, so the result can be shorter than
     * the input array.
     */
    public static ArrayList<ShareFriendInfo> getShareFriendInfos(BaseJSONArray baseJSONArray) {
        ArrayList<ShareFriendInfo> shareFriendInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            ShareFriendInfo shareFriendInfo = getShareFriendInfo(baseJSONArray.getJSONObject(i));
            if(shareFriendInfo.getUserId() != null && !shareFriendInfo.getUserId().isEmpty()) {
                shareFriendInfos.add(shareFriendInfo);
            }
        }
        return shareFriendInfos;
    }

    /**
     * Returns null when params is not valid JSON. The id joins ip and type as text, so ip "ab"
     * with type 3 gives "ab3".
     */
    public static NvrAddInfo getSingleNvrAddResult(String params) {
        NvrAddInfo nvrInfo = null;
        try {
            BaseJSONObject newObj = new BaseJSONObject(params);
            nvrInfo = new NvrAddInfo();
            nvrInfo.setSn(newObj.optString("sn"));
            nvrInfo.setIp(newObj.optString("ip"));
            nvrInfo.setType(newObj.optInt("type"));
            nvrInfo.setId(nvrInfo.getIp()+nvrInfo.getType());
            nvrInfo.setAddStatus(newObj.optInt("add_status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nvrInfo;
    }

    public static ArrayList<SingleTimeInfo> getSingleTimeInfos(BaseJSONArray array) {
        ArrayList<SingleTimeInfo> alarmList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            BaseJSONObject obj = array.getJSONObject(i);
            SingleTimeInfo alarmInfo = new SingleTimeInfo();
            alarmInfo.setEnable(obj.optBoolean("enable", false));
            alarmInfo.setTime(obj.optString("time", ""));
            alarmInfo.setCount(obj.optInt("count", 0));
            // Only once == 1 marks a single alarm. Single alarms never read "repeat", so their
            // repeat stays unset.
            if (obj.optInt("once", 0) == 1) {
                alarmInfo.setSingle(true);
            } else {
                alarmInfo.setSingle(false);
                alarmInfo.setRepeat(getRepeat(obj.optBaseJSONArray("repeat")));
            }
            alarmInfo.setMsg_enable(obj.optBoolean("msg_enable", false));
            alarmList.add(alarmInfo);
        }
        return alarmList;
    }

    public static ArrayList<SingleTimeInfo> getSingleTimeInfos2(BaseJSONArray array) {
        ArrayList<SingleTimeInfo> alarmList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            BaseJSONObject obj = array.getJSONObject(i);
            SingleTimeInfo alarmInfo = new SingleTimeInfo();
            alarmInfo.setEnable(obj.optBoolean("enable", false));
            alarmInfo.setTime(obj.optString("time", ""));
            // This variant fills count from the "mode" field instead of "count". Otherwise it
            // matches getSingleTimeInfos.
            alarmInfo.setCount(obj.optInt("mode", 0));
            if (obj.optInt("once", 0) == 1) {
                alarmInfo.setSingle(true);
            } else {
                alarmInfo.setSingle(false);
                alarmInfo.setRepeat(getRepeat(obj.optBaseJSONArray("repeat")));
            }
            alarmInfo.setMsg_enable(obj.optBoolean("msg_enable", false));
            alarmList.add(alarmInfo);
        }
        return alarmList;
    }

    public static ArrayList<SleepTimeInfo> getSleepTimeInfos(BaseJSONArray baseJSONArray) {
        ArrayList<SleepTimeInfo> sleepTimeInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            BaseJSONObject baseJSONObject = baseJSONArray.getJSONObject(i);
            SleepTimeInfo sleepTimeInfo = new SleepTimeInfo();
            sleepTimeInfo.setEnable(baseJSONObject.optBoolean("enable", false));
            sleepTimeInfo.setStartTime(baseJSONObject.optString("start_time", ""));
            sleepTimeInfo.setEndTime(baseJSONObject.optString("stop_time", ""));
            sleepTimeInfo.setRepeat(getRepeat(baseJSONObject.optBaseJSONArray("repeat")));
            sleepTimeInfos.add(sleepTimeInfo);
        }
        return sleepTimeInfos;
    }

    private static FenrofenMusic getSongInfo(BaseJSONObject baseJSONObject) {
        FenrofenMusic musicInfo = new FenrofenMusic();
        musicInfo.setMusicID(baseJSONObject.optString("musicID", ""));
        // -1 stands for a missing download percentage.
        musicInfo.setDownloadPercent(baseJSONObject.optInt("download_percent", -1));
        musicInfo.setMusicName(baseJSONObject.optString("musicName", ""));
        musicInfo.setPlaying(baseJSONObject.optBoolean("is_playing", false));
        musicInfo.setMusicFormat(baseJSONObject.optString("musicFormat", ""));
        musicInfo.setMusicUrl(baseJSONObject.optString("musicUrl", ""));
        return musicInfo;
    }

    private static FenrofenMusic getSongInfoIot(BaseJSONObject baseJSONObject) {
        FenrofenMusic musicInfo = new FenrofenMusic();
        musicInfo.setMusicID(baseJSONObject.optString("id", ""));
        musicInfo.setDownloadPercent(baseJSONObject.optInt("dlpct", -1));
        musicInfo.setMusicName(baseJSONObject.optString("name", ""));
        musicInfo.setPlaying(baseJSONObject.optBoolean("is_playing", false));
        musicInfo.setMusicFormat(baseJSONObject.optString("musicFormat", ""));
        musicInfo.setMusicUrl(baseJSONObject.optString("musicUrl", ""));
        return musicInfo;
    }

    public static ArrayList<FenrofenMusic> getSongList(BaseJSONArray baseJSONArray) {
        ArrayList<FenrofenMusic> musicInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            // Null array entries are skipped rather than turned into empty songs.
            if (baseJSONArray.getJSONObject(i) != null) {
                musicInfos.add(getSongInfo(baseJSONArray.getJSONObject(i)));
            }
        }
        return musicInfos;
    }

    public static ArrayList<FenrofenMusic> getSongListIot(BaseJSONArray baseJSONArray) {
        ArrayList<FenrofenMusic> musicInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            if (baseJSONArray.getJSONObject(i) != null) {
                musicInfos.add(getSongInfoIot(baseJSONArray.getJSONObject(i)));
            }
        }
        return musicInfos;
    }

    /**
     * Returns "" both when the key is absent and when params cannot be parsed.
     */
    public static String getStringPropertyValue(String params, String code) {
        String resultValue = "";
        try {
            BaseJSONObject newObj = new BaseJSONObject(params);
            if (newObj.has(code)) {
                resultValue = newObj.optString(code, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultValue;
    }

    /**
     * Expects a compact timestamp of at least 14 digits in yyyyMMddHHmmss order. "12345678901234"
     * becomes "1234-56-78 90:12:34". Null or empty input returns "". A non-empty input shorter
     * than 14 characters throws StringIndexOutOfBoundsException.
     */
    public static String getTime(String time) {
        if (time != null && !time.equals("")) {
            String mTime = "";
            mTime += time.substring(0, 4);
            mTime += "-";
            mTime += time.substring(4, 6);
            mTime += "-";
            mTime += time.substring(6, 8);
            mTime += " ";
            mTime += time.substring(8, 10);
            mTime += ":";
            mTime += time.substring(10, 12);
            mTime += ":";
            mTime += time.substring(12, 14);
            return mTime;
        }
        return "";
    }

    public static int getTimeExpire(BaseJSONObject newObj) {
        // Falls back to 18000 when "expire" is absent.
        return newObj.optInt("expire", 18000);
    }

    /**
     * "eTime" takes precedence over "leastTime". 300 is used when neither key is present or the
     * value is not an int.
     */
    public static int getTimeLeft(BaseJSONObject linkInfoJson) {
        return linkInfoJson.has("eTime") ? linkInfoJson.optInt("eTime", 300)
                : linkInfoJson.has("leastTime") ? linkInfoJson.optInt("leastTime", 300)
                : 300;
    }

    /**
     * Same input rules as getTime, but puts the day first. "12345678901234" becomes "78-56-1234
     * 90:12:34".
     */
    public static String getTimeReverse(String time) {
        if (time != null && !time.equals("")) {
            String mTime = "";
            mTime += time.substring(6, 8);
            mTime += "-";
            mTime += time.substring(4, 6);
            mTime += "-";
            mTime += time.substring(0, 4);
            mTime += " ";
            mTime += time.substring(8, 10);
            mTime += ":";
            mTime += time.substring(10, 12);
            mTime += ":";
            mTime += time.substring(12, 14);
            return mTime;
        }
        return "";
    }

    /**
     * A null obj yields an empty UserInfo rather than null. clientId is a separate field from
     * clientID and is read only when multi-login is supported.
     */
    public static UserInfo getUserInfo(BaseJSONObject obj) {
        UserInfo userInfo = new UserInfo();
        if (obj != null) {
            userInfo.setUserID(obj.optLong("userID", 0));
            userInfo.setNickName(obj.optString("nickName", ""));
            userInfo.setImageUrl(obj.optString("imageUrl", ""));
            userInfo.setUserToken(obj.optString("userToken", ""));
            userInfo.setUserAccount(obj.optString("userAccount", ""));
            userInfo.setJpushAlias(obj.optString("jpushAlias", ""));
            userInfo.setSoundFlag(obj.optString("soundFlag", "0"));
            userInfo.setClientID(obj.optString("clientID", ""));
            userInfo.setCountryCode(obj.optString("countryCode", ""));
            userInfo.setPhoneCode(obj.optString("phoneCode", ""));
            userInfo.setLoginType(obj.optInt("loginType", 0));
            userInfo.setRingDuration(obj.optString("ringDuration", "40"));

            userInfo.setEmailAuthFlag(obj.optInt("emailAuthFlag", -1));
            userInfo.setServerTime(obj.optString("serverTime", "0"));

            if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
                userInfo.setClientId(obj.optString("clientId", ""));
            }
        }

        return userInfo;
    }

    /**
     * Unlike getUserInfo, this leaves emailAuthFlag and serverTime unset.
     */
    public static UserInfo getUserInfoExternal(BaseJSONObject obj) {
        UserInfo userInfo = new UserInfo();
        if (obj != null) {
            userInfo.setUserID(obj.optLong("userID", 0));
            userInfo.setUserAccount(obj.optString("userAccount", ""));
            userInfo.setUserToken(obj.optString("userToken", ""));
            userInfo.setNickName(obj.optString("nickName", ""));
            userInfo.setLoginType(obj.optInt("loginType", 0));
            userInfo.setJpushAlias(obj.optString("jpushAlias", ""));
            userInfo.setCountryCode(obj.optString("countryCode", ""));
            userInfo.setPhoneCode(obj.optString("phoneCode", ""));
            userInfo.setImageUrl(obj.optString("imageUrl", ""));
            userInfo.setSoundFlag(obj.optString("soundFlag", "0"));
            userInfo.setClientID(obj.optString("clientID", ""));
            userInfo.setRingDuration(obj.optString("ringDuration", "40"));

            if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
                userInfo.setClientId(obj.optString("clientId", ""));
            }
        }

        return userInfo;
    }

    public static VersionInfo getVersionInfo(BaseJSONObject jsonObject) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setUpgradeFlag(jsonObject.optInt("upgradeFlag", 0));
        versionInfo.setVersionContent(jsonObject.optString("versionContent", ""));
        versionInfo.setVersionID(jsonObject.optInt("versionCode", 0));
        versionInfo.setVersionName(jsonObject.optString("versionName", ""));
        versionInfo.setVersionUrl(jsonObject.optString("versionUrl", ""));
        return versionInfo;
    }

    public static VoiceMailInfo getVoiceMail(BaseJSONObject newObj) {
        VoiceMailInfo voiceMail = new VoiceMailInfo();
        voiceMail.setVoiceId(newObj.optString("voiceId", ""));
        // A single voice mail reads its URL from "url", while the list form reads "voiceUrl".
        voiceMail.setVoiceUrl(newObj.optString("url", ""));
        voiceMail.setVoiceName(newObj.optString("voiceName", ""));
        return voiceMail;
    }

    public static ArrayList<VoiceMailInfo> getVoiceMailList(BaseJSONObject newObj) {
        ArrayList<VoiceMailInfo> voiceMailList = new ArrayList<>();
        // A missing or empty "custom" array gives an empty list.
        BaseJSONArray array = newObj.optBaseJSONArray("custom");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                BaseJSONObject jsonObject = array.getJSONObject(i);
                VoiceMailInfo voiceMail = new VoiceMailInfo();
                voiceMail.setVoiceId(jsonObject.optString("voiceId", ""));
                voiceMail.setVoiceUrl(jsonObject.optString("voiceUrl", ""));
                voiceMail.setVoiceName(jsonObject.optString("voiceName", ""));
                voiceMailList.add(voiceMail);
            }
        }
        return voiceMailList;
    }

    /**
     * The response holds a JSON string under key "1030", and that string's "r" field holds the
     * Wi-Fi array as a string, so each level is parsed again. onSuccess is always called. A parse
     * error leaves the list empty or holding only the entries read so far.
     */
    public static void getWifiConnectState(String response, IDeviceWifiConnectStateCallback iProductConnectCallback) {
        ArrayList<WifiBean> wifiStateArrayList = new ArrayList<>();
        try {
            BaseJSONObject newObj = new BaseJSONObject(response);
            String devResponse = newObj.optString("1030");
            BaseJSONObject baseJSONObject = new BaseJSONObject(devResponse);
            if (baseJSONObject.has("r")) {
                String result = baseJSONObject.optString("r");
                BaseJSONArray baseJSONArray = new BaseJSONArray(result);
                if (baseJSONArray.length() > 0) {
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        JSONObject baseJSONObject1 = baseJSONArray.optJSONObject(i);
                        WifiBean wifiSingleInfo = new WifiBean();
                        wifiSingleInfo.setSsid(baseJSONObject1.optString("s"));
                        wifiSingleInfo.setState(baseJSONObject1.optInt("t"));
                        wifiStateArrayList.add(wifiSingleInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        iProductConnectCallback.onSuccess(wifiStateArrayList);
    }


    public static ArrayList<VoiceMailInfo> getleaveList(JSONArray jsonArray) {
        ArrayList<VoiceMailInfo> voiceMailInfos = new ArrayList<VoiceMailInfo>();
        try {
            // A JSONException ends the loop. Items parsed before it are still returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i) != null) {
                    voiceMailInfos.add(getleaveinfo(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return voiceMailInfos;
    }

    private static VoiceMailInfo getleaveinfo(JSONObject jsonObject) {
        VoiceMailInfo msgLeaveInfo = new VoiceMailInfo();
        msgLeaveInfo.setVoiceUrl(jsonObject.optString("voiceUrl", ""));
        msgLeaveInfo.setVoiceId(jsonObject.optString("voiceId", ""));
        msgLeaveInfo.setVoiceName(jsonObject.optString("voiceName", ""));
        return msgLeaveInfo;
    }

    /**
     * Maps the cloud config onto cloudType and awsCloudCompat. Type 1 gives (1, 1). Type 2 with
     * awsCompat 1 gives compat 3 and cloud 1. Type 2 with awsCompat 2 gives (2, 2). Any other
     * combination leaves both fields unchanged.
     */
    private static <DEVICE extends CameraInfo> void handleCompat(DEVICE deviceInfo) {
        VideoCloudConfig videoCloudConfig = deviceInfo.getVideoCloudConfig();
        if (null != videoCloudConfig) {
            if (videoCloudConfig.getType() == 1) {
                deviceInfo.setCloudType(1);
                deviceInfo.setAwsCloudCompat(1);
            } else if (videoCloudConfig.getType() == 2) {
                if (videoCloudConfig.getAwsCompat() == 1) {
                    deviceInfo.setAwsCloudCompat(3);
                    deviceInfo.setCloudType(1);
                } else if (videoCloudConfig.getAwsCompat() == 2) {
                    deviceInfo.setAwsCloudCompat(2);
                    deviceInfo.setCloudType(2);
                }
            }
        }
    }

    /**
     * Always replaces the cached NVR list, with an empty list when no device is an NVR or base. A
     * null result leaves the cache as it was.
     */
    public static void hasNvr(FenrofenDevice deviceResult) {
        if (deviceResult != null) {
            List<CameraInfo> cameraInfos = deviceResult.getAllList();
            ArrayList<CameraInfo> nvrList = new ArrayList<>();
            if (cameraInfos.size() > 0) {
                for(CameraInfo cameraInfo: cameraInfos) {
                    if (FenrofenDeviceUtil.isNvrOrBase(cameraInfo)) {
                        nvrList.add(cameraInfo);
                    }
                }
            }

            SdkCacheUtil.getInstance().setNvrList(nvrList);
        }
    }

    public static void initAiInfo(String response, DeviceAlarmMessage alarmMessage) {
        if (alarmMessage != null) {
            List<AiInfo> aiInfoList = getAiInfoList(response);
            alarmMessage.setAiInfoList(aiInfoList);
            // the AI type list is built against the first of the comma-separated image URLs
            String firstImgUrl = "";
            if (alarmMessage.getImgUrl() != null) {
                String[] imgUrls = alarmMessage.getImgUrl().split(",");
                if (imgUrls.length > 0) {
                    firstImgUrl = imgUrls[0];
                }
            }
            alarmMessage.setAiInfoTypeList(getAiInfoTypeList(aiInfoList, firstImgUrl));
        }
    }

    /**
     * Links each family's rooms to the devices in deviceList and writes the result back onto the
     * same family, room and CameraInfo objects it was given, then returns homeList itself. If a
     * device ID appears in rooms of several families, the last room visited sets its familyId,
     * roomId and roomName.
     */
    public static List<FenrofenFamily> matchDevice(List<FenrofenFamily> homeList, List<CameraInfo> deviceList) {
        ArrayList<String> allRoomDeviceIdListTotal = new ArrayList<>();
        FenrofenFamily defaultFamily = new FenrofenFamily();
        List<CameraInfo> extraDeviceList = new ArrayList<>();
        ArrayList<CameraInfo> nvrList = new ArrayList<>();

        for (int i = 0; i < homeList.size(); i++) {
            FenrofenFamily familyInfo = homeList.get(i);
            // Only a family that is both default and owned is picked here. When several qualify,
            // the last one in homeList wins.
            if (familyInfo.isDefault() && familyInfo.isOwner()) {
                defaultFamily = familyInfo;
            }
            List<CameraInfo> familyDeviceList = new ArrayList<>();
            List<FenrofenRoom> roomList = familyInfo.getRoomList();
            for (FenrofenRoom fenrofenRoom : roomList) {
                List<CameraInfo> roomDeviceList = new ArrayList<>();
                List<DevicePartInfo> devicePartInfoList = fenrofenRoom.getDevicePartInfoList();
                List<String> allRoomDeviceIdList = fenrofenRoom.getRoomDeviceIdList();
                // A room without device IDs still gets an empty device list, so its list is never
                // left unset.
                if (allRoomDeviceIdList == null || allRoomDeviceIdList.size() <= 0) {
                    fenrofenRoom.setRoomDeviceList(roomDeviceList);
                    continue;
                }
                // Collects the IDs of every room in every family. The second pass uses this to
                // find owned devices that sit in no room at all.
                allRoomDeviceIdListTotal.addAll(allRoomDeviceIdList);
                if (deviceList != null && deviceList.size() > 0) {
                    for (CameraInfo deviceInfo : deviceList) {
                        // Devices owned by the user get room placement and the per-device
                        // permission maps. Devices shared in (asFriend) are handled separately
                        // below and keep their own family and room fields.
                        if (!deviceInfo.isAsFriend() && allRoomDeviceIdList.contains(deviceInfo.getDeviceID())) {
                            deviceInfo.setFamilyId(familyInfo.getFamilyId());
                            deviceInfo.setRoomId(fenrofenRoom.getRoomId());
                            deviceInfo.setRoomName(fenrofenRoom.getRoomName());
                            roomDeviceList.add(deviceInfo);
                            familyDeviceList.add(deviceInfo);
                            for (DevicePartInfo devicePartInfo : devicePartInfoList) {
                                if (deviceInfo.getDeviceID().equals(devicePartInfo.getDeviceId())) {
                                    deviceInfo.setPermissionMap(devicePartInfo.getPermissionMap());
                                    deviceInfo.setShareCustomerAccessMap(devicePartInfo.getShareCustomerAccessMap());
                                }
                            }

                            Integer permission = fenrofenRoom.getDevicePermissionMap().get(deviceInfo.getDeviceID());
                            if (permission != null) {
                                deviceInfo.setPermission(permission);
                            }

                            String shareCustomerAccess = fenrofenRoom.getDeviceShareCustomerAccessMap().get(deviceInfo.getDeviceID());
                            // The string "null" is skipped as well as null and empty, so a
                            // serialized null never overwrites the access info.
                            if (shareCustomerAccess != null && !TextUtils.isEmpty(shareCustomerAccess) && !"null".equals(shareCustomerAccess)) {
                                deviceInfo.setShareCustomerAccess(shareCustomerAccess);
                                getCameraShareCustomerAccessInfo(deviceInfo, shareCustomerAccess);
                            }

                        }

                        // A shared-in device found in a family the user does not own is marked as
                        // a home-member device. Its permission and access values still come from
                        // that room.
                        if (deviceInfo.isAsFriend() && allRoomDeviceIdList.contains(deviceInfo.getDeviceID())) {
                            if (!familyInfo.isOwner()) {
                                deviceInfo.setAsHomeMember(true);
                            }
                            Integer permission = fenrofenRoom.getDevicePermissionMap().get(deviceInfo.getDeviceID());
                            if (permission != null) {
                                deviceInfo.setPermission(permission);
                            }
                            String shareCustomerAccess = fenrofenRoom.getDeviceShareCustomerAccessMap().get(deviceInfo.getDeviceID());
                            if (shareCustomerAccess != null && !TextUtils.isEmpty(shareCustomerAccess) && !"null".equals(shareCustomerAccess)) {
                                deviceInfo.setShareCustomerAccess(shareCustomerAccess);
                                getCameraShareCustomerAccessInfo(deviceInfo, shareCustomerAccess);
                            }
                        }
                    }
                }
                fenrofenRoom.setRoomDeviceList(roomDeviceList);
            }
            familyInfo.setFamilyDeviceList(familyDeviceList);
        }

        if (deviceList != null && deviceList.size() > 0) {

            // The extra list holds every shared-in device plus every owned device that appears in
            // no room. For example, owned D1 in a room, owned D2 in none and shared S1 give the
            // extra list [D2, S1].
            for (CameraInfo deviceInfo : deviceList) {
                if (deviceInfo.isAsFriend()) {
                    extraDeviceList.add(deviceInfo);
                } else if (!allRoomDeviceIdListTotal.contains(deviceInfo.getDeviceID())) {
                    extraDeviceList.add(deviceInfo);
                }

                if (FenrofenDeviceUtil.isNvrOrBase(deviceInfo)) {
                    nvrList.add(deviceInfo);
                }
            }
            // The same extra devices are appended to every owned family's list, so with two owned
            // families each shows them once. This runs after the room pass, so these lists already
            // hold the room devices.
            for (FenrofenFamily familyInfo : homeList) {
                if (familyInfo.isOwner()) {
                    familyInfo.getFamilyDeviceList().addAll(extraDeviceList);
                }
            }
        }
        // Runs even when deviceList is null or empty. The cached NVR list is then replaced by an
        // empty list.
        SdkCacheUtil.getInstance().setNvrList(nvrList);
        return homeList;
    }

    /**
     * 显示有效套餐
     */
    private static List<ServicePackageBean> matchDiscount(List<ServicePackageBean> familyList, List<ServicePackageBean> deviceList) {
        // Family packages replace matching device packages only when both lists are non-empty and
        // every family package is currently active. Otherwise deviceList is returned unchanged, as
        // the same list object.
        if (familyList != null && familyList.size() > 0 && deviceList != null && deviceList.size() > 0) {
            //如果有不在有效期内的套餐  保持原来样子
            int f = 1;
            for(ServicePackageBean servicePackageBean: familyList) {
                if (!isDiscountsActive(servicePackageBean)) {
                    f = 0;
                    break;
                }
            }

            if (f == 1) { //all active
                List<ServicePackageBean> rightsPackageRsListNew = new ArrayList<>();
                int index = -1;
                for (ServicePackageBean servicePackageBean : deviceList) {
                    boolean remove = false;
                    for(ServicePackageBean rights : familyList) {
                        // Pay type 3 packages match on productId. All other packages match the
                        // family package's originalPackageId against the device package's id.
                        if (servicePackageBean.getPayType() == 3) {
                            if(rights.getProductId().equals(servicePackageBean.getProductId())) {
                                remove = true;
                                // Matched family packages go to the front, in match order.
                                // Unmatched device packages are appended after them. Example:
                                // device [A, B, C] where family B2 matches B gives [B2, A, C]. Two
                                // family packages matching one device package are both inserted.
                                rightsPackageRsListNew.add(++index, rights);
                            }
                        } else {
                            if(rights.getOriginalPackageId().equals(servicePackageBean.getId())) {
                                remove = true;
                                rightsPackageRsListNew.add(++index, rights);
                            }
                        }
                    }
                    if (!remove) {
                        rightsPackageRsListNew.add(servicePackageBean);
                    }
                }

                return rightsPackageRsListNew;
            } else {
                return deviceList;
            }
        } else {
            return deviceList;
        }
    }

    public static boolean isDiscountsActive(ServicePackageBean bean) {
        // Both bounds are strict, so a package is inactive at exactly its start or end
        // millisecond. A null bean is inactive.
        return bean != null && System.currentTimeMillis() < bean.getEndTime() && System.currentTimeMillis() > bean.getStartTime();
    }


    /**
     * 修改nvr子机通道
     */
    public static void matchNvrChannel(List<DeviceParams> channelInfoList) {
        // Channels are keyed by serial number, so a later entry with the same serial replaces an
        // earlier one. A null or empty list leaves the cached NVRs untouched.
        if (channelInfoList != null && channelInfoList.size() > 0) {
            Map<String, DeviceParams> paramsMap = new HashMap<>();

            for (DeviceParams channelInfo: channelInfoList) {
                paramsMap.put(channelInfo.getSnNum(), channelInfo);
            }
            if (SdkCacheUtil.getInstance().getNvrList().size() > 0) {
                for (CameraInfo deviceInfo : SdkCacheUtil.getInstance().getNvrList()) {
                    // A cached NVR with no matching serial gets null params, and that null is
                    // passed on to dealNvrChannel.
                    deviceInfo.setDeviceParams(paramsMap.get(deviceInfo.getSnNum()));
                    FenrofenDeviceUtil.dealNvrChannel(deviceInfo, deviceInfo.getDeviceParams());
                }
            }
        }
    }
}

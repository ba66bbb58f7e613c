package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.fenrofen.sdk.bean.AddValueBean;
import com.fenrofen.sdk.bean.AiAnalyzeProjectBean;
import com.fenrofen.sdk.bean.BabyGrowthRecord;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.DevicePermission;
import com.fenrofen.sdk.bean.FaceInfo;
import com.fenrofen.sdk.bean.FamilyMember;
import com.fenrofen.sdk.bean.FamilyMemberToAdd;
import com.fenrofen.sdk.bean.FamilyMqttMsg;
import com.fenrofen.sdk.bean.Hunting4gInfo;
import com.fenrofen.sdk.bean.LockControlInfo;
import com.fenrofen.sdk.bean.LockSetConfigBean;
import com.fenrofen.sdk.bean.LockUserDetailBean;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.bean.FenrofenFamilyToJoin;
import com.fenrofen.sdk.bean.FenrofenFriend;
import com.fenrofen.sdk.bean.FenrofenSharedDevice;
import com.fenrofen.sdk.bean.SleepTimeInfo;
import com.fenrofen.sdk.callback.IGetLockConfigCallback;
import com.fenrofen.sdk.callback.IGetLockControlInfoCallback;
import com.fenrofen.sdk.callback.IGetLockUserDetailCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn server JSON into SDK beans. Missing string fields default to "" and
 * missing numbers to 0 unless a method states otherwise.
 */
public class JsonUtil {

    /**
     * Maps imgUrl to the face URL and faceName to the user name.
     */
    public static FaceInfo getFaceInfo(BaseJSONObject joResult) {
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.setFaceID(joResult.optString("faceID", ""));
        faceInfo.setFaceUrl(joResult.optString("imgUrl", ""));
        faceInfo.setUserName(joResult.optString("faceName", ""));
        return faceInfo;
    }

    /**
     * The array must not be null, since it is used without a check. An empty array yields an empty
     * list.
     */
    public static ArrayList<FaceInfo> getFaceList(BaseJSONArray jsonObjects) {
        ArrayList<FaceInfo> result = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            result.add(getFaceInfo(jsonObjects.getJSONObject(i)));
        }
        return result;
    }

    public static FenrofenFamily getFamily(BaseJSONObject joResult) {
        FenrofenFamily family = new FenrofenFamily();
        family.setFamilyId(joResult.optString("homeID", ""));
        family.setFamilyName(joResult.optString("homeName", ""));
        // The text "null" is mapped to an empty name, so callers see "" rather than "null".
        if ("null".equals(family.getFamilyName()))
            family.setFamilyName("");
        family.setOwner(joResult.optBoolean("owner", false));
        family.setLocation(joResult.optString("position", ""));
        if ("null".equals(family.getLocation()))
            family.setLocation("");
        // Only the value 1 marks the default home. A missing key or any other number reads as not
        // default.
        family.setDefault(joResult.optInt("isDefault", 0) == 1);

        family.setRoomList(getRoomList(joResult.optBaseJSONArray("rooms")));
        family.setUserName(joResult.optString("userName", ""));
        return family;
    }

    public static ArrayList<FenrofenFamily> getFamilyList(String familys) {
        ArrayList<FenrofenFamily> result = new ArrayList<>();
        if (TextUtils.isEmpty(familys))
            return result;
        BaseJSONArray joResults;
        try {
            // A JSONException is logged and whatever was added before it is returned, possibly
            // nothing. Empty or null input returns an empty list without parsing.
            joResults = new BaseJSONObject(familys).optBaseJSONObject("result").optBaseJSONArray("homes");
            for (int i = 0; i < joResults.length(); i++) {
                result.add(getFamily(joResults.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // move the first owned default home to the front of the list
        int size = result.size();
        // Example: homes [A, B(default, owned), C(default, owned)] become [B, A, C]. Only the
        // first match moves and the others keep their relative order. Nothing moves when the list
        // has fewer than two entries or the front entry is already both default and owned.
        if (size > 1) {
            if (!result.get(0).isDefault() || !result.get(0).isOwner()) {
                for (int i = 1; i < size; i++) {
                    FenrofenFamily f = result.get(i);
                    if (f.isDefault() && f.isOwner()) {
                        // Removing before inserting at index 0 is safe only because the loop
                        // breaks right after, so the shifted indexes are never read again.
                        result.remove(i);
                        result.add(0, f);
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * A null object yields a FamilyMember with no fields set, never null.
     */
    public static FamilyMember getFamilyMember(BaseJSONObject jsonObj) {
        FamilyMember familyMember = new FamilyMember();
        if (jsonObj != null) {
            familyMember.setUserId(jsonObj.optString("userID", ""));
            familyMember.setUserAccount(jsonObj.optString("userAccount", ""));
            // The account is decoded only when SdkUtils.isEncrypt is on and the account is
            // non-empty. The request path and serverTime are passed with it. A missing serverTime
            // parses as 0, but a non-numeric one throws NumberFormatException out of this method.
            if (SdkUtils.isEncrypt && !TextUtils.isEmpty(familyMember.getUserAccount())) {
                String serverTimeStr = jsonObj.optString("serverTime", "0");
                familyMember.setUserAccount(SdkUtils.decodeParam(familyMember.getUserAccount(), "/v1/app/home/member/list", Long.parseLong(serverTimeStr)));
            }
            familyMember.setNickName(jsonObj.optString("nickName", ""));
            familyMember.setImageUrl(jsonObj.optString("imageUrl", ""));
            familyMember.setIsMaster(jsonObj.optInt("isMaster", 0));
            // A missing joinStatus defaults to 1 here. getFamilyToJoin uses -1 for the same key.
            familyMember.setJoinStatus(jsonObj.optInt("joinStatus", 1));
            familyMember.setMsgId(jsonObj.optString("msgID", ""));
        }
        return familyMember;
    }

    public static ArrayList<FamilyMember> getFamilyMemberList(String memberList) {
        ArrayList<FamilyMember> result = new ArrayList<>();
        if (TextUtils.isEmpty(memberList))
            return result;
        BaseJSONArray jsonArray;
        try {
            // Same failure rule as getFamilyList: a JSONException is logged and the members parsed
            // so far are returned.
            jsonArray = new BaseJSONObject(memberList).optBaseJSONObject("result").optBaseJSONArray("homeMembers");
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(getFamilyMember(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户详情和设备信息
     */
    public static FamilyMemberToAdd getFamilyMemberToAdd(BaseJSONObject jsonObj) {
        FamilyMemberToAdd familyMemberToAdd = new FamilyMemberToAdd();
        if (jsonObj != null) {
            BaseJSONObject result = jsonObj.optBaseJSONObject("result");
            familyMemberToAdd.setFamilyName(result.optString("homeName", ""));
            familyMemberToAdd.setFamilyId(result.optString("homeID", ""));
            familyMemberToAdd.setUserId(result.optString("userID", ""));
            familyMemberToAdd.setUserAccount(result.optString("userAccount", ""));
            // This uses the same decode rule as the member list, but passes the user-search path.
            if (SdkUtils.isEncrypt && !TextUtils.isEmpty(familyMemberToAdd.getUserAccount())) {
                String serverTimeStr = result.optString("serverTime", "0");
                familyMemberToAdd.setUserAccount(SdkUtils.decodeParam(familyMemberToAdd.getUserAccount(), "/v1/app/home/member/user/search", Long.parseLong(serverTimeStr)));
            }
            familyMemberToAdd.setUserName(result.optString("userName", ""));
            familyMemberToAdd.setImageUrl(result.optString("imageUrl", ""));
            // Only the exact string "Y" marks the user as already invited; anything else,
            // including a missing key, reads as false.
            familyMemberToAdd.setHasInvited("Y".equals(result.optString("hasInvited")));


            ArrayList<CameraInfo> cams = new ArrayList<>();
            ArrayList<DevicePermission> permissions = new ArrayList<>();
            BaseJSONArray devs = result.optBaseJSONArray("devices");
            if (devs != null && devs.length() > 0) {
                for (int j = 0; j < devs.length(); j++) {
                    BaseJSONObject jo = devs.getJSONObject(j);
                    DevicePermission permission = new DevicePermission();
                    permission.deviceID = jo.optString("deviceID", "");
                    permission.permission = jo.optInt("permission", 0);
                    permission.shareCustomerAccess = jo.optString("shareCustomerAccess");
                    permissions.add(permission);
                }
            }
            List<CameraInfo> devices = SdkCacheUtil.getInstance().getMyDevices();
            // Each permission is matched to the first device in getMyDevices with the same
            // deviceID. A permission with no matching device is dropped, so the result follows the
            // order of "devices" and holds only devices found there. If either list is empty, the
            // result is an empty list.
            if (permissions.size() > 0 && devices.size() > 0) {
                for (DevicePermission p : permissions) {
                    for (CameraInfo cam : devices) {
                        if (p.deviceID.equals(cam.getDeviceID())) {
                            // The permission and access values are set on the CameraInfo objects
                            // taken from getMyDevices, and those same objects go into the result.
                            cam.setPermission(p.permission);
                            cam.setShareCustomerAccess(p.shareCustomerAccess);
                            // The literal text "null" counts as no access value, just like null or
                            // empty.
                            if (p.shareCustomerAccess != null &&
                                    !TextUtils.isEmpty(p.shareCustomerAccess)
                                    && !"null".equals(p.shareCustomerAccess)) {
                                getCameraShareCustomerAccessInfo(cam, p.shareCustomerAccess);
                            }
                            cams.add(cam);
                            break;
                        }
                    }
                }
            }
            familyMemberToAdd.setFamilyDevices(cams);
        }
        return familyMemberToAdd;
    }

    /**
     * A null object yields an empty FamilyMqttMsg. Missing numeric keys read as 0 through optInt
     * and optLong.
     */
    public static FamilyMqttMsg getFamilyMqttMsg(BaseJSONObject jsonObj) {
        FamilyMqttMsg familyMqttMsg = new FamilyMqttMsg();
        if (jsonObj != null) {
            familyMqttMsg.setMsgId(jsonObj.optInt("msgid"));
            familyMqttMsg.setIotSignId(jsonObj.optInt("iotSignID"));
            familyMqttMsg.setPfCompatId(jsonObj.optString("pfCompatID"));
            familyMqttMsg.setT(jsonObj.optLong("t"));
            familyMqttMsg.setUserCountryCode(jsonObj.optString("userCountryCode"));
            familyMqttMsg.setUserIotType(jsonObj.optInt("userIotType"));
            familyMqttMsg.setUserSourceApp(jsonObj.optInt("userSourceApp"));
            familyMqttMsg.setUserName(jsonObj.optString("userName"));
            familyMqttMsg.setFamilyId(jsonObj.optString("homeID"));
            familyMqttMsg.setFamilyName(jsonObj.optString("homeName"));
            familyMqttMsg.setFamilyMsgId(jsonObj.optString("msgID"));

            ArrayList<String> familyMsgIdList = new ArrayList();
            ArrayList<String> homeNameList = new ArrayList();
            BaseJSONArray msgIDListJa = null;
            BaseJSONArray homeNameListJa = null;
            // Both lists arrive as strings holding JSON arrays and are parsed here. If the
            // msgIDList parse throws, neither list is filled. If only the homeNameList parse
            // throws, the message ids are still kept and the name list stays empty.
            try {
                String msgIDList = jsonObj.optString("msgIDList");
                String homeNameList1 = jsonObj.optString("homeNameList");
                msgIDListJa = new BaseJSONArray(msgIDList);
                homeNameListJa = new BaseJSONArray(homeNameList1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (msgIDListJa != null && msgIDListJa.length() > 0) {
                for (int i = 0; i < msgIDListJa.length(); i++) {
                    familyMsgIdList.add(msgIDListJa.getString(i));
                }
            }
            if (homeNameListJa != null && homeNameListJa.length() > 0) {
                for (int i = 0; i < homeNameListJa.length(); i++) {
                    homeNameList.add(homeNameListJa.getString(i));
                }
            }
            familyMqttMsg.setFamilyMsgIdList(familyMsgIdList);
            familyMqttMsg.setHomeNameList(homeNameList);
            // This runs last, after both id and name lists have been set on the message.
            familyMqttMsg.setItemList();
        }
        return familyMqttMsg;
    }

    public static FenrofenFamilyToJoin getFamilyToJoin(BaseJSONObject jsonObj) {
        FenrofenFamilyToJoin familyToJoin = new FenrofenFamilyToJoin();
        if (jsonObj != null) {
            BaseJSONObject result = jsonObj.optBaseJSONObject("result");
            // joinStatus for each home defaults to -1 when absent. These homes carry only id, name
            // and join status.
            familyToJoin.setUserId(result.optString("userID", ""));
            familyToJoin.setUserAccount(result.optString("userAccount", ""));
            if (SdkUtils.isEncrypt && !TextUtils.isEmpty(familyToJoin.getUserAccount())) {
                String serverTimeStr = result.optString("serverTime", "0");
                familyToJoin.setUserAccount(SdkUtils.decodeParam(familyToJoin.getUserAccount(), "/v1/app/home/member/user/search", Long.parseLong(serverTimeStr)));
            }
            familyToJoin.setUserName(result.optString("userName", ""));
            familyToJoin.setImageUrl(result.optString("imageUrl", ""));
            ArrayList<FenrofenFamily> homeList = new ArrayList<>();
            BaseJSONArray homes = result.optBaseJSONArray("homes");
            if (homes != null && homes.length() > 0) {
                for (int i = 0; i < homes.length(); i++) {
                    BaseJSONObject jo = homes.getJSONObject(i);
                    FenrofenFamily family = new FenrofenFamily();
                    family.setFamilyId(jo.optString("homeID", ""));
                    family.setFamilyName(jo.optString("homeName", ""));
                    family.setJoinStatus(jo.optInt("joinStatus", -1));
                    homeList.add(family);
                }
            }
            familyToJoin.setFamilyList(homeList);
        }
        return familyToJoin;
    }

    private static FenrofenSharedDevice getFriendDetailInfo(BaseJSONObject jo) {
        FenrofenSharedDevice sharedDevice = new FenrofenSharedDevice();
        // deviceID is read as a long and defaults to 0.
        sharedDevice.setDeviceID(jo.optLong("deviceID", 0));
        sharedDevice.setDeviceName(jo.optString("deviceName", ""));
        sharedDevice.setShared(jo.optBoolean("share", false));
        sharedDevice.setDeviceUUID(jo.optString("deviceUUID", ""));
        sharedDevice.setSnNum(jo.optString("snNum", ""));
        return sharedDevice;
    }

    /**
     * @param devices 共享给好友的设备列表
     */
    public static ArrayList<FenrofenSharedDevice> getFriendDetailInfos(BaseJSONArray devices) {
        ArrayList<FenrofenSharedDevice> result = new ArrayList<>();
        for (int i = 0; i < devices.length(); i++) {
            result.add(getFriendDetailInfo(devices.getJSONObject(i)));
        }
        return result;
    }

    private static FenrofenFriend getFriendInfo(BaseJSONObject jo) {
        FenrofenFriend friendInfo = new FenrofenFriend();
        friendInfo.setUserFriendID(jo.optString("userID", ""));
        // The account name comes from accountNum and the nickname from friendMark.
        friendInfo.setAccountName(jo.optString("accountNum", ""));
        friendInfo.setNickName(jo.optString("friendMark", ""));
        friendInfo.setCreateDate(jo.optLong("createDate", 0));
        friendInfo.setCancelDate(jo.optLong("cancelDate", 0));
        friendInfo.setImageUrl(jo.optString("imageUrl", ""));
        friendInfo.setIsDeal(jo.optString("isDeal", ""));
        return friendInfo;
    }

    public static List<FenrofenFriend> getFriendsInfos(BaseJSONArray friends) {
        ArrayList<FenrofenFriend> result = new ArrayList<>();
        for (int i = 0; i < friends.length(); i++) {
            result.add(getFriendInfo(friends.getJSONObject(i)));
        }
        return result;
    }

    private static BabyGrowthRecord getGrowthRecord(BaseJSONObject jo) {
        BabyGrowthRecord growthRecord = new BabyGrowthRecord();
        growthRecord.setId(jo.optString("id", ""));
        growthRecord.setWeight(jo.optString("weight", ""));
        growthRecord.setHeight(jo.optString("height", ""));
        growthRecord.setTime(jo.optLong("time", 0));
        return growthRecord;
    }

    /**
     * @param records 成长记录列表
     */
    public static List<BabyGrowthRecord> getGrowthRecords(BaseJSONArray records) {
        ArrayList<BabyGrowthRecord> result = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            result.add(getGrowthRecord(records.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Each array entry goes through getCameraInfo in array order. The array must not be null.
     */
    public static List<CameraInfo> getHuntCameraINfo(BaseJSONArray cameras) {
        ArrayList<CameraInfo> result = new ArrayList<>();
        for (int i = 0; i < cameras.length(); i++) {
            BaseJSONObject jo = cameras.getJSONObject(i);
            CameraInfo cameraInfo = getCameraInfo(jo);
            result.add(cameraInfo);
        }
        return result;
    }

    /**
     * 获取 监控时间段
     */
    public static ArrayList<SleepTimeInfo> getHuntMonitor(BaseJSONArray sleepTimeStr) {
        ArrayList<SleepTimeInfo> result = new ArrayList<>();
        for (int i = 0; i < sleepTimeStr.length(); i++) {
            BaseJSONObject jo = sleepTimeStr.getJSONObject(i);
            SleepTimeInfo sleepTimeInfo = new SleepTimeInfo();
            // start_time and stop_time are kept as raw strings with no parsing or checks.
            sleepTimeInfo.setStartTime(jo.optString("start_time", ""));
            sleepTimeInfo.setEndTime(jo.optString("stop_time", ""));
            result.add(sleepTimeInfo);
        }
        return result;
    }

    /**
     * 打猎4g信息（4G流量、含不含算法、增值服务、云存储）
     */
    public static Hunting4gInfo getHunting4gInfo(BaseJSONObject result) {
        // Every section is optional and read on its own. A missing "result" or section leaves the
        // matching fields of the new Hunting4gInfo unset, and a null argument returns an empty
        // one.
        Hunting4gInfo info = new Hunting4gInfo();
        if (result != null) {
            if (result.has("result")) {
                BaseJSONObject obj = result.optBaseJSONObject("result");
                if (obj != null) {
                    if (obj.has("flowRes")) {
                        BaseJSONObject flowRes = obj.optBaseJSONObject("flowRes");
                        info.setTraffic4gInfo(get4gTrafficInfoImpl(flowRes));
                    }
                    if (obj.has("aiRes")) {
                        String aiRes = obj.optString("aiRes");
                        AiAnalyzeProjectBean aiAnalyzeProjectBean = GsonUtil.fromJson(aiRes, new TypeToken<AiAnalyzeProjectBean>() {
                        });
                        info.setAiAnalyzeProjectBean(aiAnalyzeProjectBean);
                    }
                    if (obj.has("valueAddedCaps")) {
                        BaseJSONObject valueAddedCaps = obj.optBaseJSONObject("valueAddedCaps");
                        if (valueAddedCaps.has("valueAddedList")) {
                            String valueAddedList = valueAddedCaps.optString("valueAddedList");
                            List<AddValueBean> addValueList = GsonUtil.fromJson(valueAddedList, new TypeToken<List<AddValueBean>>() {
                            });
                            // A null parse result leaves the add-value list unset instead of
                            // storing null.
                            if (addValueList != null) {
                                info.setAddValueList(addValueList);
                            }
                        }
                    }
                    if (obj.has("baseCaps")) {
                        //含算法，含云存储
                        BaseJSONObject baseCaps = obj.optBaseJSONObject("baseCaps");
                        // A missing cloudType or aiType reads as 0.
                        info.setCloudType(baseCaps.optInt("cloudType", 0));
                        info.setAiType(baseCaps.optInt("aiType", 0));
                    }
                }
            }
        }
        return info;
    }

    /**
     * Returns -1 when the text fails to parse or the key is absent. The value -1 itself is also
     * read back as -1, so a stored -1 looks the same as a missing key. Example: {"a":5} with key
     * "a" gives 5, and with key "b" gives -1.
     */
    public static int getIntegerPropertyValue(String result, String key) {
        BaseJSONObject jo;
        try {
            jo = new BaseJSONObject(result);
            if (jo.has(key)) {
                return jo.optInt(key, -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static List<DeviceParams> getIotInfoListBatch(BaseJSONObject result) {
        ArrayList<DeviceParams> deviceParamsList = new ArrayList<>();
        if (result != null) {
            BaseJSONObject obj = result.optBaseJSONObject("result");
            if (obj != null) {
                // Each key of "result" is taken as a serial number and each value as that device's
                // params. Keys whose value is not an object are skipped. The list order follows
                // keys().
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    String snNum = it.next();
                    BaseJSONObject joDeviceItem = obj.optBaseJSONObject(snNum);
                    if (joDeviceItem != null) {
                        DeviceParams deviceParams = getDeviceParamsIot(joDeviceItem);
                        // The serial number comes from the key, not from the device object, and it
                        // is set after getDeviceParamsIot returns.
                        deviceParams.setSnNum(snNum);
                        deviceParamsList.add(deviceParams);
                    }
                }
            }
        }
        return deviceParamsList;
    }


    public static void getLockCommonConfig(String result, IGetLockConfigCallback callback) {
        Logger.e("JsonUtil", "getLockCommonConfig = " + result);
        LockSetConfigBean lockSetConfigBean = new LockSetConfigBean();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(result);
            if (baseJSONObject.has("5002")) {
                lockSetConfigBean.setLockTransitPassword(baseJSONObject.optInt("5002"));
            }
            if (baseJSONObject.has("5004")) {
                LockSetConfigBean.LockControlProtect lockControlProtect = new LockSetConfigBean.LockControlProtect();
                BaseJSONObject json5004 = baseJSONObject.optBaseJSONObject("5004");
                // Sub-fields missing from this object read as 0 through optInt.
                lockControlProtect.setEnable(json5004.optInt("enable"));
                lockControlProtect.setAttempts(json5004.optInt("attempts"));
                lockControlProtect.setLockdowntime(json5004.optInt("lockdowntime"));
                lockSetConfigBean.setLockControlProtect(lockControlProtect);
            }
            if (baseJSONObject.has("5005")) {
                LockSetConfigBean.AutoLockDTO autoLock = new LockSetConfigBean.AutoLockDTO();
                BaseJSONObject json5005 = baseJSONObject.optBaseJSONObject("5005");
                autoLock.setEnable(json5005.optInt("enable"));
                autoLock.setInterval(json5005.optInt("interval"));
                autoLock.setStartDaily(json5005.optString("start_daily"));
                autoLock.setEndDaily(json5005.optString("end_daily"));
                lockSetConfigBean.setAutoLock(autoLock);
            }
            if (baseJSONObject.has("5006")) {
                lockSetConfigBean.setLockRequestLocation(baseJSONObject.optInt("5006"));
            }
            if (baseJSONObject.has("5007")) {
                lockSetConfigBean.setLockControlVolume(baseJSONObject.optInt("5007"));
            }
            baseJSONObject.has("5008");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onSuccess is always called, even when the text fails to parse. The bean then holds only
        // the fields set before the failure, and every field whose numeric key is absent keeps its
        // default.
        callback.onSuccess(lockSetConfigBean);
    }


    public static void getLockControlInfo(String result, IGetLockControlInfoCallback callback) {
        Logger.e("getLockControlInfo", "result = " + result);
        LockControlInfo lockControlInfo;
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(result);
            lockControlInfo = JSON.parseObject(baseJSONObject.optString("5049"), LockControlInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        callback.onSuccess(lockControlInfo);
    }


    public static void getLockUserDetail(String result, IGetLockUserDetailCallback callback) {
        Log.e("JsonUtil", "getLockUserDetail result = " + result);
        ArrayList<LockUserDetailBean> lockUserDetailBeanArrayList = new ArrayList<>();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(result);
            if (baseJSONObject.has("5050")) {
                String json5050 = baseJSONObject.optString("5050");
                BaseJSONArray jsonArray = new BaseJSONArray(json5050);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        LockUserDetailBean lockUserDetailBean = new LockUserDetailBean();
                        lockUserDetailBean.setId(jsonObject.optInt("id"));
                        lockUserDetailBean.setType(jsonObject.optInt("type"));
                        String alias = jsonObject.optString("alias", "");
                        // Aliases are passed through BaseUtils.getDecodeString before they are
                        // stored. The same is done for fingerprint, iccard and palm aliases.
                        alias = BaseUtils.getDecodeString(alias);
                        lockUserDetailBean.setAlias(alias);
                        if (jsonObject.has("userinfo")) {
                            String userinfo = jsonObject.optString("userinfo");
                            LockUserDetailBean.UserinfoDTO userinfoDTO = JSON.parseObject(userinfo, LockUserDetailBean.UserinfoDTO.class);
                            lockUserDetailBean.setUserinfo(userinfoDTO);
                        }
                        if (jsonObject.has("fingerprint")) {

                            String fingerprint = jsonObject.optString("fingerprint");
                            ArrayList<LockUserDetailBean.FingerprintDTO> fingerprintDTOS = new ArrayList<>();


                            Log.e("JsonUtil", "getLockUserDetail fingerprint = " + fingerprint);
                            BaseJSONArray fingerprintArray = new BaseJSONArray(fingerprint);
                            if (fingerprintArray.length() > 0) {
                                for (int j = 0; j < fingerprintArray.length(); j++) {
                                    JSONObject jsonFingerprint = fingerprintArray.optJSONObject(j);
                                    LockUserDetailBean.FingerprintDTO fingerprintDTO = new LockUserDetailBean.FingerprintDTO();
                                    fingerprintDTO.setAlias(BaseUtils.getDecodeString(jsonFingerprint.optString("alias", "")));
                                    fingerprintDTO.setTag(jsonFingerprint.optString("tag"));
                                    fingerprintDTOS.add(fingerprintDTO);
                                }
                            }
                            // The fingerprint list is set even when empty. The iccard and palm
                            // lists below are set only when their arrays have at least one entry,
                            // and otherwise stay unset.
                            lockUserDetailBean.setFingerprint(fingerprintDTOS);
                        }
                        if (jsonObject.has("iccard")) {
                            String iccard = jsonObject.optString("iccard");
                            BaseJSONArray jsonArrayIc = new BaseJSONArray(iccard);
                            ArrayList<LockUserDetailBean.IccardDTO> iccardDTOS = new ArrayList<>();
                            if (jsonArrayIc.length() > 0) {
                                for (int j = 0; j < jsonArrayIc.length(); j++) {
                                    JSONObject jsonIccard = jsonArrayIc.optJSONObject(j);
                                    LockUserDetailBean.IccardDTO iccardDTO = new LockUserDetailBean.IccardDTO();
                                    iccardDTO.setAlias(BaseUtils.getDecodeString(jsonIccard.optString("alias", "")));
                                    iccardDTO.setTag(jsonIccard.optString("tag"));
                                    iccardDTOS.add(iccardDTO);
                                }
                                lockUserDetailBean.setIccard(iccardDTOS);
                            }
                        }
                        if (jsonObject.has("palm")) {
                            String palm = jsonObject.optString("palm");
                            BaseJSONArray jsonArrayIc = new BaseJSONArray(palm);
                            ArrayList<LockUserDetailBean.PalmDTO> palmDTOS = new ArrayList<>();
                            if (jsonArrayIc.length() > 0) {
                                for (int j = 0; j < jsonArrayIc.length(); j++) {
                                    JSONObject jsonPalm = jsonArrayIc.optJSONObject(j);
                                    LockUserDetailBean.PalmDTO palmDTO = new LockUserDetailBean.PalmDTO();
                                    palmDTO.setAlias(BaseUtils.getDecodeString(jsonPalm.optString("alias", "")));
                                    palmDTO.setTag(jsonPalm.optString("tag"));
                                    palmDTOS.add(palmDTO);
                                }
                                lockUserDetailBean.setPalm(palmDTOS);
                            }
                        }
                        lockUserDetailBeanArrayList.add(lockUserDetailBean);

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onSuccess is always called. After a parse failure the list holds only the entries
        // completed before it, and may be empty.
        callback.onSuccess(lockUserDetailBeanArrayList);
    }


}

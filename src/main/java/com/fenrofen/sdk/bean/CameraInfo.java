/*
 * Holds the state of one camera-style device on top of the identity fields inherited from
 * BaseDeviceInfo, and turns raw numeric fields into yes/no decisions. The permission checks
 * combine asHomeMember, asFriend, permission, shareAccessSign and the inherited setting flag. The
 * device-kind checks read inherited protocol, version, pwm, spp and type numbers. Child devices
 * are kept in subDevices, filled through addChimeSub, and NVR channels are kept in nvrChannelList;
 * each entry is itself a CameraInfo. Equality and hashing rest on the serial number alone, and
 * fastjson writes the class name so the concrete type is recorded in the output.
 */
package com.fenrofen.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName})
public class CameraInfo extends BaseDeviceInfo implements Cloneable {
    // Public selection flag that callers can write directly, with no accessor; every new instance
    // starts unchecked.
    public boolean isChecked = false;

    private static final long serialVersionUID = 100L;
    private int num;
    private int permission;
    private int shareAccessSign;
    private String shareCustomerAccess;
    private int categ;
    private String familyId;

    private DeviceParams deviceParams;

    private boolean isFrequentAlarm;

    private String region;

    private double latitude;
    private double longitude;
    private float radius;

    private long t;

    private String sleep;

    private String simID;

    @Deprecated
    private String isBindingTY;

    private int adapterType;
    private String wifiName;

    private long userID;
    private boolean hasAlertMsg = false;

    private String wifiMac;
    private String timeZone;

    private long msgID;// 预览消息id
    private int msgType; // 消息类型
    private boolean asFriend;
    private boolean asHomeMember;

    private int closePush;

    private long cloudEndTime;
    private int cloudStatus;
    private int cloudSupport;
    private String deviceType;

    private String deviceVersionID;

    private int trialCloud;
    private boolean isCloudExperience;
    private int alarmImgOSSState;

    private String chimeWifiName; // 铃铛Wi-Fi名称
    private String chimeWifiPwd; // 铃铛Wi-Fi密码
    // Stays null until addChimeSub or setSubDevices runs, so code reading getSubDevices must
    // handle null.
    private List<CameraInfo> subDevices;
    private String firmID;
    private long historyEventEnable;

    private VideoCloudConfig videoCloudConfig;
    private boolean isAlarmType;
    private boolean isAdType;
    private String deviceP2P;

    // Defaults to "N"; it is reached through getUpdatePersion and setUpdatePersion, whose spelling
    // differs from the field's.
    private String updatePerssion = "N";
    // Package-private and starts as an empty list, unlike subDevices, so getNvrChannelList returns
    // a list unless setNvrChannelList has stored null.
    List<CameraInfo> nvrChannelList = new ArrayList<CameraInfo>();
    private boolean isNvrExpand = false;
    private String nvrUUID;
    private int nvrChannelType;
    private int nvrID;
    private String nvrNum;

    private List<MultiVideoDevice> multipleVideos; // 多目方案
    private int nvrMaxChannelNum;
    private String bellVoiceURL;

    private int privacyStatus;

    private String relayLicenseID;
    // Starts true; only setEnable changes it.
    private boolean enable = true;
    private String deviceSignature;
    private String nvrKey;

    private String roomId;
    private String roomName;
    private int nvrChannelId;
    private String nvrChannelName;
    private int nvrPort;

    // Starts at -1 rather than the int default of 0.
    private int connectPurpose = -1;

    // Left out when fastjson serializes, though it can still be filled during parsing or through
    // setPermissionMap.
    @JSONField(serialize = false)
    private Map<String, Integer> permissionMap = new HashMap<>();
    // Also kept out of fastjson output, like permissionMap.
    @JSONField(serialize = false)
    private Map<String, String> shareCustomerAccessMap = new HashMap<>();
    private int nvrChannelStatus;

    // Starts true for each new instance, the opposite of isChecked.
    private boolean isMultiSelected = true;

    // Starts as an empty map; the getter hands out this same map, so counts written through it
    // change this instance.
    private Map<String, Integer> eventTypeTotalInfo = new HashMap<>();

    // Creates subDevices on first use and then appends without checking for duplicates, so adding
    // the same camera twice stores two entries, which equals treats as the same.
    public void addChimeSub(CameraInfo cameraInfo) {
        if (subDevices == null) {
            subDevices = new ArrayList<>();
        }
        subDevices.add(cameraInfo);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    // Builds a new DeviceMessageStatus from six identity values of this device (UUID, ID, serial,
    // account, name, evt); message fields such as msgID and msgType are not carried over.
    public DeviceMessageStatus convertMessage() {
        DeviceMessageStatus msg = new DeviceMessageStatus();
        msg.setDeviceUUID(getDeviceUUID());
        msg.setDeviceID(Long.valueOf(getDeviceID()));
        msg.setSnNum(getSnNum());
        msg.setUserAccount(getUserAccount());
        msg.setDeviceName(getDeviceName());
        msg.setEvt(getEvt());
        return msg;
    }

    // Two instances match when their getSnNum values are equal, even if every other field differs;
    // list lookups and hash-based collections follow this together with hashCode.
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CameraInfo) {
            CameraInfo camera = (CameraInfo) obj;
            return camera.getSnNum().equals(getSnNum());
        }
        return false;
    }

    // Hashes only the serial, using 0 for a null serial, so cameras that are equal by serial share
    // a hash.
    @Override
    public int hashCode() {
        return getSnNum() == null ? 0 : getSnNum().hashCode();
    }

    public int getAdapterType() {
        return adapterType;
    }

    public int getAlarmImgOSSState() {
        return alarmImgOSSState;
    }

    public String getBellVoiceURL() {
        return bellVoiceURL;
    }

    public String getBindingTy() {
        return isBindingTY;
    }

    public int getCateg() {
        return categ;
    }

    public String getChimeWifiName() {
        return chimeWifiName;
    }

    public String getChimeWifiPwd() {
        return chimeWifiPwd;
    }

    public int getClosePush() {
        return closePush;
    }

    public long getCloudEndTime() {
        return cloudEndTime;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public int getCloudSupport() {
        return cloudSupport;
    }

    public int getConnectPurpose() {
        return connectPurpose;
    }

    public String getDeviceP2P() {
        return deviceP2P;
    }

    public DeviceParams getDeviceParams() {
        return deviceParams;
    }

    public String getDeviceSignature() {
        return deviceSignature;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVersionID() {
        return deviceVersionID;
    }

    public Map<String, Integer> getEventTypeTotalInfo() {
        return eventTypeTotalInfo;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFirmID() {
        return firmID;
    }

    public long getHistoryEventEnable() {
        return historyEventEnable;
    }

    // True only when sleep is exactly "geographic", the value setSleepModeByCode stores for code
    // 3; a null sleep or any other mode gives false.
    public boolean getIsGeographic() {
        if (sleep == null) {
            return false;
        }
        return sleep.equals("geographic");
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getMsgID() {
        return msgID;
    }

    public int getMsgType() {
        return msgType;
    }

    public List<MultiVideoDevice> getMultipleVideo() {
        return multipleVideos;
    }

    public int getNum() {
        return num;
    }

    public int getNvrChannelId() {
        return nvrChannelId;
    }

    public List<CameraInfo> getNvrChannelList() {
        return nvrChannelList;
    }

    public String getNvrChannelName() {
        return nvrChannelName;
    }

    public int getNvrChannelStatus() {
        return nvrChannelStatus;
    }

    public int getNvrChannelType() {
        return nvrChannelType;
    }

    public int getNvrID() {
        return nvrID;
    }

    public String getNvrKey() {
        return nvrKey;
    }

    public int getNvrMaxChannelNum() {
        return nvrMaxChannelNum;
    }

    public String getNvrNum() {
        return nvrNum;
    }

    public int getNvrPort() {
        return nvrPort;
    }

    public String getNvrUUID() {
        return nvrUUID;
    }

    public int getPermission() {
        return permission;
    }

    // Returns the stored map itself, so changes made through it affect this instance.
    public Map<String, Integer> getPermissionMap() {
        return permissionMap;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public float getRadius() {
        return radius;
    }

    public String getRegion() {
        return region;
    }

    public String getRelayLicenseID() {
        return relayLicenseID;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getShareAccessSign() {
        return shareAccessSign;
    }

    public String getShareCustomerAccess() {
        return shareCustomerAccess;
    }

    public Map<String, String> getShareCustomerAccessMap() {
        return shareCustomerAccessMap;
    }

    public String getSimID() {
        return simID;
    }

    public String getSleep() {
        return sleep;
    }

    // May return null; see subDevices.
    public List<CameraInfo> getSubDevices() {
        return subDevices;
    }

    public long getT() {
        return t;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getTrialCloud() {
        return trialCloud;
    }

    public String getUpdatePersion() {
        return updatePerssion;
    }

    public long getUserID() {
        return userID;
    }

    public VideoCloudConfig getVideoCloudConfig() {
        return videoCloudConfig;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public boolean isAdType() {
        return isAdType;
    }

    public boolean isAlarmType() {
        return isAlarmType;
    }

    // A home member with permission 2 needs shareAccessSign 1 or 3, and any other home member
    // needs permission 1 or 3. A friend who is not a home member needs shareAccessSign 1 or 3, and
    // everyone else, the master, is allowed. For example, a home member with permission 2 and
    // shareAccessSign 2 gets false, while the same member with shareAccessSign 3 gets true.
    public boolean isAllowControl() {
        if (asHomeMember) {
            if (permission == 2) {
                return shareAccessSign == 1 || shareAccessSign == 3;
            }
            return permission == 1 || permission == 3;
        } else {
            if (asFriend) {
                return shareAccessSign == 1 || shareAccessSign == 3;
            }
        }
        return true;
    }

    // Stricter than isAllowControl, because shareAccessSign must be exactly 1, not 3. In both
    // branches permission 3 is tested first and defers to the inherited getSettingEnable() being
    // 1.
    public boolean isAllowSetting() {
        if (asHomeMember) {
            if (permission == 3) {
                return getSettingEnable() == 1;
            }
            if (permission == 2) {
                return shareAccessSign == 1;
            }
            return permission == 1;
        } else {
            // Permission 3 is tested before the friend flag, so a friend with permission 3,
            // shareAccessSign 1 and setting flag 0 is refused.
            if (permission == 3) {
                return getSettingEnable() == 1;
            }
            if (asFriend) {
                return shareAccessSign == 1;
            }
            // Reached only by a non-friend, non-home-member whose permission is not 3, the master
            // case, which is always allowed.
            return true;
        }
    }

    // Returns true for every device and role without reading any field.
    public boolean isAllowVideoCall() {
        return true;
    }

    public boolean isAsFriend() {
        return asFriend;
    }

    public boolean isAsHomeMember() {
        return asHomeMember;
    }

    // True only when the inherited device type ID is 9.
    public boolean isChime() {
        return getDevTypeID() == 9;
    }

    public boolean isCloudExperience() {
        return isCloudExperience;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isFrequentAlarm() {
        return isFrequentAlarm;
    }

    public boolean isHasAlertMsg() {
        return hasAlertMsg;
    }

    public boolean isIot() {
        // Only devices with protocol version 4 or higher can qualify; all others return false.
        if (getProtocolVersion() >= 4) {
            // From version 15 the spp bit mask decides: -1 counts as IoT, and otherwise bit 0 must
            // be clear. For example, spp 6 (binary 110) gives true and spp 5 gives false. The
            // separate -1 test is needed because -1 & 1 is 1.
            if (getVer() >= 15) {
                return ((getSpp() == -1) || !(1 == (getSpp() & 1)));
            } else {
                // Below version 15 the result is the negation of the isLowPowerDevice rule, so a
                // device at protocol 4 or higher is IoT exactly when it is not low power; for
                // example, ver 10 with pwm 0 gives true.
                return !(getVer() >= 6 ? getPwm() > 0 : (getDevTypeID() == 4 || getDevTypeID() == 5));
            }
        }
        return false;
    }

    // From version 6 a positive pwm marks low power, and older versions fall back to type IDs 4
    // and 5. For example, ver 5 with type 4 gives true whatever pwm holds.
    public boolean isLowPowerDevice() {
        if (getVer() >= 6) {
            return getPwm() > 0;
        }
        return (getDevTypeID() == 4 || getDevTypeID() == 5);
    }

    // The master is whoever is neither a home member nor a friend; if both flags are set the
    // result is still false.
    public boolean isMaster() {
        if (asHomeMember) {
            return false;
        }
        return !asFriend;
    }

    public boolean isMultiSelected() {
        return isMultiSelected;
    }

    public boolean isNvrExpand() {
        return isNvrExpand;
    }

    // Exact complement of isMaster, so each instance is either master or share.
    public boolean isShare() {
        return !isMaster();
    }

    // Reads updateVersion, which is declared below this method; field order in Java does not
    // change its initial false value.
    public boolean isUpdateVersion() {
        return updateVersion;
    }

    private boolean updateVersion = false;

    public void setAdType(boolean isAdType) {
        this.isAdType = isAdType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public void setAlarmImgOSSState(int alarmImgOSSState) {
        this.alarmImgOSSState = alarmImgOSSState;
    }

    public void setAlarmType(boolean isAlarmType) {
        this.isAlarmType = isAlarmType;
    }

    public void setAsFriend(boolean asFriend) {
        this.asFriend = asFriend;
    }

    public void setAsHomeMember(boolean asHomeMember) {
        this.asHomeMember = asHomeMember;
    }

    public void setBellVoiceURL(String bellVoiceURL) {
        this.bellVoiceURL = bellVoiceURL;
    }

    public void setBindingTy(String ty) {
        isBindingTY = ty;
    }

    public void setCateg(int categ) {
        this.categ = categ;
    }

    public void setChimeWifiName(String chimeWifiName) {
        this.chimeWifiName = chimeWifiName;
    }

    public void setChimeWifiPwd(String chimeWifiPwd) {
        this.chimeWifiPwd = chimeWifiPwd;
    }

    public void setClosePush(int closePush) {
        this.closePush = closePush;
    }

    public void setCloudEndTime(long cloudEndTime) {
        this.cloudEndTime = cloudEndTime;
    }

    public void setCloudExperience(boolean cloudExperience) {
        isCloudExperience = cloudExperience;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public void setCloudSupport(int cloudSupport) {
        this.cloudSupport = cloudSupport;
    }

    public void setConnectPurpose(int connectPurpose) {
        this.connectPurpose = connectPurpose;
    }

    public void setDeviceP2P(String deviceP2P) {
        this.deviceP2P = deviceP2P;
    }

    public void setDeviceParams(DeviceParams deviceParams) {
        this.deviceParams = deviceParams;
    }

    public void setDeviceSignature(String deviceSignature) {
        this.deviceSignature = deviceSignature;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersionID(String deviceVersionID) {
        this.deviceVersionID = deviceVersionID;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEventTypeTotalInfo(Map<String, Integer> eventTypeTotalInfo) {
        this.eventTypeTotalInfo = eventTypeTotalInfo;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFirmID(String firmID) {
        this.firmID = firmID;
    }

    public void setFrequentAlarm(boolean frequentAlarm) {
        isFrequentAlarm = frequentAlarm;
    }

    public void setHasAlertMsg(boolean hasAlertMsg) {
        this.hasAlertMsg = hasAlertMsg;
    }

    public void setHistoryEventEnable(long historyEventEnable) {
        this.historyEventEnable = historyEventEnable;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMultiSelected(boolean multiSelected) {
        isMultiSelected = multiSelected;
    }

    public void setMultipleVideo(List<MultiVideoDevice> multipleVideo) {
        this.multipleVideos = multipleVideo;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setNvrChannelId(int nvrChannelId) {
        this.nvrChannelId = nvrChannelId;
    }

    // Stores the given reference; passing null makes getNvrChannelList return null despite the
    // field starting as an empty list.
    public void setNvrChannelList(List<CameraInfo> nvrChannelList) {
        this.nvrChannelList = nvrChannelList;
    }

    public void setNvrChannelName(String nvrChannelName) {
        this.nvrChannelName = nvrChannelName;
    }

    public void setNvrChannelStatus(int nvrChannelStatus) {
        this.nvrChannelStatus = nvrChannelStatus;
    }

    public void setNvrChannelType(int nvrChannelType) {
        this.nvrChannelType = nvrChannelType;
    }

    public void setNvrExpand(boolean nvrExpand) {
        isNvrExpand = nvrExpand;
    }

    public void setNvrID(int nvrID) {
        this.nvrID = nvrID;
    }

    public void setNvrKey(String nvrKey) {
        this.nvrKey = nvrKey;
    }

    public void setNvrMaxChannelNum(int nvrMaxChannelNum) {
        this.nvrMaxChannelNum = nvrMaxChannelNum;
    }

    public void setNvrNum(String nvrNum) {
        this.nvrNum = nvrNum;
    }

    public void setNvrPort(int nvrPort) {
        this.nvrPort = nvrPort;
    }

    public void setNvrUUID(String nvrUUID) {
        this.nvrUUID = nvrUUID;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setPermissionMap(Map<String, Integer> permissionMap) {
        this.permissionMap = permissionMap;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRelayLicenseID(String relayLicenseID) {
        this.relayLicenseID = relayLicenseID;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setShareAccessSign(int shareAccessSign) {
        this.shareAccessSign = shareAccessSign;
    }

    public void setShareCustomerAccess(String shareCustomerAccess) {
        this.shareCustomerAccess = shareCustomerAccess;
    }

    public void setShareCustomerAccessMap(Map<String, String> shareCustomerAccessMap) {
        this.shareCustomerAccessMap = shareCustomerAccessMap;
    }

    public void setSimID(String simID) {
        this.simID = simID;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    // Maps a numeric mode to the sleep string, stores it and returns it: 0 gives "off", 1 "on", 2
    // "time" and 3 "geographic". For example, code 2 stores and returns "time".
    public String setSleepModeByCode(int code) {
        String mode = "";
        switch (code) {
            case 0:
                mode = "off";
                break;
            case 1:
                mode = "on";
                break;
            case 2:
                mode = "time";
                break;
            case 3:
                mode = "geographic";
                break;
            // Any other code, negative or above 3, leaves mode as the empty string, which then
            // overwrites the previous sleep value.
            default:
                break;
        }
        this.sleep = mode;
        return this.sleep;
    }

    public void setSubDevices(List<CameraInfo> subDevices) {
        this.subDevices = subDevices;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTrialCloud(int trialCloud) {
        this.trialCloud = trialCloud;
    }

    public void setUpdatePersion(String updatePersion) {
        this.updatePerssion = updatePersion;
    }

    public void setUpdateVersion(boolean updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setVideoCloudConfig(VideoCloudConfig videoCloudConfig) {
        this.videoCloudConfig = videoCloudConfig;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    @Override
    public String toString() {
        return getDeviceName();
    }
}

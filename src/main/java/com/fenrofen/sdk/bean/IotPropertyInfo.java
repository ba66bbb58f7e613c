/*
 * Holds one snapshot of a device's reported properties as a flat serializable bean: identity
 * strings, humidity and temperature, Wi-Fi, SD card, chime, ONVIF, power, sleep, cloud, detection
 * and upgrade settings. Every method is a plain getter or setter for one field, with no
 * validation, conversion or link between fields, so two related values can disagree unless the
 * caller keeps them in step. Switches and levels are ints, and several schedule or list-like
 * values are single Strings left for callers to parse.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and streams written before such a change then fail to deserialize.
 */
public class IotPropertyInfo implements Serializable {

    /**
     * Identity values are Strings and stay null until set; nothing here checks that they are
     * non-empty.
     */
    private String userId;
    private String snNum;
    private String deviceKey;
    /**
     * humidity is an int and temperature a float, so a value such as 23.5 keeps its fraction only
     * in temperature; a fractional humidity must be rounded or truncated by the caller before
     * setHumidity.
     */
    private int humidity;
    private float temperature;
    /**
     * wifiStrength and wifiName are separate, so a strength can remain after wifiName is set to
     * null.
     */
    private int wifiStrength;
    private String wifiName;
    /**
     * Switch fields like cloudUploadEnable are ints rather than booleans; an instance never set
     * reads 0 for each of them.
     */
    private int cloudUploadEnable;
    private int speakVolume;
    private int motionDetEnable;
    private int motionDetSensitivity;
    private int ledEnable;
    private int rotateEnable;
    /**
     * batteryPercent and batteryRemaining are stored separately; no setter updates one from the
     * other, so an instance can hold, for example, 80 in one and 0 in the other if only one was
     * set.
     */
    private int batteryPercent;
    private int flightSwitchStatus;
    private int sdStatus;
    /**
     * SD sizes are Strings, so comparing sdRemainingCapacity with sdCapacity needs parsing; both
     * are null until set.
     */
    private String sdCapacity;
    private String sdRemainingCapacity;
    /**
     * wirelessChimeSelectSong is stored apart from wirelessChimeSongs, and nothing checks that the
     * selected value appears in the song string.
     */
    private String wirelessChimeSongs;
    private String wirelessChimeSelectSong;
    private int wirelessChimeEnable;
    private int wirelessChimeVolume;
    private int mechanicalChimeEnable;
    /**
     * onvifEnable and onvifUrl are stored independently; setting onvifEnable to 0 does not clear
     * onvifUrl or onvifPwd.
     */
    private int onvifEnable;
    private String onvifUrl;
    private String onvifPwd;
    private int onvifPwdStatus;
    /**
     * A single String, not a java.util.List; any list structure inside it is for callers to encode
     * and decode.
     */
    private String alarmPlanList;

    private int powerType;//供电方式
    private int chargeStatus;//充电状态
    private int batteryRemaining;//剩余电量百分比
    private int sleepMode;//休眠模式
    /**
     * Like alarmPlanList, a single String; nothing here splits it into separate times.
     */
    private String sleepTimeList;//休眠时间
    private String deviceTimeZone;//设备时区
    private String capability;//设备所属能力组
    /**
     * sdRecordType and sdRecordDuration are plain ints with no link or bound checked here; a
     * duration of 0 is stored like any other.
     */
    private int sdRecordType;//sd卡录制方案
    private int sdRecordDuration;//sd卡录制时长
    private int h265Enable;//视频编码
    private String cloudRecordType;//云服务录制计划
    /**
     * Expiry kept as a String here, unlike the long expireTime in Hunting4gInfo.PackageInfo, so
     * the two cannot be compared without conversion.
     */
    private String cloudExpireDate;//过期时间
    private String cloudSaveCycle;//云存储周期
    private String mac;//设备mac地址
    private String ip;//设备IP地址
    private String wakeAlertTime;//提醒时间
    private int dayNightMode;//昼夜模式
    private String sleepWifi;//wifi休眠
    private int netMode;//网络模式
    /**
     * firmwareVersion and firmwareCode are separate Strings; setting one leaves the other
     * unchanged.
     */
    private String firmwareVersion;//软件版本号
    private String firmwareCode;//软件版本
    private String deviceSimInfo;//绑定的sim卡信息
    private int recordSwitch;//录制开关

    private int coverDetEnable;//遮挡报警使能
    /**
     * chimeRingType, chimeRingVolume and chimeRingUri are set one by one; changing the type does
     * not reset the volume or URI.
     */
    private int chimeRingType;//门铃铃声类别
    private int chimeRingVolume;//门铃铃声音量
    /**
     * Kept as a plain String; no URI parsing or check happens here, so malformed text is stored as
     * given.
     */
    private String chimeRingUri;
    private int chimeMotionVolume;//移动侦测铃声音量
    private String chimeMotionUri;

    /**
     * Held as an int with no unit conversion or minimum; 0 or a negative value is kept as given.
     */
    private int snoozeInterval;//报警间隔
    private int humanFrameEnable;//人形帧框选
    /**
     * humanDetEnable, humanDetDayEnable and humanDetNightEnable are three independent ints;
     * turning off humanDetEnable does not clear the day or night switches.
     */
    private int humanDetEnable;//人形侦测开关
    private int cryDetEnable;//哭声视频侦测
    private int humanTrackEnable;//人形跟踪
    private int downDetEnable;//下蹲检测
    private int soundDetEnable;//声音检测使能
    private int soundDetSensitivity;//声音检测灵敏度
    private int humanDetDayEnable;//日间人型侦测开关
    private int humanDetNightEnable;//夜间人型侦测开关
    /**
     * These two field names begin with a capital letter; Java serialization records field names in
     * its stream, so renaming them breaks reading earlier streams.
     */
    private int PirDetEnable;//pir侦测开关
    private int PirDetSensitivity;//pir侦测灵敏度

    /**
     * The four OTA values are independent ints; no method derives one from another, so a caller
     * computing OTAUpgradeDownload over OTAUpgradeTotal must handle the total's default of 0
     * before dividing.
     */
    private int OTAUpgradeTotal;
    private int OTAUpgradeDownload;
    private int OTAUpgradeUpdate;
    private int OTAUpgradeStatus;

    /**
     * Getters, in alphabetical order of property, each return the field as stored: an int never
     * set reads 0, a String never set reads null.
     */
    public String getAlarmPlanList() {
        return alarmPlanList;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public int getBatteryRemaining() {
        return batteryRemaining;
    }

    public String getCapability() {
        return capability;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public String getChimeMotionUri() {
        return chimeMotionUri;
    }

    public int getChimeMotionVolume() {
        return chimeMotionVolume;
    }

    public int getChimeRingType() {
        return chimeRingType;
    }

    public String getChimeRingUri() {
        return chimeRingUri;
    }

    public int getChimeRingVolume() {
        return chimeRingVolume;
    }

    public String getCloudExpireDate() {
        return cloudExpireDate;
    }

    public String getCloudRecordType() {
        return cloudRecordType;
    }

    public String getCloudSaveCycle() {
        return cloudSaveCycle;
    }

    public int getCloudUploadEnable() {
        return cloudUploadEnable;
    }

    public int getCoverDetEnable() {
        return coverDetEnable;
    }

    public int getCryDetEnable() {
        return cryDetEnable;
    }

    public int getDayNightMode() {
        return dayNightMode;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceSimInfo() {
        return deviceSimInfo;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public int getDownDetEnable() {
        return downDetEnable;
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getFlightSwitchStatus() {
        return flightSwitchStatus;
    }

    public int getH265Enable() {
        return h265Enable;
    }

    public int getHumanDetDayEnable() {
        return humanDetDayEnable;
    }

    public int getHumanDetEnable() {
        return humanDetEnable;
    }

    public int getHumanDetNightEnable() {
        return humanDetNightEnable;
    }

    public int getHumanFrameEnable() {
        return humanFrameEnable;
    }

    public int getHumanTrackEnable() {
        return humanTrackEnable;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getIp() {
        return ip;
    }

    public int getLedEnable() {
        return ledEnable;
    }

    public String getMac() {
        return mac;
    }

    public int getMechanicalChimeEnable() {
        return mechanicalChimeEnable;
    }

    public int getMotionDetEnable() {
        return motionDetEnable;
    }

    public int getMotionDetSensitivity() {
        return motionDetSensitivity;
    }

    public int getNetMode() {
        return netMode;
    }

    /**
     * Returns the stored count directly; it is not checked against OTAUpgradeTotal, so it may
     * exceed it.
     */
    public int getOTAUpgradeDownload() {
        return OTAUpgradeDownload;
    }

    public int getOTAUpgradeStatus() {
        return OTAUpgradeStatus;
    }

    public int getOTAUpgradeTotal() {
        return OTAUpgradeTotal;
    }

    public int getOTAUpgradeUpdate() {
        return OTAUpgradeUpdate;
    }

    public int getOnvifEnable() {
        return onvifEnable;
    }

    public String getOnvifPwd() {
        return onvifPwd;
    }

    public int getOnvifPwdStatus() {
        return onvifPwdStatus;
    }

    public String getOnvifUrl() {
        return onvifUrl;
    }

    /**
     * Reads the capitalized field PirDetEnable; the accessor name still uses the usual get prefix.
     */
    public int getPirDetEnable() {
        return PirDetEnable;
    }

    public int getPirDetSensitivity() {
        return PirDetSensitivity;
    }

    public int getPowerType() {
        return powerType;
    }

    public int getRecordSwitch() {
        return recordSwitch;
    }

    public int getRotateEnable() {
        return rotateEnable;
    }

    public String getSdCapacity() {
        return sdCapacity;
    }

    public int getSdRecordDuration() {
        return sdRecordDuration;
    }

    public int getSdRecordType() {
        return sdRecordType;
    }

    public String getSdRemainingCapacity() {
        return sdRemainingCapacity;
    }

    public int getSdStatus() {
        return sdStatus;
    }

    public int getSleepMode() {
        return sleepMode;
    }

    public String getSleepTimeList() {
        return sleepTimeList;
    }

    public String getSleepWifi() {
        return sleepWifi;
    }

    public String getSnNum() {
        return snNum;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public int getSoundDetEnable() {
        return soundDetEnable;
    }

    public int getSoundDetSensitivity() {
        return soundDetSensitivity;
    }

    public int getSpeakVolume() {
        return speakVolume;
    }

    /**
     * Returns the float unchanged, with no rounding or unit conversion.
     */
    public float getTemperature() {
        return temperature;
    }

    public String getUserId() {
        return userId;
    }

    public String getWakeAlertTime() {
        return wakeAlertTime;
    }

    public String getWifiName() {
        return wifiName;
    }

    public int getWifiStrength() {
        return wifiStrength;
    }

    public int getWirelessChimeEnable() {
        return wirelessChimeEnable;
    }

    public String getWirelessChimeSelectSong() {
        return wirelessChimeSelectSong;
    }

    public String getWirelessChimeSongs() {
        return wirelessChimeSongs;
    }

    public int getWirelessChimeVolume() {
        return wirelessChimeVolume;
    }

    /**
     * Setters, also alphabetical, store their argument without any range check; for example
     * setSpeakVolume(-5) leaves speakVolume at -5 and setBatteryPercent(150) leaves 150.
     */
    public void setAlarmPlanList(String alarmPlanList) {
        this.alarmPlanList = alarmPlanList;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    /**
     * Writes only batteryRemaining; batteryPercent keeps its previous value.
     */
    public void setBatteryRemaining(int batteryRemaining) {
        this.batteryRemaining = batteryRemaining;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setChimeMotionUri(String chimeMotionUri) {
        this.chimeMotionUri = chimeMotionUri;
    }

    public void setChimeMotionVolume(int chimeMotionVolume) {
        this.chimeMotionVolume = chimeMotionVolume;
    }

    public void setChimeRingType(int chimeRingType) {
        this.chimeRingType = chimeRingType;
    }

    public void setChimeRingUri(String chimeRingUri) {
        this.chimeRingUri = chimeRingUri;
    }

    public void setChimeRingVolume(int chimeRingVolume) {
        this.chimeRingVolume = chimeRingVolume;
    }

    public void setCloudExpireDate(String cloudExpireDate) {
        this.cloudExpireDate = cloudExpireDate;
    }

    public void setCloudRecordType(String cloudRecordType) {
        this.cloudRecordType = cloudRecordType;
    }

    public void setCloudSaveCycle(String cloudSaveCycle) {
        this.cloudSaveCycle = cloudSaveCycle;
    }

    public void setCloudUploadEnable(int cloudUploadEnable) {
        this.cloudUploadEnable = cloudUploadEnable;
    }

    public void setCoverDetEnable(int coverDetEnable) {
        this.coverDetEnable = coverDetEnable;
    }

    public void setCryDetEnable(int cryDetEnable) {
        this.cryDetEnable = cryDetEnable;
    }

    public void setDayNightMode(int dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceSimInfo(String deviceSimInfo) {
        this.deviceSimInfo = deviceSimInfo;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public void setDownDetEnable(int downDetEnable) {
        this.downDetEnable = downDetEnable;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setFlightSwitchStatus(int flightSwitchStatus) {
        this.flightSwitchStatus = flightSwitchStatus;
    }

    public void setH265Enable(int h265Enable) {
        this.h265Enable = h265Enable;
    }

    public void setHumanDetDayEnable(int humanDetDayEnable) {
        this.humanDetDayEnable = humanDetDayEnable;
    }

    public void setHumanDetEnable(int humanDetEnable) {
        this.humanDetEnable = humanDetEnable;
    }

    public void setHumanDetNightEnable(int humanDetNightEnable) {
        this.humanDetNightEnable = humanDetNightEnable;
    }

    public void setHumanFrameEnable(int humanFrameEnable) {
        this.humanFrameEnable = humanFrameEnable;
    }

    public void setHumanTrackEnable(int humanTrackEnable) {
        this.humanTrackEnable = humanTrackEnable;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLedEnable(int ledEnable) {
        this.ledEnable = ledEnable;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMechanicalChimeEnable(int mechanicalChimeEnable) {
        this.mechanicalChimeEnable = mechanicalChimeEnable;
    }

    public void setMotionDetEnable(int motionDetEnable) {
        this.motionDetEnable = motionDetEnable;
    }

    public void setMotionDetSensitivity(int motionDetSensitivity) {
        this.motionDetSensitivity = motionDetSensitivity;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    /**
     * The parameter has the same name as the capitalized field, so this. is required; without it
     * the assignment would only write the parameter.
     */
    public void setOTAUpgradeDownload(int OTAUpgradeDownload) {
        this.OTAUpgradeDownload = OTAUpgradeDownload;
    }

    public void setOTAUpgradeStatus(int OTAUpgradeStatus) {
        this.OTAUpgradeStatus = OTAUpgradeStatus;
    }

    public void setOTAUpgradeTotal(int OTAUpgradeTotal) {
        this.OTAUpgradeTotal = OTAUpgradeTotal;
    }

    public void setOTAUpgradeUpdate(int OTAUpgradeUpdate) {
        this.OTAUpgradeUpdate = OTAUpgradeUpdate;
    }

    public void setOnvifEnable(int onvifEnable) {
        this.onvifEnable = onvifEnable;
    }

    public void setOnvifPwd(String onvifPwd) {
        this.onvifPwd = onvifPwd;
    }

    public void setOnvifPwdStatus(int onvifPwdStatus) {
        this.onvifPwdStatus = onvifPwdStatus;
    }

    public void setOnvifUrl(String onvifUrl) {
        this.onvifUrl = onvifUrl;
    }

    /**
     * The lowercase parameter differs from the field PirDetEnable, so it does not shadow it and
     * the assignment reaches the field.
     */
    public void setPirDetEnable(int pirDetEnable) {
        this.PirDetEnable = pirDetEnable;
    }

    public void setPirDetSensitivity(int pirDetSensitivity) {
        this.PirDetSensitivity = pirDetSensitivity;
    }

    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }

    public void setRecordSwitch(int recordSwitch) {
        this.recordSwitch = recordSwitch;
    }

    public void setRotateEnable(int rotateEnable) {
        this.rotateEnable = rotateEnable;
    }

    public void setSdCapacity(String sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public void setSdRecordDuration(int sdRecordDuration) {
        this.sdRecordDuration = sdRecordDuration;
    }

    public void setSdRecordType(int sdRecordType) {
        this.sdRecordType = sdRecordType;
    }

    public void setSdRemainingCapacity(String sdRemainingCapacity) {
        this.sdRemainingCapacity = sdRemainingCapacity;
    }

    /**
     * Stores the status code as given; it does not touch sdCapacity or sdRemainingCapacity.
     */
    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }

    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public void setSleepTimeList(String sleepTimeList) {
        this.sleepTimeList = sleepTimeList;
    }

    public void setSleepWifi(String sleepWifi) {
        this.sleepWifi = sleepWifi;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public void setSoundDetEnable(int soundDetEnable) {
        this.soundDetEnable = soundDetEnable;
    }

    public void setSoundDetSensitivity(int soundDetSensitivity) {
        this.soundDetSensitivity = soundDetSensitivity;
    }

    public void setSpeakVolume(int speakVolume) {
        this.speakVolume = speakVolume;
    }

    /**
     * Stores the float exactly as given; NaN or infinite values are not rejected.
     */
    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWakeAlertTime(String wakeAlertTime) {
        this.wakeAlertTime = wakeAlertTime;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * No clamping: any int, negative or large, is stored as is.
     */
    public void setWifiStrength(int wifiStrength) {
        this.wifiStrength = wifiStrength;
    }

    public void setWirelessChimeEnable(int wirelessChimeEnable) {
        this.wirelessChimeEnable = wirelessChimeEnable;
    }

    public void setWirelessChimeSelectSong(String wirelessChimeSelectSong) {
        this.wirelessChimeSelectSong = wirelessChimeSelectSong;
    }

    public void setWirelessChimeSongs(String wirelessChimeSongs) {
        this.wirelessChimeSongs = wirelessChimeSongs;
    }

    /**
     * The wireless chime volume is stored independently of wirelessChimeEnable, so a volume set
     * while disabled is kept.
     */
    public void setWirelessChimeVolume(int wirelessChimeVolume) {
        this.wirelessChimeVolume = wirelessChimeVolume;
    }
}

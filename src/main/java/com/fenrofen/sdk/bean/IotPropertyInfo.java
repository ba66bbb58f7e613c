package com.fenrofen.sdk.bean;

public class IotPropertyInfo {
    private String alarmPlanList;
    private int batteryPercent;
    private int batteryRemaining;
    private int chargeStatus;
    private String chimeMotionUri;
    private int chimeMotionVolume;
    private int chimeRingType;
    private String chimeRingUri;
    private int chimeRingVolume;
    private int cloudUploadEnable;
    private int coverDetEnable;
    private int cryDetEnable;
    private int dayNightMode;
    private String deviceKey;
    private String deviceSimInfo;
    private int downDetEnable;
    private String firmwareCode;
    private String firmwareVersion;
    private int h265Enable;
    private int humanDetEnable;
    private int humanFrameEnable;
    private int humanTrackEnable;
    private int humidity;
    private String ip;
    private int ledEnable;
    private String mac;
    private int mechanicalChimeEnable;
    private int motionDetEnable;
    private int motionDetSensitivity;
    private int netMode;
    private int oTAUpgradeStatus;
    private int onvifEnable;
    private String onvifPwd;
    private int onvifPwdStatus;
    private String onvifUrl;
    private int pirDetEnable;
    private int pirDetSensitivity;
    private int powerType;
    private int recordSwitch;
    private int rotateEnable;
    private String sdCapacity;
    private int sdRecordDuration;
    private int sdRecordType;
    private String sdRemainingCapacity;
    private int sdStatus;
    private int sleepMode;
    private String sleepTimeList;
    private String sleepWifi;
    private int snoozeInterval;
    private int soundDetEnable;
    private int soundDetSensitivity;
    private int speakVolume;
    private float temperature;
    private String userId;
    private String wakeAlertTime;
    private String wifiName;
    private int wifiStrength;
    private int wirelessChimeEnable;
    private String wirelessChimeSelectSong;
    private String wirelessChimeSongs;
    private int wirelessChimeVolume;
    public void setAlarmPlanList(String alarmPlanList) { this.alarmPlanList = alarmPlanList; }
    public void setBatteryPercent(int batteryPercent) { this.batteryPercent = batteryPercent; }
    public void setBatteryRemaining(int batteryRemaining) { this.batteryRemaining = batteryRemaining; }
    public void setChargeStatus(int chargeStatus) { this.chargeStatus = chargeStatus; }
    public void setChimeMotionUri(String chimeMotionUri) { this.chimeMotionUri = chimeMotionUri; }
    public void setChimeMotionVolume(int chimeMotionVolume) { this.chimeMotionVolume = chimeMotionVolume; }
    public void setChimeRingType(int chimeRingType) { this.chimeRingType = chimeRingType; }
    public void setChimeRingUri(String chimeRingUri) { this.chimeRingUri = chimeRingUri; }
    public void setChimeRingVolume(int chimeRingVolume) { this.chimeRingVolume = chimeRingVolume; }
    public void setCloudUploadEnable(int cloudUploadEnable) { this.cloudUploadEnable = cloudUploadEnable; }
    public void setCoverDetEnable(int coverDetEnable) { this.coverDetEnable = coverDetEnable; }
    public void setCryDetEnable(int cryDetEnable) { this.cryDetEnable = cryDetEnable; }
    public void setDayNightMode(int dayNightMode) { this.dayNightMode = dayNightMode; }
    public void setDeviceKey(String deviceKey) { this.deviceKey = deviceKey; }
    public void setDeviceSimInfo(String deviceSimInfo) { this.deviceSimInfo = deviceSimInfo; }
    public void setDownDetEnable(int downDetEnable) { this.downDetEnable = downDetEnable; }
    public void setFirmwareCode(String firmwareCode) { this.firmwareCode = firmwareCode; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public void setH265Enable(int h265Enable) { this.h265Enable = h265Enable; }
    public void setHumanDetEnable(int humanDetEnable) { this.humanDetEnable = humanDetEnable; }
    public void setHumanFrameEnable(int humanFrameEnable) { this.humanFrameEnable = humanFrameEnable; }
    public void setHumanTrackEnable(int humanTrackEnable) { this.humanTrackEnable = humanTrackEnable; }
    public void setHumidity(int humidity) { this.humidity = humidity; }
    public void setIp(String ip) { this.ip = ip; }
    public void setLedEnable(int ledEnable) { this.ledEnable = ledEnable; }
    public void setMac(String mac) { this.mac = mac; }
    public void setMechanicalChimeEnable(int mechanicalChimeEnable) { this.mechanicalChimeEnable = mechanicalChimeEnable; }
    public void setMotionDetEnable(int motionDetEnable) { this.motionDetEnable = motionDetEnable; }
    public void setMotionDetSensitivity(int motionDetSensitivity) { this.motionDetSensitivity = motionDetSensitivity; }
    public void setNetMode(int netMode) { this.netMode = netMode; }
    public void setOTAUpgradeStatus(int oTAUpgradeStatus) { this.oTAUpgradeStatus = oTAUpgradeStatus; }
    public void setOnvifEnable(int onvifEnable) { this.onvifEnable = onvifEnable; }
    public void setOnvifPwd(String onvifPwd) { this.onvifPwd = onvifPwd; }
    public void setOnvifPwdStatus(int onvifPwdStatus) { this.onvifPwdStatus = onvifPwdStatus; }
    public void setOnvifUrl(String onvifUrl) { this.onvifUrl = onvifUrl; }
    public void setPirDetEnable(int pirDetEnable) { this.pirDetEnable = pirDetEnable; }
    public void setPirDetSensitivity(int pirDetSensitivity) { this.pirDetSensitivity = pirDetSensitivity; }
    public void setPowerType(int powerType) { this.powerType = powerType; }
    public void setRecordSwitch(int recordSwitch) { this.recordSwitch = recordSwitch; }
    public void setRotateEnable(int rotateEnable) { this.rotateEnable = rotateEnable; }
    public void setSdCapacity(String sdCapacity) { this.sdCapacity = sdCapacity; }
    public void setSdRecordDuration(int sdRecordDuration) { this.sdRecordDuration = sdRecordDuration; }
    public void setSdRecordType(int sdRecordType) { this.sdRecordType = sdRecordType; }
    public void setSdRemainingCapacity(String sdRemainingCapacity) { this.sdRemainingCapacity = sdRemainingCapacity; }
    public void setSdStatus(int sdStatus) { this.sdStatus = sdStatus; }
    public void setSleepMode(int sleepMode) { this.sleepMode = sleepMode; }
    public void setSleepTimeList(String sleepTimeList) { this.sleepTimeList = sleepTimeList; }
    public void setSleepWifi(String sleepWifi) { this.sleepWifi = sleepWifi; }
    public void setSnoozeInterval(int snoozeInterval) { this.snoozeInterval = snoozeInterval; }
    public void setSoundDetEnable(int soundDetEnable) { this.soundDetEnable = soundDetEnable; }
    public void setSoundDetSensitivity(int soundDetSensitivity) { this.soundDetSensitivity = soundDetSensitivity; }
    public void setSpeakVolume(int speakVolume) { this.speakVolume = speakVolume; }
    public void setTemperature(float temperature) { this.temperature = temperature; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setWakeAlertTime(String wakeAlertTime) { this.wakeAlertTime = wakeAlertTime; }
    public void setWifiName(String wifiName) { this.wifiName = wifiName; }
    public void setWifiStrength(int wifiStrength) { this.wifiStrength = wifiStrength; }
    public void setWirelessChimeEnable(int wirelessChimeEnable) { this.wirelessChimeEnable = wirelessChimeEnable; }
    public void setWirelessChimeSelectSong(String wirelessChimeSelectSong) { this.wirelessChimeSelectSong = wirelessChimeSelectSong; }
    public void setWirelessChimeSongs(String wirelessChimeSongs) { this.wirelessChimeSongs = wirelessChimeSongs; }
    public void setWirelessChimeVolume(int wirelessChimeVolume) { this.wirelessChimeVolume = wirelessChimeVolume; }
}

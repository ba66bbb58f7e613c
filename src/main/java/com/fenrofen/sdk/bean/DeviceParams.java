package com.fenrofen.sdk.bean;

import com.fenrofen.sdk.bean.iot.TimingModeTimeInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceParams {
    private int abnormalNoiseEnable;
    private String aiSmartDetect;
    private int alarmFrequency;
    private int alarmMode;
    private String alarmPlanList;
    private String alarmSoundLightSetting;
    private int allAlarmsEnable;
    private int allowedBeDiscovered;
    private int animalDetEnable;
    private int animalDetLevel;
    private int antiJamming;
    private int antiflicker;
    private int aovComplementaryDistance;
    private int aovMode2;
    private int aovNightMode;
    private int aovRecordDelay;
    private int aovWorkMode;
    private int auto_update;
    private int babyHeadFrame;
    private int babyMusicSoothes;
    private int babyStatus;
    private BabyVitalSignsData babyVitalSignData;
    private int baseSound;
    private int batteryHeatingEnable;
    private int batteryHeatingState;
    private int batteryPercent;
    private int batteryRemaining;
    private String bellPhone;
    private int bellRingSwitch;
    private boolean bleSwitch;
    private int blueLed;
    private String cameraControl;
    private String cameraLinkage;
    private int chargeStatus;
    private String chimeMotionUri;
    private int chimeMotionVolume;
    private String chimePlanList;
    private int chimeRingType;
    private String chimeRingUri;
    private int chimeRingVolume;
    private int cloudUploadEnable;
    private int comDeviceVolume;
    private int coverDetEnable;
    private int cryDetEnable;
    private String crySootheMusicPlay;
    private String crySootheMusicStatus;
    private CrySootheSetting crySootheSetting;
    private String currentSootheMusic;
    private int dangerAreaSwitch;
    private String dataTransparentTransmission;
    private int dayNightMode;
    private String desiccantInfo;
    private DeviceAiType deviceAiType;
    private String deviceApnInfo;
    private String deviceHdPhoto;
    private String deviceIccid;
    private String deviceImei;
    private int deviceIsReset;
    private String deviceKey;
    private String deviceModel;
    private String deviceName;
    private int deviceOnlineTime;
    private int deviceResolution;
    private String deviceSimInfo;
    private String deviceTimeZone;
    private String deviceWifiInfo;
    private int doublePirStatus;
    private int downDetEnable;
    private int eatDetection;
    private String email;
    private int faceRecognitionEnable;
    private String firmwareCode;
    private String firmwareVersion;
    public FlightParams flightParams;
    private int followBabySwitch;
    private FoodShortageDetectionData foodShortageDetection;
    private int frameRate;
    private int fullColorMode;
    private int fullTimeFrameRate;
    private String gateway;
    private int h265Enable;
    private boolean haveSensor;
    private int homekitEnable;
    private int humanDetDayEnable;
    private int humanDetEnable;
    private int humanDetLevel;
    private int humanDetNightEnable;
    private int humanFrameEnable;
    private int humanTrackAutoEnable;
    private int humanTrackEnable;
    private int humidity;
    private int humidityMax;
    private int humidityMin;
    private int huntingDoublePir;
    private int huntingRecordDuration;
    private int imageQuality;
    private int imageQuantity;
    private int imageRate;
    private int infraredLight;
    private String ip;
    private int isTimeZoneAuto;
    private int isVideoSetPwd;
    private int jingleDisturbStatus;
    private int jingleVoiceStatus;
    private int jingleVolume;
    private boolean keyVoiceSwitch;
    private int language;
    private int laserBrightness;
    private int laserSwitch;
    private int lastCheckTime;
    private long lastEatTime;
    private int ledEnable;
    private int lensSwitchStatus;
    private int lightShineEnable;
    private int lightSoundSelectSong;
    private int locatorWorkMode;
    private int logEnable;
    private int logoSwitch;
    private int longDistanceSwitch;
    private int lowThresholdNum;
    private String mac;
    private int markMoon;
    private int markTemperature;
    private int markTime;
    private String mask;
    private int mechanicalChimeEnable;
    private int microphone;
    private int mirrorEnable;
    private String monitorTime;
    private boolean monitorTimeSwitch;
    private int motionDetEnable;
    private int motionDetSensitivity;
    private int musicCyclical;
    private int musicTime;
    private int musicVolume;
    private int netMode;
    private String newFeedPlan;
    private String newTodayFeedPlan;
    private int nightEyeStrong;
    private int noEatDetEnable;
    private int noEatWaitTime;
    public NvrNeutralParams nvrNeutralParams;
    private int oTAUpgradeStatus;
    private int onvifEnable;
    private String onvifIpConfig;
    private String onvifPwd;
    private String onvifPwdSet;
    private int onvifPwdStatus;
    private String onvifUrl;
    private boolean osdEnable;
    private int osdStyle;
    private int outFoodDuration;
    private int outFoodInfo;
    private List<PairDeviceParams> pairDeviceParams;
    private String pairSettingConfigString;
    private String patrolTimeList;
    private int petAlarmEnable;
    private int petCatAlarm;
    private int petDogAlarm;
    private String petFeedPlanList;
    private String petSoundCalling;
    private String petSoundSetting;
    private int petTrowSound;
    private String phone;
    private int photoNum;
    private int photoRatio;
    private boolean pictureReversalSwitch;
    private int pirDetEnable;
    private int pirDetLevel;
    private int pirDetSensitivity;
    private int pirTriggerInterval;
    private String platformCode;
    private int plugLowPowerMode;
    private String polygonPrivacy;
    private String polygonRoi;
    private String polygonStf;
    private boolean powerOnVoiceEnable;
    private int powerOnVolume;
    private int powerType;
    private String powerUpPassword;
    private boolean powerUpPasswordEnable;
    private String ptzAngle;
    private int ptzBatteryLimit;
    private int ptzLinkage;
    private int ptzMode;
    private int ptzMultiple;
    private String ptzPreset;
    private int ptzSpeedLevel;
    private int rec_audio_en;
    private int recordResolution;
    private int recordType;
    private int relayEnable;
    private String remainGrainDetect;
    private int remainGrainDetectNotify;
    private int remoteAwakeAvailable;
    private int removeProtectEnable;
    private boolean restoreFactory;
    private String rgbLightColor;
    private int rgbLightMode;
    private int rgbLightSwitch;
    private int rgbLightTimingEnable;
    private String rgbLightTimingFrom;
    private String rgbLightTimingTo;
    public RoiInfo roiInfo;
    private int safeFenceSwitch;
    private int screenConnectStatus;
    private String sdCapacity;
    private int sdFormatProgress;
    private int sdMaxDays;
    private int sdRecordDuration;
    private int sdRecordEnable;
    private int sdRecordType;
    private String sdRemainingCapacity;
    private int sdStatus;
    private int selectSim;
    private int shotNum;
    private int shotResolution;
    private int shotType;
    private String sim1Operators;
    private String sim2Operators;
    private int simIndex;
    private String simIsEsim;
    private String simMsg;
    private int singleCtrlSleep;
    private int sleepMode;
    private int sleepRemindSwitch;
    private String sleepTimeList;
    private String sleepWifi;
    private int smartDetAnimalEnable;
    private int smartDetCarEnable;
    private String smartDetDeploymentTime;
    private int smartDetEnable;
    private int smartDetFireEnable;
    private int smartDetFrameEnable;
    private int smartDetFrontAnimalEnable;
    private int smartDetFrontCarEnable;
    private String smartDetFrontDeploymentTime;
    private int smartDetFrontEnable;
    private int smartDetFrontFireEnable;
    private int smartDetFrontFrameEnable;
    private int smartDetFrontNonVehicleEnable;
    private int smartDetFrontPackageEnable;
    private int smartDetFrontPersonEnable;
    private int smartDetFrontPetEnable;
    private int smartDetFrontSensitivity;
    private int smartDetNonVehicleEnable;
    private int smartDetPackageEnable;
    private int smartDetPersonEnable;
    private int smartDetPetEnable;
    private int smartDetSensitivity;
    private String smartFrontPolygonRoi;
    private String smartPolygonRoi;
    private String snNum;
    private int snoozeInterval;
    private int solarConnectStatus;
    private int solarPanelAlarmEnable;
    private int solarRechargeStatus;
    private String sootheMusicList;
    private int soundDetEnable;
    private int soundDetSensitivity;
    private String soundLightAlarmPlanList;
    private int soundLightDuration;
    private int soundLightEnable;
    private int soundLightType;
    private boolean soundSwitch;
    private int soundSwitchData;
    private int speakVolume;
    private int speaker;
    private int staticEyeStrong;
    private int sunRechargeW;
    private int support_version;
    private String syncTime;
    private int teaseDuration;
    private int teaseMode;
    private String teasePlan;
    private int tempHumidityAlarmEnable;
    private float temperature;
    private int temperatureMax;
    private int temperatureMin;
    private int timeBg;
    private int timeFormatEnable;
    private TimeLapseRecordingInfo timeLapseRecordingConfig;
    private String timeZone;
    private int timeZoneInt;
    private String timeZoneTime;
    private TimingModeTimeInfo timingModeTimeInfo;
    private String timingRecord;
    private int timingShot;
    private boolean timingShotSwitch;
    private String tp;
    private int turnOffWifiDuration;
    private int uploadVideo;
    private String userId;
    private String videoPwd;
    private int videoQuantity;
    public VoiceBellParams voiceBellParams;
    private String wakeAlertTime;
    private int wakeRemindSwitch;
    private int warmLightBri;
    private WatchPosition watchSlot;
    private int whistleTime;
    private String wifiAccountAndPassword;
    private int wifiFrequency;
    private String wifiName;
    private int wifiStrength;
    private int wirelessChimeEnable;
    private int wirelessChimeRepeat;
    private String wirelessChimeSelectSong;
    private ArrayList<String> wirelessChimeSongList;
    private String wirelessChimeSongs;
    private int wirelessChimeVolume;
    private int workMode;
    public int getDayNightMode() { return dayNightMode; }
    public int getDoublePirStatus() { return doublePirStatus; }
    public int getFullColorMode() { return fullColorMode; }
    public int getHumanDetEnable() { return humanDetEnable; }
    public int getHumanFrameEnable() { return humanFrameEnable; }
    public int getHumidity() { return humidity; }
    public String getIp() { return ip; }
    public int getLedEnable() { return ledEnable; }
    public String getMac() { return mac; }
    public int getMirrorEnable() { return mirrorEnable; }
    public int getMotionDetEnable() { return motionDetEnable; }
    public int getMotionDetSensitivity() { return motionDetSensitivity; }
    public int getMusicVolume() { return musicVolume; }
    public String getPairSettingConfigString() { return pairSettingConfigString; }
    public int getPirDetEnable() { return pirDetEnable; }
    public int getPirDetSensitivity() { return pirDetSensitivity; }
    public int getPowerType() { return powerType; }
    public String getSdCapacity() { return sdCapacity; }
    public int getSdRecordDuration() { return sdRecordDuration; }
    public int getSdRecordType() { return sdRecordType; }
    public int getSdStatus() { return sdStatus; }
    public int getSleepMode() { return sleepMode; }
    public int getSmartDetAnimalEnable() { return smartDetAnimalEnable; }
    public int getSmartDetCarEnable() { return smartDetCarEnable; }
    public int getSmartDetEnable() { return smartDetEnable; }
    public int getSmartDetFireEnable() { return smartDetFireEnable; }
    public int getSmartDetFrontAnimalEnable() { return smartDetFrontAnimalEnable; }
    public int getSmartDetFrontCarEnable() { return smartDetFrontCarEnable; }
    public int getSmartDetFrontFireEnable() { return smartDetFrontFireEnable; }
    public int getSmartDetFrontNonVehicleEnable() { return smartDetFrontNonVehicleEnable; }
    public int getSmartDetFrontPackageEnable() { return smartDetFrontPackageEnable; }
    public int getSmartDetFrontPersonEnable() { return smartDetFrontPersonEnable; }
    public int getSmartDetFrontPetEnable() { return smartDetFrontPetEnable; }
    public int getSmartDetNonVehicleEnable() { return smartDetNonVehicleEnable; }
    public int getSmartDetPackageEnable() { return smartDetPackageEnable; }
    public int getSmartDetPersonEnable() { return smartDetPersonEnable; }
    public int getSmartDetPetEnable() { return smartDetPetEnable; }
    public String getSnNum() { return snNum; }
    public float getTemperature() { return temperature; }
    public String getTimeZone() { return timeZone; }
    public String getWifiName() { return wifiName; }
    public int getWifiStrength() { return wifiStrength; }
    public void setAbnormalNoiseEnable(int abnormalNoiseEnable) { this.abnormalNoiseEnable = abnormalNoiseEnable; }
    public void setAiSmartDetect(String aiSmartDetect) { this.aiSmartDetect = aiSmartDetect; }
    public void setAlarmFrequency(int alarmFrequency) { this.alarmFrequency = alarmFrequency; }
    public void setAlarmMode(int alarmMode) { this.alarmMode = alarmMode; }
    public void setAlarmPlanList(String alarmPlanList) { this.alarmPlanList = alarmPlanList; }
    public void setAlarmSoundLightSetting(String alarmSoundLightSetting) { this.alarmSoundLightSetting = alarmSoundLightSetting; }
    public void setAllAlarmsEnable(int allAlarmsEnable) { this.allAlarmsEnable = allAlarmsEnable; }
    public void setAllowedBeDiscovered(int allowedBeDiscovered) { this.allowedBeDiscovered = allowedBeDiscovered; }
    public void setAnimalDetEnable(int animalDetEnable) { this.animalDetEnable = animalDetEnable; }
    public void setAnimalDetLevel(int animalDetLevel) { this.animalDetLevel = animalDetLevel; }
    public void setAntiJamming(int antiJamming) { this.antiJamming = antiJamming; }
    public void setAntiflicker(int antiflicker) { this.antiflicker = antiflicker; }
    public void setAovComplementaryDistance(int aovComplementaryDistance) { this.aovComplementaryDistance = aovComplementaryDistance; }
    public void setAovMode2(int aovMode2) { this.aovMode2 = aovMode2; }
    public void setAovNightMode(int aovNightMode) { this.aovNightMode = aovNightMode; }
    public void setAovRecordDelay(int aovRecordDelay) { this.aovRecordDelay = aovRecordDelay; }
    public void setAovWorkMode(int aovWorkMode) { this.aovWorkMode = aovWorkMode; }
    public void setAuto_update(int auto_update) { this.auto_update = auto_update; }
    public void setBabyHeadFrame(int babyHeadFrame) { this.babyHeadFrame = babyHeadFrame; }
    public void setBabyMusicSoothes(int babyMusicSoothes) { this.babyMusicSoothes = babyMusicSoothes; }
    public void setBabyStatus(int babyStatus) { this.babyStatus = babyStatus; }
    public void setBabyVitalSignData(BabyVitalSignsData babyVitalSignData) { this.babyVitalSignData = babyVitalSignData; }
    public void setBaseSound(int baseSound) { this.baseSound = baseSound; }
    public void setBatteryHeatingEnable(int batteryHeatingEnable) { this.batteryHeatingEnable = batteryHeatingEnable; }
    public void setBatteryHeatingState(int batteryHeatingState) { this.batteryHeatingState = batteryHeatingState; }
    public void setBatteryPercent(int batteryPercent) { this.batteryPercent = batteryPercent; }
    public void setBatteryRemaining(int batteryRemaining) { this.batteryRemaining = batteryRemaining; }
    public void setBellPhone(String bellPhone) { this.bellPhone = bellPhone; }
    public void setBellRingSwitch(int bellRingSwitch) { this.bellRingSwitch = bellRingSwitch; }
    public void setBleSwitch(boolean bleSwitch) { this.bleSwitch = bleSwitch; }
    public void setBlueLed(int blueLed) { this.blueLed = blueLed; }
    public void setCameraControl(String cameraControl) { this.cameraControl = cameraControl; }
    public void setCameraLinkage(String cameraLinkage) { this.cameraLinkage = cameraLinkage; }
    public void setChargeStatus(int chargeStatus) { this.chargeStatus = chargeStatus; }
    public void setChimeMotionUri(String chimeMotionUri) { this.chimeMotionUri = chimeMotionUri; }
    public void setChimeMotionVolume(int chimeMotionVolume) { this.chimeMotionVolume = chimeMotionVolume; }
    public void setChimePlanList(String chimePlanList) { this.chimePlanList = chimePlanList; }
    public void setChimeRingType(int chimeRingType) { this.chimeRingType = chimeRingType; }
    public void setChimeRingUri(String chimeRingUri) { this.chimeRingUri = chimeRingUri; }
    public void setChimeRingVolume(int chimeRingVolume) { this.chimeRingVolume = chimeRingVolume; }
    public void setCloudUploadEnable(int cloudUploadEnable) { this.cloudUploadEnable = cloudUploadEnable; }
    public void setComDeviceVolume(int comDeviceVolume) { this.comDeviceVolume = comDeviceVolume; }
    public void setCoverDetEnable(int coverDetEnable) { this.coverDetEnable = coverDetEnable; }
    public void setCryDetEnable(int cryDetEnable) { this.cryDetEnable = cryDetEnable; }
    public void setCrySootheMusicPlay(String crySootheMusicPlay) { this.crySootheMusicPlay = crySootheMusicPlay; }
    public void setCrySootheMusicStatus(String crySootheMusicStatus) { this.crySootheMusicStatus = crySootheMusicStatus; }
    public void setCrySootheSetting(CrySootheSetting crySootheSetting) { this.crySootheSetting = crySootheSetting; }
    public void setCurrentSootheMusic(String currentSootheMusic) { this.currentSootheMusic = currentSootheMusic; }
    public void setDangerAreaSwitch(int dangerAreaSwitch) { this.dangerAreaSwitch = dangerAreaSwitch; }
    public void setDataTransparentTransmission(String dataTransparentTransmission) { this.dataTransparentTransmission = dataTransparentTransmission; }
    public void setDayNightMode(int dayNightMode) { this.dayNightMode = dayNightMode; }
    public void setDesiccantInfo(String desiccantInfo) { this.desiccantInfo = desiccantInfo; }
    public void setDeviceAiType(DeviceAiType deviceAiType) { this.deviceAiType = deviceAiType; }
    public void setDeviceApnInfo(String deviceApnInfo) { this.deviceApnInfo = deviceApnInfo; }
    public void setDeviceHdPhoto(String deviceHdPhoto) { this.deviceHdPhoto = deviceHdPhoto; }
    public void setDeviceIccid(String deviceIccid) { this.deviceIccid = deviceIccid; }
    public void setDeviceImei(String deviceImei) { this.deviceImei = deviceImei; }
    public void setDeviceIsReset(int deviceIsReset) { this.deviceIsReset = deviceIsReset; }
    public void setDeviceKey(String deviceKey) { this.deviceKey = deviceKey; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setDeviceOnlineTime(int deviceOnlineTime) { this.deviceOnlineTime = deviceOnlineTime; }
    public void setDeviceResolution(int deviceResolution) { this.deviceResolution = deviceResolution; }
    public void setDeviceSimInfo(String deviceSimInfo) { this.deviceSimInfo = deviceSimInfo; }
    public void setDeviceTimeZone(String deviceTimeZone) { this.deviceTimeZone = deviceTimeZone; }
    public void setDeviceWifiInfo(String deviceWifiInfo) { this.deviceWifiInfo = deviceWifiInfo; }
    public void setDoublePirStatus(int doublePirStatus) { this.doublePirStatus = doublePirStatus; }
    public void setDownDetEnable(int downDetEnable) { this.downDetEnable = downDetEnable; }
    public void setEatDetection(int eatDetection) { this.eatDetection = eatDetection; }
    public void setEmail(String email) { this.email = email; }
    public void setFaceRecognitionEnable(int faceRecognitionEnable) { this.faceRecognitionEnable = faceRecognitionEnable; }
    public void setFirmwareCode(String firmwareCode) { this.firmwareCode = firmwareCode; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public void setFollowBabySwitch(int followBabySwitch) { this.followBabySwitch = followBabySwitch; }
    public void setFoodShortageDetection(FoodShortageDetectionData foodShortageDetection) { this.foodShortageDetection = foodShortageDetection; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public void setFullColorMode(int fullColorMode) { this.fullColorMode = fullColorMode; }
    public void setFullTimeFrameRate(int fullTimeFrameRate) { this.fullTimeFrameRate = fullTimeFrameRate; }
    public void setGateway(String gateway) { this.gateway = gateway; }
    public void setH265Enable(int h265Enable) { this.h265Enable = h265Enable; }
    public void setHaveSensor(boolean haveSensor) { this.haveSensor = haveSensor; }
    public void setHomekitEnable(int homekitEnable) { this.homekitEnable = homekitEnable; }
    public void setHumanDetDayEnable(int humanDetDayEnable) { this.humanDetDayEnable = humanDetDayEnable; }
    public void setHumanDetEnable(int humanDetEnable) { this.humanDetEnable = humanDetEnable; }
    public void setHumanDetLevel(int humanDetLevel) { this.humanDetLevel = humanDetLevel; }
    public void setHumanDetNightEnable(int humanDetNightEnable) { this.humanDetNightEnable = humanDetNightEnable; }
    public void setHumanFrameEnable(int humanFrameEnable) { this.humanFrameEnable = humanFrameEnable; }
    public void setHumanTrackAutoEnable(int humanTrackAutoEnable) { this.humanTrackAutoEnable = humanTrackAutoEnable; }
    public void setHumanTrackEnable(int humanTrackEnable) { this.humanTrackEnable = humanTrackEnable; }
    public void setHumidity(int humidity) { this.humidity = humidity; }
    public void setHumidityMax(int humidityMax) { this.humidityMax = humidityMax; }
    public void setHumidityMin(int humidityMin) { this.humidityMin = humidityMin; }
    public void setHuntingDoublePir(int huntingDoublePir) { this.huntingDoublePir = huntingDoublePir; }
    public void setHuntingRecordDuration(int huntingRecordDuration) { this.huntingRecordDuration = huntingRecordDuration; }
    public void setImageQuality(int imageQuality) { this.imageQuality = imageQuality; }
    public void setImageQuantity(int imageQuantity) { this.imageQuantity = imageQuantity; }
    public void setImageRate(int imageRate) { this.imageRate = imageRate; }
    public void setInfraredLight(int infraredLight) { this.infraredLight = infraredLight; }
    public void setIp(String ip) { this.ip = ip; }
    public void setIsTimeZoneAuto(int isTimeZoneAuto) { this.isTimeZoneAuto = isTimeZoneAuto; }
    public void setIsVideoSetPwd(int isVideoSetPwd) { this.isVideoSetPwd = isVideoSetPwd; }
    public void setJingleDisturbStatus(int jingleDisturbStatus) { this.jingleDisturbStatus = jingleDisturbStatus; }
    public void setJingleVoiceStatus(int jingleVoiceStatus) { this.jingleVoiceStatus = jingleVoiceStatus; }
    public void setJingleVolume(int jingleVolume) { this.jingleVolume = jingleVolume; }
    public void setKeyVoiceSwitch(boolean keyVoiceSwitch) { this.keyVoiceSwitch = keyVoiceSwitch; }
    public void setLanguage(int language) { this.language = language; }
    public void setLaserBrightness(int laserBrightness) { this.laserBrightness = laserBrightness; }
    public void setLaserSwitch(int laserSwitch) { this.laserSwitch = laserSwitch; }
    public void setLastCheckTime(int lastCheckTime) { this.lastCheckTime = lastCheckTime; }
    public void setLastEatTime(long lastEatTime) { this.lastEatTime = lastEatTime; }
    public void setLedEnable(int ledEnable) { this.ledEnable = ledEnable; }
    public void setLensSwitchStatus(int lensSwitchStatus) { this.lensSwitchStatus = lensSwitchStatus; }
    public void setLightShineEnable(int lightShineEnable) { this.lightShineEnable = lightShineEnable; }
    public void setLightSoundSelectSong(int lightSoundSelectSong) { this.lightSoundSelectSong = lightSoundSelectSong; }
    public void setLocatorWorkMode(int locatorWorkMode) { this.locatorWorkMode = locatorWorkMode; }
    public void setLogEnable(int logEnable) { this.logEnable = logEnable; }
    public void setLogoSwitch(int logoSwitch) { this.logoSwitch = logoSwitch; }
    public void setLongDistanceSwitch(int longDistanceSwitch) { this.longDistanceSwitch = longDistanceSwitch; }
    public void setLowThresholdNum(int lowThresholdNum) { this.lowThresholdNum = lowThresholdNum; }
    public void setMac(String mac) { this.mac = mac; }
    public void setMarkMoon(int markMoon) { this.markMoon = markMoon; }
    public void setMarkTemperature(int markTemperature) { this.markTemperature = markTemperature; }
    public void setMarkTime(int markTime) { this.markTime = markTime; }
    public void setMask(String mask) { this.mask = mask; }
    public void setMechanicalChimeEnable(int mechanicalChimeEnable) { this.mechanicalChimeEnable = mechanicalChimeEnable; }
    public void setMicrophone(int microphone) { this.microphone = microphone; }
    public void setMirrorEnable(int mirrorEnable) { this.mirrorEnable = mirrorEnable; }
    public void setMonitorTime(String monitorTime) { this.monitorTime = monitorTime; }
    public void setMonitorTimeSwitch(boolean monitorTimeSwitch) { this.monitorTimeSwitch = monitorTimeSwitch; }
    public void setMotionDetEnable(int motionDetEnable) { this.motionDetEnable = motionDetEnable; }
    public void setMotionDetSensitivity(int motionDetSensitivity) { this.motionDetSensitivity = motionDetSensitivity; }
    public void setMusicCyclical(int musicCyclical) { this.musicCyclical = musicCyclical; }
    public void setMusicTime(int musicTime) { this.musicTime = musicTime; }
    public void setMusicVolume(int musicVolume) { this.musicVolume = musicVolume; }
    public void setNetMode(int netMode) { this.netMode = netMode; }
    public void setNewFeedPlan(String newFeedPlan) { this.newFeedPlan = newFeedPlan; }
    public void setNewTodayFeedPlan(String newTodayFeedPlan) { this.newTodayFeedPlan = newTodayFeedPlan; }
    public void setNightEyeStrong(int nightEyeStrong) { this.nightEyeStrong = nightEyeStrong; }
    public void setNoEatDetEnable(int noEatDetEnable) { this.noEatDetEnable = noEatDetEnable; }
    public void setNoEatWaitTime(int noEatWaitTime) { this.noEatWaitTime = noEatWaitTime; }
    public void setOTAUpgradeStatus(int oTAUpgradeStatus) { this.oTAUpgradeStatus = oTAUpgradeStatus; }
    public void setOnvifEnable(int onvifEnable) { this.onvifEnable = onvifEnable; }
    public void setOnvifIpConfig(String onvifIpConfig) { this.onvifIpConfig = onvifIpConfig; }
    public void setOnvifPwd(String onvifPwd) { this.onvifPwd = onvifPwd; }
    public void setOnvifPwdSet(String onvifPwdSet) { this.onvifPwdSet = onvifPwdSet; }
    public void setOnvifPwdStatus(int onvifPwdStatus) { this.onvifPwdStatus = onvifPwdStatus; }
    public void setOnvifUrl(String onvifUrl) { this.onvifUrl = onvifUrl; }
    public void setOsdEnable(boolean osdEnable) { this.osdEnable = osdEnable; }
    public void setOsdStyle(int osdStyle) { this.osdStyle = osdStyle; }
    public void setOutFoodDuration(int outFoodDuration) { this.outFoodDuration = outFoodDuration; }
    public void setOutFoodInfo(int outFoodInfo) { this.outFoodInfo = outFoodInfo; }
    public void setPairDeviceParams(List<PairDeviceParams> pairDeviceParams) { this.pairDeviceParams = pairDeviceParams; }
    public void setPairSettingConfigString(String pairSettingConfigString) { this.pairSettingConfigString = pairSettingConfigString; }
    public void setPatrolTimeList(String patrolTimeList) { this.patrolTimeList = patrolTimeList; }
    public void setPetAlarmEnable(int petAlarmEnable) { this.petAlarmEnable = petAlarmEnable; }
    public void setPetCatAlarm(int petCatAlarm) { this.petCatAlarm = petCatAlarm; }
    public void setPetDogAlarm(int petDogAlarm) { this.petDogAlarm = petDogAlarm; }
    public void setPetFeedPlanList(String petFeedPlanList) { this.petFeedPlanList = petFeedPlanList; }
    public void setPetSoundCalling(String petSoundCalling) { this.petSoundCalling = petSoundCalling; }
    public void setPetSoundSetting(String petSoundSetting) { this.petSoundSetting = petSoundSetting; }
    public void setPetTrowSound(int petTrowSound) { this.petTrowSound = petTrowSound; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setPhotoNum(int photoNum) { this.photoNum = photoNum; }
    public void setPhotoRatio(int photoRatio) { this.photoRatio = photoRatio; }
    public void setPictureReversalSwitch(boolean pictureReversalSwitch) { this.pictureReversalSwitch = pictureReversalSwitch; }
    public void setPirDetEnable(int pirDetEnable) { this.pirDetEnable = pirDetEnable; }
    public void setPirDetLevel(int pirDetLevel) { this.pirDetLevel = pirDetLevel; }
    public void setPirDetSensitivity(int pirDetSensitivity) { this.pirDetSensitivity = pirDetSensitivity; }
    public void setPirTriggerInterval(int pirTriggerInterval) { this.pirTriggerInterval = pirTriggerInterval; }
    public void setPlatformCode(String platformCode) { this.platformCode = platformCode; }
    public void setPlugLowPowerMode(int plugLowPowerMode) { this.plugLowPowerMode = plugLowPowerMode; }
    public void setPolygonPrivacy(String polygonPrivacy) { this.polygonPrivacy = polygonPrivacy; }
    public void setPolygonRoi(String polygonRoi) { this.polygonRoi = polygonRoi; }
    public void setPolygonStf(String polygonStf) { this.polygonStf = polygonStf; }
    public void setPowerOnVoiceEnable(boolean powerOnVoiceEnable) { this.powerOnVoiceEnable = powerOnVoiceEnable; }
    public void setPowerOnVolume(int powerOnVolume) { this.powerOnVolume = powerOnVolume; }
    public void setPowerType(int powerType) { this.powerType = powerType; }
    public void setPowerUpPassword(String powerUpPassword) { this.powerUpPassword = powerUpPassword; }
    public void setPowerUpPasswordEnable(boolean powerUpPasswordEnable) { this.powerUpPasswordEnable = powerUpPasswordEnable; }
    public void setPtzAngle(String ptzAngle) { this.ptzAngle = ptzAngle; }
    public void setPtzBatteryLimit(int ptzBatteryLimit) { this.ptzBatteryLimit = ptzBatteryLimit; }
    public void setPtzLinkage(int ptzLinkage) { this.ptzLinkage = ptzLinkage; }
    public void setPtzMode(int ptzMode) { this.ptzMode = ptzMode; }
    public void setPtzMultiple(int ptzMultiple) { this.ptzMultiple = ptzMultiple; }
    public void setPtzPreset(String ptzPreset) { this.ptzPreset = ptzPreset; }
    public void setPtzSpeedLevel(int ptzSpeedLevel) { this.ptzSpeedLevel = ptzSpeedLevel; }
    public void setRec_audio_en(int rec_audio_en) { this.rec_audio_en = rec_audio_en; }
    public void setRecordResolution(int recordResolution) { this.recordResolution = recordResolution; }
    public void setRecordType(int recordType) { this.recordType = recordType; }
    public void setRelayEnable(int relayEnable) { this.relayEnable = relayEnable; }
    public void setRemainGrainDetect(String remainGrainDetect) { this.remainGrainDetect = remainGrainDetect; }
    public void setRemainGrainDetectNotify(int remainGrainDetectNotify) { this.remainGrainDetectNotify = remainGrainDetectNotify; }
    public void setRemoteAwakeAvailable(int remoteAwakeAvailable) { this.remoteAwakeAvailable = remoteAwakeAvailable; }
    public void setRemoveProtectEnable(int removeProtectEnable) { this.removeProtectEnable = removeProtectEnable; }
    public void setRestoreFactory(boolean restoreFactory) { this.restoreFactory = restoreFactory; }
    public void setRgbLightColor(String rgbLightColor) { this.rgbLightColor = rgbLightColor; }
    public void setRgbLightMode(int rgbLightMode) { this.rgbLightMode = rgbLightMode; }
    public void setRgbLightSwitch(int rgbLightSwitch) { this.rgbLightSwitch = rgbLightSwitch; }
    public void setRgbLightTimingEnable(int rgbLightTimingEnable) { this.rgbLightTimingEnable = rgbLightTimingEnable; }
    public void setRgbLightTimingFrom(String rgbLightTimingFrom) { this.rgbLightTimingFrom = rgbLightTimingFrom; }
    public void setRgbLightTimingTo(String rgbLightTimingTo) { this.rgbLightTimingTo = rgbLightTimingTo; }
    public void setSafeFenceSwitch(int safeFenceSwitch) { this.safeFenceSwitch = safeFenceSwitch; }
    public void setScreenConnectStatus(int screenConnectStatus) { this.screenConnectStatus = screenConnectStatus; }
    public void setSdCapacity(String sdCapacity) { this.sdCapacity = sdCapacity; }
    public void setSdFormatProgress(int sdFormatProgress) { this.sdFormatProgress = sdFormatProgress; }
    public void setSdMaxDays(int sdMaxDays) { this.sdMaxDays = sdMaxDays; }
    public void setSdRecordDuration(int sdRecordDuration) { this.sdRecordDuration = sdRecordDuration; }
    public void setSdRecordEnable(int sdRecordEnable) { this.sdRecordEnable = sdRecordEnable; }
    public void setSdRecordType(int sdRecordType) { this.sdRecordType = sdRecordType; }
    public void setSdRemainingCapacity(String sdRemainingCapacity) { this.sdRemainingCapacity = sdRemainingCapacity; }
    public void setSdStatus(int sdStatus) { this.sdStatus = sdStatus; }
    public void setSelectSim(int selectSim) { this.selectSim = selectSim; }
    public void setShotNum(int shotNum) { this.shotNum = shotNum; }
    public void setShotResolution(int shotResolution) { this.shotResolution = shotResolution; }
    public void setShotType(int shotType) { this.shotType = shotType; }
    public void setSim1Operators(String sim1Operators) { this.sim1Operators = sim1Operators; }
    public void setSim2Operators(String sim2Operators) { this.sim2Operators = sim2Operators; }
    public void setSimIndex(int simIndex) { this.simIndex = simIndex; }
    public void setSimIsEsim(String simIsEsim) { this.simIsEsim = simIsEsim; }
    public void setSimMsg(String simMsg) { this.simMsg = simMsg; }
    public void setSingleCtrlSleep(int singleCtrlSleep) { this.singleCtrlSleep = singleCtrlSleep; }
    public void setSleepMode(int sleepMode) { this.sleepMode = sleepMode; }
    public void setSleepRemindSwitch(int sleepRemindSwitch) { this.sleepRemindSwitch = sleepRemindSwitch; }
    public void setSleepTimeList(String sleepTimeList) { this.sleepTimeList = sleepTimeList; }
    public void setSleepWifi(String sleepWifi) { this.sleepWifi = sleepWifi; }
    public void setSmartDetAnimalEnable(int smartDetAnimalEnable) { this.smartDetAnimalEnable = smartDetAnimalEnable; }
    public void setSmartDetCarEnable(int smartDetCarEnable) { this.smartDetCarEnable = smartDetCarEnable; }
    public void setSmartDetDeploymentTime(String smartDetDeploymentTime) { this.smartDetDeploymentTime = smartDetDeploymentTime; }
    public void setSmartDetEnable(int smartDetEnable) { this.smartDetEnable = smartDetEnable; }
    public void setSmartDetFireEnable(int smartDetFireEnable) { this.smartDetFireEnable = smartDetFireEnable; }
    public void setSmartDetFrameEnable(int smartDetFrameEnable) { this.smartDetFrameEnable = smartDetFrameEnable; }
    public void setSmartDetFrontAnimalEnable(int smartDetFrontAnimalEnable) { this.smartDetFrontAnimalEnable = smartDetFrontAnimalEnable; }
    public void setSmartDetFrontCarEnable(int smartDetFrontCarEnable) { this.smartDetFrontCarEnable = smartDetFrontCarEnable; }
    public void setSmartDetFrontDeploymentTime(String smartDetFrontDeploymentTime) { this.smartDetFrontDeploymentTime = smartDetFrontDeploymentTime; }
    public void setSmartDetFrontEnable(int smartDetFrontEnable) { this.smartDetFrontEnable = smartDetFrontEnable; }
    public void setSmartDetFrontFireEnable(int smartDetFrontFireEnable) { this.smartDetFrontFireEnable = smartDetFrontFireEnable; }
    public void setSmartDetFrontFrameEnable(int smartDetFrontFrameEnable) { this.smartDetFrontFrameEnable = smartDetFrontFrameEnable; }
    public void setSmartDetFrontNonVehicleEnable(int smartDetFrontNonVehicleEnable) { this.smartDetFrontNonVehicleEnable = smartDetFrontNonVehicleEnable; }
    public void setSmartDetFrontPackageEnable(int smartDetFrontPackageEnable) { this.smartDetFrontPackageEnable = smartDetFrontPackageEnable; }
    public void setSmartDetFrontPersonEnable(int smartDetFrontPersonEnable) { this.smartDetFrontPersonEnable = smartDetFrontPersonEnable; }
    public void setSmartDetFrontPetEnable(int smartDetFrontPetEnable) { this.smartDetFrontPetEnable = smartDetFrontPetEnable; }
    public void setSmartDetFrontSensitivity(int smartDetFrontSensitivity) { this.smartDetFrontSensitivity = smartDetFrontSensitivity; }
    public void setSmartDetNonVehicleEnable(int smartDetNonVehicleEnable) { this.smartDetNonVehicleEnable = smartDetNonVehicleEnable; }
    public void setSmartDetPackageEnable(int smartDetPackageEnable) { this.smartDetPackageEnable = smartDetPackageEnable; }
    public void setSmartDetPersonEnable(int smartDetPersonEnable) { this.smartDetPersonEnable = smartDetPersonEnable; }
    public void setSmartDetPetEnable(int smartDetPetEnable) { this.smartDetPetEnable = smartDetPetEnable; }
    public void setSmartDetSensitivity(int smartDetSensitivity) { this.smartDetSensitivity = smartDetSensitivity; }
    public void setSmartFrontPolygonRoi(String smartFrontPolygonRoi) { this.smartFrontPolygonRoi = smartFrontPolygonRoi; }
    public void setSmartPolygonRoi(String smartPolygonRoi) { this.smartPolygonRoi = smartPolygonRoi; }
    public void setSnNum(String snNum) { this.snNum = snNum; }
    public void setSnoozeInterval(int snoozeInterval) { this.snoozeInterval = snoozeInterval; }
    public void setSolarConnectStatus(int solarConnectStatus) { this.solarConnectStatus = solarConnectStatus; }
    public void setSolarPanelAlarmEnable(int solarPanelAlarmEnable) { this.solarPanelAlarmEnable = solarPanelAlarmEnable; }
    public void setSolarRechargeStatus(int solarRechargeStatus) { this.solarRechargeStatus = solarRechargeStatus; }
    public void setSootheMusicList(String sootheMusicList) { this.sootheMusicList = sootheMusicList; }
    public void setSoundDetEnable(int soundDetEnable) { this.soundDetEnable = soundDetEnable; }
    public void setSoundDetSensitivity(int soundDetSensitivity) { this.soundDetSensitivity = soundDetSensitivity; }
    public void setSoundLightAlarmPlanList(String soundLightAlarmPlanList) { this.soundLightAlarmPlanList = soundLightAlarmPlanList; }
    public void setSoundLightDuration(int soundLightDuration) { this.soundLightDuration = soundLightDuration; }
    public void setSoundLightEnable(int soundLightEnable) { this.soundLightEnable = soundLightEnable; }
    public void setSoundLightType(int soundLightType) { this.soundLightType = soundLightType; }
    public void setSoundSwitch(boolean soundSwitch) { this.soundSwitch = soundSwitch; }
    public void setSoundSwitchData(int soundSwitchData) { this.soundSwitchData = soundSwitchData; }
    public void setSpeakVolume(int speakVolume) { this.speakVolume = speakVolume; }
    public void setSpeaker(int speaker) { this.speaker = speaker; }
    public void setStaticEyeStrong(int staticEyeStrong) { this.staticEyeStrong = staticEyeStrong; }
    public void setSunRechargeW(int sunRechargeW) { this.sunRechargeW = sunRechargeW; }
    public void setSupport_version(int support_version) { this.support_version = support_version; }
    public void setSyncTime(String syncTime) { this.syncTime = syncTime; }
    public void setTeaseDuration(int teaseDuration) { this.teaseDuration = teaseDuration; }
    public void setTeaseMode(int teaseMode) { this.teaseMode = teaseMode; }
    public void setTeasePlan(String teasePlan) { this.teasePlan = teasePlan; }
    public void setTempHumidityAlarmEnable(int tempHumidityAlarmEnable) { this.tempHumidityAlarmEnable = tempHumidityAlarmEnable; }
    public void setTemperature(float temperature) { this.temperature = temperature; }
    public void setTemperatureMax(int temperatureMax) { this.temperatureMax = temperatureMax; }
    public void setTemperatureMin(int temperatureMin) { this.temperatureMin = temperatureMin; }
    public void setTimeBg(int timeBg) { this.timeBg = timeBg; }
    public void setTimeFormatEnable(int timeFormatEnable) { this.timeFormatEnable = timeFormatEnable; }
    public void setTimeLapseRecordingConfig(TimeLapseRecordingInfo timeLapseRecordingConfig) { this.timeLapseRecordingConfig = timeLapseRecordingConfig; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public void setTimeZoneInt(int timeZoneInt) { this.timeZoneInt = timeZoneInt; }
    public void setTimeZoneTime(String timeZoneTime) { this.timeZoneTime = timeZoneTime; }
    public void setTimingModeTimeInfo(TimingModeTimeInfo timingModeTimeInfo) { this.timingModeTimeInfo = timingModeTimeInfo; }
    public void setTimingRecord(String timingRecord) { this.timingRecord = timingRecord; }
    public void setTimingShot(int timingShot) { this.timingShot = timingShot; }
    public void setTimingShotSwitch(boolean timingShotSwitch) { this.timingShotSwitch = timingShotSwitch; }
    public void setTp(String tp) { this.tp = tp; }
    public void setTurnOffWifiDuration(int turnOffWifiDuration) { this.turnOffWifiDuration = turnOffWifiDuration; }
    public void setUploadVideo(int uploadVideo) { this.uploadVideo = uploadVideo; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setVideoPwd(String videoPwd) { this.videoPwd = videoPwd; }
    public void setVideoQuantity(int videoQuantity) { this.videoQuantity = videoQuantity; }
    public void setWakeAlertTime(String wakeAlertTime) { this.wakeAlertTime = wakeAlertTime; }
    public void setWakeRemindSwitch(int wakeRemindSwitch) { this.wakeRemindSwitch = wakeRemindSwitch; }
    public void setWarmLightBri(int warmLightBri) { this.warmLightBri = warmLightBri; }
    public void setWatchSlot(WatchPosition watchSlot) { this.watchSlot = watchSlot; }
    public void setWhistleTime(int whistleTime) { this.whistleTime = whistleTime; }
    public void setWifiAccountAndPassword(String wifiAccountAndPassword) { this.wifiAccountAndPassword = wifiAccountAndPassword; }
    public void setWifiFrequency(int wifiFrequency) { this.wifiFrequency = wifiFrequency; }
    public void setWifiName(String wifiName) { this.wifiName = wifiName; }
    public void setWifiStrength(int wifiStrength) { this.wifiStrength = wifiStrength; }
    public void setWirelessChimeEnable(int wirelessChimeEnable) { this.wirelessChimeEnable = wirelessChimeEnable; }
    public void setWirelessChimeRepeat(int wirelessChimeRepeat) { this.wirelessChimeRepeat = wirelessChimeRepeat; }
    public void setWirelessChimeSelectSong(String wirelessChimeSelectSong) { this.wirelessChimeSelectSong = wirelessChimeSelectSong; }
    public void setWirelessChimeSongList(ArrayList<String> wirelessChimeSongList) { this.wirelessChimeSongList = wirelessChimeSongList; }
    public void setWirelessChimeSongs(String wirelessChimeSongs) { this.wirelessChimeSongs = wirelessChimeSongs; }
    public void setWirelessChimeVolume(int wirelessChimeVolume) { this.wirelessChimeVolume = wirelessChimeVolume; }
    public void setWorkMode(int workMode) { this.workMode = workMode; }
}

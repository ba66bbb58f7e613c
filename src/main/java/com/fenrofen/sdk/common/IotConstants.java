/*
 * Gives names to string keys, nearly all of them decimal numbers written as text, so callers use a
 * field name instead of a bare number. Interface fields are implicitly public static final, and
 * these are constant expressions, so the compiler copies each value into every class that reads
 * it. A changed value therefore reaches those classes only after they are recompiled. Several
 * names below share one value, so a key string read back cannot always be mapped to a single name.
 * Declaration order does not follow numeric order. Implementing the interface brings every name
 * into the implementing class's scope.
 */
package com.fenrofen.sdk.common;

public interface IotConstants {

  /**
   * Values are Strings, not ints, so compare them with equals; the key "50" and the int 50 never
   * match through equals or a map lookup.
   */
  String sn = "50";
  String firmwareCode = "51";
  /**
   * Same value as cloudUploadEnable further down, so both names resolve to "53" and cannot both be
   * case labels in one String switch.
   */
  String huntFirmwareVersion = "53";
  String firmwareVersion = "52";
  String timeZone = "54";
  String lastCheckTime = "60";
  String licenseId = "61";
  String supportVersion = "62";
  String deviceModel = "63";
  String platformCode = "64";
  String tp = "66";
  String nvrNeutralChannelCaps = "67";
  String nvrNeutralQrCodeKey = "68";
  String mediaQuantity = "69";
  String afterSale = "70";
  String sdRecordType = "104";
  String sdRecordDuration = "105";
  String humanDetEnable = "108";
  String humanTrackEnable = "112";
  String dayNightMode = "113";
  String sdStatus = "114";
  String sdCapacity = "115";
  String sdRemainingCapacity = "116";
  String humanFrameEnable = "117";
  String sleepMode = "118";
  String sleepTimeList = "119";
  String sleepWifi = "120";
  String chimeProMotionUri = "133";
  String chimeProMotionVolume = "134";

  String userId = "1";
  String refreshFaceList = "14";
  String safePwd = "21";
  String huntingRecordDuration = "250";

  String powerType = "153";
  String refreshProperty = "809";
  String logoSwitch = "191";
  String deleteSdFiles = "71";
  String recordTypeSwitch = "403";
  String animalSensitivityLevel = "317";
  String chimePlan="137";
  String frameRate="228";
  String bellSleepDelay = "163";

  String wifiConnectState = "1030";

  /**
   * resetDevice and resetDevice1 hold different values ("800" and "801"), so they are separate
   * keys, not aliases.
   */
  String resetDevice = "800";
  String resetDevice1 = "801";
  String syncTime = "802";
  String formatSdcard = "806";
  String deviceWifiList = "804";

  String deviceOnlineTime = "65";
  String deviceKey = "3";

  String wifiName = "100";

  String nvrAddDevice = "833";
  String nvrStartSearchDevice = "832";
  String nvrGetSearchResult = "1019";
  String nvrNeutralChannelStatus = "1015";
  String removeNvrIpc = "830";

  String userAccount = "193";

  String completeCalibrate = "362";

  String ip = "126";
  String netMode = "127";

  String powerUpPasswordEnable = "254";
  String powerUpPassword = "255";

  String chargeStatus = "156";
  String cryDetEnable = "111";
  String deviceName = "72";

  String noFlk = "202";
  String mechanicalChimeEnable = "161";
  /**
   * musicPlayMode, osdStyle and timeFormatSwitch all hold "162". A String switch listing two of
   * them as case labels fails to compile, and a received "162" matches all three.
   */
  String musicPlayMode = "162";
  String wirelessChimeEnable = "157";

  String locatorBle = "854";
  String locatorSendMode = "852";

  String menPhone = "207";
  String senSound = "208";

  String bellPhone = "212";
  String sotTime = "218";
  String lensSwitchStatus = "271";
  String roi = "177";
  String blueLed = "335";
  String onvifEnable = "121";
  String onvifUrl = "123";
  String switchWifi = "260";
  String wifiFrequency = "334";
  String ledEnable = "103";
  String rotateEnable = "102";

  String OTAUpgrade = "803";

  String mac = "56";

  String h265Enable = "124";
  /**
   * Shares "245" with humidityMin.
   */
  String bleSwitch = "245";
  String deviceApnInfo = "1029";

  String chimeProRingUri = "131";
  String chimeProRingVolume = "132";

  /**
   * Unlike the digit strings around it, mqttIotFirstKey and mqttIotThirdKey hold literal words.
   */
  String mqttIotFirstKey = "items";
  String mqttIotThirdKey = "value";

  String commPassword = "";
  String deviceWake = "205";

  String alarmMode = "313";

  /**
   * shotType repeats switchDeviceWifi's "246", and shotResolution repeats smartPolygonRoi's "247".
   */
  String shotType = "246";
  String shotResolution = "247";
  String shotNum = "248";
  /**
   * Same value as jingleDisturb just below; both are "249".
   */
  String recordResolution = "249";
  String restoreFactory = "251";

  String imageQuality = "305";
  String photoRatio = "326";

  String alarmSoundLightSet = "280";

  /**
   * sdStatus2 is a separate key from sdStatus ("290" against "114"), not an alias.
   */
  String sdStatus2 = "290";

  String jingleDisturb = "249";
  String soundDate = "259";
  String soundSwitch = "258";
  String speakVolume = "152";
  String musicVolume = "179";

  String alarmFrequency = "178";

  String OTAUpgradeStatus = "128";

  String nightEyeStrong = "321";

  String staticEyeStrong = "322";
  String lightSoundSelectSong = "231";

  String alarmPlanList = "125";
  String soundLightDuration = "325";

  String rgbLightSwitch = "197";
  String rgbLightColor = "198";
  String rgbLightMode = "200";
  String rgbLightTiming = "199";

  String humanTrackAutoEnable = "368";
  String babyStatus = "863";

  String sleepStatus = "1020";
  String abnormalNoiseEnable = "195";
  String autoUpdate = "203";
  /**
   * Third name for "162", after musicPlayMode; timeFormatSwitch on the next line is the same value
   * again.
   */
  String osdStyle = "162";
  String timeFormatSwitch = "162";
  String timeZoneInt = "309";
  String timeZoneTime = "220";
  String wifiStrength = "1007";

  String singleCtrlSleep = "365";

  String followBabySwitch = "376";
  String smartFrontPolygonRoi = "303";
  String solarRechargeStatus = "347";
  String faceRecognitionSwitch = "181";
  String pairSettingConfig = "342";
  String outFoodDet = "337";
  String lastEatTime = "354";
  String wirelessChimeSelectSong = "160";
  String motionDetSensitivity = "107";
  String soundSet = "262";
  String batteryHeatingState = "348";
  String imageRate = "227";
  String allAlarms = "825";

  String wakeRemindSwitch = "378";
  String motionDetEnable = "106";
  String sunRechargeW = "386";
  String flightManualLightingDuration = "185";

  String logEnable ="341";
  String longDistanceSwitch ="340";

  String currentSootheMusic ="385";
  String ptzAngle ="869";
  String sleepRemindSwitch="377";
  String deviceResolution="332";
  String watchSlot="278";
  String cameraControl ="851";
  String crySootheMusicPlay ="870";
  String getLockControlInfo ="5049";
  String getLockUserList ="5050";

  String foodDet="331";

  String getMrdaVitalSignData="1040";
  String petFeedCall="844";
  String temperature="1008";
  String humidity="1009";
  String antiJamming="223";
  String wirelessChimeVolume="158";
  String cancelOrFinishRecording="328";
  String relay="816";
  String nvrRequestAddDevice="836";
  String hdUpLoad="864";
  String petAlarm="263";

    /**
     * Same value as temperatureMin ("243").
     */
    String wifiAccountAndPassword="243";

  String simMsg="270";
  String petFeed2="850";
  String petFeed="845";
  String nvrNeutralDiskStatus="215";
  String ptzPatrol="822";
  String petSoundSet="843";
  String receptacleSwitch="837";
  String screenConnectStatus="862";

  String nvrNeutralQrCodeString="214";

  String bindWirelessChime="811";
  String musicPlayControl="821";
  String oneKeyWatchPlate="868";
  /**
   * Repeats huntFirmwareVersion's "53"; an equals check on either name also accepts the other.
   */
  String cloudUploadEnable="53";

    String allowDiscovered="831";
    String humanDetNightEnable="173";
    String animalDetEnable="316";
    String PirDetEnable = "150";
    String PirDetSensitivity = "151";
    String videoPwd="217";
    /**
     * multipleVideo shares "232" with polygonRoi.
     */
    String multipleVideo="232";
    String monitorTimeSwitch="240";
    /**
     * monitorTime shares "241" with tempHumidityEnable.
     */
    String monitorTime="241";
    String nvrNeutralChannelMax="213";
    String noEatWaitTime="355";
    String noEatDetEnable="353";
    String allowDiscoveredTimeLeft="1018";
    /**
     * Each value in this run from 241 to 245 repeats an earlier key. Those keys are monitorTime,
     * pirTriggerInterval, wifiAccountAndPassword, keyVoiceSwitch and bleSwitch, in that order.
     */
    String tempHumidityEnable="241";
    String temperatureMax="242";
    String temperatureMin="243";
    String humidityMax="244";
    String humidityMin="245";
    /**
     * remoteAwake and infraredLight both hold "238".
     */
    String remoteAwake="238";
    String smartDetFront="299";
    String smartDetFrontSensitivity="301";
    String smartDetFrontDeploymentTime="302";
    String smartDetFrontFrame="300";
    /**
     * Same value as shotType ("246").
     */
    String switchDeviceWifi="246";

 String jingleVoiceStatus="311";
 String desiccantInfo="339";

    String onvifIpConfig="333";

    String petAlarmEnable="264";

    String deviceWifiInfo = "1032";

    String deviceSimInfo = "1042";

    String deviceHdPhoto="1046";
    String deviceConfigErrorCode="1028";
    String deviceConfigErrorCode2="1044";

    String setAutoLock="5005";

    String batteryHeatingEnable="363";

    String petThrowWarning="236";

  String coverDetEnable="286";
  String downDetEnable="287";
  String remainGrainDetect="387";
  String remainGrainDetectNotify="388";

  String   petMeow="320";

  String dataTransparentTransmission="866";

  /**
   * The three OTAUpgrade keys are 1001, 1002 and 1003 but are declared out of numeric order;
   * OTAUpgrade itself is "803" and OTAUpgradeStatus is "128".
   */
  String OTAUpgradeDownload = "1001";
  String OTAUpgradeTotal = "1003";
  String OTAUpgradeUpdate = "1002";
  String aovComplementaryDistance = "273";
  String aovMode2 = "306";
  String aovNightMode = "274";
  String aovRecordDelay = "272";
  String aovWorkMode = "275";
  String babyHeadFrame = "360";
  String babyMusicSoothes = "361";
  String batteryPercent = "154";
  String batteryRemaining = "155";
  String bellEnterMessageTime = "164";
  String bellMaxMessageTime = "165";
  String bellRingSwitch = "319";
  String cameraLinkage = "849";
  String chimeProRingType = "135";
  String chimeProSnoozeInterval = "136";
  String comeDeviceVolume = "184";
  String crySootheMusicStatus = "1050";
  String crySootheSetting = "380";
  String dangerAreaSwitch = "382";
  String deviceIccid = "221";
  String deviceImei = "222";
  String deviceResetStatus = "1031";
  String doublePirStatus = "170";
  String eatDet = "336";
  String eleZoom = "371";
  String flightBrightness = "168";
  String flightLightStatus = "1010";
  String flightLightSwitch = "167";
  String flightLinkLightingEnable = "180";
  String flightLinkSirenEnable = "187";
  String flightMultiSchedule = "186";
  String flightPirDuration = "171";
  String flightSchedule = "169";
  String flightSirenDuration = "1013";
  String flightSirenSwitch = "823";
  String fullColorMode = "209";
  String fullTimeFrameRate = "267";
  String homekitEnable = "206";
  String humanDetDayEnable = "174";
  String humanSensitivityLevel = "224";
  String huntingDoublePir = "253";
  /**
   * Repeats remoteAwake's "238".
   */
  String infraredLight = "238";
  String jingleAutoAddDevice = "846";
  String jinglePlan = "827";
  String jinglePlanEnable = "828";
  String jingleVolume = "829";
  /**
   * Repeats humidityMax's "244".
   */
  String keyVoiceSwitch = "244";
  String language = "256";
  String laserBrightness = "312";
  String laserSwitch = "291";
  String lightShineEnable = "330";
  String locatorLight = "295";
  String locatorSound = "296";
  String locatorWorkMode = "282";
  /**
   * Keys of 5000 and above form a separate four-digit range whose entries are spread through the
   * file, for example getLockControlInfo and setAutoLock as well as this block.
   */
  String lockControlStatus = "5000";
  String lockGoogleVoiceBoxPin = "5009";
  String lockVideoDisable = "5003";
  String lockVisitTimes = "5054";
  String longDistanceSensitivity = "346";
  String lowThreshold = "266";
  String markMoon = "315";
  String markTemperature = "314";
  /**
   * markTime and osdEnable both hold "190".
   */
  String markTime = "190";
  String musicCyclical = "277";
  String musicStatus = "1012";
  String musicTime = "276";
  String newFeedPlan = "338";
  String newTodayFeedPlan = "344";
  String onvifPwd = "122";
  String onvifPwdSet = "865";
  String onvifPwdStatus = "349";
  String osdEnable = "190";
  String outFoodInfo = "343";
  String pairAutoCalibrate = "350";
  String petFeedPlanList = "237";
  String petSoundCall = "860";
  String photoNum = "327";
  String pirJim = "201";
  /**
   * Shares "242" with temperatureMax.
   */
  String pirTriggerInterval = "242";
  String plugLowPowerMode = "229";
  String polygonPrivacy = "233";
  /**
   * Shares "232" with multipleVideo.
   */
  String polygonRoi = "232";
  String polygonStf = "381";
  String powerOnVoiceEnable = "284";
  String powerOnVolume = "285";
  String ptzBatteryLimit = "372";
  String ptzCalibration = "847";
  String ptzInfo = "1034";
  String ptzLinkage = "357";
  String ptzMode = "373";
  String ptzMultiple = "375";
  String ptzPreset = "848";
  String ptzSpeedLevel = "402";
  String raeSound = "211";
  String recordSwitch = "140";
  /**
   * relay, relay_enable and relay_status are three distinct keys ("816", "194" and "824").
   */
  String relay_enable = "194";
  String relay_status = "824";
  String removeProtectAlert = "166";
  String rgbLightStatus = "1014";
  String safeFenceSwitch = "379";
  String sdFormatProgress = "1004";
  String sdMaxDays = "345";
  String selectSim = "861";
  String setDeviceBle = "5001";
  String setFingerprint = "5052";
  String setLockAutoCorrect = "5010";
  String setLockControlCorrect = "5008";
  String setLockControlProtect = "5004";
  String setLockControlVolume = "5007";
  String setLockPassword = "5051";
  String setLockRequestLocation = "5006";
  String setLockTransitPassword = "5002";
  String setPalmVein = "5055";
  String setSootheMusicList = "391";
  String simIndex = "269";
  String simIsEsim = "297";
  String simOperators = "288";
  String smartDet = "141";
  String smartDetDeploymentTime = "144";
  String smartDetFrame = "142";
  String smartDetSensitivity = "143";
  /**
   * Shares "247" with shotResolution.
   */
  String smartPolygonRoi = "247";
  String solarConnectStatus = "364";
  String solarPanelAlarmEnable = "352";
  String soundDetEnable = "109";
  String soundDetSensitivity = "110";
  String soundLightAlarmPlanList = "230";
  String soundLightEnable = "182";
  String soundLightType = "183";
  /**
   * startPTZ/stopPTZ ("807"/"808") and startPTZ2/stopPTZ2 ("841"/"842") are separate pairs of
   * keys, not aliases.
   */
  String startPTZ = "807";
  String startPTZ2 = "841";
  String stopPTZ = "808";
  String stopPTZ2 = "842";
  String teaseDuration = "293";
  String teaseMode = "292";
  String teasePlan = "294";
  String timeBg = "310";
  String timeLapseRecording = "318";
  String timeZoneAuto = "219";
  String timedPtzPatrol = "196";
  String timingMode = "283";
  String timingRecord = "145";
  String timingShot = "239";
  String timingShotSwitch = "252";
  String turnOffWifiDuration = "257";
  String unbindWirelessChime = "812";
  String unlockBattery = "813";
  String uploadVideo = "235";
  String videoPwdIsSet = "216";
  String warmLightBri = "289";
  String wirelessChimeSongs = "159";
}

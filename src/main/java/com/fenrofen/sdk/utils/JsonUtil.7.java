package com.fenrofen.sdk.utils;
import com.fenrofen.sdk.bean.CrySootheSetting;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FlightParams;
import com.fenrofen.sdk.bean.FoodShortageDetectionData;
import com.fenrofen.sdk.bean.NvrNeutralParams;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.bean.TimeLapseRecordingInfo;
import com.fenrofen.sdk.bean.WatchPosition;
import com.fenrofen.sdk.bean.iot.TimingModeTimeInfo;
import com.fenrofen.sdk.json.BaseJSONObject;
import org.json.JSONException;

/**
 * Converts device property payloads into SDK beans. Keys in the IoT payload are numeric property
 * ids written as strings, such as "1" or "1007".
 */
public class JsonUtil {
    /**
     * Builds DeviceParams from an IoT property object whose keys are numeric property ids.
     */
    public static DeviceParams getDeviceParamsIot(BaseJSONObject json) {
        // The raw payload is logged before any field is read, so the log shows the input even if a
        // nested value later aborts parsing.
        Logger.d("tag" , "info----2" + json.toString());
        DeviceParams deviceParams = new DeviceParams();


        // Fields set without a has() check are written on every call, even when the key is absent.
        // Guarded fields keep the initial value of the new DeviceParams when their key is missing.
        deviceParams.setUserId(json.optString("1"));
        deviceParams.setDeviceKey(json.optString("3"));
        deviceParams.setFirmwareCode(json.optString("51"));
        deviceParams.setFirmwareVersion(json.optString("52"));
        // The Wi-Fi name here and key 122 below pass through BaseUtils.getDecodeString first, so
        // the stored value is the decoded form, not the raw payload text.
        deviceParams.setWifiName(BaseUtils.getDecodeString(json.optString("100")));
        deviceParams.setWifiStrength(json.optInt("1007"));
        deviceParams.setIp(json.optString("126"));
        deviceParams.setNetMode(json.optInt("127"));
        deviceParams.setMac(json.optString("56"));
        deviceParams.setDeviceName(json.optString("50"));
        deviceParams.setSnNum(json.optString("61"));
        deviceParams.setTp(json.optString("66"));
        deviceParams.setTimeZone(json.optString("54"));
        deviceParams.setTimeZoneInt(json.optInt("309"));
        deviceParams.setCloudUploadEnable(json.optInt("53"));
        deviceParams.setMirrorEnable(json.optInt("102"));
        // Explicit fallbacks differ per key. LED and blue LED fall back to 1 and logging to 0, so
        // a payload without these keys reports both LEDs as 1.
        deviceParams.setLedEnable(json.optInt("103", 1));
        deviceParams.setLogEnable(json.optInt("341", 0));
        deviceParams.setBlueLed(json.optInt("335", 1));
        deviceParams.setMotionDetEnable(json.optInt("106"));
        deviceParams.setMotionDetSensitivity(json.optInt("107"));
        deviceParams.setSoundDetEnable(json.optInt("109"));
        deviceParams.setSoundDetSensitivity(json.optInt("110"));
        deviceParams.setHumanDetEnable(json.optInt("108"));
        deviceParams.setAnimalDetEnable(json.optInt("316"));
        deviceParams.setHumanTrackEnable(json.optInt("112"));
        deviceParams.setHumanTrackAutoEnable(json.optInt("368"));
        deviceParams.setHumanFrameEnable(json.optInt("117"));
        deviceParams.setCryDetEnable(json.optInt("111"));
        deviceParams.setDayNightMode(json.optInt("113"));
        deviceParams.setFullColorMode(json.optInt("209"));
        deviceParams.setPtzMode(json.optInt("373"));
        deviceParams.setPtzBatteryLimit(json.optInt("372"));
        deviceParams.setPtzMultiple(json.optInt("375"));
        deviceParams.setSdRecordEnable(json.optInt("140"));
        deviceParams.setSdRecordType(json.optInt("104"));
        // Key 105 is converted by iotToSdRecordDuration before storing, so the stored duration is
        // not the raw property value.
        deviceParams.setSdRecordDuration(iotToSdRecordDuration(json.optInt("105")));
        deviceParams.setSdStatus(json.optInt("114"));
        deviceParams.setSdCapacity(json.optString("115"));
        deviceParams.setSdRemainingCapacity(json.optString("116"));
        deviceParams.setLastCheckTime(json.optInt("60"));
        deviceParams.setSleepMode(json.optInt("118"));
        deviceParams.setSleepTimeList(json.optString("119"));
        deviceParams.setSleepWifi(json.optString("120"));
        deviceParams.setAlarmPlanList(json.optString("125"));
        deviceParams.setSoundLightAlarmPlanList(json.optString("230"));
        deviceParams.setChimePlanList(json.optString("137"));
        deviceParams.setOnvifEnable(json.optInt("121"));
        deviceParams.setOnvifPwd(BaseUtils.getDecodeString(json.optString("122")));
        deviceParams.setOnvifPwdSet(json.optString("865"));
        deviceParams.setOnvifPwdStatus(json.optInt("349"));
        deviceParams.setOnvifUrl(json.optString("123"));
        deviceParams.setH265Enable(json.optInt("124"));
        deviceParams.setPetFeedPlanList(json.optString("237"));
        deviceParams.setCoverDetEnable(json.optInt("286"));
        deviceParams.setDownDetEnable(json.optInt("287"));

        deviceParams.setDeviceSimInfo(json.optString("1042"));

        // Guarded so that an absent 150 keeps the initial PIR enable value instead of overwriting
        // it.
        if (json.has("150")) {
            deviceParams.setPirDetEnable(json.optInt("150"));
        }
        // Sensitivity and level both read key 151, so after this method the two fields always hold
        // the same value.
        deviceParams.setPirDetSensitivity(json.optInt("151"));
        deviceParams.setPirDetLevel(json.optInt("151"));
        if (json.has("152")) {
            deviceParams.setSpeakVolume(json.optInt("152"));
        }
        // Power type falls back to -1 when 153 is missing, which keeps "not reported" apart from a
        // reported 0.
        deviceParams.setPowerType(json.optInt("153", -1));

        deviceParams.setBatteryPercent(json.optInt("154"));
        deviceParams.setBatteryRemaining(json.optInt("155"));
        deviceParams.setChargeStatus(json.optInt("156"));

        // The mechanical chime uses the same -1 fallback. The wireless chime fields below have no
        // explicit fallback.
        deviceParams.setMechanicalChimeEnable(json.optInt("161", -1));
        deviceParams.setWirelessChimeEnable(json.optInt("157"));
        deviceParams.setWirelessChimeVolume(json.optInt("158"));
        deviceParams.setWirelessChimeSongs(json.optString("159"));
        // Key 159 is read twice. The raw string is kept, and getChimeSongList parses the same text
        // into a song list.
        deviceParams.setWirelessChimeSongList(getChimeSongList(json.optString("159")));
        deviceParams.setWirelessChimeSelectSong(json.optString("160"));
        deviceParams.setLightSoundSelectSong(json.optInt("231"));

        deviceParams.setOTAUpgradeStatus(json.optInt("128"));
        if (json.has("181")) {
            deviceParams.setFaceRecognitionEnable(json.optInt("181", 0));
        }
        if (json.has("162")) {
            deviceParams.setTimeFormatEnable(json.optInt("162", 0));
        }
        if (json.has("173")) {
            deviceParams.setHumanDetNightEnable(json.optInt("173", 0));
            deviceParams.setHumanDetDayEnable(json.optInt("174", 0));
        }
        if (json.has("177")) {
            // The ROI arrives as a JSON object encoded in a string. If parsing fails, roiInfo is
            // left untouched. Missing inner keys give enable 0 and a 16 by 9 grid with an empty
            // bitmap.
            String roiString = json.optString("177");
            try {
                BaseJSONObject roiJson = new BaseJSONObject(roiString);
                RoiInfo roiInfo = new RoiInfo();
                roiInfo.setEnable(roiJson.optInt("enable", 0));
                roiInfo.setWidth(roiJson.optInt("width", 16));
                roiInfo.setHeight(roiJson.optInt("height", 9));
                roiInfo.setBitmap(roiJson.optString("bitmap", ""));
                deviceParams.roiInfo = roiInfo;
            } catch (JSONException ignored) {
            }

        }
        if (json.has("178")) {
            deviceParams.setAlarmFrequency(json.optInt("178", 2));
        }

        if (json.has("182")) {
            deviceParams.setSoundLightEnable(json.optInt("182"));
            deviceParams.setSoundLightType(json.optInt("183"));
        }
        if (json.has("330")) {
            deviceParams.setLightShineEnable(json.optInt("330"));
        }
        if (json.has("184")) {
            deviceParams.setComDeviceVolume(json.optInt("184"));
        }
        if (json.has("1008")) {
            // Temperature goes through SdkUtils.getTemperature, and humidity is read only when
            // 1008 is present. Without 1008, neither field nor haveSensor is set.
            deviceParams.setTemperature((float) SdkUtils.getTemperature(json.optDouble("1008")));
            deviceParams.setHumidity(json.optInt("1009"));
            // This check uses the converted temperature. haveSensor is false only when it equals
            // 255.0 and humidity equals 255. For example, 255 and 40 still give true.
            if (deviceParams.getTemperature() == 0xFF && deviceParams.getHumidity() == 0xFF)
                deviceParams.setHaveSensor(false);
            else
                deviceParams.setHaveSensor(true);
        }
        if (json.has("179")) {
            deviceParams.setMusicVolume(json.optInt("179"));
        }
        // One try covers every light field, and flightParams is assigned only at its end. A
        // malformed 169 string throws before any later key in this block is read. In that case
        // flightParams keeps its initial value even if 1010 or 168 are present.
        FlightParams params = new FlightParams();
        try {
            if (json.has("169")) {
                String scheduleString = json.optString("169");
                BaseJSONObject scheduleJson = new BaseJSONObject(scheduleString);
                if (scheduleJson.has("enable")) {
                    params.setScheduleEnable(scheduleJson.optInt("enable"));
                }
                if (scheduleJson.has("from")) {
                    params.setScheduleFrom(scheduleJson.optString("from"));
                }
                if (scheduleJson.has("to")) {
                    params.setScheduleTo(scheduleJson.optString("to"));
                }
            }
            if (json.has("1010")) {
                params.setLightStatus(json.optInt("1010"));
            }

            if (json.has("1013")) {
                params.setSirenDuration(json.optInt("1013"));
            }

            if (json.has("171")) {
                params.setPirDuration(json.optInt("171"));
            }
            if (json.has("168")) {
                params.setBrightness(json.optInt("168", 0));
            }
            if (json.has("186")) {
                params.setMultiSchedule(json.optString("186", ""));
            }
            // Key 180 drives both pirEnable and linkLightingEnable, so the two always match.
            if (json.has("180")) {
                params.setPirEnable(json.optInt("180"));
                params.setLinkLightingEnable(json.optInt("180", 0));
            }
            if (json.has("187")) {
                params.setLinkSirenEnable(json.optInt("187", 0));
            }
            if (json.has("185")) {
                params.setManualLightingDuration(json.optInt("185", 0));
            }
            deviceParams.flightParams = params;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json.has("170")) {
            deviceParams.setDoublePirStatus(json.optInt("170"));
        }
        if (json.has("163")) {
            deviceParams.voiceBellParams.setSleetDelay(json.optInt("163"));
        }
        if (json.has("164")) {
            deviceParams.voiceBellParams.setEnterMessageTime(json.optInt("164"));
        }
        if (json.has("165")) {
            deviceParams.voiceBellParams.setMaxMessageTime(json.optInt("165"));
        }
        if (json.has("166")) {
            deviceParams.setRemoveProtectEnable(json.optInt("166"));
        }
        if (json.has("195")) {
            deviceParams.setAbnormalNoiseEnable(json.optInt("195"));
        }
        if (json.has("197")) {
            deviceParams.setRgbLightSwitch(json.optInt("197"));
        }
        if (json.has("198")) {
            deviceParams.setRgbLightColor(json.optString("198"));
        }
        if (json.has("289")) {
            deviceParams.setWarmLightBri(json.optInt("289"));
        }

        if (json.has("312")) {
            deviceParams.setLaserBrightness(json.optInt("312"));
        }
        if (json.has("199")) {
            try {
                String timingString = json.optString("199");
                // Parsing happens before any setter runs, so a malformed 199 leaves all three
                // timing fields unchanged.
                BaseJSONObject timingJson = new BaseJSONObject(timingString);
                if (timingJson.has("enable")) {
                    deviceParams.setRgbLightTimingEnable(timingJson.optInt("enable"));
                }
                if (timingJson.has("from")) {
                    deviceParams.setRgbLightTimingFrom(timingJson.optString("from"));
                }
                if (timingJson.has("to")) {
                    deviceParams.setRgbLightTimingTo(timingJson.optString("to"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("200")) {
            deviceParams.setRgbLightMode(json.optInt("200", 0));
        }
        if (json.has("206")) {
            deviceParams.setHomekitEnable(json.optInt("206"));
        }
        // The chime fields below are set unconditionally, so missing keys still overwrite them.
        deviceParams.setSnoozeInterval(json.optInt("136"));
        deviceParams.setChimeRingUri(json.optString("131"));
        deviceParams.setChimeRingVolume(json.optInt("132"));
        deviceParams.setChimeMotionUri(json.optString("133"));
        deviceParams.setChimeMotionVolume(json.optInt("134"));
        deviceParams.setChimeRingType(json.optInt("135"));
        deviceParams.setWakeAlertTime(json.optString("205"));


        if (json.has("202")) {
            deviceParams.setAntiflicker(json.optInt("202"));
        }
        if (json.has("201")) {
            deviceParams.setWorkMode(json.optInt("201", 0));
        }
        if (json.has("275")) {
            deviceParams.setAovWorkMode(json.optInt("275", 0));
        }

        if (json.has("207")) {
            deviceParams.setMicrophone(json.optInt("207", 0));
        }
        if (json.has("208")) {
            deviceParams.setSpeaker(json.optInt("208", 0));
        }
        if (json.has("211")) {
            deviceParams.setRec_audio_en(json.optInt("211", 0));
        }
        if (json.has("203")) {
            deviceParams.setAuto_update(json.optInt("203", 0));
        }

        if (json.has("62")) {
            deviceParams.setSupport_version(json.optInt("62", 0));
        }
        if (json.has("196")) {
            deviceParams.setPatrolTimeList(json.optString("196"));
        }

        if (json.has("825")) {
            deviceParams.setAllAlarmsEnable(json.optInt("825"));
        }
        if (json.has("212")) {
            deviceParams.setBellPhone(json.optString("212"));
        }
        if (json.has("63")) {
            deviceParams.setDeviceModel(json.optString("63", ""));
        }
        if (json.has("64")) {
            deviceParams.setPlatformCode(json.optString("64", ""));
        }
        if (json.has("65")) {
            deviceParams.setDeviceOnlineTime(json.optInt("65", 0));
        }
        if (json.has("218")) {
            deviceParams.setWhistleTime(json.optInt("218", 0));
        }
        if (json.has("216")) {
            deviceParams.setIsVideoSetPwd(json.optInt("216", 0));
        }
        if (json.has("219")) {
            deviceParams.setIsTimeZoneAuto(json.optInt("219", 0));
        }
        if (json.has("220")) {
            deviceParams.setTimeZoneTime(json.optString("220", ""));
        }
        if (json.has("221")) {
            deviceParams.setDeviceIccid(json.optString("221", ""));
        }
        if (json.has("222")) {
            deviceParams.setDeviceImei(json.optString("222", ""));
        }
        if (json.has("223")) {
            deviceParams.setAntiJamming(json.optInt("223", 0));
        }

        if (json.has("224")) {
            deviceParams.setHumanDetLevel(json.optInt("224", 0));
        }
        if (json.has("317")) {
            deviceParams.setAnimalDetLevel(json.optInt("317", 0));
        }
        if (json.has("141")) {
            String smartDetString = json.optString("141");
            try {
                // Enable is set before "type" is parsed. If the type string is malformed, enable
                // is kept while the per-type flags keep their initial values.
                BaseJSONObject smartDetJson = new BaseJSONObject(smartDetString);
                deviceParams.setSmartDetEnable(smartDetJson.optInt("enable", 0));
                String typeString = smartDetJson.optString("type");
                BaseJSONObject typeJson = new BaseJSONObject(typeString);

                deviceParams.setSmartDetPersonEnable(typeJson.optInt("person", 0));
                deviceParams.setSmartDetPetEnable(typeJson.optInt("pet", 0));
                deviceParams.setSmartDetCarEnable(typeJson.optInt("car", 0));
                deviceParams.setSmartDetPackageEnable(typeJson.optInt("package", 0));
                deviceParams.setSmartDetFireEnable(typeJson.optInt("fire", 0));
                // The non-vehicle flag is read from the inner key "bicycle". The front block below
                // does the same.
                deviceParams.setSmartDetNonVehicleEnable(typeJson.optInt("bicycle", 0));
                deviceParams.setSmartDetAnimalEnable(typeJson.optInt("animal", 0));
                // This runs after the individual flags. The call for the front object at 299 runs
                // later on the same DeviceParams.
                getDeviceAiType(deviceParams, typeJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("299")) {
            String smartDetFrontString = json.optString("299");
            try {
                BaseJSONObject smartDetFrontJson = new BaseJSONObject(smartDetFrontString);
                deviceParams.setSmartDetFrontEnable(smartDetFrontJson.optInt("enable", 0));
                String frontTypeString = smartDetFrontJson.optString("type");
                BaseJSONObject frontTypeJson = new BaseJSONObject(frontTypeString);
                deviceParams.setSmartDetFrontPersonEnable(frontTypeJson.optInt("person", 0));
                deviceParams.setSmartDetFrontPetEnable(frontTypeJson.optInt("pet", 0));
                deviceParams.setSmartDetFrontCarEnable(frontTypeJson.optInt("car", 0));
                deviceParams.setSmartDetFrontPackageEnable(frontTypeJson.optInt("package", 0));
                deviceParams.setSmartDetFrontFireEnable(frontTypeJson.optInt("fire", 0));
                deviceParams.setSmartDetFrontNonVehicleEnable(frontTypeJson.optInt("bicycle", 0));
                deviceParams.setSmartDetFrontAnimalEnable(frontTypeJson.optInt("animal", 0));
                getDeviceAiType(deviceParams, frontTypeJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (json.has("142")) {
            deviceParams.setSmartDetFrameEnable(json.optInt("142", 0));
        }
        if (json.has("300")) {
            deviceParams.setSmartDetFrontFrameEnable(json.optInt("300", 0));
        }

        if (json.has("143")) {
            deviceParams.setSmartDetSensitivity(json.optInt("143", 0));
        }
        if (json.has("301")) {
            deviceParams.setSmartDetFrontSensitivity(json.optInt("301", 0));
        }

        if (json.has("144")) {
            // Deployment times and the timing record fall back to "[]" rather than to an empty
            // string.
            deviceParams.setSmartDetDeploymentTime(json.optString("144", "[]"));
        }
        if (json.has("302")) {
            deviceParams.setSmartDetFrontDeploymentTime(json.optString("302", "[]"));
        }

        if (json.has("145")) {
            deviceParams.setTimingRecord(json.optString("145", "[]"));
        }
        if (json.has("278")) {
            String watchString = json.optString("278");
            try {
                // Unlike most blocks, a malformed 278 is rethrown as a RuntimeException. That ends
                // this method without returning a DeviceParams. Keys 288 and 283 behave the same
                // way.
                BaseJSONObject watchJson = new BaseJSONObject(watchString);
                WatchPosition watchPosition = new WatchPosition();
                // v_id, preset_no and time fall back to -1 when missing. Enable has no explicit
                // fallback.
                watchPosition.setVid(watchJson.optInt("v_id", -1));
                watchPosition.setEnable(watchJson.optInt("enable"));
                watchPosition.setPresetNo(watchJson.optInt("preset_no", -1));
                watchPosition.setTime(watchJson.optInt("time", -1));
                deviceParams.setWatchSlot(watchPosition);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        if (json.has("288")) {
            String simString = json.optString("288");
            try {
                BaseJSONObject simJson = new BaseJSONObject(simString);
                // Either SIM entry may be absent. Each operator is set only for an entry that is
                // present as an object.
                BaseJSONObject sim1Json = simJson.optBaseJSONObject("sim1");
                BaseJSONObject sim2Json = simJson.optBaseJSONObject("sim2");
                if (sim1Json != null) {
                    deviceParams.setSim1Operators(sim1Json.optString("Operators"));
                }
                if (sim2Json != null) {
                    deviceParams.setSim2Operators(sim2Json.optString("Operators"));
                }

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        if (json.has("213") || json.has("1015")) {
            // NVR parameters are built only when 213 or 1015 is present. Otherwise keys 214, 68,
            // 215 and 67 are ignored and nvrNeutralParams is left as initialised.
            NvrNeutralParams nvrNeutralParams = new NvrNeutralParams();
            if (json.has("213")) {
                nvrNeutralParams.setMaxChannelNumber(json.optInt("213", 0));
            }
            if (json.has("1015")) {
                nvrNeutralParams.setChannels(getChannelList(json.optString("1015", "")));
            }
            if (json.has("214")) {
                nvrNeutralParams.setQrCodeToken(json.optString("214", ""));
            }
            if (json.has("68")) {
                nvrNeutralParams.setQrCodeKey(json.optString("68", ""));
            }

            if (json.has("215")) {
                nvrNeutralParams.setDisks(getDiskList(json.optString("215", "")));
            }
            if (json.has("67")) {
                nvrNeutralParams.setCaps(getCaps(json.optString("67", "")));
            }
            deviceParams.nvrNeutralParams = nvrNeutralParams;
        }

        if (json.has("831")) {
            // Key 831 is read as a nested object rather than as a string to parse. Enable is
            // applied only when that object has the key.
            BaseJSONObject broadcastJson = json.optBaseJSONObject("831");
            if (null != broadcastJson && broadcastJson.has("enable")) {
                deviceParams.setAllowedBeDiscovered(broadcastJson.optInt("enable", 0));
            }
        }

        if (json.has("191")) {
            deviceParams.setLogoSwitch(json.optInt("191"));
        }

        if (json.has("310")) {
            deviceParams.setTimeBg(json.optInt("310"));
        }
        if (json.has("321")) {
            deviceParams.setNightEyeStrong(json.optInt("321"));
        }
        if (json.has("345")) {
            deviceParams.setSdMaxDays(json.optInt("345", 0));
        }
        if (json.has("386")) {
            deviceParams.setSunRechargeW(json.optInt("386", 0));
        }
        if (json.has("322")) {
            deviceParams.setStaticEyeStrong(json.optInt("322"));
        }
        if (json.has("229")) {
            deviceParams.setPlugLowPowerMode(json.optInt("229"));
        }
        if (json.has("235")) {
            deviceParams.setUploadVideo(json.optInt("235"));
        }


        if (json.has("843")) {
            String petSoundString = json.optString("843");
            try {
                BaseJSONObject petSoundJson = new BaseJSONObject(petSoundString);
                // The pet sound and calling blocks, and 280 below, swallow parse failures and
                // leave the setting unchanged.
                deviceParams.setPetSoundSetting(petSoundJson.optString("url", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("860")) {
            String callingString = json.optString("860");
            try {
                BaseJSONObject callingJson = new BaseJSONObject(callingString);
                deviceParams.setPetSoundCalling(callingJson.optString("url", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("283")) {
            String timingModeString = json.optString("283");
            try {
                BaseJSONObject timingModeJson = new BaseJSONObject(timingModeString);
                TimingModeTimeInfo timingModeTimeInfo = new TimingModeTimeInfo();
                // Missing bounds fall back to "00:00" and "00:01", which gives a one-minute
                // window.
                timingModeTimeInfo.setFrom(
                        timingModeJson.optString("from", "00:00"));
                timingModeTimeInfo.setTo(
                        timingModeJson.optString("to", "00:01"));

                deviceParams.setTimingModeTimeInfo(timingModeTimeInfo);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if (json.has("280")) {
            String alarmSoundString = json.optString("280");
            try {
                BaseJSONObject alarmSoundJson = new BaseJSONObject(alarmSoundString);
                deviceParams.setAlarmSoundLightSetting(alarmSoundJson.optString("url", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("236")) {
            deviceParams.setPetTrowSound(json.optInt("236", 0));
        }
        if (json.has("263")) {
            deviceParams.setPetDogAlarm(json.optInt("263", 0));
        }
        if (json.has("320")) {
            deviceParams.setPetCatAlarm(json.optInt("320", 0));
        }
        if (json.has("264")) {
            deviceParams.setPetAlarmEnable(json.optInt("264", 0));
        }
        if (json.has("266")) {
            // An explicit fallback of 10 is passed for 266. The other fallbacks in this group are
            // 1 for 267 and 0 for the rest.
            deviceParams.setLowThresholdNum(json.optInt("266", 10));
        }
        if (json.has("267")) {
            deviceParams.setFullTimeFrameRate(json.optInt("267", 1));
        }
        if (json.has("269")) {
            deviceParams.setSimIndex(json.optInt("269", 0));
        }
        if (json.has("270")) {
            deviceParams.setSimMsg(json.optString("270", ""));
        }

        if (json.has("228")) {
            deviceParams.setFrameRate(json.optInt("228"));
        }
        if (json.has("1032")) {
            deviceParams.setDeviceWifiInfo(json.optString("1032", ""));
        }

        // The polygon ROI and privacy strings are set on every call and fall back to "" when
        // absent.
        deviceParams.setPolygonRoi(json.optString("232", ""));
        deviceParams.setSmartPolygonRoi(json.optString("247", ""));
        deviceParams.setSmartFrontPolygonRoi(json.optString("303", ""));
        deviceParams.setPolygonPrivacy(json.optString("233", ""));
        deviceParams.setRemoteAwakeAvailable(json.optInt("238", 0));
        if (json.has("194")) {
            deviceParams.setRelayEnable(json.optInt("194"));
        }
        // Jingle volume falls back to 1, not 0, when 829 is missing.
        deviceParams.setJingleVolume(json.optInt("829", 1));
        if (json.has("262")) {
            deviceParams.setBaseSound(json.optInt("262", 60));
        }
        if (json.has("1031")) {
            deviceParams.setDeviceIsReset(json.optInt("1031", 0));
        }
        if (json.has("272")) {
            deviceParams.setAovRecordDelay(json.optInt("272", 0));
        }
        if (json.has("273")) {
            deviceParams.setAovComplementaryDistance(json.optInt("273", 0));
        }
        if (json.has("274")) {
            deviceParams.setAovNightMode(json.optInt("274", 0));
        }

        if (json.has("282")) {
            deviceParams.setLocatorWorkMode(json.optInt("282", 0));
        }

        if (json.has("861")) {
            deviceParams.setSelectSim(json.optInt("861", 0));
        }
        if (json.has("297")) {
            deviceParams.setSimIsEsim(json.optString("297", ""));
        }
        deviceParams.setMusicTime(json.optInt("276", 0));
        deviceParams.setMusicCyclical(json.optInt("277", 0));

        // Temperature and humidity limits are written on every call with 0 as the fallback,
        // whether or not 1008 was present.
        deviceParams.setTempHumidityAlarmEnable(json.optInt("241", 0));
        deviceParams.setTemperatureMax(json.optInt("242", 0));
        deviceParams.setTemperatureMin(json.optInt("243", 0));


        deviceParams.setHumidityMax(json.optInt("244", 0));
        deviceParams.setHumidityMin(json.optInt("245", 0));

        if (json.has("1029")) {
            deviceParams.setDeviceApnInfo(json.optString("1029", ""));
        }
        if (json.has("1046")) {
            deviceParams.setDeviceHdPhoto(json.optString("1046", ""));
        }

        if (json.has("313")) {
            deviceParams.setAlarmMode(json.optInt("313", 0));
        }

        if (json.has("326")) {
            deviceParams.setPhotoRatio(json.optInt("326", 0));
        }
        if (json.has("327")) {
            deviceParams.setPhotoNum(json.optInt("327", 1));
        }
        if (json.has("190")) {
            deviceParams.setMarkTime(json.optInt("190", 0));
        }
        if (json.has("314")) {
            deviceParams.setMarkTemperature(json.optInt("314", 0));
        }
        if (json.has("315")) {
            deviceParams.setMarkMoon(json.optInt("315", 0));
        }
        if (json.has("319")) {
            deviceParams.setBellRingSwitch(json.optInt("319", 0));
        }
        if (json.has("340")) {
            deviceParams.setLongDistanceSwitch(json.optInt("340", 0));
        }
        if (json.has("357")) {
            deviceParams.setPtzLinkage(json.optInt("357", 0));
        }
        if (json.has("352")) {
            deviceParams.setSolarPanelAlarmEnable(json.optInt("352", 0));
        }
        if (json.has("347")) {
            deviceParams.setSolarRechargeStatus(json.optInt("347", 1));
        }
        if (json.has("364")) {
            deviceParams.setSolarConnectStatus(json.optInt("364", -1));
        }
        if (json.has("363")) {
            deviceParams.setBatteryHeatingEnable(json.optInt("363", 0));
        }
        if (json.has("348")) {
            deviceParams.setBatteryHeatingState(json.optInt("348", 0));
        }

        deviceParams.setImageQuality(json.optInt("305", 0));
        deviceParams.setImageRate(json.optInt("227", 0));
        deviceParams.setDeviceResolution(json.optInt("332", 0));
        deviceParams.setDeviceResolution(json.optInt("332", 0));
        deviceParams.setOnvifIpConfig(json.optString("333", ""));
        deviceParams.setWifiFrequency(json.optInt("334", 0));
        deviceParams.setAovMode2(json.optInt("306", 0));
        if (json.has("1040")) {
            deviceParams.setBabyVitalSignData(getBabyVitalSignData(json.optString("1040", "")));
        }
        deviceParams.setLaserSwitch(json.optInt("291", 0));
        deviceParams.setTeaseMode(json.optInt("292", 0));
        // Tease duration falls back to 3 when 293 is absent, while the mode and switch fall back
        // to 0.
        deviceParams.setTeaseDuration(json.optInt("293", 3));
        deviceParams.setTeasePlan(json.optString("294"));
        deviceParams.setBabyStatus(json.optInt("863"));
        if (json.has("862")) {
            deviceParams.setScreenConnectStatus(json.optInt("862"));
        }
        if (json.has("866")) {
            deviceParams.setDataTransparentTransmission(json.optString("866"));
        }
        if (json.has("365")) {
            deviceParams.setSingleCtrlSleep(json.optInt("365"));
        }
        if (json.has("869")) {
            deviceParams.setPtzAngle(json.optString("869"));
        }

        if (json.has("403")) {
            deviceParams.setRecordType(json.optInt("403"));
        }

        if (json.has("318")) {
            TimeLapseRecordingInfo timeLapseRecordingInfo = null;
            try {
                // Any exception from GsonUtil is caught here. Only a non-null result replaces the
                // time-lapse config.
                timeLapseRecordingInfo = GsonUtil.fromJson(json.optString("318"),
                        TimeLapseRecordingInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (timeLapseRecordingInfo != null) {
                deviceParams.setTimeLapseRecordingConfig(timeLapseRecordingInfo);
            }
        }

        if (json.has("249")) {
            deviceParams.setJingleDisturbStatus(json.optInt("249"));
        }

        if(json.has("311")){
            deviceParams.setJingleVoiceStatus(json.optInt("311"));
        }
        if(json.has("325")){
            deviceParams.setSoundLightDuration(json.optInt("325"));
        }
        if(json.has("331")){
            // The bean is assigned even if parsing fails. A malformed 331 therefore yields a
            // FoodShortageDetectionData with none of its fields set. The cry soothe block at 380
            // works the same way.
            FoodShortageDetectionData foodShortageDetectionData = new FoodShortageDetectionData();
            try {
                BaseJSONObject foodJson = new BaseJSONObject(json.optString("331"));
                foodShortageDetectionData.setEnable(foodJson.optInt("enable"));
                foodShortageDetectionData.setStart_time(foodJson.optString("start_time"));
                foodShortageDetectionData.setStop_time(foodJson.optString("stop_time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deviceParams.setFoodShortageDetection(foodShortageDetectionData);
        }

        if(json.has("336")){
            deviceParams.setEatDetection(json.optInt("336"));
        }
        if(json.has("337")){
            deviceParams.setOutFoodDuration(json.optInt("337"));
        }
        if(json.has("339")){
            deviceParams.setDesiccantInfo(json.optString("339"));
        }
        if(json.has("343")){
            deviceParams.setOutFoodInfo(json.optInt("343"));
        }
        if(json.has("271")){
            deviceParams.setLensSwitchStatus(json.optInt("271"));
        }
        if (json.has("342")) {
            // The raw string is stored first. The pair params are then parsed from the value read
            // back through the getter, so the two stay tied together.
            deviceParams.setPairSettingConfigString(json.optString("342"));
            deviceParams.setPairDeviceParams(getPairDeviceParamsIot(deviceParams.getPairSettingConfigString()));
        }

        if(json.has("360")){
            deviceParams.setBabyHeadFrame(json.optInt("360"));
        }
        if(json.has("361")){
            deviceParams.setBabyMusicSoothes(json.optInt("361"));
        }

        if (json.has("355")) {
            deviceParams.setNoEatWaitTime(json.optInt("355"));
        }
        if(json.has("387")){
            deviceParams.setRemainGrainDetect(json.optString("387"));
        }
        if(json.has("388")){
            deviceParams.setRemainGrainDetectNotify(json.optInt("388"));
        }
        if(json.has("376")){
            deviceParams.setFollowBabySwitch(json.optInt("376"));
        }
        if(json.has("377")){
            deviceParams.setSleepRemindSwitch(json.optInt("377"));
        }
        if(json.has("378")){
            deviceParams.setWakeRemindSwitch(json.optInt("378"));
        }
        if(json.has("379")){
            deviceParams.setSafeFenceSwitch(json.optInt("379"));
        }
        if(json.has("380")){
            CrySootheSetting crySootheSetting = new CrySootheSetting();
            try {
                BaseJSONObject crySootheJson = new BaseJSONObject(json.optString("380"));
                crySootheSetting.setEnable(crySootheJson.optInt("enable"));
                crySootheSetting.setFrom(crySootheJson.optString("from"));
                crySootheSetting.setTo(crySootheJson.optString("to"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deviceParams.setCrySootheSetting(crySootheSetting);
        }
        if(json.has("381")){
            deviceParams.setPolygonStf(json.optString("381"));
        }
        if(json.has("382")){
            deviceParams.setDangerAreaSwitch(json.optInt("382"));
        }
        if(json.has("385")){
            deviceParams.setCurrentSootheMusic(json.optString("385"));
        }
        if(json.has("391")){
            deviceParams.setSootheMusicList(json.optString("391"));
        }
        if(json.has("870")){
            deviceParams.setCrySootheMusicPlay(json.optString("870"));
        }
        if(json.has("1050")){
            deviceParams.setCrySootheMusicStatus(json.optString("1050"));
        }
        if (json.has("402")) {
            deviceParams.setPtzSpeedLevel(json.optInt("402"));
        }
        // Returns a new DeviceParams on every call and never returns null. A malformed 278, 288 or
        // 283 throws instead.
        return deviceParams;
    }

}

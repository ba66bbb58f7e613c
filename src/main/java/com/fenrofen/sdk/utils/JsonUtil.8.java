package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FlightParams;
import com.fenrofen.sdk.bean.NvrNeutralDisk;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.bean.WifiBean;
import com.fenrofen.sdk.callback.IDeviceSavedWifiListCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn device JSON payloads into SDK beans. Parse failures yield null, 0, an
 * empty list or a partial result, depending on the method.
 */
public class JsonUtil {
    /**
     * 解析Device json数据
     *
     * @param jsonString jsonString
     */
    public static DeviceParams getDeviceParamsP2p(String jsonString) {
        DeviceParams params = new DeviceParams();
        try {
            BaseJSONObject json = new BaseJSONObject(jsonString);
            // This is a second parse of the same string, so it holds the same content as json. The
            // device, temperature and com_volume values are read from it.
            BaseJSONObject jsonOriginal = new BaseJSONObject(jsonString);
            if (jsonOriginal.has("device")) {
                BaseJSONObject deviceObj = json.optBaseJSONObject("device");
                params.setFirmwareVersion(deviceObj.optString("software_version"));
                params.setFirmwareCode(deviceObj.optString("firmware_version"));
            }
            if (json.has("bell")) {
                BaseJSONObject bellJson = json.optBaseJSONObject("bell");
                BaseJSONObject pir = bellJson.optBaseJSONObject("pir");
                // Unlike the opt* reads, the get* reads in this block throw when a key is missing
                // or not numeric. The catch at the end then makes the whole method return null,
                // even if other sections were fine.
                params.setPirDetEnable(pir.getInt("enable"));
                params.setDoublePirStatus(pir.getInt("enable"));
                int p2pLevel = pir.getInt("level");
                int sensitivity = SdkUtils.p2pToPirSensitivity(p2pLevel);
                params.setPirDetLevel(p2pLevel);
                params.setPirDetSensitivity(sensitivity);
                params.setSpeakVolume(bellJson.getInt("volume"));
                params.setPowerType(SdkUtils.p2pToPowerType(bellJson.optString("power")));
                // Battery data is optional. Without it, percent, remaining time and charge status
                // keep their defaults. The remaining time is sent in minutes, so 90 becomes 5400
                // seconds.
                if (bellJson.has("battery")) {
                    BaseJSONObject battery = bellJson.optBaseJSONObject("battery");
                    params.setBatteryPercent(battery.optInt("percent"));
                    //分钟转秒
                    params.setBatteryRemaining(battery.optInt("remain") * 60);
                    params.setChargeStatus(SdkUtils.p2pToChargeStatus(battery.optString("status")));
                }
                // When the key is absent, -1 is stored rather than 0.
                params.setMechanicalChimeEnable(bellJson.optInt("external_charm", -1));
                BaseJSONObject charm = bellJson.optBaseJSONObject("charm");
                // "enable" falls back to 0, but the other charm reads below throw if missing.
                params.setWirelessChimeEnable(charm.optInt("enable", 0));
                params.setWirelessChimeVolume(charm.getInt("volume"));
                params.setWirelessChimeSongs(charm.getString("song"));
                // The song string is kept raw and also split into a list by getChimeSongList.
                params.setWirelessChimeSongList(getChimeSongList(charm.getString("song")));
                params.setWirelessChimeSelectSong(charm.getString("selected"));
                params.setWirelessChimeRepeat(charm.getInt("repetition"));
                if (bellJson.has("relay_enable")) {
                    params.setRelayEnable(bellJson.optInt("relay_enable", 0));
                }
                if (bellJson.has("workmode")) {
                    params.setWorkMode(bellJson.optInt("workmode", 0));
                }
            }
            if (json.has("antiflicker")) {
                params.setAntiflicker(json.optInt("antiflicker", 0));
            }
            if (json.has("decibel_alarm")) {
                BaseJSONObject decibelObj = json.optBaseJSONObject("decibel_alarm");
                params.setSoundDetEnable(decibelObj.optInt("enable", 0));
                params.setSoundDetSensitivity(SdkUtils.p2pToSoundSensitivity(decibelObj.optInt("threshold", 0)));
            }
            if (json.has("day_night_mode")) {
                params.setDayNightMode(json.optInt("day_night_mode", 0));
                // Day/night mode and full-colour mode always receive the same raw value.
                params.setFullColorMode(json.optInt("day_night_mode", 0));
            }
            if (json.has("cloud_storage")) {
                BaseJSONObject storageObj = json.optBaseJSONObject("cloud_storage");
                params.setCloudUploadEnable(storageObj.optInt("enable"));
            }
            if (json.has("motion_detect")) {
                BaseJSONObject motionObj = json.optBaseJSONObject("motion_detect");
                params.setMotionDetEnable(motionObj.optInt("enable", 0));
                params.setMotionDetSensitivity(SdkUtils.p2pToMotionSensitivity(motionObj.optInt("sensitivity")));
            }
            if (json.has("led")) {
                BaseJSONObject ledObj = json.optBaseJSONObject("led");
                if (ledObj.has("all")) {
                    BaseJSONObject allObj = ledObj.optBaseJSONObject("all");
                    params.setLedEnable(allObj.optInt("enable", 1));
                }
            }
            if (json.has("video_mirror")) {
                params.setMirrorEnable(SdkUtils.p2pToMirror(json.optInt("video_mirror")));
            }
            if (json.has("time_show")) {
                BaseJSONObject timeShowObj = json.optBaseJSONObject("time_show");
                params.setTimeFormatEnable(timeShowObj.optInt("time_show_format"));
            }
            if (jsonOriginal.has("temperature_c")) {
                // The -10 default applies only if the key vanishes between has() and this read.
                // Since the key was just checked, the reported value is used.
                float temperature = (float) jsonOriginal.optDouble("temperature_c", -10);
                float temperatureError = (float) jsonOriginal.optDouble("temperature_error", -10);
                float humidityError = (float) jsonOriginal.optDouble("humidity_error", -10);
                float humidity = (float) jsonOriginal.optDouble("humidity", 0);
                int temperatureErrorInt = (int) (temperatureError);
                int humidityErrorInt = (int) (humidityError);
                // Either sensor reporting an error code of 255 or 256 marks the device as having
                // no sensor. The -10 defaults mean a missing error field counts as a working
                // sensor. The cast truncates first, so an error of 255.6 still matches 255.
                if ((temperatureErrorInt == 255 || temperatureErrorInt == 256) || (humidityErrorInt == 255 || humidityErrorInt == 256)) {
                    params.setHaveSensor(false);
                } else {
                    params.setHaveSensor(true);
                }
                params.setTemperature(temperature);
                // The cast drops the fraction, so a humidity of 45.9 is stored as 45.
                params.setHumidity((int) humidity);
            }
            if (json.has("flight")) {
                FlightParams flightParams = new FlightParams();
                // A FlightParams object is attached only when "flight" is present. Each of its
                // fields is set only when its own key exists.
                BaseJSONObject flightObj = json.optBaseJSONObject("flight");
                if (flightObj.has("schedule")) {
                    BaseJSONObject scheduleObj = flightObj.optBaseJSONObject("schedule");
                    if (scheduleObj.has("enable")) {
                        flightParams.setScheduleEnable(scheduleObj.optInt("enable", 0));
                    }
                    if (scheduleObj.has("from")) {
                        flightParams.setScheduleFrom(scheduleObj.optString("from", "00:00"));
                    }
                    if (scheduleObj.has("to")) {
                        flightParams.setScheduleTo(scheduleObj.optString("to", "00:00"));
                    }
                }
                if (flightObj.has("schedule_array")) {
                    // Multiple schedules are kept as the raw JSON array text, not parsed.
                    flightParams.setMultiSchedule(flightObj.optBaseJSONArray("schedule_array").toString());
                }
                if (flightObj.has("light_state")) {
                    flightParams.setLightStatus(SdkUtils.p2pToLightStatus(flightObj.optInt("light_state", 0)));
                }
                if (flightObj.has("siren_timeout")) {
                    flightParams.setSirenDuration(flightObj.optInt("siren_timeout", 0));
                }
                if (flightObj.has("pir_enable")) {
                    flightParams.setPirEnable(flightObj.optInt("pir_enable", 0));
                    //发现灯光联动是直接保存pir_enable，这里做一层映射处理
                    flightParams.setLinkLightingEnable(flightObj.optInt("pir_enable", 0));
                }
                if (flightObj.has("pir_duration")) {
                    flightParams.setPirDuration(flightObj.optInt("pir_duration", 20));
                }
                if (flightObj.has("light_level")) {
                    flightParams.setBrightness(flightObj.optInt("light_level", 0));
                }
                if (flightObj.has("always_on_duration")) {
                    flightParams.setManualLightingDuration(flightObj.optInt("always_on_duration", 0));
                }
                if (flightObj.has("siren_enable")) {
                    flightParams.setLinkSirenEnable(flightObj.optInt("siren_enable", 0));
                }
                params.flightParams = flightParams;
            }
            if (json.has("video_enc")) {
                params.setH265Enable(json.optInt("video_enc", 0));
            }
            if (json.has("onvif_enable")) {
                params.setOnvifEnable(json.optInt("onvif_enable", 0));
            }
            if (json.has("device_password")) {
                String osd = json.optString("device_password", "");
                // The password is stored after decoding through BaseUtils, not as sent.
                String passWord = BaseUtils.getDecodeString(osd);
                params.setOnvifPwd(passWord);
            }
            if (json.has("cur_network_mode")) {
                // getInt throws if the value is not numeric, and the method then returns null.
                int curNetMode = json.getInt("cur_network_mode");
                params.setNetMode(SdkUtils.p2pToNetMode(curNetMode));
                String onvifUrl = "";
                if (curNetMode == 1) {
                    BaseJSONObject wlan = json.optBaseJSONObject("wlan");
                    onvifUrl = "http://" + wlan.optString("ip") + ":8000/onvif";
                } else if (curNetMode == 2) {
                    BaseJSONObject baseJSONObject4G = json.optBaseJSONObject("4G");
                    onvifUrl = "http://" + baseJSONObject4G.optString("ip") + ":8000/onvif";
                } else if (curNetMode == 3) {
                    BaseJSONObject baseJSONObjectEth = json.optBaseJSONObject("eth");
                    onvifUrl = "http://" + baseJSONObjectEth.optString("ip") + ":8000/onvif";
                }
                params.setOnvifUrl(onvifUrl);
            }
            if (json.has("4G")) {
                BaseJSONObject baseJSONObject4G = json.optBaseJSONObject("4G");
                params.setWifiStrength(baseJSONObject4G.optInt("signal"));
            }
            if (json.has("eth")) {
                BaseJSONObject baseJSONObjectEth = json.optBaseJSONObject("eth");
                String ip = baseJSONObjectEth.optString("ip");
                if (!TextUtils.isEmpty(ip)) {
                    params.setIp(ip);
                    params.setGateway(baseJSONObjectEth.optString("gateway"));
                    params.setMask(baseJSONObjectEth.optString("mask"));
                    params.setMac(baseJSONObjectEth.optString("mac"));
                }
            }
            // This block runs after the eth block, so when both report a non-empty IP, the Wi-Fi
            // IP, MAC, mask and gateway replace the Ethernet ones. Its signal also replaces the 4G
            // signal set above.
            if (json.has("wlan")) {
                BaseJSONObject wlanObj = json.optBaseJSONObject("wlan");
                String ip = wlanObj.optString("ip");
                if (!TextUtils.isEmpty(ip)) {
                    params.setWifiName(wlanObj.optString("ssid"));
                    params.setWifiStrength(wlanObj.optInt("signal"));
                    params.setIp(ip);
                    params.setMac(wlanObj.optString("mac"));
                    params.setMask(wlanObj.optString("mask"));
                    params.setGateway(wlanObj.optString("gateway"));
                }
            }
            if (json.has("timezone")) {
                params.setDeviceTimeZone(json.optString("timezone"));
            }
            if (json.has("people_track")) {
                BaseJSONObject humanTrackObj = json.optBaseJSONObject("people_track");
                params.setHumanTrackEnable(humanTrackObj.optInt("enable", 0));
            }
            if (json.has("people_detect")) {
                BaseJSONObject humanDetObj = json.optBaseJSONObject("people_detect");
                params.setHumanDetEnable(humanDetObj.optInt("enable", 0));
                params.setHumanFrameEnable(humanDetObj.optInt("bnddraw", 0));
                params.setHumanDetDayEnable(humanDetObj.optInt("enable_day_filter", 0));
                params.setHumanDetNightEnable(humanDetObj.optInt("enable_night_filter", 0));
            }
            if (json.has("cry_detect")) {
                BaseJSONObject cryDetObj = json.optBaseJSONObject("cry_detect");
                params.setCryDetEnable(cryDetObj.optInt("enable", 0));
            }
            if (json.has("sd_event_store")) {
                BaseJSONObject recordObj = json.optBaseJSONObject("sd_event_store");
                // A missing "enable" defaults to 1 before conversion to a store type. A missing
                // duration defaults to 30.
                params.setSdRecordType(SdkUtils.p2pToStoreType(recordObj.optInt("enable", 1)));
                params.setSdRecordDuration(recordObj.optInt("duration", 30));
            }
            if (json.has("record_enable")) {
                params.setSdRecordEnable(json.optInt("record_enable", 0));
            }
            if (json.has("sleep")) {
                params.setSleepMode(SdkUtils.p2pToSleepMode(json.optString("sleep")));
            }
            if (json.has("sleep_time")) {
                // Sleep times and alarm plans are stored as raw JSON array text for later parsing.
                params.setSleepTimeList(json.optBaseJSONArray("sleep_time").toString());
            }
            if (json.has("alarm_plan")) {
                params.setAlarmPlanList(json.optBaseJSONArray("alarm_plan").toString());
            }
            if (json.has("roi")) {
                BaseJSONObject roiInfoObj = json.optBaseJSONObject("roi");
                RoiInfo roiInfo = new RoiInfo();
                roiInfo.setEnable(roiInfoObj.optInt("enable", 0));
                // The ROI defaults to a 16x9 grid with an empty bitmap when fields are missing.
                roiInfo.setWidth(roiInfoObj.optInt("width", 16));
                roiInfo.setHeight(roiInfoObj.optInt("height", 9));
                roiInfo.setBitmap(roiInfoObj.optString("bitmap", ""));
                params.roiInfo = roiInfo;
            }
            if (json.has("alarm_feq")) {
                params.setAlarmFrequency(json.optInt("alarm_feq", 2));
            }
            if (json.has("sla")) {
                BaseJSONObject slaObj = json.optBaseJSONObject("sla");
                if (slaObj.has("sla_enable")) {
                    params.setSoundLightEnable(slaObj.optInt("sla_enable", 0));
                }
                if (slaObj.has("sla_effect")) {
                    params.setSoundLightType(slaObj.optInt("sla_effect", 0));
                }
            }
            if (json.has("com_volume")) {
                // has() is checked on json but the value is read from jsonOriginal; both come from
                // the same string.
                params.setComDeviceVolume(jsonOriginal.optInt("com_volume", 0));
            }
            if (json.has("tamper_alarm")) {
                BaseJSONObject tamperAlarmObj = json.optBaseJSONObject("tamper_alarm");
                int remove_protect_status = tamperAlarmObj.optInt("enable");
                params.setRemoveProtectEnable(remove_protect_status);
            }
            if (json.has("microphone")) {
                int microphone_volume = json.optInt("microphone", 0);
                params.setMicrophone(microphone_volume);
            }
            if (json.has("speaker")) {
                int speaker_volume = json.optInt("speaker", 0);
                params.setSpeaker(speaker_volume);
            }
            if (json.has("rec_audio_en")) {
                int mMicStatus = json.optInt("rec_audio_en", 0);
                params.setRec_audio_en(mMicStatus);
            }
            if (json.has("AbnormalNoiseEnable")) {
                int AbnormalNoiseEnable = json.optInt("AbnormalNoiseEnable", 0);
                params.setAbnormalNoiseEnable(AbnormalNoiseEnable);
            }
        } catch (JSONException e) {
            // Only JSON errors map to null. A missing section leaves the matching DeviceParams
            // fields at their defaults.
            return null;
        }
        return params;
    }

    /**
     * parse DeviceParams json data
     *
     * @param jsonString jsonString
     */
    public static DeviceParams getDeviceParamsPrtp(String jsonString) {
        DeviceParams params = new DeviceParams();
        try {
            BaseJSONObject json = new BaseJSONObject(jsonString);
            if (json.has("114")) {
                int sdStatus = json.optInt("114");
                params.setSdStatus(sdStatus);
            }
            if (json.has("1004")) {//格式化进度
                int sdFormatPercent = json.optInt("1004");
                params.setSdFormatProgress(sdFormatPercent);
            }
            if (json.has("115")) {//总容量
                String sdCapacity = json.optString("115");
                params.setSdCapacity(sdCapacity);
            }
            if (json.has("116")) {//剩余容量
                String sdRemainingCapacity = json.optString("116");
                params.setSdRemainingCapacity(sdRemainingCapacity);
            }
            if (json.has("153")) {//电池类型
                int powerType = json.optInt("153", -1);
                params.setPowerType(powerType);
            }
            if (json.has("154")) {//电池电量
                int powerPercentage = json.optInt("154");
                params.setBatteryPercent(powerPercentage);
            }
            if (json.has("156")) {//充电状态
                int chargeStatus = json.optInt("156");
                params.setChargeStatus(chargeStatus);
            }
            if (json.has("1008")) {//摄像头温度
                double cameraTemperature = json.optDouble("1008");
                params.setTemperature((float) cameraTemperature);
            }
            if (json.has("246")) {//拍摄模式
                int shotType = json.optInt("246");
                params.setShotType(shotType);
            }
            if (json.has("247")) {//分辨率
                int shotResolution = json.optInt("247");
                params.setShotResolution(shotResolution);
            }
            if (json.has("248")) {//一次拍摄照片数
                int shotNum = json.optInt("248");
                params.setShotNum(shotNum);
            }
            if (json.has("228")) {//拍摄视频帧率
                int frameRate = json.optInt("228");
                params.setFrameRate(frameRate);
            }
            if (json.has("250")) {//录像时长设置
                int videoLength = json.optInt("250");
                params.setHuntingRecordDuration(videoLength);
            }
            if (json.has("249")) {//拍摄视频分辨率
                int videoResolution = json.optInt("249");
                params.setRecordResolution(videoResolution);
            }
            if (json.has("211")) {//是否录制声音
                int RecordAudioStatus = json.optInt("211");
                params.setRec_audio_en(RecordAudioStatus);
            }
            if (json.has("162")) {//OSD风格
                int osdStyle = json.optInt("162");
                params.setOsdStyle(osdStyle);
            }
            if (json.has("190")) {//osd开关
                int osdStatus = json.optInt("190");
                // Any non-zero value maps to true; only 0 means off.
                params.setOsdEnable(osdStatus == 0 ? false : true);
            }
            if (json.has("238")) {//灯光模式
                int lightType = json.optInt("238");
                params.setInfraredLight(lightType);
            }
            if (json.has("239")) {//定时拍摄
                int timingShot = json.optInt("239");
                params.setTimingShot(timingShot);
            }
            if (json.has("240")) {//工作时间段开关
                int monitorTimeSwitch = json.optInt("240");
                params.setMonitorTimeSwitch(monitorTimeSwitch == 0 ? false : true);
            }
            if (json.has("241")) {//工作时间
                String monitorTime = json.optString("241");
                params.setMonitorTime(monitorTime);
            }
            if (json.has("253")) {//双触发
                int huntingDoublePir = json.optInt("253");
                params.setHuntingDoublePir(huntingDoublePir);
            }
            if (json.has("242")) {//触发间隔
                int pirTriggerInterval = json.optInt("242");
                params.setPirTriggerInterval(pirTriggerInterval);
            }
            if (json.has("243")) {//wifi热点账号密码
                String wifiAccountAndPassword = json.optString("243");
                params.setWifiAccountAndPassword(wifiAccountAndPassword);
            }
            if (json.has("141")) {//AI识别
                String aiSmartDetect = json.optString("141");
                params.setAiSmartDetect(aiSmartDetect);
            }
            if (json.has("244")) {//按键语音开关
                int keyVoiceSwitch = json.optInt("244");
                params.setKeyVoiceSwitch(keyVoiceSwitch == 0 ? false : true);
            }
            if (json.has("245")) {//蓝牙开关
                int bleSwitch = json.optInt("245");
                params.setBleSwitch(bleSwitch == 0 ? false : true);
            }
            if (json.has("802")) {//获取同步时间
                String syncTime = json.optString("802");
                params.setSyncTime(syncTime);
            }
            if (json.has("251")) {//恢复出厂设置
                int restoreFactory = json.optInt("251");
                params.setRestoreFactory(restoreFactory == 0 ? false : true);
            }
            if (json.has("252")) {//定时拍摄开关
                int timingShotSwitch = json.optInt("252");
                params.setTimingShotSwitch(timingShotSwitch == 0 ? false : true);
            }
            if (json.has("102")) {//图片翻转开关
                int pictureReversalSwitch = json.optInt("102");
                params.setPictureReversalSwitch(pictureReversalSwitch == 0 ? false : true);
            }
            if (json.has("54")) {//时区信息
                String timeZone = json.optString("54");
                params.setTimeZone(timeZone);
            }
            // Key 162 is also read above into the OSD style, so the same number feeds both
            // settings.
            if (json.has("162")) {//时间水印格式
                params.setTimeFormatEnable(json.optInt("162", 0));
            }
            if (json.has("272")) {//AOV模式下的事件录像时间
                params.setAovRecordDelay(json.optInt("272", 0));
            }
            if (json.has("273")) {//AOV模式下的补光距离
                params.setAovComplementaryDistance(json.optInt("273", 0));
            }
            if (json.has("274")) {//AOV模式下的夜视模式
                params.setAovNightMode(json.optInt("274", 0));
            }
            // These two keys are always applied, not only when present, so an absent key resets
            // the value to 0.
            params.setMusicTime(json.optInt("276", 0));
            params.setMusicCyclical(json.optInt("277", 0));
            if (json.has("254")) {//开机密码开关
                int powerUpPasswordEnable = json.optInt("254");
                params.setPowerUpPasswordEnable(powerUpPasswordEnable == 0 ? false : true);
            }
            if (json.has("255")) {//开机密码
                String powerUpPassword = json.optString("255");
                params.setPowerUpPassword(powerUpPassword);
            }
            if (json.has("256")) {//语言
                int language = json.optInt("256");
                params.setLanguage(language);
            }
            // Key 238 is also read above into the infrared light setting, so the same number feeds
            // both settings.
            if (json.has("238")) {//指示灯开关
                int ledEnable = json.optInt("238");
                params.setLedEnable(ledEnable);
            }
            if (json.has("335")) {//云台蓝灯
                int blueLed = json.optInt("335");
                params.setBlueLed(blueLed);
            }
            if (json.has("257")) {//多久关闭wifi
                int turnOffWifiDuration = json.optInt("257");
                params.setTurnOffWifiDuration(turnOffWifiDuration);
            }
            if (json.has("207")) {//麦克风的值，调节音量
                int microphone = json.optInt("207");
                params.setMicrophone(microphone);
            }
            if (json.has("258")) {//当前扬声器的音量
                int speaker = json.optInt("258");
                // Any non-zero speaker volume counts as sound switched on.
                params.setSoundSwitch(speaker == 0 ? false : true);
                params.setSpeaker(speaker);
            }
            if (json.has("259")) {//扬声器音量值
                int speakerVoice = json.optInt("259");
                params.setSoundSwitchData(speakerVoice);
            }
            if (json.has("53")) {//固件版本号
                String firmwareVersion = json.optString("53");
                params.setFirmwareVersion(firmwareVersion);
            }
            // The value is a JSON object encoded as a string. A malformed string throws, and the
            // method then returns null.
            if (json.has("69")) {//历史录像和历史照片数量
                String quantity = json.optString("69");
                BaseJSONObject quantityObj = new BaseJSONObject(quantity);
                params.setImageQuantity(quantityObj.optInt("photo"));
                params.setVideoQuantity(quantityObj.optInt("video"));
            }
            if (json.has("56")) {//mac地址
                String mac = json.optString("56", "");
                params.setMac(mac);
            }
            if (json.has("66")) {//tp版本
                String tp = json.optString("66", "");
                params.setTp(tp);
            }
            // Like key 69, this is a nested JSON string. Malformed content makes the method return
            // null.
            if (json.has("70")) {//邮箱和手机号
                String contact = json.optString("70");
                BaseJSONObject contactObj = new BaseJSONObject(contact);
                String email = contactObj.optString("email", "");
                params.setEmail(email);
                String phone = contactObj.optString("phone", "");
                params.setPhone(phone);
            }
            if (json.has("72")) {//设备名称
                String deviceName = json.optString("72", "");
                params.setDeviceName(deviceName);
            }
            if (json.has("128")) {
                int otaUpgradeStatus = json.optInt("128", 0);
                params.setOTAUpgradeStatus(otaUpgradeStatus);
            }
            if (json.has("284")) {//开机声音
                int powerOnVoiceEnable = json.optInt("284");
                params.setPowerOnVoiceEnable(powerOnVoiceEnable == 0 ? false : true);
            }
            if (json.has("285")) {//开机音量
                int powerOnVolume = json.optInt("285");
                params.setPowerOnVolume(powerOnVolume);
            }
        } catch (JSONException e) {
            // Only JSON errors map to null. Absent keys leave the matching DeviceParams fields at
            // their defaults.
            return null;
        }
        return params;
    }

    /**
     * Parses the saved Wi-Fi payload and reports the current network plus the saved list through
     * the callback.
     */
    public static void getDeviceSavedWifiList(String json, IDeviceSavedWifiListCallback savedCallback) {
        ArrayList<WifiBean> savedWifiList = new ArrayList<>();
        WifiBean currentWifi = null;
        try {
            BaseJSONObject wifiObj = new BaseJSONObject(json);
            // Key "246" holds another JSON document encoded as a string. Inside it, "w" is the
            // current network and "c" is an array string of saved networks.
            String infoStr = wifiObj.optString("246");
            BaseJSONObject wifiInfo = new BaseJSONObject(infoStr);
            if (wifiInfo.has("w")) {
                String wifi = wifiInfo.optString("w");
                BaseJSONObject currentWifiObj = new BaseJSONObject(wifi);
                currentWifi = new WifiBean();
                currentWifi.setSsid(currentWifiObj.optString("s"));
                currentWifi.setPwd(currentWifiObj.optString("p"));
                currentWifi.setWpa(currentWifiObj.optInt("w"));
                currentWifi.setLevel(currentWifiObj.optInt("l"));
            }
            if (wifiInfo.has("c")) {
                String saveWifi = wifiInfo.optString("c");
                BaseJSONArray array = new BaseJSONArray(saveWifi);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject remoWifi = array.optJSONObject(i);
                        WifiBean wifiBean = new WifiBean();
                        wifiBean.setSsid(remoWifi.optString("s"));
                        wifiBean.setPwd(remoWifi.optString("p"));
                        wifiBean.setWpa(remoWifi.optInt("w"));
                        wifiBean.setLevel(remoWifi.optInt("l"));
                        savedWifiList.add(wifiBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback always fires, even after a parse failure. It receives whatever was
        // collected before the error. currentWifi stays null when "w" is absent or parsing failed
        // before it was read.
        savedCallback.onSuccess(currentWifi, savedWifiList);
    }

    /**
     * Parses the scan result payload into a list of networks, one per SSID.
     */
    public static List<WifiBean> getDeviceScanWifiList(String json) {
        List<WifiBean> scanWifiList = new ArrayList<>();
        Set<String> wifiNameSet = new HashSet<>();
        try {
            BaseJSONObject wifiObj = new BaseJSONObject(json);
            // Key "804" holds a nested JSON string whose "ls" member is itself an array string, so
            // it is parsed three times.
            String infoStr = wifiObj.optString("804");
            BaseJSONObject wifiInfo = new BaseJSONObject(infoStr);
            String scanWifi = wifiInfo.optString("ls");
            BaseJSONArray array = new BaseJSONArray(scanWifi);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject scanObj = array.optJSONObject(i);
                    String ssid = scanObj.optString("s");
                    // Entries are de-duplicated by SSID, and the first occurrence wins, keeping
                    // its level, frequency and security. Entries with an empty SSID also collapse
                    // into a single item.
                    if (!wifiNameSet.contains(ssid)) {
                        WifiBean wifiBean = new WifiBean();
                        wifiBean.setSsid(ssid);
                        wifiBean.setLevel(scanObj.optInt("l"));
                        wifiBean.setFrequency(scanObj.optString("f"));
                        wifiBean.setWpa(scanObj.optInt("w"));
                        scanWifiList.add(wifiBean);
                        wifiNameSet.add(ssid);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is never null: a malformed payload gives an empty list or the entries parsed
        // before the error.
        return scanWifiList;
    }

    /**
     * Returns "download_percent", or 0 when the key is missing or the JSON is malformed.
     */
    public static int getDeviceUpgradeDownloadPercent(String json) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(json);
            return baseJSONObject.optInt("download_percent", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns "upgrade_percent", or 0 when the key is missing or the JSON is malformed.
     */
    public static int getDeviceUpgradePercent(String json) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(json);
            return baseJSONObject.optInt("upgrade_percent", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the overall "percent", or 0 when the key is missing or the JSON is malformed.
     */
    public static int getDeviceUpgradeTotalPercent(String json) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(json);
            return baseJSONObject.optInt("percent", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses the "disks" array. If an entry lacks a field, parsing stops there: earlier disks are
     * returned and later ones are dropped.
     */
    private static List<NvrNeutralDisk> getDiskList(String json) {
        List<NvrNeutralDisk> disks = new ArrayList<>();
        try {
            BaseJSONObject duration = new BaseJSONObject(json);
            BaseJSONArray array = duration.optBaseJSONArray("disks");

            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    NvrNeutralDisk disk = new NvrNeutralDisk();
                    BaseJSONObject obj = array.getJSONObject(i);
                    // Name and state must be numeric, and total, free and used must be present.
                    // Otherwise getInt/getString throws and parsing stops.
                    disk.setName(obj.getInt("name"));
                    disk.setState(obj.getInt("state"));
                    disk.setTotal(obj.getString("total"));
                    disk.setFree(obj.getString("free"));
                    disk.setUsed(obj.getString("used"));
                    disks.add(disk);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return disks;
    }
}
